/*
 * Drives the Game tab's entries into the live-room list and the replay list against the stub
 * server. It checks what each list shows, where a tap leads, and how the live list pages and
 * refreshes. Each test gets its start intent from fromGameTab, which logs in, taps a view inside a
 * named column of the Game tab and takes the intent MainActivity started. The test then builds the
 * target activity from that intent. The last test changes the server's room table under its lock,
 * both before the list loads and between its requests.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.room.HalfScreenRoomActivity;
import com.solmera.xyclient.xytv.ui.fragment.HomeGameFragmentTest;
import com.solmera.xyclient.xytv.ui.fragment.Screens;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** One game's live rooms (LiveListActivity) and a tag's replays (PlayBackListActivity), from the Game tab. */
public class VideoListActivitiesTest extends AppTestCase {

    /** Logs in, opens the Game tab and taps the view with this id in the column titled title. */
    private static Intent fromGameTab(String title, int id) {
        // The login comes first so that MainActivity, and with it the Game tab, is built for a
        // logged-in user.
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(HomeGameFragmentTest.inColumn(main, title, id));
        // getNextStartedActivity takes the intent off the shadow's queue, so this returns the
        // intent the tap just started.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void liveListShowsEachGamesLiveRooms() {
        Intent intent = fromGameTab("Live now", R.id.id_home_game_item_more);
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor("the game's live room", () -> Screens.text(root, "Climbing to master") != null);
        Screens.tap(root, "Climbing to master");
        assertEquals(HalfScreenRoomActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        // Switches to the second game. Its page is taken as the pager's child 1, whose feedback
        // view turns visible once that game's list comes back empty.
        Taps.tapText(root, "Battle Ground");
        View page = ((ViewPager) list.findViewById(R.id.id_livelist_viewpager)).getChildAt(1);
        waitFor("the empty view of a game with no live room",
                () -> page.findViewById(R.id.id_com_feedback).getVisibility() == View.VISIBLE);
    }

    @Test
    public void tagReplaysShowAndAVipReplayAsksForVip() {
        Intent intent = fromGameTab("Ranked", R.id.id_home_game_item_more);
        PlayBackListActivity list = Robolectric.buildActivity(PlayBackListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor("the tag's replays", () -> Screens.text(root, "Members' finals cut") != null);
        Screens.tap(root, "Members' finals cut");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(dialog, list.getString(R.string.vip_dialog_positive));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url("MY_CENTERURL_VIP"),
                JSON.parseObject(next.getStringExtra("json_param")).getString("url"));
    }

    @Test
    public void lessonTagOpensTheTeachingReplays() {
        Intent intent = fromGameTab("Lessons", R.id.id_home_game_item_tag1);
        PlayBackListActivity list = Robolectric.buildActivity(PlayBackListActivity.class, intent).setup().get();
        View root = list.getWindow().getDecorView();
        waitFor("the teaching replays", () -> Screens.text(root, "Jungle basics") != null);
        assertEquals(null, Screens.text(root, "Ranked"));
    }

    /**
     * Counts data rows only: the adapter's item count also includes the list's header rows, which
     * are subtracted.
     */
    private static int rows(XRecyclerView list) {
        return list.getAdapter().getItemCount() - list.getAllHeadersCount();
    }

    /**
     * Sends one touch event at x 100 and the given y, with down time and event time both now, and
     * recycles it once dispatched.
     */
    private static void drag(View v, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void liveListLoadsTheNextPageAndPullRefreshesTheFirst() {
        // Adds eleven live rooms for game 1 under the state's lock. The final expectation of one
        // row shows the game already had one, so there are twelve rooms: a first page of ten, then
        // two more on the second page.
        synchronized (server.state()) {
            for (int i = 0; i < 11; i++) {
                State.Room r = new State.Room();
                r.roomUid = server.state().newUser("Extra " + i).uid;
                r.title = "Extra room " + i;
                r.gameId = "1";
                r.liveStatus = 1;
                server.state().rooms.put(r.roomUid, r);
            }
        }
        Intent intent = fromGameTab("Live now", R.id.id_home_game_item_more);
        LiveListActivity list = Robolectric.buildActivity(LiveListActivity.class, intent).setup().get();
        XRecyclerView rooms = list.findViewById(R.id.id_videoplaylist_recyclerview);
        waitFor("the first page", () -> rows(rooms) == 10);
        // Scrolling to the last adapter position brings the list's end into view, which has to ask
        // for the next page. The count then goes from 10 to 12.
        rooms.smoothScrollToPosition(rooms.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> rows(rooms) == 12);

        // Removing the extras before the pull means a fresh first page can hold only the one
        // remaining room, so a count of 1 shows the refresh reloaded from the server.
        synchronized (server.state()) {
            server.state().rooms.values().removeIf(r -> r.title.startsWith("Extra room"));
        }
        // The drag is made from the top of the list, hence the scroll back and the short idle
        // before it.
        rooms.scrollToPosition(0);
        idle(100);
        // Down at y 10, moves at 50, 150, 250, 350 and 450, then up at 450: a downward drag of 440
        // px.
        drag(rooms, MotionEvent.ACTION_DOWN, 10);
        for (int y = 50; y <= 450; y += 100) {
            drag(rooms, MotionEvent.ACTION_MOVE, y);
        }
        drag(rooms, MotionEvent.ACTION_UP, 450);
        waitFor("the first page again", () -> rows(rooms) == 1);
    }
}
