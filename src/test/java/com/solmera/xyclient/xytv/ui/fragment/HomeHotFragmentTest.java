package com.solmera.xyclient.xytv.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.room.LiveRoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 28 and 30: the Hot tab and the Follow tab. */
public class HomeHotFragmentTest extends AppTestCase {

    private static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void hotTabListsEntertainmentRoomsAndOpensOne() {
        loginAs("10004");
        MainActivity main = openMain();
        View root = main.getWindow().getDecorView();
        Taps.tapText(root, main.getString(R.string.home_top_tab_hot));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.id_home_viewpager)).getCurrentItem());
        waitFor("the entertainment room", () -> Screens.text(root, "Late night songs") != null);
        Screens.tap(root, "Late night songs");
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LiveRoomActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", JSON.parseObject(next.getStringExtra("json_param")).getString("uid"));
        assertEquals("hot", next.getStringExtra("from_key"));
    }

    @Test
    public void followTabListsTheFollowedAnchors() {
        loginAs("10004");
        MainActivity main = openMain();
        main.findViewById(R.id.id_home_tab_item_friends).performClick();
        View root = main.findViewById(R.id.id_fragment_home_friends_layout);
        waitFor("the followed anchor's room", () -> Screens.text(root, "Climbing to master") != null);
        assertEquals(null, Screens.text(root, "Late night songs"));
    }

    @Test
    public void followTabRecommendsWhenFollowingNobody() {
        loginAs("10005");
        MainActivity main = openMain();
        main.findViewById(R.id.id_home_tab_item_friends).performClick();
        View root = main.findViewById(R.id.id_fragment_home_friends_layout);
        waitFor("a recommended room", () -> Screens.text(root, "Climbing to master") != null);
    }
}
