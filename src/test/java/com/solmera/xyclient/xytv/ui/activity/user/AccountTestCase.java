package com.solmera.xyclient.xytv.ui.activity.user;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.WelcomeActivity;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Screen helpers of the account tests: open a screen, type and tap as a user does, read the top tip. */
public abstract class AccountTestCase extends AppTestCase {

    /** Opens the screen an intent of the app names, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the screen that starter (a ToActivity call of the app) starts from another screen. */
    protected static <T extends Activity> T openFrom(Consumer<Activity> starter) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        starter.accept(caller);
        return open(shadowOf(caller).getNextStartedActivity());
    }

    /** The next screen the activity starts (waiting for network answers). */
    protected static Intent next(Activity a) {
        waitFor("the next screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Types into the input a user sees on the screen. */
    protected static void type(Activity a, int id, String text) {
        Taps.type(a.findViewById(id), text);
    }

    /** Taps the control a user sees on the screen. */
    protected static void click(Activity a, int id) {
        Taps.tap(a, id);
    }

    /** Text of the top tip the screen showed last, or "". */
    protected static String tip(Activity a) {
        TextView v = a.findViewById(R.id.id_topfloat_msg);
        return v == null ? "" : v.getText().toString();
    }

    protected static void waitForTip(Activity a, String text) {
        waitFor("the tip \"" + text + "\" (shown: \"" + tip(a) + "\")", () -> text.equals(tip(a)));
    }

    /** The code the server sent to phone by SMS, as the phone would receive it. */
    protected static String smsTo(String phone) {
        waitFor("an SMS code", () -> server.lastSmsCode(phone) != null);
        return server.lastSmsCode(phone);
    }

    /** Taps the button labelled text on the dialog shown last. */
    protected static void clickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        Taps.tapText(d.getWindow().getDecorView(), text);
    }

    /**
     * Launches the app with nobody logged in and a server config that asks for a login, as a new
     * user starts it, and opens the login choice it leads to.
     */
    protected static ToLoginActivity loginChoice() {
        synchronized (server.state()) {
            server.state().config.getJSONObject("general_config").put("tomain", new JSONArray());
        }
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        return open(next(welcome));
    }
}
