/*
 * Exercises HalfScreenRoomActivity under Robolectric against the stub server. Most tests log in as
 * 10004 and call open, which reaches the room as a user would: it taps the room's cell on the game
 * tab built by gameTab, then builds the room from the intent that tap started. open keeps the
 * controller for later configuration changes and new intents. Server state is seeded and read only
 * inside synchronized (server.state()). The helpers shows and listed search a view tree for text,
 * and tab drives the pager by hand. openJoined also waits until the server records the IM join for
 * room 10002.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ksyun.media.player.KSYTextureView;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.manager.BagManager;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.Screens;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.adapter.BaseRecyclerViewAdapter;
import com.solmera.xyclient.xytv.ui.dialog.AppComPopDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;

/** The half-screen game room, its chat and its detail, rank and replay tabs. */
public class HalfScreenRoomActivityTest extends AppTestCase {

    /**
     * Set by open; turnToLandscape and the room-switch test act through it, so they only work
     * after open has run.
     */
    private ActivityController<HalfScreenRoomActivity> controller;

    /** The main screen's game tab, as a logged-in user reaches it. */
    public static MainActivity gameTab() {
        // setup() takes the main screen through create, start, resume and visible before any tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.leaveGuide(main);
        Taps.tapText(main.getWindow().getDecorView(), main.getString(R.string.home_top_tab_game));
        // The cell text waited for here is the one open taps next, so the room list must have
        // arrived from the server first.
        waitFor("the game rooms", () -> Taps.shownText(main.getWindow().getDecorView(), "Climbing to master") != null);
        return main;
    }

    /** Taps the room's cell on the game tab; the server answers once the room's first frame is drawn. */
    private HalfScreenRoomActivity open() {
        MainActivity main = gameTab();
        // Clearing earlier starts makes the next started activity read below the one caused by the
        // cell tap, not one the main screen started while setting up.
        shadowOf(main).clearNextStartedActivities();
        Taps.tapText(main.getWindow().getDecorView(), "Climbing to master");
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(HalfScreenRoomActivity.class.getName(), i.getComponent().getClassName());
        // Setup and 100 ms of main-looper time run while the server state's monitor is held, so
        // replies needing that monitor wait until this block returns.
        synchronized (server.state()) {
            controller = Robolectric.buildActivity(HalfScreenRoomActivity.class, i).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return controller.get();
        }
    }

    /**
     * Depth-first search for a shown TextView whose text contains the string. isShown also
     * requires every ancestor to be visible, so text on hidden panels or pages does not count. A
     * tree with no TextView yields false.
     */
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
        // Unlike shows there is no visibility check, so rows scrolled away or on hidden pages
        // still count.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        Object adapter = v instanceof RecyclerView ? ((RecyclerView) v).getAdapter() : null;
        if (v instanceof XRecyclerView && adapter != null) {
            // The list's own adapter, inside the header wrapper.
            try {
                // A missing inner field fails the test with an AssertionError instead of being
                // read as not listed.
                java.lang.reflect.Field inner = adapter.getClass().getDeclaredField("inner");
                inner.setAccessible(true);
                adapter = inner.get(adapter);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        if (adapter instanceof BaseRecyclerViewAdapter) {
            // Each row of the data list is serialised with fastjson and searched as a substring. A
            // match in any serialised property counts, even for a row never bound to a view; for
            // example, a row with nickname "Giver 3" matches "Giver".
            for (Object row : ((BaseRecyclerViewAdapter<?>) adapter).getmDataList()) {
                if (JSON.toJSONString(row).contains(text)) {
                    return true;
                }
            }
        }
        // Children are searched after the node's own adapter, so lists nested in other lists are
        // found too.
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
            // A missing entry and an empty set both mean no one is in the room; one or more
            // sessions means joined.
            Set<String> sessions = server.state().roomSessions.get(room);
            return sessions != null && !sessions.isEmpty();
        }
    }

    private HalfScreenRoomActivity openJoined() {
        loginAs("10004");
        HalfScreenRoomActivity room = open();
        waitFor("the IM room join", () -> joined("10002"));
        // After the join is seen, 300 ms more of looper time runs pending main-thread work before
        // the caller starts tapping.
        idle(300);
        return room;
    }

    /** Taps the chat input; the keyboard that opens reports its height, as the room's keyboard watcher does. */
    private static void openKeyboard(HalfScreenRoomActivity room) {
        Taps.tap(room, R.id.id_game_chat_edit);
        room.onKeyboardHeightChanged(250);
        // Lets the room react to the height change before the caller types.
        idle(50);
    }

