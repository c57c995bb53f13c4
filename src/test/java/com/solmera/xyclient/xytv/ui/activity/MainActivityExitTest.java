/*
 * Checks the two back-key exits. On the main screen, the first back shows the exit hint and keeps
 * the screen open, and the second calls System.exit, which assertEndsTheApp catches. The
 * login-choice test first sets the server's HavingLook flag to 0, does the same on
 * ToLoginActivity, and expects both screens to finish.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;

import org.junit.Test;

/** Leaving the app with back twice within 2 s, or from the login choice on top of it. */
public class MainActivityExitTest extends LauncherTestCase {

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity main = start(launcher());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back is consumed: onKeyDown returns true and the main_exit text shows.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(Screens.shows(main, main.getString(R.string.main_exit)));
        assertFalse(main.isFinishing());
        // Both presses run well within 2 s, so the second one ends the app.
        assertEndsTheApp(() -> main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceOnTheLoginChoiceLeavesTheApp() {
        // Where the server lets users look around without an account, back there only closes it.
        synchronized (server.state()) {
            // With HavingLook at 0, the Me tab leads to the login choice instead of the user
            // centre.
            server.state().config.getJSONObject("general_config").put("HavingLook", 0);
        }
        MainActivity main = start(launcher());
        Screens.leaveGuide(main);
        Taps.tap(main, R.id.id_home_tab_me);
        ToLoginActivity login = next(main);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        login.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(login.isFinishing());
        assertEndsTheApp(() -> login.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(login.isFinishing());
        assertTrue(main.isFinishing());
    }
}
