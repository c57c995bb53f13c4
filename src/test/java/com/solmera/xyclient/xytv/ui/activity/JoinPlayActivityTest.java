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
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiItem;
import com.solmera.xyclient.xytv.ui.activity.room.HalfScreenRoomActivity;
import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GangUp;

/** Job 80: a viewer sees the anchor's team in the game room, joins it with a ticket and quits; the team's history. */
public class JoinPlayActivityTest extends AppTestCase {

    private static JoinPlayActivity openJoin(Activity room) {
        GangUpInfoBean info = new GangUpInfoBean();
        info.setGame_area("1");
        info.setMin_level("1");
        info.setMax_level("5");
        info.setGame_ticket("20");
        ToActivity.toJoinPlayActivity(room, new KaiheiItem("10002", 1, null, info));
        return join(shadowOf(room).getNextStartedActivityForResult().intent);
    }

    /** Opens the join screen the room started, fills in the names and level 3, and joins. */
    private static JoinPlayActivity join(android.content.Intent intent) {
        JoinPlayActivity a = Robolectric.buildActivity(JoinPlayActivity.class, intent).setup().get();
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

    /** The room's team panel (the play-companion popup). */
    private static android.widget.PopupWindow teamPanel(HalfScreenRoomActivity room) {
        try {
            java.lang.reflect.Field f = HalfScreenRoomActivity.class.getDeclaredField("playCompanionPresenter");
            f.setAccessible(true);
            Object presenter = f.get(room);
            java.lang.reflect.Field w = presenter.getClass().getDeclaredField("popupKaiheiWindow");
            w.setAccessible(true);
            return (android.widget.PopupWindow) w.get(presenter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void joinsFromTheGameRoomPanelAndQuits() {
        GangUp g = GangUps.recruiting(server);
        loginAs("10004");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Anchor anchor = new Anchor();
        anchor.setUid("10002");
        ToActivity.toHalfScrennRoom(from, anchor);
        HalfScreenRoomActivity room;
        // The server answers once the room's first frame is drawn, as on a device.
        synchronized (server.state()) {
            room = Robolectric.buildActivity(HalfScreenRoomActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
            idle(100);
        }
        // A running team opens the panel on the recruit tab: the team's terms and two free seats.
        android.widget.PopupWindow popup = teamPanel(room);
        waitFor("the team panel", popup::isShowing);
        android.view.View panel = popup.getContentView();
        android.view.View recruit = panel.findViewById(R.id.id_tab_content_left);
        waitFor("the team's terms", () -> ((android.widget.TextView) recruit.findViewById(R.id.tv_require))
            .getText().toString().equals(String.format(room.getString(R.string.kaihei_require),
                com.solmera.xyclient.xytv.utils.StringUtils.getAreaName(room, "1"),
                com.solmera.xyclient.xytv.utils.StringUtils.getLevelName(room, 1),
                com.solmera.xyclient.xytv.utils.StringUtils.getLevelName(room, 5))));
        waitFor("the free seats", () -> recruit.findViewById(R.id.id_level_view_one).isShown());

        // The room's IM must be joined to hear the team change.
        waitFor("the IM room join", () -> {
            synchronized (server.state()) {
                return !server.state().roomSessions.getOrDefault("10002", java.util.Collections.emptySet()).isEmpty();
            }
        });
        recruit.findViewById(R.id.id_level_view_one).performClick();
        JoinPlayActivity join = join(shadowOf(room).getNextStartedActivityForResult().intent);
        waitFor("the join", join::isFinishing);
        // kaihei.broadcasted puts Tom in seat 1 of the panel, with his quit button.
        waitFor("Tom seated", () -> Screens.textView(recruit, "Tom") != null
            && recruit.findViewById(R.id.tv_quit_play).isShown());
        shadowOf(room).receiveResult(join.getIntent(), Activity.RESULT_OK, null);
        idle(600);
        org.junit.Assert.assertNotNull(room.getSupportFragmentManager().findFragmentByTag("KaiheiEnrollResultDialog0"));

        recruit.findViewById(R.id.tv_quit_play).performClick();
        Screens.textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
            room.getString(R.string.tip_ok)).performClick();
        waitFor("the seat freed", () -> {
            synchronized (server.state()) {
                return g.recruit[0] == null;
            }
        });
        synchronized (server.state()) {
            assertEquals(20000, server.state().users.get("10004").coins);
        }
        // No round in play yet on the progress tab.
        panel.findViewById(R.id.id_tab_progress).performClick();
        android.view.View progress = panel.findViewById(R.id.id_tab_content_right);
        waitFor("the progress tab", () -> Screens.textView(progress, room.getString(R.string.kaihei_unavailable_notice)) != null);
    }
}
