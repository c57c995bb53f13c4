/*
 * Tests what a viewer of room 10001 sees when gifts arrive, users enter or a notice is pushed.
 * enter() logs in as 10004, opens the room and waits for the gift data so that pickGift can find
 * gifts by name. played() hooks a container's hierarchy listener and records each view added;
 * removal is detected later by a null parent. Ann (10005) sends gifts over HTTP with a token added
 * to the server state, or joins over her own socket through OtherClient, which tearDown closes.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.ui.dialog.LoveConfessionDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Test;

import stubserver.State;

/** Gift banners, full-screen gifts, entrances and room notices as the room's viewers see them. */
public class RoomEffectsTest extends LiveRoomTestCase {
    /**
     * Set only by the entrance tests and closed after each test.
     */
    private OtherClient ann;

    @After
    public void tearDown() {
        if (ann != null) {
            ann.close();
        }
    }

    private static LiveRoomActivity enter() {
        login("10004");
        LiveRoomActivity room = openRoom();
        // Gift 2's cover being known means the gift list has loaded.
        waitFor("the gift list", () -> GiftDataManager.getInstance().getCoverById("2") != null);
        return room;
    }

    /** Picks a gift in the gift panel and taps send. */
    private static void sendGift(LiveRoomActivity room, String name) {
        Taps.tap(pickGift(room, name).findViewById(R.id.id_room_gift_send));
    }

    /** Records the full-screen views a stage plays: each view added, and whether it has gone again. */
    private static List<View> played(ViewGroup stage) {
        List<View> views = new ArrayList<>();
        stage.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                views.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return views;
    }

    @Test
    public void giftShowsABannerAndRaisesTheRoomsNuts() {
        LiveRoomActivity room = enter();
        TextView nuts = (TextView) view(room, R.id.id_room_money);
        // The room's total is 350 before the gift and is expected to reach 360 after one Heart.
        assertTrue(nuts.getText().toString().endsWith("350"));

        sendGift(room, "Heart");
        View banners = view(room, R.id.continue_gift_container);
        waitFor("the gift banner", () -> withText(banners, "Tom") != null && withText(banners, "Tom").isShown());
        waitFor("the new nuts", () -> nuts.getText().toString().endsWith("360"));
    }

    @Test
    public void confessionGiftPlaysFullScreenWithTheWords() {
        LiveRoomActivity room = enter();
        ViewGroup stage = (ViewGroup) view(room, R.id.id_full_gift_container);
        List<View> views = played(stage);

        sendGift(room, "Confession");
        // Lets the confession dialog fragment attach before its views are used.
        idle(200);
        LoveConfessionDialog confession = (LoveConfessionDialog) room.getSupportFragmentManager()
                .findFragmentByTag("loveConfessionDialog");
        Taps.type(confession.getView().findViewById(R.id.confession_word), "be mine");
        Taps.tap(confession.getView().findViewById(R.id.confession_send));

        waitFor("the full-screen gift", () -> !views.isEmpty());
        // The first view the stage adds is the confession view, and it must carry the typed words.
        assertEquals(R.id.id_room_giftview_love_confession, views.get(0).getId());
        waitFor("the words", () -> withText(views.get(0), "be mine") != null);
        // When the confession has played (8.3 s) its view goes, and it played once.
        waitFor("the end of the confession", () -> views.get(0).getParent() == null);
        // A single added view means the confession played only once.
        assertEquals(1, views.size());
    }

    @Test
    public void rocketNamesTheSenderAndTheAnchorAndEnds() {
        LiveRoomActivity room = enter();
        ViewGroup stage = (ViewGroup) view(room, R.id.id_full_gift_container);
        List<View> views = played(stage);

        sendGift(room, "Rocket");
        // The notice is rocket_msg filled with the sender (Tom) and the anchor (Mika).
        String notice = room.getString(R.string.rocket_msg, "Tom", "Mika");
        waitFor("the rocket's notice", () -> !views.isEmpty() && withText(views.get(0), notice) != null);
        assertEquals(R.id.id_room_giftview_rocket, views.get(0).getId());
        waitFor("the end of the rocket", () -> views.get(0).getParent() == null);
    }

