/*
 * Tests the Game tab of MainActivity with stub server data. A room opens the half-screen room, a
 * column's more button turns the home pager, and a column cover or a banner opens a web or
 * user-center page. A failed request shows the feedback view. inColumn and shownBanner reach views
 * as a user would, polling through waitFor because the list and the banner fill in asynchronously.
 * Started intents are checked by class name and by the JSON in their json_param extra.
 */
package com.solmera.xyclient.xytv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.UserCenterActivity;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.activity.room.HalfScreenRoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The Game tab, its cell and column taps and its banner. */
public class HomeGameFragmentTest extends AppTestCase {

    /**
     * The view with this id in the Game tab's column titled title, once the list, dragged up as a user does,
     * shows it whole.
     */
    public static View inColumn(MainActivity main, String title, int id) {
        // Each poll finds the title text, climbs two parents to the column's view and looks up the
        // id there. If the view is not yet wholly inside the list, the poll scrolls the list 60 px
        // and tries again.
        View list = main.findViewById(R.id.id_home_game_list);
        // A one-element array carries the result out of the lambda, which can only capture
        // effectively final locals.
        View[] found = new View[1];
        waitFor("the column " + title, () -> {
            View t = Screens.text(list, title);
            found[0] = t == null ? null : ((View) t.getParent().getParent()).findViewById(id);
            int[] at = new int[2];
            int[] top = new int[2];
            if (found[0] != null) {
                found[0].getLocationInWindow(at);
                list.getLocationInWindow(top);
                // Both positions are in window coordinates. For example, with the list's top at
                // 100 and its height 800, a view at 880 that is 40 tall ends at 920, past 900, so
                // the list scrolls once more.
                if (at[1] >= top[1] && at[1] + found[0].getHeight() <= top[1] + list.getHeight()) {
                    return true;
                }
            }
            // The scroll also runs when the title hasn't appeared, which drags the list until the
            // column comes into view.
            list.scrollBy(0, 60);
            return false;
        });
        return found[0];
    }

    /** The banner page the pager shows. */
    private static View shownBanner(MainActivity main) {
        // The slider's first child is taken as the pager; the wait confirms it is a ViewPager with
        // at least one page.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_home_game_slider)).getChildAt(0);
        waitFor("the banner", () -> pager instanceof ViewPager && pager.getChildCount() > 0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll. On a 1080 px
            // pager scrolled to 1080, that is the page laid out at 1080. Returns null if no child
            // lines up.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void gameTabListsLiveRoomsAndOpensOne() {
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getWindow().getDecorView();
        waitFor("the game's rooms", () -> Screens.text(root, "Climbing to master") != null);
        Screens.tap(root, "Climbing to master");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HalfScreenRoomActivity.class.getName(), next.getComponent().getClassName());
        // The room's uid travels in the json_param extra; the tapped title belongs to 10002's
        // room.
        assertEquals("10002", JSON.parseObject(next.getStringExtra("json_param")).getString("uid"));
    }

    @Test
    public void hotPicksMoreOpensTheHotTab() {
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(inColumn(main, "Hot picks", R.id.id_home_game_item_more));
        // Page 1 of the home pager is the Hot tab, the same position openTab checks against the
        // hot title.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.id_home_viewpager)).getCurrentItem());
    }

    @Test
    public void cupCoverOpensTheCupPage() {
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(inColumn(main, "Cup final", R.id.id_home_game_item_cover));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "/files/page/cup.html",
                JSON.parseObject(next.getStringExtra("json_param")).getString("url"));
    }

    @Test
    public void bannerOpensTheAnchorsPage() {
        synchronized (server.state()) {
            // Only 10002's banner is kept, so whichever page shows is the one that must open that
            // user's page.
            server.state().banners.removeIf(b -> !"10002".equals(b.getString("room_uid")));
        }
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(shownBanner(main));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", JSON.parseObject(next.getStringExtra("json_param")).getString("uid"));
    }

    @Test
    public void webBannerOpensItsPage() {
        synchronized (server.state()) {
            // Only the web banner is kept. This test does not log in.
            server.state().banners.removeIf(b -> !"Spring cup".equals(b.getString("title")));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(shownBanner(main));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url() + "/files/page/cup.html",
                JSON.parseObject(next.getStringExtra("json_param")).getString("url"));
    }

    @Test
    public void failedRequestShowsTheFeedbackView() {
        // Nothing listens on port 1 of the loopback address, so the tab's request fails and the
        // feedback view beside the list must become visible.
        UrlConfig.setBase("http://127.0.0.1:1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View feedback = ((ViewGroup) main.findViewById(R.id.id_home_game_list).getParent()).findViewById(R.id.id_com_feedback);
        waitFor("the feedback view", () -> feedback.getVisibility() == View.VISIBLE);
    }
}