    private static void say(HalfScreenRoomActivity room, String line) {
        Taps.type(room.findViewById(R.id.id_game_chat_edit), line);
        // Neither typing nor sending is waited on here, so callers wait on the chat list or read
        // the toast themselves.
        Taps.tap(room, R.id.id_game_send_chat);
    }

    private void turnToLandscape(HalfScreenRoomActivity room) {
        if (!room.findViewById(R.id.id_game_switch_orientation).isShown()) {
            // The player's tools hide after a while; a tap on the player brings them back.
            Taps.tap(room, R.id.id_play_container);
        }
        Taps.tap(room, R.id.id_game_switch_orientation);
        // The tap only requests landscape, and either landscape direction is accepted.
        assertTrue(room.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || room.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        // Robolectric does not rotate by itself. The qualifiers are switched to landscape, and
        // configurationChange hands the new configuration to the running activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The room handles the turn itself: same screen, the landscape tools shown.
        assertTrue(controller.get() == room);
        // Lets the landscape layout and its tools settle before the caller taps them.
        idle(400);
    }

    /**
     * Taps a tab's title in the strip and lets the pager slide onto its page; the slide advances on
     * the frames a screen draws, which the host plays here.
     */
    static void tab(HalfScreenRoomActivity room, int title) {
        Taps.tapText(room.findViewById(R.id.id_play_top_slidtab), room.getString(title));
        ViewPager pager = room.findViewById(R.id.id_play_viewpager);
        // The loop stops when the scroll offset equals the current page times the pager's width,
        // or after 120 frames of 16 ms. For example, page 2 of a 1080-px pager settles at scrollX
        // 2160.
        for (int frame = 0; frame < 120 && pager.getScrollX() != pager.getCurrentItem() * pager.getWidth(); frame++) {
            pager.computeScroll();
            idle(16);
        }
        // A final 300 ms lets the page's own loading start after the slide.
        idle(300);
    }

    @Test
    public void watchesTurnsAndSwitchesDanmuAndEffectsOff() {
        loginAs("10004");
        HalfScreenRoomActivity room = open();
        View root = room.getWindow().getDecorView();
        tab(room, R.string.game_room_tab_detail);
        // The detail page only carries "ID:10002/" once it has loaded this room.
        waitFor("the room's detail", () -> shows(root, "ID:10002/"));
        waitFor("the IM room join", () -> joined("10002"));
        KSYTextureView player = room.findViewById(R.id.id_game_player);
        waitFor("the stream playing", player::isPlaying);
        // The player must be fed the server's flv path for room 10002, exactly.
        assertEquals(server.url() + "/live/10002.flv", player.getDataSource());

        turnToLandscape(room);
        // Each toast is read right after its tap, before the next tap can replace it as the
        // latest.
        Taps.tap(room, R.id.id_danmu_switch);
        assertEquals(room.getString(R.string.danmu_ban_notice), ShadowToast.getTextOfLatestToast());
        idle(100);
        Taps.tap(room, R.id.id_half_effect_land);
        assertEquals(room.getString(R.string.effect_ban_notice), ShadowToast.getTextOfLatestToast());
        idle(100);
        // The first back in landscape only requests portrait. The second, after the portrait
        // configuration is applied, finishes the room.
        Taps.tap(room, R.id.id_game_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idle(100);
        Taps.tap(room, R.id.id_game_back);
        assertTrue(room.isFinishing());
        // The test steps the finishing room through pause, stop and destroy; only after that must
        // the server's session set for 10002 empty.
        controller.pause().stop().destroy();
        waitFor("the IM room leave", () -> !joined("10002"));
    }

    @Test
    public void chatLineReachesTheRoomOnceOnly() {
        HalfScreenRoomActivity room = openJoined();
        openKeyboard(room);
        say(room, "gg well played");
        waitFor("the chat line", () -> listed(room.findViewById(R.id.id_game_chat), "gg well played"));
        idle(100);
        openKeyboard(room);
        // The same line sent a second time must be refused with the repeat toast, while the first
        // one reached the chat list.
        say(room, "gg well played");
        assertEquals(room.getString(R.string.chat_err_repeat), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rankAdminAndReplayTabsListTheRoom() {
        synchronized (server.state()) {
            // Makes 10005 a manager of 10002 before the room loads; computeIfAbsent creates the
            // set when the room has none.
            server.state().managers.computeIfAbsent("10002", k -> new java.util.LinkedHashSet<>()).add("10005");
        }
        loginAs("10004");
        HalfScreenRoomActivity room = open();
        tab(room, R.string.game_room_tab_rank);
        View page = room.findViewById(R.id.bangdan_content);
        waitFor("the contributors", () -> Taps.shownText(page, "Tom") != null);
        // The top contributor reads NO.1, the list's refresh header not counted.
        View top = (View) Taps.shownText(page, "Tom").getParent();
        // Walks up from the name's view to the first ancestor that has a num_text child, which is
        // the row holding both the name and its rank label.
        while (top.findViewById(R.id.num_text) == null) {
            top = (View) top.getParent();
        }
        assertEquals("NO.1", ((TextView) top.findViewById(R.id.num_text)).getText().toString());
        // After the game_tiefen tap, the same page must show Ann from the admin list.
        Taps.tap(room, R.id.game_tiefen);
        waitFor("the room's admin", () -> Taps.shownText(page, "Ann") != null);
        tab(room, R.string.game_room_tab_playback);
        waitFor("the replays", () -> Taps.shownText(room.findViewById(R.id.huifang_recycleview), "Jungle lessons") != null);
    }

    /** Twenty more contributors to room 10002, each giving less than the one before; their uids. */
    private List<String> twentyGivers() {
        List<String> uids = new ArrayList<>();
        synchronized (server.state()) {
            for (int i = 0; i < 20; i++) {
                State.GiftRecord g = new State.GiftRecord();
                // Each giver is a fresh user created by the server, so the returned uids are new
                // ones.
                g.from = server.state().newUser("Giver " + i).uid;
                g.to = "10002";
                g.gid = "2";
                // Amounts fall with i: Giver 0 gives 100 worth 1000, and Giver 19 gives 81 worth
                // 810, so by money they come in index order.
                g.num = 100 - i;
                g.money = 10 * (100 - i);
                g.time = System.currentTimeMillis();
                server.state().giftRecords.add(g);
                uids.add(g.from);
            }
        }
        return uids;
    }

    /** Scrolling the rank tab to its end loads the last, shorter page: all 21 contributors are listed. */
    @Test
    public void rankTabScrolledToTheEndListsEveryContributor() {
        twentyGivers();
        loginAs("10004");
        HalfScreenRoomActivity room = open();
        tab(room, R.string.game_room_tab_rank);
        XRecyclerView ranks = room.findViewById(R.id.bangdan_content).findViewById(R.id.rank_list_recycleview);
        // The refresh header row comes before the contributors.
        waitFor("the first page", () -> ranks.getAdapter().getItemCount() == 1 + 15);
        // Twenty givers plus the room's existing contributor Tom make 21, more than the first page
        // of 15. Scrolling to the end loads the other 6, bringing the count to 1 + 21.
        ranks.smoothScrollToPosition(ranks.getAdapter().getItemCount() - 1);
        waitFor("the last page", () -> ranks.getAdapter().getItemCount() == 1 + 21);
        // Scrolling again brings the newly loaded last row onto the screen, since shownText needs
        // it drawn.
        ranks.smoothScrollToPosition(ranks.getAdapter().getItemCount() - 1);
        waitFor("the last contributor", () -> Taps.shownText(ranks, "Giver 19") != null);
        // listed also reads the adapter data, so rows scrolled off the top still count.
        assertTrue(listed(ranks, "Tom") && listed(ranks, "Giver 0"));
    }

    /**
     * A room switched to in place, with no contributors or admins, lists none of the last room's
     * after more of them were loaded, and shows the empty hints.
     */
    @Test
    public void switchedRoomListsNoneOfTheLastRoomsRanksOrAdmins() {
        List<String> givers = twentyGivers();
        synchronized (server.state()) {
            // The same givers become managers of 10002 too, so both the rank and admin lists fill
            // with Giver rows.
            server.state().managers.computeIfAbsent("10002", k -> new LinkedHashSet<>()).addAll(givers);
        }
        loginAs("10004");
        HalfScreenRoomActivity room = open();
        tab(room, R.string.game_room_tab_rank);
        View page = room.findViewById(R.id.bangdan_content);
        XRecyclerView ranks = page.findViewById(R.id.rank_list_recycleview);
        waitFor("the first page", () -> ranks.getAdapter().getItemCount() == 1 + 15);
        ranks.smoothScrollToPosition(ranks.getAdapter().getItemCount() - 1);
        waitFor("the last page", () -> ranks.getAdapter().getItemCount() == 1 + 21);
        Taps.tap(room, R.id.game_tiefen);
        waitFor("the admins", () -> Taps.shownText(page, "Giver 0") != null);
        // The admin list is the second list the tab adds.
        XRecyclerView admins = ((ViewGroup) page).getChildAt(1).findViewById(R.id.rank_list_recycleview);
        // Scrolling the admin list to its end and idling lets any further admin page load before
        // the switch.
        admins.smoothScrollToPosition(admins.getAdapter().getItemCount() - 1);
        idle(500);

        Anchor nova = new Anchor();
        nova.setUid("10003");
        // newIntent hands the same activity a room whose JSON carries only uid 10003, which
        // switches it in place.
        controller.newIntent(new Intent(room, HalfScreenRoomActivity.class).putExtra("json_param", JSON.toJSONString(nova)));
        waitFor("no admins", () -> Taps.shownText(page, room.getString(R.string.room_no_manager_text)) != null);
        // Neither data nor text of the old list views may still hold a Giver row, including rows
        // from pages loaded after the first.
        assertTrue(!listed(admins, "Giver"));
        Taps.tap(room, R.id.game_benchang);
        // After the game_benchang tap, the page must show the empty-rank hint for the new room.
        waitFor("no contributors", () -> Taps.shownText(page, room.getString(R.string.rank_tip_empty)) != null);
        assertTrue(!listed(ranks, "Giver"));
    }

    @Test
    public void quickPhraseIsSaidInTheRoom() {
        HalfScreenRoomActivity room = openJoined();
        // The hot-word button is tapped in landscape, where turnToLandscape leaves the room.
        turnToLandscape(room);
        Taps.tap(room, R.id.id_hot_word_btn);
        ListView words = room.findViewById(R.id.id_hot_word_list);
        waitFor("the quick phrases", () -> words.isShown() && words.getChildCount() > 0);
        idle(400);
        // The phrase is read from the adapter, so the test does not depend on the phrase text.
        String phrase = (String) words.getAdapter().getItem(0);
        Taps.tapItem(words, 0);
        waitFor("the phrase in the chat", () -> listed(room.findViewById(R.id.id_game_chat), phrase));
    }

    @Test
    public void colouredLineIsPaidFor() {
        HalfScreenRoomActivity room = openJoined();
        // The balance is read first so the charge for one coloured line can be checked as exactly
        // one coin.
        long before = server.coins("10004");
        openKeyboard(room);
        Taps.tap(room, R.id.btn_game_text_color);
        say(room, "golden words");
        waitFor("the coloured line", () -> listed(room.findViewById(R.id.id_game_chat), "golden words"));
        assertEquals(before - 1, server.coins("10004"));
    }

    @Test
    public void colouredLineWithoutCoinsOffersTopUp() {
        // With zero coins, the send must stop at an AppComPopDialog and leave the balance at 0.
        server.setCoins("10004", 0);
        HalfScreenRoomActivity room = openJoined();
        openKeyboard(room);
        Taps.tap(room, R.id.btn_game_text_color);
        say(room, "golden words");
        waitFor("the top-up prompt", () -> ShadowDialog.getLatestDialog() instanceof AppComPopDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, server.coins("10004"));
    }

    @Test
    public void giftPanelSendsAndOpensTopUpAndVip() {
        HalfScreenRoomActivity room = openJoined();
        long before = server.coins("10004");
        Taps.tap(room, R.id.id_game_gift);
        // The gift panel is a PopupWindow, found as the application's latest one rather than among
        // the room's views.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = panel.getContentView();
        waitFor("the gift list", () -> Taps.shownText(content, "Heart") != null);
        Taps.tapText(content, "Heart");
        Taps.tap(content.findViewById(R.id.id_room_gift_send));
        // The wait expects sending one Heart to cost exactly 10 coins.
        waitFor("the gift paid", () -> server.coins("10004") == before - 10);

        Taps.tap(content.findViewById(R.id.id_gift_recharge));
        // Each button starts a WebActivity. getNextStartedActivity takes the starts in order, so
        // the VIP read below gets the second one.
        Intent topUp = shadowOf(room).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), topUp.getComponent().getClassName());
        assertTrue(topUp.getStringExtra("json_param").contains(UrlConfig.MY_CENTERURL_MONEY));
        Taps.tap(content.findViewById(R.id.id_open_vip));
        assertTrue(shadowOf(room).getNextStartedActivity().getStringExtra("json_param")
                .contains(UrlConfig.MY_CENTERURL_VIP));
    }

    @Test
    public void bagGiftIsSentFromTheGameRoom() {
        HalfScreenRoomActivity room = openJoined();
        // The bag is fetched into BagManager and waited on before the panel opens, so the panel
        // has the flower to show.
        BagManager.getInstance().getData(false);
        waitFor("the bag", () -> !BagManager.getInstance().getBagItemList().isEmpty());
        Taps.tap(room, R.id.id_game_bag);
        View bag = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor("the bag's flower", () -> Taps.shownText(bag, "Flower") != null);
        Taps.tapText(bag, "Flower");
        Taps.tap(bag.findViewById(R.id.id_room_bag_send));
        waitFor("the bag gift", () -> {
            synchronized (server.state()) {
                // After the send, the server must count 2 of item "1" in 10004's bag.
                return server.state().bags.get("10004").get("1") == 2;
            }
        });
    }
}
