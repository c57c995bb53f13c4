package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import cn.sharesdk.framework.ShareSDK;

import com.solmera.xyclient.xytv.R;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 52: sharing the room earns the day's share exp once, and the room hears of the share. */
public class RoomShareTest extends LiveRoomTestCase {
    private OtherClient ann;

    @After
    public void tearDown() {
        ShareSDK.clearTestResult();
        if (ann != null) {
            ann.close();
        }
    }

    private void shareToWechat(LiveRoomActivity room) {
        room.mBaseLiveDialog.findViewById(R.id.id_room_btn_share).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_wechat).performClick();
    }

    @Test
    public void firstShareOfTheDayEarnsExpAndIsToldToTheRoom() throws Exception {
        ann = new OtherClient(server, "10005");
        ann.next("login.success");
        ann.send("[\"room.join\",{\"room_uid\":\"10001\"},\"join1\"]");
        ann.next("join1");
        ShareSDK.setTestResult(null, null, new HashMap<String, Object>());
        loginAs("10004");
        LiveRoomActivity room = openRoom("10001");

        shareToWechat(room);
        waitFor("the share exp", () -> {
            synchronized (server.state()) {
                return server.state().users.get("10004").nobleExp == 10;
            }
        });
        assertTrue(ann.next("room.broadcasted").contains("Tom"));

        // A second share the same day is counted without exp.
        shareToWechat(room);
        assertTrue(ann.next("room.broadcasted").contains("Tom"));
        assertEquals(10, server.state().users.get("10004").nobleExp);
    }
}
