package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.dialog.RedpacketDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Another viewer's red-packet gift counts down in the room, then the packet is grabbed; its banner leads to its room. */
public class RedPacketTest extends LiveRoomTestCase {

    /** Ann (10005) sends the red-packet gift (gid 4, 100 coins in 5 shares) to the room from her own app. */
    private void annDropsARedPacket(String roomUid) throws Exception {
        synchronized (server.state()) {
            State.Token t = new State.Token();
            t.uid = "10005";
            t.expiresAt = System.currentTimeMillis() + 3_600_000;
            server.state().accessTokens.put("ann-token", t);
        }
        Request send = new Request.Builder().url(server.url("LIVEROOM_GIFTSEND"))
                .header("User-Uid", "10005").header("User-Token", "ann-token")
                .post(new FormBody.Builder().add("room_uid", roomUid).add("anchor_uid", roomUid)
                        .add("gid", "4").add("gift_num", "1").build()).build();
        try (Response r = new OkHttpClient().newCall(send).execute()) {
            assertTrue(r.body().string().contains("\"errcode\":0"));
        }
    }

    @Test
    public void countdownOpensThePacketAndTheGrabPaysAShare() throws Exception {
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        annDropsARedPacket("10001");
        View countdown = view(room, R.id.yanhua_container);
        waitFor("the countdown", countdown::isShown);
        waitFor("the red packet", () -> ShadowDialog.getLatestDialog() instanceof RedpacketDialog);
        RedpacketDialog packet = (RedpacketDialog) ShadowDialog.getLatestDialog();

        Taps.tap(packet.findViewById(R.id.id_btn_openredbag));
        TextView money = (TextView) packet.findViewById(R.id.id_money);
        waitFor("the grab", () -> money.getVisibility() == View.VISIBLE);
        assertEquals(room.getString(R.string.room_yanhua_money, 20), money.getText().toString());
        assertEquals(20020, server.coins("10004"));
    }

    /** A packet dropped in another room shows as a banner here; a tap on it moves to that room. */
    @Test
    public void bannerOfAPacketElsewhereSwitchesToItsRoom() throws Exception {
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        // From here frames come as the clock runs, as on a phone, so the banner slides across for its time.
        ShadowChoreographer.setPaused(true);
        annDropsARedPacket("10002");
        View banner = view(room, R.id.id_redbags_container);
        waitFor("the banner", () -> banner.isShown() && banner.getGlobalVisibleRect(new Rect()));
        Taps.tap(banner);
        waitFor("the packet's room", () -> "10002".equals(room.getAnchor().getUid()));
    }
}
