package com.solmera.xyclient.xytv.ui.activity.room;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alipay.sdk.app.PayTask;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.PayApi;

/** A share or a paid top-up from the room moves that target's progress the room's goal entry shows. */
public class RoomTargetProgressTest extends LiveRoomTestCase {

    @After
    public void tearDown() {
        ShareSDK.clearTestResult();
        PayTask.setTestPayer(null);
    }

    /** Opens the room and waits for today's first progress (no target done of four). */
    private static TextView progressIn(LiveRoomActivity room) {
        TextView progress = (TextView) view(room, R.id.dayprogress_text);
        waitFor("today's progress", () -> "0/4".equals(progress.getText().toString()));
        return progress;
    }

    @Test
    public void shareMovesTheShareTarget() {
        ShareSDK.setTestResult(null, null, new HashMap<String, Object>());
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        TextView progress = progressIn(room);

        Taps.tap(view(room, R.id.id_room_btn_share));
        Taps.tapText(popup(), room.getString(R.string.ssdk_wechat));
        waitFor("the share target done", () -> "1/1".equals(progress.getText().toString()));
    }

    @Test
    public void paidTopUpMovesThePayTarget() {
        loginAs("10004");
        LiveRoomActivity room = openRoom();
        TextView progress = progressIn(room);

        // The gift panel's top-up button opens the top-up page; alipay pays and the provider tells the server.
        Taps.tap(view(room, R.id.id_room_btn_gift));
        Taps.tap(popup().findViewById(R.id.id_room_recharge));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started(WebActivity.class)).setup().get();
        PayTask.setTestPayer(order -> {
            PayApi.notifyPaid(server, PayApi.lastOrder(server, "10004"));
            return "resultStatus={9000};memo={};result={}";
        });
        ((InJavaScriptLocalObj) shadowOf((WebView) page.findViewById(R.id.id_web_webview)).getJavascriptInterface("javascriptinterface"))
                .banliWeb2App_purchase("1", "alipayapp", "6", "0");
        waitFor("the pay target done", () -> "1/1".equals(progress.getText().toString()));
    }
}
