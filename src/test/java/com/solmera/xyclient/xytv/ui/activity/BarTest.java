/*
 * Tests the Bar tab and the bar's web pages against the server. The first test opens the Bar tab
 * and checks four things: the URL the WebView loaded, what the server serves there, the badge set
 * by a pushed frame, and that the page's JavaScript bridge starts CreateBarActivity. The other two
 * open the post list page of crowd 1001 and call the bridge's openActivity to get the intent the
 * page would send. They build that screen from the intent and fill it in. Afterwards they check
 * the server state and that the list page reloaded exactly once.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.fragment.bar.BarFragment;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The Bar tab, and editing a bar and posting in it from the bar's pages. */
public class BarTest extends AppTestCase {

    /**
     * Searches the view tree depth first and returns the first WebView it meets, or null if there
     * is none. The fragment's nesting does not need to be known.
     */
    private static WebView webViewIn(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = webViewIn(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }

    /** The page the server answers at url. */
    private static String served(String url) throws IOException {
        // try-with-resources closes the response. A status other than 200 fails the test before
        // the body is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, r.code());
            return r.body().string();
        }
    }

    @Test
    public void barTabShowsTheBarsAndTheBadge() throws IOException {
        loginAs("10005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the IM login", () -> server.imOnline("10005"));
        View guide = main.findViewById(R.id.id_verison_guide_img);
        // The guide image is tapped four times before the tab is tapped. Taps.tap would fail if
        // the tab were not shown, so the tab must be reachable after these taps.
        for (int i = 0; i < 4; i++) {
            Taps.tap(guide);
        }
        Taps.tap(main, R.id.id_home_tab_item_bar);
        idle(100);
        Fragment bar = main.getSupportFragmentManager().findFragmentById(R.id.id_fragment_home_bar_layout);
        assertTrue(bar instanceof BarFragment);
        WebView web = webViewIn(bar.getView());
        // The WebView's shadow records the URL it was last asked to load. served() then fetches
        // that same URL directly to check the server's answer.
        assertEquals(UrlConfig.BAR_HOME, shadowOf(web).getLastLoadedUrl());
        assertTrue(served(UrlConfig.BAR_HOME).contains("<h1>bar_home</h1>"));
        // The Bar tab's own guide shows on its first opening.
        assertEquals(View.VISIBLE, guide.getVisibility());

        JSONObject frame = new JSONObject();
        frame.put("uid", "10005");
        frame.put("num", 3);
        // A buluo.broadcasted frame with num 3 must make the bar badge visible and showing "3".
        server.pushIm("10005", "buluo.broadcasted", frame);
        TextView badge = main.findViewById(R.id.id_me_notice_bar);
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));

        // The bars page opens the create-bar screen by class name.
        InJavaScriptLocalObj page = (InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("javascriptinterface");
        // Calls the bridge method directly, as the page's script would, with an empty parameter.
        page.banliWeb2App_openActivity(CreateBarActivity.class.getName(), "");
        idle(100);
        Intent next;
        // Several activities may have been started before this point. The loop drains the
        // started-activity queue until it finds CreateBarActivity or the queue is empty, so next
        // is null only if that screen was never started.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !CreateBarActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    /** The bar's post list page, and the screen it opens by name with the crowd_id. */
    private static Intent openFromPostList(WebActivity list, Class<?> screen) {
        // "1001" is the crowd id passed to the screen. The idle lets the start be recorded before
        // the intent is taken.
        WebActivityBridgeTest.bridge(list).banliWeb2App_openActivity(screen.getName(), "1001");
        idle(100);
        return shadowOf(list).getNextStartedActivity();
    }

    @Test
    public void ownerEditsTheBarAndThePageReloads() {
        loginAs("10004");
        WebActivity list = WebActivityBridgeTest.openPage(new WebIntentModel.Builder(UrlConfig.BAR_POST_LIST + "1001").create());
        Intent intent = openFromPostList(list, UpdateBarActivity.class);
        UpdateBarActivity a = Robolectric.buildActivity(UpdateBarActivity.class, intent).setup().get();
        TextView name = a.findViewById(R.id.id_bar_name);
        // The form is filled from the server's bar info asynchronously, so the test waits for the
        // known name before editing.
        waitFor("the bar's info", () -> "Kings Arena fans".equals(name.getText().toString()));

        // An empty intro must be refused with this toast, and the screen must stay open.
        Taps.type(a.findViewById(R.id.id_bar_desc), "");
        Taps.tap(a, R.id.btn_bar_update);
        assertEquals("部落简介不能为空！", ShadowToast.getTextOfLatestToast());

        Taps.type(a.findViewById(R.id.id_bar_desc), "All about Kings Arena");
        Taps.tap(a, R.id.btn_bar_update);
        // The screen finishes on success. By then the server's crowd 1001 must hold the new intro.
        waitFor("the update", a::isFinishing);
        synchronized (server.state()) {
            assertEquals("All about Kings Arena", server.state().crowds.get("1001").getString("intro"));
        }
        // Exactly one reload of the list page's WebView: the page is refreshed once after the
        // edit.
        assertEquals(1, shadowOf(list.webView).getReloadInvocations());
    }

    @Test
    public void memberPostsWithAPictureAndOthersAreTold() {
        loginAs("10004");
        WebActivity list = WebActivityBridgeTest.openPage(new WebIntentModel.Builder(UrlConfig.BAR_POST_LIST + "1001").create());
        AddPostActivity a = Robolectric.buildActivity(AddPostActivity.class, openFromPostList(list, AddPostActivity.class)).setup().get();

        Taps.tap(a, R.id.publish_text);
        assertEquals("帖子标题不能为空！", ShadowToast.getTextOfLatestToast());

        Taps.type(a.findViewById(R.id.title_edit), "Tonight");
        Taps.type(a.findViewById(R.id.content_edit), "Who plays at nine?");
        GridView grid = a.findViewById(R.id.photo_grid);
        // The grid's last cell is tapped to add a picture. After one picture is picked, the grid
        // must count 2 cells.
        Taps.tapItem(grid, grid.getAdapter().getCount() - 1);
        Pictures.pick(a, Pictures.galleryJpeg("post"));
        assertEquals(2, grid.getAdapter().getCount());
        Taps.tap(a, R.id.publish_text);
        waitFor("the post", a::isFinishing);

        synchronized (server.state()) {
            JSONObject post = server.state().crowds.get("1001").getJSONArray("posts").getJSONObject(0);
            assertEquals("Tonight", post.getString("title"));
            assertTrue(post.getString("image").contains("/files/"));
            // Another user, 10005, must have one unread bar post after this post.
            assertEquals(1, (int) server.state().barUnread.get("10005"));
        }
        assertEquals(1, shadowOf(list.webView).getReloadInvocations());
    }
}
