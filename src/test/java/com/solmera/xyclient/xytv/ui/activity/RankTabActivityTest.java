/*
 * Tests the rank screens against the server. The home screen's rank button starts RankTabActivity,
 * whose ViewPager holds the star page first and the rich page second. The test checks each page's
 * first name and that tapping a leader or a row opens UserCenterActivity with that user's uid.
 * Another test recreates the activity and expects the lists to load again, and the last opens
 * RankListActivity through ToActivity, the way an ad opens it.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.fragment.Screens;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The star and rich ranks from the home screen, and a rank list an ad opens. */
public class RankTabActivityTest extends AppTestCase {

    /**
     * The first-place name label on a rank page or list.
     */
    private static TextView first(View in) {
        return (TextView) in.findViewById(R.id.id_rank_list_1th_tv);
    }

    @Test
    public void starAndRichRanksShowTheWeeksLeadersAndOpenTheirPage() {
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Taps.tap(main, R.id.id_home_top_rank);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RankTabActivity.class.getName(), intent.getComponent().getClassName());
        RankTabActivity ranks = Robolectric.buildActivity(RankTabActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) ranks.findViewById(R.id.id_rank_viewpager);
        // Pager children 0 and 1 are taken as the star page and the rich page.
        View star = pager.getChildAt(0);
        View rich = pager.getChildAt(1);
        waitFor("the star rank", () -> "Leo".equals(first(star).getText().toString()));
        // Tapping the leader's large head opens that user's page, uid 10002 here.
        Taps.tap(star.findViewById(R.id.id_rank_list_head_1th_big));
        assertEquals("10002", uidOpenedBy(ranks));
        // Rows below the top places load into an inner pager, and Screens.text finds a row by its
        // shown name.
        waitFor("the star rank's rows", () -> Screens.text(star.findViewById(R.id.id_stickynavlayout_viewpager), "Mika") != null);
        Screens.tap(star.findViewById(R.id.id_stickynavlayout_viewpager), "Mika");
        assertEquals("10001", uidOpenedBy(ranks));

        // Switches to the rich page by tapping its tab title.
        Taps.tapText(ranks.getWindow().getDecorView(), ranks.getString(R.string.rank_rich_title));
        waitFor("the rich rank", () -> "Tom".equals(first(rich).getText().toString()));
    }

    @Test
    public void ranksComeBackAfterRecreation() {
        loginAs("10004");
        // Set up, then recreated: the new instance must load both the leaders and the rows again.
        RankTabActivity ranks = Robolectric.buildActivity(RankTabActivity.class).setup().recreate().get();
        View star = ((ViewPager) ranks.findViewById(R.id.id_rank_viewpager)).getChildAt(0);
        waitFor("the star rank", () -> "Leo".equals(first(star).getText().toString()));
        waitFor("the star rank's rows", () -> Screens.text(star.findViewById(R.id.id_stickynavlayout_viewpager), "Mika") != null);
    }

    /**
     * Takes the next started intent, checks that it targets UserCenterActivity, and reads uid from
     * the JSON string in its json_param extra.
     */
    private static String uidOpenedBy(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        return JSON.parseObject(next.getStringExtra("json_param")).getString("uid");
    }

    @Test
    public void rankListFromAnAdShowsItsBoard() {
        loginAs("10004");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        // Opens the rank list with an ad's arguments: an id, a title and a field name; the list's
        // first place must be Leo.
        ToActivity.toRankListActivity(from, "71", "Star of the week", "coins");
        RankListActivity list = Robolectric.buildActivity(RankListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor("the ad's rank", () -> "Leo".equals(first(list.getWindow().getDecorView()).getText().toString()));
    }
}
