package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 74: a user's follows, one's watch history and the per-row live reminder. */
public class UserListActivityTest extends AppTestCase {

    private static UserListActivity open(int from, String uid) {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toUserListActivity(start, from, uid);
        return Robolectric.buildActivity(UserListActivity.class, shadowOf(start).getNextStartedActivity())
            .setup().get();
    }

    @Test
    public void followListRowSetsALiveReminder() {
        loginAs("10004");
        UserListActivity a = open(1, "10004");
        waitFor("the followed anchor", () -> Screens.shows(a, "Leo"));
        View row = (View) Screens.textView(a.getWindow().getDecorView(), "Leo").getParent();
        row.findViewById(R.id.id_common_userlist_cell_remindcbox).performClick();
        waitFor("the reminder", () -> {
            synchronized (server.state()) {
                return server.state().remindsOf("10004").contains("10002");
            }
        });
    }

    @Test
    public void historyListsTheWatchedRooms() {
        loginAs("10004");
        synchronized (server.state()) {
            server.state().watched.put("10004", new ArrayList<>(Arrays.asList("10003", "10001")));
        }
        UserListActivity a = open(2, "10004");
        waitFor("the history", () -> Screens.shows(a, "Nova"));
        assertFalse(Screens.shows(a, "Leo"));
    }
}
