/*
 * Robolectric tests for the main screen's centre button, checking where each live-type choice
 * leads for a logged-in user whose certification state is set in the stub server. choose() grants
 * camera and microphone, builds MainActivity, clears one started intent, leaves the guide, taps
 * the button and picks an entry once the popup has animated in. next() polls until the wanted
 * screen is queued, then takes it off the queue. RecordRoomActivityTest reuses both helpers, so
 * their signatures and static access matter there too.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupWindow;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The main screen's centre button and the choice of live type. */
public class LiveSelectorTest extends AppTestCase {

    /** Opens the main screen, taps the centre button and picks a live type in the popup (camera and microphone granted). */
    static MainActivity choose(int type) {
        // Granted on the application shadow before any activity exists, so every activity built
        // later sees both permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Takes one intent off the started-activities queue (null if none), so the queue next()
        // reads holds only what the live choice starts.
        shadowOf(main).getNextStartedActivity();
        Screens.leaveGuide(main);
        Taps.tap(main, R.id.id_home_bottom_btn_live);
        // The popup must already be showing when the tap returns, because the latest popup is read
        // straight away.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The two entries rise into place.
        idle(600);
        // type is the id of a popup entry, for example R.id.id_live_selector_game or
        // R.id.id_live_selector_show.
        Taps.tap(popup.getContentView().findViewById(type));
        return main;
    }

    static Intent next(MainActivity main, Class<?> screen) {
        // peekNextStartedActivity leaves the intent queued, so the check can repeat until the
        // wanted class appears; getNextStartedActivity then removes it.
        waitFor("the next screen", () -> {
            Intent i = shadowOf(main).peekNextStartedActivity();
            return i != null && i.getComponent().getClassName().equals(screen.getName());
        });
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void certifiedAnchorGoesToTheScreencastSetUp() {
        loginAs("10002");
        // User 10002 is expected to be a certified anchor, so the game entry opens the
        // screen-capture set-up with its JSON parameters.
        Intent i = next(choose(R.id.id_live_selector_game), ToScreenCapActivity.class);
        assertNotNull(i.getStringExtra("json_param"));
    }

    @Test
    public void certificationUnderReviewIsToldSo() {
        synchronized (server.state()) {
            // rz is changed under the state lock; the test expects 1 to mean the certification is
            // still under review.
            server.state().users.get("10004").rz = 1;
        }
        loginAs("10004");
        MainActivity main = choose(R.id.id_live_selector_show);
        waitFor("the review notice", () -> main.getSupportFragmentManager().findFragmentByTag("IdentifyingDialog") != null);
        // A null peek means the show entry started no screen; only the review notice appeared.
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
    }
}
