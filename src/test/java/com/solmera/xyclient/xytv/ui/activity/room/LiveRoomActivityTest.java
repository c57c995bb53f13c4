package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.SrvConfigWrapper;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.ChargeDialogActivity;
import com.solmera.xyclient.xytv.ui.activity.VipChargeDialogActivity;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 34-37 and 46: watching a show room, ticket and VIP rooms, switching rooms, following the anchor. */
public class LiveRoomActivityTest extends AppTestCase {

    /** Logs the user in with the coin balance the login answer leaves in the local user info. */
    static void login(String uid) {
        loginAs(uid);
        LocalUserInfo.getUserInfo().setMoney((int) server.coins(uid));
    }

    /** Opens the room the way the room lists do, from the hot list. */
    static LiveRoomActivity enter(String roomUid) {
        return open(roomUid).get();
    }

    static ActivityController<LiveRoomActivity> open(String roomUid) {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Anchor anchor = new Anchor();
        anchor.setUid(roomUid);
        ToActivity.toLiveRoom(list, anchor, "hot");
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(LiveRoomActivity.class, intent).setup();
    }

    static void waitUntilPlaying(LiveRoomActivity room, String roomUid) {
        String url = server.url() + "/live/" + roomUid + ".flv";
        waitFor("the stream of " + roomUid, () -> room.mXYVideoView.getDataSource() != null
                && room.mXYVideoView.getDataSource().startsWith(url) && room.mXYVideoView.isPlaying());
    }

    static int viewers(String roomUid) {
        synchronized (server.state()) {
            return server.state().roomSessions.getOrDefault(roomUid, Collections.emptySet()).size();
        }
    }

    @Test
    public void watchingAShowRoomPlaysItAndJoinsItsChat() {
        login("10004");
        ActivityController<LiveRoomActivity> screen = open("10001");
        LiveRoomActivity room = screen.get();
        waitUntilPlaying(room, "10001");
        waitFor("joining the room chat", () -> viewers("10001") == 1);
        TextView online = (TextView) room.getLiveDialog().findViewById(R.id.id_room_live_detail);
        waitFor("the viewer count", () -> online.getText().toString()
                .equals(room.getString(R.string.room_onlines, 1)));

        screen.pause().stop().destroy();
        waitFor("leaving the room chat", () -> viewers("10001") == 0);
    }

    @Test
    public void stallingStreamIsReported() {
        login("10004");
        LiveRoomActivity room = enter("10001");
        waitUntilPlaying(room, "10001");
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
        LiveRoomActivity room = enter("10001");
        waitUntilPlaying(room, "10001");
        waitFor("joining the room chat", () -> viewers("10001") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(room.mXYVideoView.getCurrentPosition() >= 3000);
        LiveRoomTestCase.OtherClient anchor = new LiveRoomTestCase.OtherClient(server, "10001");
        anchor.next("login.success");
        anchor.send("[\"room.host_broadcast\",{\"room_uid\":\"10001\",\"data\":{\"type\":101,\"content\":\"\"}},\"0\"]");
        waitFor("the stream started again", () -> room.mXYVideoView.isPlaying()
                && room.mXYVideoView.getCurrentPosition() < 1000);
        anchor.close();
    }

    @Test
    public void unknownRoomIsNotPlayed() {
        login("10004");
        LiveRoomActivity room = enter("99999");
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
        LiveRoomActivity room = enter("10001");
        waitFor("the ticket page", () -> shadowOf(room).peekNextStartedActivity() != null);
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(ChargeDialogActivity.class.getName(), next.getComponent().getClassName());

        ChargeDialogActivity charge = Robolectric.buildActivity(ChargeDialogActivity.class, next).setup().get();
        charge.findViewById(R.id.id_room_charge_action).performClick();
        waitUntilPlaying(room, "10001");
        assertTrue(charge.isFinishing());
        assertEquals(before - 50, server.coins("10004"));
    }

    @Test
    public void ticketRoomWithoutEnoughCoinsOffersTopUp() {
        synchronized (server.state()) {
            server.state().rooms.get("10001").ticketPrice = 50;
        }
        server.setCoins("10004", 10);
        login("10004");
        LiveRoomActivity room = enter("10001");
        waitFor("the ticket page", () -> shadowOf(room).peekNextStartedActivity() != null);
        ChargeDialogActivity charge = Robolectric.buildActivity(ChargeDialogActivity.class,
                shadowOf(room).getNextStartedActivity()).setup().get();
        charge.findViewById(R.id.id_room_charge_action).performClick();
        assertEquals(WebActivity.class.getName(),
                shadowOf(charge).getNextStartedActivity().getComponent().getClassName());
        assertEquals(10, server.coins("10004"));
    }

    @Test
    public void vipRoomAsksForVipThenPlays() {
        synchronized (server.state()) {
            server.state().rooms.get("10001").specialType = 2;
        }
        login("10004");
        LiveRoomActivity room = enter("10001");
        waitFor("the VIP page", () -> shadowOf(room).peekNextStartedActivityForResult() != null);
        Intent vip = shadowOf(room).getNextStartedActivityForResult().intent;
        assertEquals(VipChargeDialogActivity.class.getName(), vip.getComponent().getClassName());

        shadowOf(room).receiveResult(vip, 2003, new Intent().putExtra("param_vip_result", true));
        waitUntilPlaying(room, "10001");
    }

    @Test
    public void vipRoomClosesWhenVipIsNotBought() {
        synchronized (server.state()) {
            server.state().rooms.get("10001").specialType = 2;
        }
        login("10004");
        LiveRoomActivity room = enter("10001");
        waitFor("the VIP page", () -> shadowOf(room).peekNextStartedActivityForResult() != null);
        Intent vip = shadowOf(room).getNextStartedActivityForResult().intent;
        shadowOf(room).receiveResult(vip, 2003, new Intent());
        assertTrue(room.isFinishing());
    }

    @Test
    public void swipingUpMovesToTheNextRoom() {
        login("10004");
        LiveRoomActivity room = enter("10001");
        waitUntilPlaying(room, "10001");
        ViewPager pager = (ViewPager) room.getLiveDialog().getWindow().getDecorView()
                .findViewById(R.id.vertical_viewpager);
        pager.setCurrentItem(2);
        waitFor("the next room", () -> "10002".equals(room.getAnchor().getUid()));
        waitUntilPlaying(room, "10002");
        waitFor("the chat of the next room", () -> viewers("10002") == 1 && viewers("10001") == 0);
    }

    @Test
    public void followButtonFollowsTheAnchor() {
        login("10004");
        LiveRoomActivity room = enter("10001");
        waitUntilPlaying(room, "10001");
        room.getLiveDialog().findViewById(R.id.id_room_live_attention).performClick();
        waitFor("the follow", () -> {
            synchronized (server.state()) {
                return server.state().isFollowing("10004", "10001");
            }
        });
    }
}
