/*
 * Exercises WebActivity and PullToRefreshWebActivity with the test standing in for the loaded
 * page. It opens a page from a WebIntentModel serialised as the json_param extra and reaches the
 * JavaScript interface registered on the WebView as javascriptinterface. It calls that interface's
 * methods directly and reads the WebView's last loaded URL to see what the app sent back. Tests
 * cover the top bar and share panel, HTTP requests made for the page with and without a login, and
 * removal of the bridge for other sites. They also cover the OPEN_AUTH load of type-one pages and
 * the pull-to-refresh page.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Web pages and the page's JavaScript bridge (the test plays the page). */
public class WebActivityBridgeTest extends AppTestCase {

    /** Opens the page as ToActivity.toWebActivity does. */
    static WebActivity openPage(WebIntentModel model) {
        Intent intent = new Intent(RuntimeEnvironment.application, WebActivity.class);
        // The model travels as a fastjson string, so each field WebActivity needs has to come
        // through that serialisation.
        intent.putExtra("json_param", JSON.toJSONString(model));
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /** The object the page reaches as window.javascriptinterface. */
    static InJavaScriptLocalObj bridge(BaseWebActivity a) {
        // Returns null once the activity has removed the interface; the tests use this to tell
        // whether the bridge is present.
        return (InJavaScriptLocalObj) shadowOf(a.webView).getJavascriptInterface("javascriptinterface");
    }

    static String lastLoaded(BaseWebActivity a) {
        String url = shadowOf(a.webView).getLastLoadedUrl();
        // Null becomes the empty string so callers can use equals and startsWith without a null
        // check. An empty result means nothing was loaded.
        return url == null ? "" : url;
    }

    @Test
    public void topBarShowsTheTitleTheShareButtonThePageAsksForAndGoesBack() {
        String title = RuntimeEnvironment.getApplication().getString(R.string.user_center_content_vip);
        WebActivity page = openPage(new WebIntentModel(title, UrlConfig.MY_CENTERURL_VIP, "", "", "", 0L, 0, 0));
        View screen = page.getWindow().getDecorView();
        assertNotNull(Taps.shownText(screen, title));
        View shareIcon = page.findViewById(R.id.id_Top_bar_right_img);
        // The share icon stays hidden until the page asks for sharing through the bridge.
        assertFalse(shareIcon.isShown());

        // The share request is a JSON string with image URL, content, title and link. After it,
        // tapping the right side of the top bar shows the icon and a share panel offering the chat
        // app, and that panel's cancel closes it.
        bridge(page).banliWeb2App_needShare("{\"img_url\":\"\",\"share_content\":\"VIP\",\"share_title\":\"VIP\","
            + "\"share_link\":\"" + UrlConfig.MY_CENTERURL_VIP + "\"}");
        Taps.tap(page, R.id.id_top_bar_right_view);
        assertTrue(shareIcon.isShown());
        assertNotNull(Taps.shownText(screen, page.getString(R.string.ssdk_wechat)));
        Taps.tapText(screen, page.getString(R.string.share_cancel_tips));
        Taps.tap(page, R.id.id_top_bar_left_view);
        assertTrue(page.isFinishing());
    }

    @Test
    public void httpreqHandsTheAnswerToThePage() {
        loginAs("10004");
        WebActivity page = openPage(new WebIntentModel.Builder(UrlConfig.MY_CENTERURL_LEVEL).create());
        assertEquals(UrlConfig.MY_CENTERURL_LEVEL, lastLoaded(page));
        assertTrue(bridge(page).banliWeb2App_getCurUserInfo().contains("\"uid\":\"10004\""));

        // The params string holds key and value as JSON arrays written inside strings, here a
        // single uid, 10003. callback_tag 7 comes back in the answer, which the app loads as a
        // javascript: URL.
        bridge(page).banliWeb2App_httpreq(UrlConfig.GET_USERINFO,
            "{\"key\":\"[\\\"uid\\\"]\",\"value\":\"[\\\"10003\\\"]\",\"needlogin\":true,\"callback_tag\":\"7\"}");
        // The answer arrives asynchronously, so the test waits for the last load to be the
        // callback call tagged 7. It then checks that the answer carries the looked-up user's
        // name.
        waitFor("the answer to the page", () -> lastLoaded(page).startsWith("javascript:banliApp2Web_httprtn('7',"));
        assertTrue(lastLoaded(page).contains("Nova"));
    }

    @Test
    public void httpreqNeedingLoginOpensTheLoginScreen() {
        WebActivity page = openPage(new WebIntentModel.Builder(UrlConfig.MY_CENTERURL_LEVEL).create());
        bridge(page).banliWeb2App_httpreq(UrlConfig.GET_USERINFO,
            "{\"key\":\"[\\\"uid\\\"]\",\"value\":\"[\\\"10003\\\"]\",\"needlogin\":true,\"callback_tag\":\"7\"}");
        // With no login and needlogin true, the request gets no answer: the app starts the login
        // screen and the page URL stays the last load.
        idle(300);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ToLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(UrlConfig.MY_CENTERURL_LEVEL, lastLoaded(page));
    }

    @Test
    public void linkToAnotherSiteTakesTheBridgeAwayAndGoingBackGivesItAgain() {
        WebActivity page = openPage(new WebIntentModel.Builder(UrlConfig.MY_CENTERURL_LEVEL).create());
        assertNotNull(bridge(page));
        WebViewClient client = shadowOf(page.webView).getWebViewClient();
        // Returning false lets the WebView load the other site itself. The same call removes the
        // bridge, and onPageStarted for one of the app's own URLs registers it again.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "http://example.com/news"));
        assertNull(bridge(page));
        client.onPageStarted(page.webView, UrlConfig.MY_CENTERURL_LEVEL, null);
        assertNotNull(bridge(page));
    }

    @Test
    public void pageOfAnotherSiteOpensNoScreenAndSendsNoRequest() {
        loginAs("10004");
        WebActivity page = openPage(new WebIntentModel.Builder("http://example.com/news").create());
        assertNull(bridge(page));
        // A call through a bridge that a page of the app's own still held is refused as well.
        InJavaScriptLocalObj held = page.inJavaScriptLocalObj;
        held.banliWeb2App_openActivity(PullToRefreshWebActivity.class.getName(), "");
        held.banliWeb2App_httpreq(UrlConfig.GET_USERINFO,
            "{\"key\":\"[\\\"uid\\\"]\",\"value\":\"[\\\"10003\\\"]\",\"needlogin\":true,\"callback_tag\":\"7\"}");
        // The idle gives any request time to finish. The news URL still being the last load shows
        // that no javascript: answer was loaded, and no screen was started either.
        idle(1000);
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("http://example.com/news", lastLoaded(page));
    }

    @Test
    public void typeOnePageLogsInThroughOpenAuth() {
        loginAs("10004");
        WebActivity page = openPage(new WebIntentModel("income", UrlConfig.MY_CENTERURL_INCOME, 1, "income"));
        // The logged-in uid ends up as openid and the fourth constructor argument as redirect_uri
        // in the OPEN_AUTH URL, after the access token.
        waitFor("the OPEN_AUTH page", () -> lastLoaded(page).startsWith(UrlConfig.OPEN_AUTH + "?access_token="));
        assertTrue(lastLoaded(page).endsWith("&openid=10004&redirect_uri=income"));
    }

    @Test
    public void typeOnePageWithoutLoginLoadsNothing() {
        WebActivity page = openPage(new WebIntentModel("income", UrlConfig.MY_CENTERURL_INCOME, 1, "income"));
        idle(1000);
        // Without a login the type-one page loads nothing, so lastLoaded gives the empty string.
        assertEquals("", lastLoaded(page));
    }

    @Test
    public void pullToRefreshPageOpensByNameAndReloadsOnPull() {
        WebActivity page = openPage(new WebIntentModel.Builder(UrlConfig.MY_CENTERURL_LEVEL).create());
        String model = JSON.toJSONString(new WebIntentModel.Builder(UrlConfig.MY_CENTERURL_LIVELIFE).create());
        // The screen is named by class name and given the model JSON, which the new activity reads
        // back as its json_param and uses to load MY_CENTERURL_LIVELIFE.
        bridge(page).banliWeb2App_openActivity(PullToRefreshWebActivity.class.getName(), model);
        idle(100);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PullToRefreshWebActivity.class.getName(), next.getComponent().getClassName());

        PullToRefreshWebActivity pull = Robolectric.buildActivity(PullToRefreshWebActivity.class, next).setup().get();
        assertEquals(UrlConfig.MY_CENTERURL_LIVELIFE, lastLoaded(pull));
        com.scwang.smartrefresh.layout.SmartRefreshLayout layout =
            pull.findViewById(com.solmera.xyclient.xytv.R.id.refreshLayout);
        // autoRefresh stands in for a user's pull. The refresh must reload the WebView exactly
        // once and start no new screen.
        layout.autoRefresh();
        idle(100);
        assertEquals(1, shadowOf(pull.webView).getReloadInvocations());
        assertNull(shadowOf(pull).getNextStartedActivity());
    }
}
