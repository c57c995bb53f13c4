/*
 * Covers LiveRoomActivity from a viewer's side against the stub server. It tests playing and
 * leaving a show room, stall reports, reload on an anchor broadcast, unknown rooms, ticket and VIP
 * gates, dragging between rooms, and following. Rooms are reached either from the hot tab or
 * through openByLink, which uses ToActivity.toLiveRoom. waitUntilPlaying and viewers read player
 * and server state and are polled with waitFor. Server state is seeded and read under its own
 * monitor.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.ChargeDialogActivity;
import com.solmera.xyclient.xytv.ui.activity.VipChargeDialogActivity;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Watching a show room, ticket and VIP rooms, switching rooms, following the anchor. */
public class LiveRoomActivityTest extends LiveRoomTestCase {

    static void waitUntilPlaying(LiveRoomActivity room, String roomUid) {
        String url = server.url() + "/live/" + roomUid + ".flv";
        // The source is matched by prefix, so anything after the flv path still counts; the player
        // must also be playing.
        waitFor("the stream of " + roomUid, () -> room.mXYVideoView.getDataSource() != null
                && room.mXYVideoView.getDataSource().startsWith(url) && room.mXYVideoView.isPlaying());
    }

    static int viewers(String roomUid) {
        synchronized (server.state()) {
            // A room with no entry counts as zero viewers.
            return server.state().roomSessions.getOrDefault(roomUid, Collections.emptySet()).size();
        }
    }

    /** Opens the room as the app's links and notices do (ToActivity.toLiveRoom), not from a list. */
    private static LiveRoomActivity openByLink(String roomUid) {
        // A bare Activity launches the room, so the only started intent is the one toLiveRoom
        // sends.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Anchor anchor = new Anchor();
        anchor.setUid(roomUid);
        ToActivity.toLiveRoom(from, anchor, "hot");
        return Robolectric.buildActivity(LiveRoomActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** The VIP page the room opens for a result (the main screen's own starts pass by). */
    private static Intent vipPage(LiveRoomActivity room) {
        // The one-element array lets the lambda hand back the intent it found.
        Intent[] vip = new Intent[1];
        waitFor("the VIP page", () -> {
            ShadowActivity.IntentForResult i;
            // Each poll drains the queue of starts-for-result and skips intents without a
            // component or aimed elsewhere; skipped ones are consumed and not seen again.
            while ((i = shadowOf(room).getNextStartedActivityForResult()) != null) {
                if (i.intent.getComponent() != null
                        && VipChargeDialogActivity.class.getName().equals(i.intent.getComponent().getClassName())) {
                    vip[0] = i.intent;
                    return true;
                }
            }
            return false;
        });
        return vip[0];
    }

    @Test
    public void watchingAShowRoomPlaysItAndJoinsItsChat() {
        login("10004");
        ActivityController<LiveRoomActivity> screen = fromHotTab();
        LiveRoomActivity room = screen.get();
        waitUntilPlaying(room, "10001");
        waitFor("joining the room chat", () -> viewers("10001") == 1);
        TextView online = (TextView) view(room, R.id.id_room_live_detail);
        waitFor("the viewer count", () -> online.isShown()
                && online.getText().toString().equals(room.getString(R.string.room_onlines, 1)));

        // The close button lives in the live dialog's window, not in the activity's own views.
        Taps.tap(room.getLiveDialog().getWindow().getDecorView().findViewById(R.id.id_room_close));
        // Once the screen is taken through destroy, the server's session count for 10001 must drop
        // back to 0.
        screen.pause().stop().destroy();
        waitFor("leaving the room chat", () -> viewers("10001") == 0);
    }

    @Test
    public void stallingStreamIsReported() {
        login("10004");
        LiveRoomActivity room = fromHotTab().get();
        waitUntilPlaying(room, "10001");
        // Stalls the player as many times as SrvConfigWrapper.vloadnum; the report must then name
        // the viewer, the room and the slow type.
        for (int i = 0; i < SrvConfigWrapper.vloadnum; i++) {
            room.mXYVideoView.stall();
        }
        waitFor("the stall report", () -> {
            synchronized (server.state()) {
                return !server.state().stallReports.isEmpty();
            }
        });
        synchronized (server.state()) {
            JSONObject report = server.state().stallReports.get(0);
            assertEquals("10004", report.getString("uid"));
            assertEquals("10001", report.getString("room_uid"));
            assertEquals("cache many times", report.getString("slow_type"));
        }
    }

    @Test
    public void anchorsReturnReloadsTheStream() {
        login("10004");
        LiveRoomActivity room = fromHotTab().get();
        waitUntilPlaying(room, "10001");
        waitFor("joining the room chat", () -> viewers("10001") == 1);
        // Three seconds of looper time push playback past 3000 ms, so a position under 1000 ms
        // afterwards shows the stream was restarted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(room.mXYVideoView.getCurrentPosition() >= 3000);
        // A second client logs in as the anchor and sends a raw host broadcast; the room must
        // answer this message by restarting playback.
        OtherClient anchor = new OtherClient(server, "10001");
        anchor.next("login.success");
        anchor.send("[\"room.host_broadcast\",{\"room_uid\":\"10001\",\"data\":{\"type\":101,\"content\":\"\"}},\"0\"]");
        waitFor("the stream started again", () -> room.mXYVideoView.isPlaying()
                && room.mXYVideoView.getCurrentPosition() < 1000);
        anchor.close();
    }

    /** A room the server does not know. */
    @Test
    public void unknownRoomIsNotPlayed() {
        login("10004");
        LiveRoomActivity room = openByLink("99999");
        // Room 99999 is not among the server's rooms; after 1.5 s the player must still have no
        // data source.
        idle(1500);
        assertNull(room.mXYVideoView.getDataSource());
    }

    @Test
    public void ticketRoomPlaysOnceTheTicketIsBought() {
        synchronized (server.state()) {
            server.state().rooms.get("10001").ticketPrice = 50;
        }
        login("10004");
        long before = server.coins("10004");
        LiveRoomActivity room = fromHotTab().get();
        // Robolectric does not launch started activities, so the charge dialog is built from the
        // intent the room started.
        ChargeDialogActivity charge = Robolectric.buildActivity(ChargeDialogActivity.class,
                started(ChargeDialogActivity.class)).setup().get();
        Taps.tap(charge, R.id.id_room_charge_action);
        waitUntilPlaying(room, "10001");
        assertTrue(charge.isFinishing());
        // Buying the ticket must cost exactly its price of 50 and close the charge dialog.
        assertEquals(before - 50, server.coins("10004"));
    }

    @Test
    public void ticketRoomWithoutEnoughCoinsOffersTopUp() {
        synchronized (server.state()) {
            server.state().rooms.get("10001").ticketPrice = 50;
        }
        // Ten coins are below the ticket price of 50, so the charge action must lead to
        // WebActivity and leave the balance at 10.
        server.setCoins("10004", 10);
        login("10004");
        fromHotTab();
        ChargeDialogActivity charge = Robolectric.buildActivity(ChargeDialogActivity.class,
                started(ChargeDialogActivity.class)).setup().get();
        Taps.tap(charge, R.id.id_room_charge_action);
        started(WebActivity.class);
        assertEquals(10, server.coins("10004"));
    }

    /** The Hot tab offers a non-VIP user the VIP page before the room; a link opens the room, which asks. */
    @Test
    public void vipRoomAsksForVipThenPlays() {
        synchronized (server.state()) {
            server.state().rooms.get("10001").specialType = 2;
        }
        login("10004");
        LiveRoomActivity room = openByLink("10001");
        Intent vip = vipPage(room);
        // A result for request 2003 with param_vip_result true lets the room go on to play.
        shadowOf(room).receiveResult(vip, 2003, new Intent().putExtra("param_vip_result", true));
        waitUntilPlaying(room, "10001");
    }

    @Test
    public void vipRoomClosesWhenVipIsNotBought() {
        synchronized (server.state()) {
            server.state().rooms.get("10001").specialType = 2;
        }
        login("10004");
        LiveRoomActivity room = openByLink("10001");
        Intent vip = vipPage(room);
        // An empty result, with no VIP flag, must finish the room.
        shadowOf(room).receiveResult(vip, 2003, new Intent());
        assertTrue(room.isFinishing());
    }

    /**
     * A finger drag on the room's video above the chat (a drag on the chat scrolls the chat), from one
     * height of the window to another, then the pager's slide.
     */
    private static void drag(LiveRoomActivity room, float fromHeight, float toHeight) {
        View window = room.getLiveDialog().getWindow().getDecorView();
        ViewPager pager = (ViewPager) window.findViewById(R.id.vertical_viewpager);
        Taps.check(pager, "drag");
        float x = window.getWidth() / 2f;
        // Heights are fractions of the window: with a 1920-px window, 0.45 to 0.15 drags from 864
        // px to 288 px.
        float from = window.getHeight() * fromHeight;
        float to = window.getHeight() * toHeight;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves 10 ms apart, then the up at 110 ms, make an even drag whose points are
            // spread linearly from start to end.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x,
                    from + (to - from) * i / 10, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x, to, 0));
        // Same settle loop as the game room's tab helper: it stops when the scroll offset matches
        // the current page, or after 120 frames.
        for (int frame = 0; frame < 120 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); frame++) {
            pager.computeScroll();
            idle(16);
        }
    }

