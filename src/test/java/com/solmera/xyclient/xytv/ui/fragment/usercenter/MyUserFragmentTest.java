/*
 * Checks the Me tab against the test server's state, reaching it through meTab. Logged in as 10004
 * with a nickname set on the server, the tab must show that name, the text 20000 and the counts 1
 * and 0, and its follow list and avatar must open SwipeMenuListActivity and ImageShowActivity.
 * With no login, opening the tab must start ToLoginActivity.
 */
package com.solmera.xyclient.xytv.ui.fragment.usercenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.ImageShowActivity;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.Screens;
import com.solmera.xyclient.xytv.ui.activity.SwipeMenuListActivity;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Me tab. */
public class MyUserFragmentTest extends AppTestCase {

    /** Starts the main screen, taps through the first-run guide, then taps the Me tab. */
    static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.leaveGuide(main);
        Taps.tap(main, R.id.id_home_tab_me);
        return main;
    }

    /**
     * Casts without a check, so id must name a TextView in the current layout; a missing view ends
     * in a NullPointerException.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheServersProfileAndItsCounts() {
        loginAs("10004");
        // The nickname is set under the state's lock and before meTab runs, so any profile the tab
        // loads already carries it.
        synchronized (server.state()) {
            server.state().users.get("10004").nickname = "Tommy Live";
        }
        MainActivity main = meTab();
        waitFor("the profile", () -> "Tommy Live".equals(text(main, R.id.id_user_center_user_name)));
        waitFor("the balance", () -> Screens.shows(main, "20000"));
        assertEquals("1", text(main, R.id.id_user_center_attention));
        assertEquals("0", text(main, R.id.id_user_center_fans));
        Taps.tap(main, R.id.id_user_center_content_attention_container);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the check after the
        // next tap sees only the activity that tap started.
        assertEquals(SwipeMenuListActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        Taps.tap(main, R.id.id_user_center_head_cover);
        assertEquals(ImageShowActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void meTabAsksAGuestToLogIn() {
        MainActivity main = meTab();
        idle(1000);
        assertEquals(ToLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
