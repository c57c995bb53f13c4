package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ksyun.media.player.KSYTextureView;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.event.BagClickEvent;
import com.solmera.xyclient.xytv.core.event.GiftClickEvent;
import com.solmera.xyclient.xytv.manager.BagManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.adapter.BaseRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;

import java.time.Duration;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 59-61: the half-screen game room, its chat and its detail, rank and replay tabs. */
public class HalfScreenRoomActivityTest extends AppTestCase {

    /** Opens the room as a game-list cell does; the server answers once the first frame is drawn. */
    private ActivityController<HalfScreenRoomActivity> controller;

    private HalfScreenRoomActivity open(String roomUid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Anchor a = new Anchor();
        a.setUid(roomUid);
        ToActivity.toHalfScrennRoom(from, a);
        Intent i = shadowOf(from).getNextStartedActivity();
        synchronized (server.state()) {
            controller = Robolectric.buildActivity(HalfScreenRoomActivity.class, i).setup();
            HalfScreenRoomActivity room = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return room;
        }
    }

    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when a list (RecyclerView) under v holds a row whose data or shown text carries the text. */
    static boolean listed(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        Object adapter = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
        if (v instanceof XRecyclerView && adapter != null) {
            // The list's own adapter, inside the header wrapper.
            try {
                java.lang.reflect.Field inner = adapter.getClass().getDeclaredField("inner");
                inner.setAccessible(true);
                adapter = inner.get(adapter);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (adapter instanceof BaseRecyclerViewAdapter) {
            for (Object row : ((BaseRecyclerViewAdapter<?>) adapter).getmDataList()) {
                if (JSON.toJSONString(row).contains(text)) {
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (listed(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean joined(String room) {
        synchronized (server.state()) {
            Set<String> sessions = server.state().roomSessions.get(room);
            return sessions != null && !sessions.isEmpty();
        }
    }

    @Test
    public void watchesTheRoomAndSwitchesDanmuOff() {
        loginAs("10004");
        HalfScreenRoomActivity room = open("10002");
        View root = room.getWindow().getDecorView();
        waitFor("the room's detail", () -> shows(root, "ID:10002/"));
        waitFor("the IM room join", () -> joined("10002"));
        KSYTextureView player = room.findViewById(R.id.id_game_player);
        waitFor("the stream playing", player::isPlaying);
        assertEquals(server.url() + "/live/10002.flv", player.getDataSource());
        room.findViewById(R.id.id_danmu_switch).performClick();
        assertEquals(room.getString(R.string.danmu_ban_notice), ShadowToast.getTextOfLatestToast());
        idle(100);
        room.findViewById(R.id.id_game_back).performClick();
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
        waitFor("the IM room leave", () -> !joined("10002"));
    }

    @Test
    public void chatLineReachesTheRoom() {
        loginAs("10004");
        HalfScreenRoomActivity room = open("10002");
        waitFor("the IM room join", () -> joined("10002"));
        idle(300);
        ((EditText) room.findViewById(R.id.id_game_chat_edit)).setText("gg well played");
        room.findViewById(R.id.id_game_send_chat).performClick();
        waitFor("the chat line", () -> listed(room.getWindow().getDecorView(), "gg well played"));
    }

    @Test
    public void sameLineTwiceIsRefused() {
        loginAs("10004");
        HalfScreenRoomActivity room = open("10002");
        waitFor("the IM room join", () -> joined("10002"));
        EditText edit = room.findViewById(R.id.id_game_chat_edit);
        edit.setText("again");
        room.findViewById(R.id.id_game_send_chat).performClick();
        idle(100);
        edit.setText("again");
        room.findViewById(R.id.id_game_send_chat).performClick();
        assertEquals(room.getString(R.string.chat_err_repeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankAndReplayTabsListTheRoom() {
        loginAs("10004");
        HalfScreenRoomActivity room = open("10002");
        View root = room.getWindow().getDecorView();
        android.support.v4.view.ViewPager pager = room.findViewById(R.id.id_play_viewpager);
        pager.setCurrentItem(2, false);
        waitFor("the rank list", () -> listed(root, "Tom"));
        pager.setCurrentItem(3, false);
        waitFor("the replays", () -> listed(root, "Jungle lessons"));
    }

    /** True when the chat tab's list holds a line with the text. */
    private static boolean said(HalfScreenRoomActivity room, String text) {
        return listed(room.findViewById(R.id.id_game_chat), text);
    }

    private HalfScreenRoomActivity openJoined() {
        loginAs("10004");
        HalfScreenRoomActivity room = open("10002");
        waitFor("the IM room join", () -> joined("10002"));
        idle(300);
        return room;
    }

    @Test
    public void adminTabListsTheRoomsAdmins() {
        synchronized (server.state()) {
            server.state().managers.computeIfAbsent("10002", k -> new java.util.LinkedHashSet<>()).add("10005");
        }
        loginAs("10004");
        HalfScreenRoomActivity room = open("10002");
        ((android.support.v4.view.ViewPager) room.findViewById(R.id.id_play_viewpager)).setCurrentItem(2, false);
        idle(200);
        room.findViewById(R.id.game_tiefen).performClick();
        waitFor("the room's admin", () -> listed(room.getWindow().getDecorView(), "Ann"));
    }

    @Test
    public void quickPhraseIsSaidInTheRoom() {
        HalfScreenRoomActivity room = openJoined();
        room.findViewById(R.id.id_hot_word_btn).performClick();
        ListView words = room.findViewById(R.id.id_hot_word_list);
        waitFor("the quick phrases", () -> words.getAdapter() != null && words.getAdapter().getCount() > 0);
        String phrase = (String) words.getAdapter().getItem(0);
        words.performItemClick(null, 0, 0);
        waitFor("the phrase in the chat", () -> said(room, phrase));
    }

    @Test
    public void colouredLineIsPaidFor() {
        HalfScreenRoomActivity room = openJoined();
        long before = server.coins("10004");
        room.findViewById(R.id.btn_game_text_color).performClick();
        idle(100);
        ((EditText) room.findViewById(R.id.id_game_chat_edit)).setText("golden words");
        room.findViewById(R.id.id_game_send_chat).performClick();
        waitFor("the coloured line", () -> said(room, "golden words"));
        assertEquals(before - 1, server.coins("10004"));
    }

    @Test
    public void colouredLineWithoutCoinsOffersTopUp() {
        server.setCoins("10004", 0);
        HalfScreenRoomActivity room = openJoined();
        room.findViewById(R.id.btn_game_text_color).performClick();
        idle(100);
        ((EditText) room.findViewById(R.id.id_game_chat_edit)).setText("golden words");
        room.findViewById(R.id.id_game_send_chat).performClick();
        waitFor("the top-up prompt", () -> ShadowDialog.getLatestDialog() instanceof AppComPopDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.coins("10004"));
    }

    @Test
    public void giftPanelSendsAndOpensTopUpAndVip() {
        HalfScreenRoomActivity room = openJoined();
        long before = server.coins("10004");
        room.findViewById(R.id.id_game_gift).performClick();
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.support.v4.view.ViewPager gifts = panel.getContentView().findViewById(R.id.id_giftlist_viewpagger);
        waitFor("the gift list", () -> gifts.getAdapter() != null && gifts.getAdapter().getCount() > 0);
        EventBus.getDefault().post(new GiftClickEvent("2"));
        panel.getContentView().findViewById(R.id.id_room_gift_send).performClick();
        waitFor("the gift paid", () -> server.coins("10004") == before - 10);

        panel.getContentView().findViewById(R.id.id_gift_recharge).performClick();
        Intent topUp = shadowOf(room).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), topUp.getComponent().getClassName());
        assertTrue(topUp.getStringExtra("json_param").contains(UrlConfig.MY_CENTERURL_MONEY));
        panel.getContentView().findViewById(R.id.id_open_vip).performClick();
        assertTrue(shadowOf(room).getNextStartedActivity().getStringExtra("json_param")
                .contains(UrlConfig.MY_CENTERURL_VIP));
    }

    @Test
    public void bagGiftIsSentFromTheGameRoom() {
        HalfScreenRoomActivity room = openJoined();
        BagManager.getInstance().getData(false);
        waitFor("the bag", () -> !BagManager.getInstance().getBagItemList().isEmpty());
        room.findViewById(R.id.id_game_bag).performClick();
        PopupWindow bag = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EventBus.getDefault().post(new BagClickEvent("1"));
        bag.getContentView().findViewById(R.id.id_room_bag_send).performClick();
        waitFor("the bag gift", () -> {
            synchronized (server.state()) {
                return server.state().bags.get("10004").get("1") == 2;
            }
        });
    }

    @Test
    public void rotatesToLandscapeAndSwitchesEffectsOff() {
        loginAs("10004");
        HalfScreenRoomActivity room = open("10002");
        waitFor("the room's detail", () -> shows(room.getWindow().getDecorView(), "ID:10002/"));
        room.findViewById(R.id.id_game_switch_orientation).performClick();
        assertTrue(room.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || room.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The room handles the turn itself: same screen, the landscape tools shown.
        assertTrue(controller.get() == room);
        View effectLand = room.findViewById(R.id.id_half_effect_land);
        assertEquals(View.VISIBLE, effectLand.getVisibility());
        effectLand.performClick();
        assertEquals(room.getString(R.string.effect_ban_notice), ShadowToast.getTextOfLatestToast());
        idle(100);
        room.findViewById(R.id.id_game_back).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
    }
}
