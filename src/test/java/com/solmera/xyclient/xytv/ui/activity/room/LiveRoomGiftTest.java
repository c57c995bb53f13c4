package com.solmera.xyclient.xytv.ui.activity.room;

import static com.solmera.xyclient.xytv.ui.activity.room.LiveRoomActivityTest.viewers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.manager.BagManager;
import com.solmera.xyclient.xytv.manager.GiftDataManager;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;
import com.solmera.xyclient.xytv.ui.dialog.LoveConfessionDialog;
import com.solmera.xyclient.xytv.ui.fragment.Screens;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;

/** Gifts, group sends, bag gifts, the free hot gift and the love-confession gift. */
public class LiveRoomGiftTest extends LiveRoomTestCase {

    private LiveRoomActivity room;

    private void enterAs(String uid) {
        login(uid);
        room = openRoom();
        waitFor("joining the room chat", () -> viewers("10001") == 1);
        waitFor("the gift list", () -> GiftDataManager.getInstance().getCoverById("2") != null);
    }

    private static long given(String gid) {
        synchronized (server.state()) {
            return server.state().giftRecords.stream()
                    .filter(g -> g.from.equals("10004") && g.to.equals("10001") && g.gid.equals(gid))
                    .mapToLong(g -> g.num).sum();
        }
    }

    @Test
    public void sendingAGiftTakesCoins() {
        enterAs("10004");
        long before = server.coins("10004");
        long earlier = given("2");
        View panel = pickGift(room, "Heart");
        Taps.tap(panel.findViewById(R.id.id_room_gift_send));
        waitFor("the gift", () -> given("2") == earlier + 1);
        assertEquals(before - 10, server.coins("10004"));
        TextView balance = (TextView) panel.findViewById(R.id.id_room_gift_my_money);
        waitFor("the new balance", () -> String.valueOf(before - 10).equals(balance.getText().toString()));
    }

    @Test
    public void groupSendOf99SendsThemAtOnce() {
        enterAs("10004");
        long before = server.coins("10004");
        long earlier = given("2");
        View panel = pickGift(room, "Heart");
        Taps.tap(panel.findViewById(R.id.id_send_count_99));
        Taps.tap(panel.findViewById(R.id.id_send_count_send));
        waitFor("the 99 gifts", () -> given("2") == earlier + 99);
        assertEquals(before - 990, server.coins("10004"));
        // The room's chat, shown again once the panel is closed, tells the gift with its count in the gift's unit.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        waitFor("the gift line", () -> chatLineShown(room, "送了99颗Heart"));
    }

    /** A held continuous send that the screen takes away from the finger (a cancelled touch) stops sending gifts. */
    @Test
    public void cancelledHoldStopsTheContinuousSend() {
        enterAs("10004");
        long earlier = given("2");
        View panel = pickGift(room, "Heart");
        // From here frames come as the clock runs, as on a phone, so the continuous-send button stays up
        // for its countdown (by default the host runs an animation's frames all at once).
        ShadowChoreographer.setPaused(true);
        Taps.tap(panel.findViewById(R.id.id_room_gift_send));
        View button = panel.findViewById(R.id.room_continues_btn);
        // The server counts the gift before the app has its answer and lays the button out.
        waitFor("the gift and its button",
            () -> given("2") == earlier + 1 && button.isShown() && button.getWidth() > 0);
        Taps.check(button, "hold");
        int[] at = new int[2];
        button.getLocationInWindow(at);
        float x = at[0] + button.getWidth() / 2f;
        float y = at[1] + button.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Held past the fill of the ring, the button sends gifts on its own.
        waitFor("the continuous send", () -> given("2") >= earlier + 4);
        // The screen takes the gesture over (as a scrolling parent does): the button gets a cancel, not a lift.
        long now = SystemClock.uptimeMillis();
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_CANCEL, x, y, 0));
        // Sends already on their way land, then nothing more goes.
        idle(1000);
        long sent = given("2");
        long coins = server.coins("10004");
        for (int i = 0; i < 30; i++) {
            idle(100);
        }
        assertEquals(sent, given("2"));
        assertEquals(coins, server.coins("10004"));
    }

    @Test
    public void giftWithoutEnoughCoinsOffersRecharge() {
        server.setCoins("10004", 5);
        enterAs("10004");
        long earlier = given("2");
        Taps.tap(pickGift(room, "Heart").findViewById(R.id.id_room_gift_send));
        waitFor("the recharge prompt", () -> ShadowDialog.getLatestDialog() instanceof AppComPopDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(earlier, given("2"));
        assertEquals(5, server.coins("10004"));
    }

    @Test
    public void loveConfessionGiftCarriesTheWords() {
        enterAs("10004");
        Taps.tap(pickGift(room, "Confession").findViewById(R.id.id_room_gift_send));
        idle(200);
        LoveConfessionDialog confession = (LoveConfessionDialog) room.getSupportFragmentManager()
                .findFragmentByTag("loveConfessionDialog");
        assertNotNull(confession);
        View page = confession.getView();
        Taps.type(page.findViewById(R.id.confession_word), "be mine");
        Taps.tap(page.findViewById(R.id.confession_send));
        waitFor("the confession gift", () -> given("55") == 1);
    }

    @Test
    public void bagGiftIsSentFromTheBag() {
        enterAs("10004");
        // The main screen loads the bag at start.
        BagManager.getInstance().getData(false);
        waitFor("the bag", () -> !BagManager.getInstance().getBagItemList().isEmpty());
        Taps.tap(view(room, R.id.id_room_btn_bag));
        View bag = popup();
        waitFor("the bag's flower", () -> Screens.text(bag, "Flower") != null);
        Taps.tapText(bag, "Flower");
        Taps.tap(bag.findViewById(R.id.id_room_bag_send));
        waitFor("the bag gift", () -> given("1") == 1);
        synchronized (server.state()) {
            assertEquals(2, (int) server.state().bags.get("10004").get("1"));
        }
    }

    @Test
    public void bagUpdatePushRefreshesTheOpenBag() {
        enterAs("10004");
        BagManager.getInstance().getData(false);
        waitFor("the bag", () -> !BagManager.getInstance().getBagItemList().isEmpty());
        Taps.tap(view(room, R.id.id_room_btn_bag));
        TextView count = (TextView) popup().findViewById(R.id.id_num_title);
        waitFor("the bag count", () -> room.getString(R.string.bag_num_title, 3).equals(count.getText().toString()));
        // A reward lands in the bag on the server, which tells the user's app.
        synchronized (server.state()) {
            server.state().bags.get("10004").put("2", 5);
        }
        server.pushIm("10004", "broadcast.giftbag_updated", JSON.parseObject("{\"uid\":\"10004\"}"));
        waitFor("the refreshed bag count", () -> room.getString(R.string.bag_num_title, 8).equals(count.getText().toString()));
    }

    @Test
    public void freeHotGiftRaisesTheRoomsHotValue() {
        enterAs("10004");
        View ring = view(room, R.id.ring_view);
        // The ring counts down 200 s before the gift can be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        assertTrue(ring.isClickable());
        Taps.tap(ring);
        waitFor("the hot value", () -> {
            synchronized (server.state()) {
                return server.state().hotBonus.getOrDefault("10001", 0L) == State.HOT_GIFT_VALUE;
            }
        });
    }
}
