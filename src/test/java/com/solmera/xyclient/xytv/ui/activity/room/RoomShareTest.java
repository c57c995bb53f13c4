/*
 * Shares the room to WeChat twice through the ShareSDK test result and checks that only the first
 * share of the day raises the user's noble exp to 10, while a second connected client receives a
 * room broadcast naming the sharer after each share.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.sharesdk.framework.ShareSDK;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;

/** Sharing the room earns the day's share exp once, and the room hears of the share. */
public class RoomShareTest extends LiveRoomTestCase {
    /**
     * Second client in the room; it is created inside the test, so tearDown checks for null.
     */
    private OtherClient ann;

    /**
     * Clears the canned share result and closes the second client so neither carries over to the
     * next test.
     */
    @After
    public void tearDown() {
        ShareSDK.clearTestResult();
        if (ann != null) {
            ann.close();
        }
    }

    private void shareToWechat(LiveRoomActivity room) {
        Taps.tap(view(room, R.id.id_room_btn_share));
        Taps.tapText(popup(), room.getString(R.string.ssdk_wechat));
    }

    @Test
    public void firstShareOfTheDayEarnsExpAndIsToldToTheRoom() throws Exception {
        ann = new OtherClient(server, "10005").joinRoom();
        // Makes every share in this test complete through ShareSDK's test hook with an empty
        // result map.
        ShareSDK.setTestResult(null, null, new HashMap<String, Object>());
        loginAs("10004");
        LiveRoomActivity room = openRoom();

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
        // Still 10 after the second share, so the day's exp was granted only once.
        assertEquals(10, server.state().users.get("10004").nobleExp);
    }
}
