/*
 * Checks UserListActivity in two uses. The follow count on another user's profile lists whom that
 * user follows. The Me tab's history row lists only the rooms the server has recorded as watched.
 * next builds the list from the intent the previous screen started. Each test waits for a name to
 * show, because the lists load from the server.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.user.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Another user's follows (from their profile) and one's own watch history (from the Me tab). */
public class UserListActivityTest extends AppTestCase {

    private static UserListActivity next(Activity from) {
        return Robolectric.buildActivity(UserListActivity.class, shadowOf(from).getNextStartedActivity())
            .setup().get();
    }

    @Test
    public void followCountOfAProfileListsTheirFollows() {
        loginAs("10005");
        // Only the uid is set and the profile loads the rest, so waiting for "Tom" shows it has
        // loaded before the follow count is tapped.
        UserInfo tom = new UserInfo();
        tom.setUid("10004");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toUserCenterActivity(start, tom);
        UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class,
            shadowOf(start).getNextStartedActivity()).setup().get();
        waitFor("the profile", () -> Screens.shows(profile, "Tom"));
        Taps.tap(profile, R.id.id_user_center_content_attention_container);
        UserListActivity a = next(profile);
        waitFor("the followed anchor", () -> Screens.shows(a, "Leo"));
    }

    @Test
    public void historyListsTheWatchedRooms() {
        loginAs("10004");
        synchronized (server.state()) {
            // Sets 10004's watched rooms to 10003 and 10001. Nova must show, and Leo, who is not
            // among them, must not.
            server.state().watched.put("10004", new ArrayList<>(Arrays.asList("10003", "10001")));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.leaveGuide(main);
        Taps.tap(main, R.id.id_home_tab_me);
        Taps.tap(main, R.id.id_user_center_content_history_container);
        UserListActivity a = next(main);
        waitFor("the history", () -> Screens.shows(a, "Nova"));
        // This is checked only after Nova shows, so the list has already loaded.
        assertFalse(Screens.shows(a, "Leo"));
    }
}
