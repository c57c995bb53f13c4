package com.solmera.xyclient.xytv.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 75: swipe to unfollow (type 0), unblock (1) and remove a room admin (2). */
public class SwipeMenuListActivityTest extends AppTestCase {

    private static SwipeMenuListActivity open(int type, String rowName) {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toSwipeMenuListActivity(start, type);
        SwipeMenuListActivity a = Robolectric.buildActivity(SwipeMenuListActivity.class,
            shadowOf(start).getNextStartedActivity()).setup().get();
        waitFor("the row", () -> Screens.shows(a, rowName));
        return a;
    }

    /** Taps the swipe menu's button on the first row; waits until the server dropped uid from set, then the row. */
    private static void swipeFirstRow(SwipeMenuListActivity a, String rowName, Set<String> set, String uid) {
        SwipeMenuListView list = ((PullToRefreshSwipeMenuListView) a.findViewById(R.id.main_listview)).getRefreshableView();
        list.getOnMenuItemClickListener().onMenuItemClick(0, null, 0);
        waitFor("the server", () -> {
            synchronized (server.state()) {
                return !set.contains(uid);
            }
        });
        waitFor("the row to go", () -> !Screens.shows(a, rowName));
    }

    @Test
    public void unfollows() {
        loginAs("10004");
        SwipeMenuListActivity a = open(0, "Leo");
        swipeFirstRow(a, "Leo", server.state().followsOf("10004"), "10002");
    }

    @Test
    public void unblocks() {
        loginAs("10001");
        synchronized (server.state()) {
            server.state().blacklists.computeIfAbsent("10001", k -> new java.util.LinkedHashSet<>()).add("10005");
        }
        SwipeMenuListActivity a = open(1, "Ann");
        swipeFirstRow(a, "Ann", server.state().blacklists.get("10001"), "10005");
    }

    @Test
    public void removesARoomAdmin() {
        loginAs("10001");
        synchronized (server.state()) {
            server.state().managers.computeIfAbsent("10001", k -> new java.util.LinkedHashSet<>()).add("10004");
        }
        SwipeMenuListActivity a = open(2, "Tom");
        swipeFirstRow(a, "Tom", server.state().managers.get("10001"), "10004");
    }
}
