/*
 * Checks SwipeMenuListActivity in its three types against server data: 0 for my follows (reached
 * from the Me tab), 1 for the blacklist and 2 for room admins. shown builds the list from the
 * intent its opener started and waits for a named row. row climbs from that name's TextView up to
 * the list's direct child. swipeAndTapMenu sends a leftward swipe as raw touch events on the decor
 * view and taps the first item of the popup menu. It then waits first for the server set to lose
 * the uid and then for the row to vanish.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;

import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** My follows (type 0, from the Me tab), the blacklist (1) and room admins (2): row taps and swipe menus. */
public class SwipeMenuListActivityTest extends AppTestCase {

    private static SwipeMenuListActivity open(int type, String rowName) {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toSwipeMenuListActivity(start, type);
        // The type goes to the list through ToActivity, and unblocks and removesARoomAdmin use 1
        // and 2.
        return shown(start, rowName);
    }

    /** My follows, from the Me tab's follow count. */
    private static SwipeMenuListActivity myFollows(String rowName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Leaves the first-run guide before tapping the Me tab and its follow count.
        Screens.leaveGuide(main);
        Taps.tap(main, R.id.id_home_tab_me);
        Taps.tap(main, R.id.id_user_center_content_attention_container);
        return shown(main, rowName);
    }

    private static SwipeMenuListActivity shown(Activity from, String rowName) {
        SwipeMenuListActivity a = Robolectric.buildActivity(SwipeMenuListActivity.class,
            shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor("the row", () -> Screens.shows(a, rowName));
        return a;
    }

    /** The list row (a child of the list) that shows the name. */
    private static View row(SwipeMenuListActivity a, String rowName) {
        View v = Screens.textView(a.getWindow().getDecorView(), rowName);
        // Climbs parents until reaching the view whose parent is the ListView, which is the row
        // itself, so the swipe and the checkbox lookup act on the whole row.
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Swipes the row to the left and taps its menu's button; waits until the server dropped uid from set, then the row. */
    private static void swipeAndTapMenu(SwipeMenuListActivity a, String rowName, Set<String> set, String uid) {
        View row = row(a, rowName);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // Uses the row's vertical centre in window coordinates, so both touch events land on the
        // same row.
        float y = at[1] + row.getHeight() / 2f;
        View window = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // The down event at x 200 and the up event at x 50, 50 ms later, make a 150-pixel move to
        // the left. After it the row's menu shows as a popup.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y, 0));
        // The menu is read as the newest PopupWindow that the application shadow has seen.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The first child is the menu's action button: unfollow, unblock or remove, depending on
        // the list.
        Taps.tap(((ViewGroup) menu.getContentView()).getChildAt(0));
        // set is the server's live set, so it is read under the same lock the server state uses.
        waitFor("the server", () -> {
            synchronized (server.state()) {
                return !set.contains(uid);
            }
        });
        waitFor("the row to go", () -> !Screens.shows(a, rowName));
    }

    @Test
    public void rowOpensThatUsersProfile() {
        loginAs("10004");
        SwipeMenuListActivity a = myFollows("Leo");
        Taps.tapText(a.getWindow().getDecorView(), "Leo");
        UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class,
            shadowOf(a).getNextStartedActivity()).setup().get();
        TextView name = profile.findViewById(R.id.id_user_center_user_name);
        waitFor("the profile", () -> "Leo".equals(name.getText().toString()));
    }

    @Test
    public void unfollows() {
        loginAs("10004");
        SwipeMenuListActivity a = myFollows("Leo");
        // Leo is uid 10002 in user 10004's follows.
        swipeAndTapMenu(a, "Leo", server.state().followsOf("10004"), "10002");
    }

    @Test
    public void rowSetsALiveReminder() {
        loginAs("10004");
        SwipeMenuListActivity a = myFollows("Leo");
        // Taps the reminder checkbox inside Leo's row rather than the row, because tapping the row
        // opens the profile.
        Taps.tap(row(a, "Leo").findViewById(R.id.id_common_userlist_cell_remindcbox));
        waitFor("the reminder", () -> {
            synchronized (server.state()) {
                return server.state().remindsOf("10004").contains("10002");
            }
        });
    }

    @Test
    public void unblocks() {
        loginAs("10001");
        synchronized (server.state()) {
            // Adds 10005 (Ann) to 10001's blacklist before the list opens, creating the set if it
            // is missing.
            server.state().blacklists.computeIfAbsent("10001", k -> new java.util.LinkedHashSet<>()).add("10005");
        }
        SwipeMenuListActivity a = open(1, "Ann");
        swipeAndTapMenu(a, "Ann", server.state().blacklists.get("10001"), "10005");
    }

    @Test
    public void removesARoomAdmin() {
        loginAs("10001");
        synchronized (server.state()) {
            // Makes 10004 (Tom) an admin of 10001's room before the list opens, creating the set
            // if it is missing.
            server.state().managers.computeIfAbsent("10001", k -> new java.util.LinkedHashSet<>()).add("10004");
        }
        SwipeMenuListActivity a = open(2, "Tom");
        swipeAndTapMenu(a, "Tom", server.state().managers.get("10001"), "10004");
    }
}
