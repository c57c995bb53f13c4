package com.solmera.xyclient.xytv.ui.activity.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.fragment.Screens;

import org.robolectric.Robolectric;

/** The message screens open from the Me tab of a logged-in user whose IM is connected. */
abstract class ImScreenTestCase extends AppTestCase {
    MainActivity main;

    void startMain(String uid) {
        storeLoginOf(uid);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.solmera.xyclient.xytv.ui.activity.Screens.leaveGuide(main);
        waitFor("the IM login", () -> server.imOnline(uid));
    }

    /** Opens the message centre from the Me tab's messages row. */
    MessageAcitivty openMessageCentre() {
        Taps.tap(main, R.id.id_home_tab_me);
        Taps.tap(main, R.id.id_user_center_horizontalbar_message);
        return next(main, MessageAcitivty.class);
    }

    /** Opens the message centre and waits for a row that shows text. */
    MessageAcitivty openMessageCentreShowing(String text) {
        MessageAcitivty centre = openMessageCentre();
        View root = centre.getWindow().getDecorView();
        waitFor("the row " + text, () -> Screens.text(root, text) != null);
        return centre;
    }

    /** Opens the conversation whose row in the message centre shows text. */
    ChatActivity openChatFromRow(String text) {
        MessageAcitivty centre = openMessageCentreShowing(text);
        Screens.tap(centre.getWindow().getDecorView(), text);
        return next(centre, ChatActivity.class);
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
