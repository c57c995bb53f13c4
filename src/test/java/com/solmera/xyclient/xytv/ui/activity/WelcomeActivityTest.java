package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs 1, 2 and 7: the launch, its splash ad and the session token. */
public class WelcomeActivityTest extends AppTestCase {

    private Intent launchAndWaitForNext(WelcomeActivity[] shown) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shown[0] = welcome;
        waitFor("the next screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void loggedInUserSeesTheAdThenMain() {
        storeLoginOf("10004");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View skip = welcome.findViewById(R.id.id_ad_skip_over);
        waitFor("the splash ad", () -> welcome.findViewById(R.id.id_welcome_image).hasOnClickListeners());
        assertEquals(View.VISIBLE, skip.getVisibility());
        waitFor("the main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void skipButtonMovesOnAtOnce() {
        storeLoginOf("10004");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        View skip = welcome.findViewById(R.id.id_ad_skip_over);
        waitFor("the splash ad", () -> welcome.findViewById(R.id.id_welcome_image).hasOnClickListeners());
        Taps.tap(skip);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void nobodyLoggedInGoesToTheLoginChoice() {
        synchronized (server.state()) {
            JSONObject general = server.state().config.getJSONObject("general_config");
            general.put("tomain", new JSONArray());
            server.state().config.put("general_config", general);
        }
        WelcomeActivity[] shown = new WelcomeActivity[1];
        Intent next = launchAndWaitForNext(shown);
        assertEquals(ToLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void failedConfigRequestStillMovesOn() {
        UrlConfig.setBase("http://127.0.0.1:1");
        WelcomeActivity[] shown = new WelcomeActivity[1];
        Intent next = launchAndWaitForNext(shown);
        assertNotNull(next);
    }

    @Test
    public void tokenRefreshStoresTheNewToken() {
        loginAs("10004");
        String first = TokenManager.getInstance().getAccessToken();
        TokenManager.getInstance().refreshToken(false);
        waitFor("a new token", () -> !first.equals(TokenManager.getInstance().getAccessToken()));
        String second = TokenManager.getInstance().getAccessToken();
        assertNotEquals(first, second);
        synchronized (server.state()) {
            assertEquals("10004", server.state().accessTokens.get(second).uid);
        }
    }
}
