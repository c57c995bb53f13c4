package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.adapter.BaseRecyclerViewAdapter;
import com.ksyun.media.player.KSYTextureView;

import java.time.Duration;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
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
}
