/*
 * Tests a viewer joining the anchor's recruiting team. openJoin starts the join screen through
 * ToActivity from a plain activity, and join fills in the form, picks a level and taps join. The
 * tests then check coins and the team's seats in the server's shared state. The long test goes
 * through the half-screen room: it reads the room's team popup by reflection, joins from a seat
 * and waits for the IM broadcast to seat the user. It then quits and opens the history, which is
 * built from a log entry the test added to the team.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.KaiheiItem;
import com.solmera.xyclient.xytv.ui.activity.room.HalfScreenRoomActivity;
import com.solmera.xyclient.xytv.ui.activity.room.HalfScreenRoomActivityTest;
import com.solmera.xyclient.xytv.ui.bean.GangUpInfoBean;
import com.solmera.xyclient.xytv.ui.dialog.KaiheiEnrollResultDialog;
import com.solmera.xyclient.xytv.utils.StringUtils;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GangUp;

/** A viewer sees the anchor's team in the game room, joins it with a ticket and quits; the team's history. */
public class JoinPlayActivityTest extends AppTestCase {

    /** The join screen as the room opens it for seat 1 of the team in GangUps.recruiting, joined at a level (0-based index). */
    private static JoinPlayActivity openJoin(int level) {
        // A plain Activity is enough as the caller, because only the intent it records as started
        // for a result is used.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        GangUpInfoBean info = new GangUpInfoBean();
        info.setGame_area("1");
        info.setMin_level("1");
        info.setMax_level("5");
        // The join screen gets these terms through the item: area 1, levels 1 to 5 and a ticket of
        // 20 coins, as the coin checks below show.
        info.setGame_ticket("20");
        ToActivity.toJoinPlayActivity(room, new KaiheiItem("10002", 1, null, info));
        // The screen's intent is taken from the caller's shadow, since Robolectric records the
        // start-for-result without opening it.
        return join(shadowOf(room).getNextStartedActivityForResult().intent, level);
    }

    /** Opens the join screen the room started, fills in the names, picks the level (0-based index) and joins. */
    private static JoinPlayActivity join(Intent intent, int level) {
        JoinPlayActivity a = Robolectric.buildActivity(JoinPlayActivity.class, intent).setup().get();
        // Lets the screen's startup requests settle before anything is typed.
        idle(500);
        Taps.type(a.findViewById(R.id.id_wechat_name), "tom_wx");
        Taps.type(a.findViewById(R.id.id_game_name), "TomKing");
        Taps.tap(a, R.id.id_level_name);
        // Tapping the level field opens a dialog holding a NumberPicker, which findPicker finds by
        // searching the dialog's window.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // level is a 0-based index, so 2 picks the third entry, which the server stores as level 3
        // in the long test.
        findPicker(picker).setValue(level);
        Taps.tapText(picker, a.getString(android.R.string.ok));
        idle(50);
        Taps.tap(a, R.id.btn_join_now);
        return a;
    }

