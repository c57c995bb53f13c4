package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.event.GiftClickEvent;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.ui.dialog.LoveConfessionDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 51: gift banners, full-screen gifts, entrances and room notices as the room's viewers see them. */
public class RoomEffectsTest extends LiveRoomTestCase {
    private OtherClient ann;

    @After
    public void tearDown() {
        if (ann != null) {
            ann.close();
        }
    }

    private static LiveRoomActivity enter() {
        loginAs("10004");
        LiveRoomActivity room = openRoom("10001");
        waitFor("the gift list", () -> GiftDataManager.getInstance().getCoverById("2") != null);
        return room;
    }

    /** Picks a gift in the gift panel and taps send. */
    private static void sendGift(LiveRoomActivity room, String gid) {
        room.mBaseLiveDialog.findViewById(R.id.id_room_btn_gift).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EventBus.getDefault().post(new GiftClickEvent(gid));
        panel.getContentView().findViewById(R.id.id_room_gift_send).performClick();
    }

    /** Picks the confession gift, writes the words and sends. */
    private static void sendConfession(LiveRoomActivity room, String words) {
        sendGift(room, "55");
        idle(200);
        LoveConfessionDialog confession = (LoveConfessionDialog) room.getSupportFragmentManager()
                .findFragmentByTag("loveConfessionDialog");
        ((EditText) confession.getView().findViewById(R.id.confession_word)).setText(words);
        confession.getView().findViewById(R.id.confession_send).performClick();
    }

    @Test
    public void giftShowsABannerAndRaisesTheRoomsNuts() {
        LiveRoomActivity room = enter();
        TextView nuts = (TextView) room.mBaseLiveDialog.findViewById(R.id.id_room_money);
        assertTrue(nuts.getText().toString().endsWith("350"));

        sendGift(room, "2");
        View banners = room.mBaseLiveDialog.findViewById(R.id.continue_gift_container);
        waitFor("the gift banner", () -> withText(banners, "Tom") != null);
        waitFor("the new nuts", () -> nuts.getText().toString().endsWith("360"));
    }

    @Test
    public void confessionGiftPlaysFullScreenWithTheWords() {
        LiveRoomActivity room = enter();

        ViewGroup stage = (ViewGroup) room.mBaseLiveDialog.findViewById(R.id.id_full_gift_container);
        View[] played = new View[1];
        stage.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                played[0] = child;
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        sendConfession(room, "be mine");

        waitFor("the full-screen gift", () -> played[0] != null);
        assertEquals(R.id.id_room_giftview_love_confession, played[0].getId());
        waitFor("the words", () -> withText(played[0], "be mine") != null);
        // When the confession has played (8.3 s) its view goes.
        waitFor("the end of the confession", () -> stage.findViewById(R.id.id_room_giftview_love_confession) == null);
    }

    @Test
    public void medalWearerEntersWithTheMedal() {
        LiveRoomActivity room = enter();
        ann = new OtherClient(server, "10005");
        ann.next("login.success");
        ann.send("[\"room.join\",{\"room_uid\":\"10001\"},\"join1\"]");
        View entrance = room.mBaseLiveDialog.findViewById(R.id.rmb_user_enter_container);
        waitFor("Ann's entrance", () -> withText(entrance, "Ann") != null);
        assertEquals(View.VISIBLE, entrance.findViewById(R.id.id_buff_enter_container).getVisibility());
    }

    @Test
    public void plainViewerEntersWithoutAnEntrance() {
        LiveRoomActivity room = enter();
        synchronized (server.state()) {
            server.state().medals.clear();
        }
        ann = new OtherClient(server, "10005");
        ann.next("login.success");
        ann.send("[\"room.join\",{\"room_uid\":\"10001\"},\"join1\"]");
        ann.next("join1");
        idle(500);
        assertNull(withText(room.mBaseLiveDialog.findViewById(R.id.rmb_user_enter_container), "Ann"));
    }

    @Test
    public void roomNoticeChangeIsShown() {
        LiveRoomActivity room = enter();
        JSONObject data = new JSONObject();
        data.put("type", 1000);
        data.put("content", "Tonight: finals at nine");
        JSONObject frame = new JSONObject();
        frame.put("data", data);
        frame.put("room_uid", "10001");
        server.pushRoom("10001", "room.php_broadcasted", frame);
        TextView notice = (TextView) room.mBaseLiveDialog.findViewById(R.id.id_room_notice);
        waitFor("the new notice", () -> "Tonight: finals at nine".equals(notice.getText().toString()));
        assertEquals(View.VISIBLE, notice.getVisibility());
    }
}