    /** A drag up on the video moves to the next room, a drag down back to the one before it. */
    @Test
    public void draggingUpAndDownSwitchesRooms() {
        synchronized (server.state()) {
            server.state().rooms.get("10003").liveStatus = 1;
        }
        login("10004");
        LiveRoomActivity room = fromHotTab().get();
        waitUntilPlaying(room, "10001");
        // Dragging up moves to 10002, and the chat session must move with it, leaving 10001 empty.
        drag(room, 0.45f, 0.15f);
        waitFor("the next room", () -> "10002".equals(room.getAnchor().getUid()));
        waitUntilPlaying(room, "10002");
        waitFor("the chat of the next room", () -> viewers("10002") == 1 && viewers("10001") == 0);

        // The reverse drag must bring back 10001 and its stream.
        drag(room, 0.15f, 0.45f);
        waitFor("the previous room", () -> "10001".equals(room.getAnchor().getUid()));
        waitUntilPlaying(room, "10001");
    }

    @Test
    public void followButtonFollowsTheAnchor() {
        login("10004");
        LiveRoomActivity room = fromHotTab().get();
        waitUntilPlaying(room, "10001");
        TextView follow = (TextView) view(room, R.id.id_room_live_attention);
        // Before the tap the button reads the follow text.
        assertEquals(room.getString(R.string.user_attention), follow.getText().toString());
        Taps.tap(follow);
        waitFor("the follow", () -> {
            synchronized (server.state()) {
                return server.state().isFollowing("10004", "10001");
            }
        });
        // The button is expected to hide once the server records the follow.
        waitFor("the follow button to go", () -> !follow.isShown());
    }
}
