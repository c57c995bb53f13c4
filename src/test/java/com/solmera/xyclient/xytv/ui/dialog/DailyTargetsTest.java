/*
 * Plays the level web page against WebActivity. After logging in as 10004 and adding one gift sent
 * now, the test calls the bridge object registered as javascriptinterface. The app answers by
 * loading a javascript: URL into the WebView, and the test extracts and parses the JSON from it.
 * That data goes back through a second bridge method, after which the local coin balance must
 * equal the server's.
 */
package com.solmera.xyclient.xytv.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.State;

/** Today's targets, read by the level page (the test plays the page) from what the user did. */
public class DailyTargetsTest extends AppTestCase {

    @Test
    public void pageShowsTodaysProgressAndUpdatesTheCoins() {
        loginAs("10004");
        synchronized (server.state()) {
            // One gift record stamped with the current time is what makes the send_gift_times
            // progress read 1/3.
            State.GiftRecord g = new State.GiftRecord();
            g.from = "10004";
            g.to = "10001";
            g.gid = "1";
            g.num = 1;
            g.time = System.currentTimeMillis();
            server.state().giftRecords.add(g);
        }
        // The coins are set on the server so the later getdayliGoals call can be seen pulling 1234
        // into the local user.
        server.setCoins("10004", 1234);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("json_param", JSON.toJSONString(new WebIntentModel.Builder(UrlConfig.MY_CENTERURL_LEVEL).create()));
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        // The WebView is found by a depth-first search of the decor view, and the bridge by the
        // name the page uses.
        WebView web = webView(page.getWindow().getDecorView());
        InJavaScriptLocalObj bridge = (InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("javascriptinterface");

        // The body mirrors what the page sends: key and value are JSON arrays encoded as strings,
        // needlogin is true, and callback_tag 9 is echoed as the reply's first argument.
        bridge.banliWeb2App_httpreq(UrlConfig.GET_TARGET_FINISH_STATE,
                "{\"key\":\"[\\\"target_name\\\"]\",\"value\":\"[\\\"send_gift_times\\\"]\",\"needlogin\":true,\"callback_tag\":\"9\"}");
        // lastLoaded yields an empty string before any load, so startsWith never receives null
        // while polling.
        waitFor("the answer to the page", () -> lastLoaded(web).startsWith("javascript:banliApp2Web_httprtn('9',"));
        // The page gets the answer as an escaped JavaScript string.
        String answer = lastLoaded(web).replace("\\\"", "\"").replace("\\/", "/");
        JSONObject data = JSON.parseObject(answer.substring(answer.indexOf('{'), answer.lastIndexOf('}') + 1))
                .getJSONObject("data");
        assertEquals("1/3", data.getString("target_finish_state"));

        bridge.banliWeb2App_getdayliGoals(data.toJSONString());
        assertEquals(1234, LocalUserInfo.getUserInfo().getMoney());
    }

    /**
     * Robolectric reports null until the WebView has loaded something.
     */
    private static String lastLoaded(WebView web) {
        String url = shadowOf(web).getLastLoadedUrl();
        return url == null ? "" : url;
    }

    /**
     * Returns the first WebView in depth-first order, or null. The loop condition rechecks
     * instanceof, so a view that is not a group ends the loop at once.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
