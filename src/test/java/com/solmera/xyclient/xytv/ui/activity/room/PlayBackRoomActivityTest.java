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
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.net.http.bean.Anchor;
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

/** Job 62: watching a replay. */
public class PlayBackRoomActivityTest extends AppTestCase {

    private ActivityController<PlayBackRoomActivity> controller;

    @After
    public void tearDown() {
        ShareSDK.clearTestResult();
    }

    /** Opens the replay as a replay cell (jump type 4) does. */
    private PlayBackRoomActivity open(String videoid) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Anchor a = new Anchor();
        a.setUid("10002");
        a.setVideoid(videoid);
        ToActivity.toPlayBackRoomActivity(from, a);
        Intent i = shadowOf(from).getNextStartedActivity();
        synchronized (server.state()) {
            controller = Robolectric.buildActivity(PlayBackRoomActivity.class, i).setup();
            PlayBackRoomActivity room = controller.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return room;
        }
    }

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
    public void replayPlaysAndCountsThePlay() {
        loginAs("10004");
        PlayBackRoomActivity room = open("501");
        TextView title = room.findViewById(R.id.biaoti_text);
        waitFor("the replay's title", () -> "Master climb day 1".equals(title.getText().toString()));
        assertEquals("121次", ((TextView) room.findViewById(R.id.num_text)).getText().toString());
        assertEquals(121, playtimes("501"));
        waitFor("the related replays",
                () -> HalfScreenRoomActivityTest.listed(room.getWindow().getDecorView(), "Jungle lessons"));
    }

    @Test
    public void membersOnlyReplayAsksForVip() {
        loginAs("10004");
        PlayBackRoomActivity room = open("503");
        waitFor("the VIP page", () -> shadowOf(room).peekNextStartedActivity() != null);
        assertEquals(VipChargeDialogActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    private PlayBackRoomActivity openShown(String videoid) {
        PlayBackRoomActivity room = open(videoid);
        TextView title = room.findViewById(R.id.biaoti_text);
        waitFor("the replay's title", () -> title.getText().length() > 0);
        idle(100);
        return room;
    }

    @Test
    public void followsTheAnchorFromTheReplay() {
        loginAs("10005");
        PlayBackRoomActivity room = openShown("501");
        room.findViewById(R.id.id_yiguanzhu_image).performClick();
        waitFor("the follow", () -> {
            synchronized (server.state()) {
                return server.state().isFollowing("10005", "10002");
            }
        });
    }

    @Test
    public void goesFullScreenAndBack() {
        loginAs("10004");
        PlayBackRoomActivity room = openShown("501");
        room.findViewById(R.id.id_quanping).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, room.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertTrue(controller.get() == room);
        assertEquals(View.GONE, room.findViewById(R.id.zhubo_layout).getVisibility());
        room.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, room.getRequestedOrientation());
    }

    @Test
    public void sharesTheReplayAndOpensTheAnchorsPage() {
        ShareSDK.setTestResult(null, null, new HashMap<String, Object>());
        loginAs("10004");
        PlayBackRoomActivity room = openShown("501");
        room.findViewById(R.id.id_share_image).performClick();
        idle(200);
        // The sheet's cell (icon and title) takes the tap.
        ((View) LiveRoomTestCase.withText(room.getWindow().getDecorView(), room.getString(R.string.ssdk_wechat))
                .getParent()).performClick();
        waitFor("the share", () -> room.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        idle(100);
        room.findViewById(R.id.id_zhubo_image).performClick();
        assertEquals(UserCenterActivity.class.getName(),
                shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }
}