    /**
     * Depth-first search that returns the first NumberPicker in the tree, or null when there is
     * none; join would then throw a NullPointerException on setValue.
     */
    private static NumberPicker findPicker(View v) {
        if (v instanceof NumberPicker) {
            return (NumberPicker) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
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
    public void notEnoughCoinsOffersRecharge() {
        // Sets up a recruiting team on the server; its recruit array holds the seats, with null
        // for a free seat.
        GangUp g = GangUps.recruiting(server);
        loginAs("10005");
        // 5 coins are below the 20-coin ticket, so the join is expected to end in a recharge
        // offer.
        server.setCoins("10005", 5);
        JoinPlayActivity a = openJoin(2);
        String recharge = a.getString(R.string.room_giftsend_chongz);
        // getLatestDialog is null until a dialog has been shown, so the wait checks for it before
        // searching its text.
        waitFor("the recharge offer", () -> ShadowDialog.getLatestDialog() != null
            && Taps.shownText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recharge) != null);
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), recharge);
        // Choosing recharge starts a WebActivity.
        assertEquals(WebActivity.class.getName(),
            shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.state()) {
            // Nothing was charged and seat 1 is still free.
            assertEquals(5, server.state().users.get("10005").coins);
            assertEquals(null, g.recruit[0]);
        }
    }

    @Test
    public void levelOutsideTheTeamsRangeIsRefusedWithTheServersWord() {
        GangUp g = GangUps.recruiting(server);
        loginAs("10004");
        // Level 7 (王者) is above the team's 1-5.
        JoinPlayActivity a = openJoin(6);
        View screen = a.getWindow().getDecorView();
        // The refusal is matched on the server's own message text, as shown on screen.
        waitFor("the refusal", () -> Taps.shownText(screen, "段位不在队伍要求内") != null);
        synchronized (server.state()) {
            assertEquals(null, g.recruit[0]);
            // No ticket was taken: the balance stays at 20000 and seat 1 stays empty.
            assertEquals(20000, server.state().users.get("10004").coins);
        }
    }

    /** The room's team panel (the play-companion popup). */
    private static PopupWindow teamPanel(HalfScreenRoomActivity room) {
        // Reads the room's private presenter field, then the presenter's private popup field. If
        // either field is renamed, the test fails with an AssertionError instead of a null.
        try {
            java.lang.reflect.Field f = HalfScreenRoomActivity.class.getDeclaredField("playCompanionPresenter");
            f.setAccessible(true);
            Object presenter = f.get(room);
            java.lang.reflect.Field w = presenter.getClass().getDeclaredField("popupKaiheiWindow");
            w.setAccessible(true);
            return (PopupWindow) w.get(presenter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void joinsFromTheGameRoomPanelQuitsAndSeesTheHistory() {
        GangUp g = GangUps.recruiting(server);
        synchronized (server.state()) {
            // Adds one finished round with a single member, Ann, to the team's log; the history
            // screen must show her at the end.
            com.alibaba.fastjson.JSONObject log = new com.alibaba.fastjson.JSONObject();
            log.put("endtime", "2026-12-01 20:00");
            log.put("result_pic", server.url() + "/files/cover/r.jpg");
            com.alibaba.fastjson.JSONObject ann = new com.alibaba.fastjson.JSONObject();
            ann.put("uid", "10005");
            ann.put("username", "Ann");
            ann.put("level", 2);
            ann.put("position", 1);
            log.put("member", new com.alibaba.fastjson.JSONArray(Collections.singletonList(ann)));
            g.log.add(log);
        }
        loginAs("10004");
        MainActivity main = HalfScreenRoomActivityTest.gameTab();
        // Clears earlier starts, so the next started activity is the room opened by tapping its
        // title.
        shadowOf(main).clearNextStartedActivities();
        Taps.tapText(main.getWindow().getDecorView(), "Climbing to master");
        HalfScreenRoomActivity room;
        // The server answers once the room's first frame is drawn, as on a device.
        synchronized (server.state()) {
            room = Robolectric.buildActivity(HalfScreenRoomActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
            idle(100);
        }
        // A running team opens the panel on the recruit tab: the team's terms and two free seats.
        PopupWindow popup = teamPanel(room);
        // The popup appears asynchronously, so it is polled until it shows.
        waitFor("the team panel", popup::isShowing);
        View panel = popup.getContentView();
        View recruit = panel.findViewById(R.id.id_tab_content_left);
        // The terms line is built from the same resource and helpers the app uses, with area 1 and
        // levels 1 and 5.
        String terms = String.format(room.getString(R.string.kaihei_require), StringUtils.getAreaName(room, "1"),
            StringUtils.getLevelName(room, 1), StringUtils.getLevelName(room, 5));
        waitFor("the team's terms", () -> Taps.shownText(recruit, terms) != null);
        waitFor("the free seats", () -> recruit.findViewById(R.id.id_level_view_one).isShown());

        // The room's IM must be joined to hear the team change.
        waitFor("the IM room join", () -> {
            synchronized (server.state()) {
                // roomSessions maps room 10002 to its IM sessions, and a room with no entry counts
                // as empty.
                return !server.state().roomSessions.getOrDefault("10002", Collections.emptySet()).isEmpty();
            }
        });
        Taps.tap(recruit.findViewById(R.id.id_level_view_one));
        // Index 2 again: the server should store level 3 and charge the 20-coin ticket, taking
        // 20000 down to 19980.
        JoinPlayActivity join = join(shadowOf(room).getNextStartedActivityForResult().intent, 2);
        waitFor("the join", join::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(join).getResultCode());
        synchronized (server.state()) {
            assertEquals(19980, server.state().users.get("10004").coins);
            assertEquals(3, g.recruit[0].getIntValue("level"));
        }
        // kaihei.broadcasted puts Tom in seat 1 of the panel, with his quit button.
        waitFor("Tom seated", () -> Taps.shownText(recruit, "Tom") != null
            && recruit.findViewById(R.id.tv_quit_play).isShown());
        // Robolectric does not return the result to the room by itself; handing it over makes the
        // room show the enrolment dialog.
        shadowOf(room).receiveResult(join.getIntent(), Activity.RESULT_OK, null);
        idle(600);
        KaiheiEnrollResultDialog enrolled = (KaiheiEnrollResultDialog)
            room.getSupportFragmentManager().findFragmentByTag("KaiheiEnrollResultDialog0");
        assertNotNull(enrolled);
        Taps.tap(enrolled.getDialog().findViewById(R.id.btn_joined));

        Taps.tap(recruit.findViewById(R.id.tv_quit_play));
        // Quitting asks for confirmation in a dialog.
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.tip_ok));
        waitFor("the seat freed", () -> {
            synchronized (server.state()) {
                return g.recruit[0] == null;
            }
        });
        synchronized (server.state()) {
            // Quitting refunds the ticket, so the balance is back at 20000.
            assertEquals(20000, server.state().users.get("10004").coins);
        }
        // No round in play yet on the progress tab.
        Taps.tap(panel.findViewById(R.id.id_tab_progress));
        View progress = panel.findViewById(R.id.id_tab_content_right);
        waitFor("the progress tab", () -> Taps.shownText(progress, room.getString(R.string.kaihei_unavailable_notice)) != null);

        Taps.tap(panel.findViewById(R.id.iv_play_log));
        // The log button starts KaiheiHistoryActivity, which is built from the room's recorded
        // intent.
        KaiheiHistoryActivity history = Robolectric.buildActivity(KaiheiHistoryActivity.class,
            shadowOf(room).getNextStartedActivity()).setup().get();
        // Ann comes from the log entry added at the start of the test.
        waitFor("the finished round", () -> Taps.shownText(history.getWindow().getDecorView(), "Ann") != null);
        assertNotNull((TextView) history.findViewById(R.id.tv_time_past));
    }
}
