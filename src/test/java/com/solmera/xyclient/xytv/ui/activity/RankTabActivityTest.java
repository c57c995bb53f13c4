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
import com.solmera.xyclient.xytv.core.ToActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 77 and 78: the star and rich ranks from the home screen, and a rank list an ad opens. */
public class RankTabActivityTest extends AppTestCase {

    private static TextView first(View in) {
        return (TextView) in.findViewById(R.id.id_rank_list_1th_tv);
    }

    @Test
    public void starAndRichRanksShowTheWeeksLeadersAndOpenTheirPage() {
        loginAs("10004");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.id_home_top_rank).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RankTabActivity.class.getName(), intent.getComponent().getClassName());
        RankTabActivity ranks = Robolectric.buildActivity(RankTabActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) ranks.findViewById(R.id.id_rank_viewpager);
        View star = pager.getChildAt(0);
        View rich = pager.getChildAt(1);
        waitFor("the star rank", () -> "Leo".equals(first(star).getText().toString()));
        pager.setCurrentItem(1);
        waitFor("the rich rank", () -> "Tom".equals(first(rich).getText().toString()));
        star.findViewById(R.id.id_rank_list_head_1th_big).performClick();
        Intent next = shadowOf(ranks).getNextStartedActivity();
        assertEquals(UserCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002", JSON.parseObject(next.getStringExtra("json_param")).getString("uid"));
    }

    @Test
    public void rankListFromAnAdShowsItsBoard() {
        loginAs("10004");
        Activity from = Robolectric.buildActivity(Activity.class).create().get();
        ToActivity.toRankListActivity(from, "71", "Star of the week", "coins");
        RankListActivity list = Robolectric.buildActivity(RankListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor("the ad's rank", () -> "Leo".equals(first(list.getWindow().getDecorView()).getText().toString()));
    }
}
