package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.InJavaScriptLocalObj;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.ui.fragment.bar.BarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 33 and 86: the Bar tab, and editing a bar and posting in it from the bar's pages. */
public class BarTest extends AppTestCase {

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

    @Test
    public void barTabShowsTheBarsAndTheBadge() {
        loginAs("10005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the IM login", () -> server.imOnline("10005"));
        main.findViewById(R.id.id_home_tab_item_bar).performClick();
        idle(100);
        Fragment bar = main.getSupportFragmentManager().findFragmentById(R.id.id_fragment_home_bar_layout);
        assertTrue(bar instanceof BarFragment);
        WebView web = webViewIn(bar.getView());
        assertEquals(UrlConfig.BASE + "/bar_home", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_verison_guide_img).getVisibility());

        JSONObject frame = new JSONObject();
        frame.put("uid", "10005");
        frame.put("num", 3);
        server.pushIm("10005", "buluo.broadcasted", frame);
        TextView badge = main.findViewById(R.id.id_me_notice_bar);
        waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE && "3".equals(badge.getText().toString()));

        // The bars page opens the create-bar screen by class name.
        InJavaScriptLocalObj page = (InJavaScriptLocalObj) shadowOf(web).getJavascriptInterface("javascriptinterface");
        page.banliWeb2App_openActivity(CreateBarActivity.class.getName(), "");
        idle(100);
        Intent next;
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && !CreateBarActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue(next != null);
    }

    /** The bar's post list page, and the screen it opens by name with the crowd_id. */
    private static Intent openFromPostList(WebActivity list, Class<?> screen) {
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
        waitFor("the bar's info", () -> "Kings Arena fans".equals(name.getText().toString()));

        ((EditText) a.findViewById(R.id.id_bar_desc)).setText("");
        a.findViewById(R.id.btn_bar_update).performClick();
        assertEquals("部落简介不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.id_bar_desc)).setText("All about Kings Arena");
        a.findViewById(R.id.btn_bar_update).performClick();
        waitFor("the update", a::isFinishing);
        synchronized (server.state()) {
            assertEquals("All about Kings Arena", server.state().crowds.get("1001").getString("intro"));
        }
        assertEquals(1, shadowOf(list.webView).getReloadInvocations());
    }

    @Test
    public void memberPostsWithAPictureAndOthersAreTold() {
        loginAs("10004");
        WebActivity list = WebActivityBridgeTest.openPage(new WebIntentModel.Builder(UrlConfig.BAR_POST_LIST + "1001").create());
        AddPostActivity a = Robolectric.buildActivity(AddPostActivity.class, openFromPostList(list, AddPostActivity.class)).setup().get();

        a.findViewById(R.id.publish_text).performClick();
        assertEquals("帖子标题不能为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.title_edit)).setText("Tonight");
        ((EditText) a.findViewById(R.id.content_edit)).setText("Who plays at nine?");
        android.widget.GridView grid = a.findViewById(R.id.photo_grid);
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Pictures.pick(a, Pictures.galleryJpeg("post"));
        assertEquals(2, grid.getAdapter().getCount());
        a.findViewById(R.id.publish_text).performClick();
        waitFor("the post", a::isFinishing);

        synchronized (server.state()) {
            JSONObject post = server.state().crowds.get("1001").getJSONArray("posts").getJSONObject(0);
            assertEquals("Tonight", post.getString("title"));
            assertTrue(post.getString("image").contains("/files/"));
            assertEquals(1, (int) server.state().barUnread.get("10005"));
        }
        assertEquals(1, shadowOf(list.webView).getReloadInvocations());
    }
}
