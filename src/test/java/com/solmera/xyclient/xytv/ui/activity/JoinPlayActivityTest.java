package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiItem;
import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GangUp;

/** Job 80: a viewer joins the anchor's team with a ticket; the team's history. */
public class JoinPlayActivityTest extends AppTestCase {

    private static JoinPlayActivity openJoin(Activity room) {
        GangUpInfoBean info = new GangUpInfoBean();
        info.setGame_area("1");
        info.setMin_level("1");
        info.setMax_level("5");
        info.setGame_ticket("20");
        ToActivity.toJoinPlayActivity(room, new KaiheiItem("10002", 1, null, info));
        JoinPlayActivity a = Robolectric.buildActivity(JoinPlayActivity.class,
            shadowOf(room).getNextStartedActivityForResult().intent).setup().get();
        idle(500);
        ((EditText) a.findViewById(R.id.id_wechat_name)).setText("tom_wx");
        ((EditText) a.findViewById(R.id.id_game_name)).setText("TomKing");
        a.findViewById(R.id.id_level_name).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        findPicker(picker.getWindow().getDecorView()).setValue(2);
        Screens.textView(picker.getWindow().getDecorView(), a.getString(android.R.string.ok)).performClick();
        idle(50);
        a.findViewById(R.id.btn_join_now).performClick();
        return a;
    }

    private static NumberPicker findPicker(android.view.View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                NumberPicker p = findPicker(g.getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void joinsWithATicket() {
        GangUp g = GangUps.recruiting(server);
        loginAs("10004");
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        JoinPlayActivity a = openJoin(room);
        waitFor("the join", a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        synchronized (server.state()) {
            assertEquals(19980, server.state().users.get("10004").coins);
            assertEquals("10004", g.recruit[0].getString("uid"));
            assertEquals(3, g.recruit[0].getIntValue("level"));
            assertEquals(GangUp.RECRUIT_MEMBERS, g.recruitState);
        }
    }

    @Test
    public void notEnoughCoinsOffersRecharge() {
        GangUp g = GangUps.recruiting(server);
        loginAs("10005");
        server.setCoins("10005", 5);
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        JoinPlayActivity a = openJoin(room);
        waitFor("the recharge offer", () -> ShadowDialog.getLatestDialog() != null
            && Screens.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                a.getString(R.string.room_giftsend_chongz)) != null);
        Screens.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
            a.getString(R.string.room_giftsend_chongz)).performClick();
        assertEquals(WebActivity.class.getName(),
            shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.state()) {
            assertEquals(5, server.state().users.get("10005").coins);
            assertEquals(null, g.recruit[0]);
        }
    }

    @Test
    public void historyShowsFinishedRounds() {
        loginAs("10004");
        GangUps.withTomSeated(server);
        synchronized (server.state()) {
            com.alibaba.fastjson.JSONObject log = new com.alibaba.fastjson.JSONObject();
            log.put("endtime", "2026-12-01 20:00");
            log.put("result_pic", server.url() + "/files/cover/r.jpg");
            log.put("member", new com.alibaba.fastjson.JSONArray(java.util.Collections.singletonList(
                server.state().gangUps.get("10002").recruit[0])));
            server.state().gangUps.get("10002").log.add(log);
        }
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toKaiheiHistoryActivity(room, "10002");
        KaiheiHistoryActivity a = Robolectric.buildActivity(KaiheiHistoryActivity.class,
            shadowOf(room).getNextStartedActivity()).setup().get();
        waitFor("the round", () -> a.findViewById(R.id.tv_time_past) != null);
    }
}
