package com.solmera.xyclient.xytv.ui.activity.room;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.alipay.sdk.app.PayTask;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;

import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.PayApi;

/** Job 92: a share or a paid top-up from the room moves that target's progress the room's goal entry shows. */
public class RoomTargetProgressTest extends LiveRoomTestCase {

    @After
    public void tearDown() {
        ShareSDK.clearTestResult();
        PayTask.setTestPayer(null);
    }

    /** Opens the room and waits for today's first progress (no target done of four). */
    private static TextView progressIn(LiveRoomActivity room) {
        TextView progress = (TextView) room.mBaseLiveDialog.findViewById(R.id.dayprogress_text);
        waitFor("today's progress", () -> "0/4".equals(progress.getText().toString()));
        return progress;
    }

    @Test
    public void shareMovesTheShareTarget() {
        ShareSDK.setTestResult(null, null, new HashMap<String, Object>());
        loginAs("10004");
        LiveRoomActivity room = openRoom("10001");
        TextView progress = progressIn(room);

        room.mBaseLiveDialog.findViewById(R.id.id_room_btn_share).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.btn_wechat).performClick();
        waitFor("the share target done", () -> "1/1".equals(progress.getText().toString()));
    }

    @Test
    public void paidTopUpMovesThePayTarget() {
        loginAs("10004");
        LiveRoomActivity room = openRoom("10001");
        TextView progress = progressIn(room);

        // The gift panel's top-up button opens the top-up page; alipay pays and the provider tells the server.
        room.mBaseLiveDialog.findViewById(R.id.id_room_btn_gift).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.id_room_recharge).performClick();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, shadowOf(room).getNextStartedActivity())
                .setup().get();
        PayTask.setTestPayer(order -> {
            PayApi.notifyPaid(server, PayApi.lastOrder(server, "10004"));
            return "resultStatus={9000};memo={};result={}";
        });
        ((InJavaScriptLocalObj) shadowOf((WebView) page.findViewById(R.id.id_web_webview)).getJavascriptInterface("javascriptinterface"))
                .banliWeb2App_purchase("1", "alipayapp", "6", "0");
        waitFor("the pay target done", () -> "1/1".equals(progress.getText().toString()));
    }
}