    /** Ann sends each full-screen gift the app animates; each plays in turn and goes. */
    @Test
    public void everyFullScreenGiftPlaysAndEnds() throws Exception {
        LiveRoomActivity room = enter();
        List<View> views = played((ViewGroup) view(room, R.id.id_full_gift_container));
        // The room's root is watched too, because gift 150 is added there and not to the stage.
        List<View> rootViews = played((ViewGroup) view(room, R.id.room_view));
        synchronized (server.state()) {
            State.Token t = new State.Token();
            t.uid = "10005";
            t.expiresAt = System.currentTimeMillis() + 3_600_000;
            // The token lets the server accept Ann's requests for an hour.
            server.state().accessTokens.put("ann-token", t);
        }
        // Enough coins for all eight gifts.
        server.setCoins("10005", 100_000);
        String[] gids = {"8000", "8001", "8002", "8003", "45", "50", "57", "150"};
        for (String gid : gids) {
            Request send = new Request.Builder().url(server.url("LIVEROOM_GIFTSEND"))
                    .header("User-Uid", "10005").header("User-Token", "ann-token")
                    .post(new FormBody.Builder().add("room_uid", "10001").add("anchor_uid", "10001")
                            .add("gid", gid).add("gift_num", "1").build()).build();
            try (Response r = new OkHttpClient().newCall(send).execute()) {
                assertTrue(r.body().string().contains("\"errcode\":0"));
            }
        }
        // Gift 150 plays over the whole room, the others one after another on the stage.
        waitFor("every gift played", () -> views.size() == gids.length - 1 && rootViews.stream()
                .anyMatch(v -> v.getId() == R.id.id_room_giftview_qingmeng));
        // Every stage view must have gone, and no qingmeng view may remain attached to the root.
        waitFor("every gift ended", () -> views.stream().allMatch(v -> v.getParent() == null)
                && rootViews.stream().noneMatch(v -> v.getId() == R.id.id_room_giftview_qingmeng && v.getParent() != null));
    }

    @Test
    public void medalWearerEntersWithTheMedal() {
        LiveRoomActivity room = enter();
        ann = new OtherClient(server, "10005");
        // Waits for the login reply before joining, so the join is sent after Ann is
        // authenticated.
        ann.next("login.success");
        // A frame is an array of event name, data and request id.
        ann.send("[\"room.join\",{\"room_uid\":\"10001\"},\"join1\"]");
        View entrance = view(room, R.id.rmb_user_enter_container);
        waitFor("Ann's entrance", () -> withText(entrance, "Ann") != null);
        // A medal wearer's entrance includes the buff part.
        assertEquals(View.VISIBLE, entrance.findViewById(R.id.id_buff_enter_container).getVisibility());
    }

    @Test
    public void plainViewerEntersWithoutAnEntrance() {
        LiveRoomActivity room = enter();
        synchronized (server.state()) {
            // Without medals Ann is a plain viewer.
            server.state().medals.clear();
        }
        ann = new OtherClient(server, "10005").joinRoom();
        // The absence is checked after 500 ms, so the check covers only that time.
        idle(500);
        assertNull(withText(view(room, R.id.rmb_user_enter_container), "Ann"));
    }

    @Test
    public void roomNoticeChangeIsShown() {
        LiveRoomActivity room = enter();
        JSONObject data = new JSONObject();
        // Type 1000 carries the new room notice in content.
        data.put("type", 1000);
        data.put("content", "Tonight: finals at nine");
        JSONObject frame = new JSONObject();
        frame.put("data", data);
        frame.put("room_uid", "10001");
        // Pushed to room 10001, so it reaches the room this viewer has open.
        server.pushRoom("10001", "room.php_broadcasted", frame);
        TextView notice = (TextView) view(room, R.id.id_room_notice);
        waitFor("the new notice", () -> "Tonight: finals at nine".equals(notice.getText().toString()));
        assertTrue(notice.isShown());
    }
}
