/*
 * Tests the replay screen, reached through the game tab, a room's replay tab and a replay cell, or
 * directly through ToActivity with an Anchor. start() takes the intent its caller queued, builds
 * the activity while holding the server-state lock, and waits for the title the server fills in.
 * openFromTheRoom() builds the half-screen room under the same lock before opening its replay tab.
 * The controller field keeps the built activity so a test can push configuration changes at the
 * same instance. playtimes() reads the stub server's replay records so the shown count can be
 * compared with the stored one.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.UserCenterActivity;
import com.solmera.xyclient.xytv.ui.activity.VipChargeDialogActivity;

import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Watching a replay. */
public class PlayBackRoomActivityTest extends AppTestCase {

    /**
     * Set only by start(); goesFullScreenSharesAndOpensTheAnchorsPage uses it to apply orientation
     * changes.
     */
    private ActivityController<PlayBackRoomActivity> controller;

    @After
    public void tearDown() {
        // Clears the share result that goesFullScreenSharesAndOpensTheAnchorsPage sets, so it
        // cannot carry over into the next test.
        ShareSDK.clearTestResult();
    }

    private PlayBackRoomActivity start(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(PlayBackRoomActivity.class.getName(), i.getComponent().getClassName());
        // As in openFromTheRoom, the lock is held while the activity sets up and its looper runs
        // 100 ms, so the server answers only after the first frame.
        synchronized (server.state()) {
            controller = Robolectric.buildActivity(PlayBackRoomActivity.class, i).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        PlayBackRoomActivity room = controller.get();
        TextView title = room.findViewById(R.id.title_text);
        // The title starts empty and is filled from the server's answer, so a non-empty title
        // shows the replay has loaded.
        waitFor("the replay's title", () -> title.getText().length() > 0);
        // Gives the work posted after the title a moment to run before the caller checks other
        // views.
        idle(100);
        return room;
    }

    /** Game tab, the room, its replay tab, then the replay's cell. */
    private PlayBackRoomActivity openFromTheRoom(String title) {
        MainActivity main = HalfScreenRoomActivityTest.gameTab();
        // Only the room's intent should be queued when the room is built below.
        shadowOf(main).clearNextStartedActivities();
        // Taps the room card with this text on the game tab.
        Taps.tapText(main.getWindow().getDecorView(), "Climbing to master");
        HalfScreenRoomActivity room;
        // The server answers once the room's first frame is drawn, as on a device.
        synchronized (server.state()) {
            room = Robolectric.buildActivity(HalfScreenRoomActivity.class, shadowOf(main).getNextStartedActivity())
                    .setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        HalfScreenRoomActivityTest.tab(room, R.string.game_room_tab_playback);
        View list = room.findViewById(R.id.huifang_recycleview);
        // shownText returns null until the cell with this title is on screen.
        waitFor("the room's replays", () -> Taps.shownText(list, title) != null);
        Taps.tapText(list, title);
        return start(room);
    }

    /**
     * Scans the replays under the lock and returns the first match's playtimes, or -1 when no
     * replay has this videoid.
     */
    private int playtimes(String videoid) {
        synchronized (server.state()) {
            for (com.alibaba.fastjson.JSONObject v : server.state().replays) {
                if (v.getString("videoid").equals(videoid)) {
                    return v.getIntValue("playtimes");
                }
            }
        }
        return -1;
    }

    @Test
    public void replayPlaysCountsTheViewAndFollowsTheAnchor() {
        loginAs("10005");
        PlayBackRoomActivity room = openFromTheRoom("Master climb day 1");
        assertEquals("Master climb day 1", ((TextView) room.findViewById(R.id.title_text)).getText().toString());
        // The count is shown with the 次 suffix, and the server's record for replay 501 must hold
        // the same 121.
        assertEquals("121次", ((TextView) room.findViewById(R.id.num_text)).getText().toString());
        assertEquals(121, playtimes("501"));
        View related = room.findViewById(R.id.remen_video_recycleview);
        waitFor("the related replays", () -> Taps.shownText(related, "Jungle lessons") != null);
        // The follow button; the server must then record 10005 following 10002, the replay's
        // anchor.
        Taps.tap(room, R.id.id_yiguanzhu_image);
        waitFor("the follow", () -> {
            synchronized (server.state()) {
                return server.state().isFollowing("10005", "10002");
            }
        });
    }

    @Test
    public void membersOnlyReplayAsksForVip() {
        loginAs("10004");
        // A plain activity serves as the launcher, so its shadow records the intent ToActivity
        // starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Anchor a = new Anchor();
        a.setUid("10002");
        // Replay 503 is expected to be members-only for user 10004, so the room's first started
        // screen must be the VIP page.
        a.setVideoid("503");
        ToActivity.toPlayBackRoomActivity(from, a);
        PlayBackRoomActivity room = Robolectric.buildActivity(PlayBackRoomActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        waitFor("the VIP page", () -> shadowOf(room).peekNextStartedActivity() != null);
        assertEquals(VipChargeDialogActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void goesFullScreenSharesAndOpensTheAnchorsPage() {
        // An empty result map makes the share report success, which the share_success toast below
        // depends on.
        ShareSDK.setTestResult(null, null, new HashMap<String, Object>());
        loginAs("10004");
        PlayBackRoomActivity room = openFromTheRoom("Master climb day 1");
        Taps.tap(room, R.id.id_quanping);
        // Robolectric does not rotate by itself, so after the landscape request the test sets the
        // qualifiers and applies the configuration change.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The same instance after the change means the activity handled it itself instead of being
        // recreated.
        assertTrue(controller.get() == room);
        // The anchor block is hidden while in landscape.
        assertEquals(View.GONE, room.findViewById(R.id.zhubo_layout).getVisibility());
        Taps.tap(room, R.id.id_share_image);
        // Lets the share panel appear before its WeChat entry is tapped.
        idle(200);
        Taps.tapText(room.getWindow().getDecorView(), room.getString(R.string.ssdk_wechat));
        waitFor("the share", () -> room.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        Taps.tap(room, R.id.id_cancle_image);
        // The cancel button asks for portrait again, and the test applies that change in the same
        // way.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        idle(100);
        Taps.tap(room, R.id.id_zhubo_image);
        // The anchor's image opens the anchor's user page.
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }
}
