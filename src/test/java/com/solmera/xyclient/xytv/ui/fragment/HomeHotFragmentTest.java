/*
 * Tests the Hot and Follow tabs of MainActivity against the stub server. openTab, also used by
 * MatchFragmentTest, taps a strip tab and drives the pager's scroll by hand until it rests on that
 * page. The tests then wait for room titles or hot values in the view tree and change server state
 * where a case needs it. Finally they check the started room intent or the pager's current page.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.room.LiveRoomActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.State;

/** The Hot tab and the Follow tab. */
public class HomeHotFragmentTest extends AppTestCase {

    private static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Taps the home strip's tab at this position, checking its title, and lets the pager slide to it: the
     * slide runs in the pager's frame step (computeScroll), which Robolectric, drawing no frames, never calls.
     */
    static void openTab(MainActivity main, int position, int title) {
        // The strip's first child holds one view per tab in order, so position indexes the strip
        // and the pager alike.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_home_top_slidtab)).getChildAt(0);
        // The title check fails fast if a position no longer matches the expected tab.
        assertEquals(main.getString(title), ((TextView) tabs.getChildAt(position)).getText().toString());
        Taps.tap(tabs.getChildAt(position));
        ViewPager pager = (ViewPager) main.findViewById(R.id.id_home_viewpager);
        waitFor("the tab's page", () -> {
            // Each poll advances the slide by one step. It is done when scrollX is position times
            // the page width, e.g. 1080 for position 1 on a 1080 px pager.
            pager.computeScroll();
            return pager.getScrollX() == position * pager.getWidth();
        });
    }

    @Test
    public void hotTabListsEntertainmentRoomsAndOpensOne() {
        loginAs("10004");
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();
        openTab(main, 1, R.string.home_top_tab_hot);
        waitFor("the entertainment room", () -> Screens.text(root, "Late night songs") != null);
        Screens.tap(root, "Late night songs");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", JSON.parseObject(next.getStringExtra("json_param")).getString("uid"));
        // The hot list marks the rooms it opens with from_key "hot".
        assertEquals("hot", next.getStringExtra("from_key"));
    }

    @Test
    public void hotRowShowsTheRefreshedHotValue() {
        synchronized (server.state()) {
            // An extra live room is added to the yule category before the screen opens, next to
            // 10001's room.
            State.Room r = new State.Room();
            r.roomUid = server.state().newUser("Extra").uid;
            r.title = "Extra songs";
            r.category = "yule";
            r.liveStatus = 1;
            server.state().rooms.put(r.roomUid, r);
        }
        loginAs("10004");
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();
        openTab(main, 1, R.string.home_top_tab_hot);
        String flag = main.getString(R.string.home_hot_flag);
        // A hot value shows as the number followed by the home_hot_flag string; 10001's room
        // starts at 350.
        waitFor("the room's hot value", () -> Screens.text(root, "350" + flag) != null);
        synchronized (server.state()) {
            // A bonus of 5000 on 10001 should raise its shown value to 350 + 5000 = 5350 after the
            // next refresh.
            server.state().hotBonus.put("10001", 5000L);
        }
        // The main looper's clock jumps 50 seconds, so a timed refresh comes due without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        waitFor("the refreshed hot value", () -> Screens.text(root, "5350" + flag) != null);
    }

    @Test
    public void followTabListsTheFollowedAnchors() {
        loginAs("10004");
        MainActivity main = openMain();
        Taps.tap(main, R.id.id_home_tab_item_friends);
        View root = main.findViewById(R.id.id_fragment_home_friends_layout);
        waitFor("the followed anchor's room", () -> Screens.text(root, "Climbing to master") != null);
        // Only rooms of anchors that 10004 follows are listed; 10001's room must be absent.
        assertEquals(null, Screens.text(root, "Late night songs"));
    }

    @Test
    public void followTabRecommendsWhenFollowingNobody() {
        loginAs("10005");
        MainActivity main = openMain();
        // The home screen was last left on the Game tab; the tip leads to the Hot tab all the same.
        Taps.tapText(main.getWindow().getDecorView(), main.getString(R.string.home_top_tab_game));
        Taps.tap(main, R.id.id_home_tab_item_friends);
        View root = main.findViewById(R.id.id_fragment_home_friends_layout);
        waitFor("a recommended room", () -> Screens.text(root, "Climbing to master") != null);
        Taps.tapText(root, main.getString(R.string.home_attention_to_hot));
        // The tip must bring the home container back and leave the pager on the page titled with
        // the hot tab's string.
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_home_container_layout).getVisibility());
        ViewPager home = main.findViewById(R.id.id_home_viewpager);
        assertEquals(main.getString(R.string.home_top_tab_hot), home.getAdapter().getPageTitle(home.getCurrentItem()).toString());
    }
}
