/*
 * Launches WelcomeActivity from the launcher intent against the stub server and checks where it
 * leads. With a stored login it goes to MainActivity after the splash ad, or at once when skip is
 * tapped, and a tapped ad leads to what the ad shows. A launch without a stored login ends on the
 * login choice, and a launch still moves on when the config request fails. The last test checks
 * that a token refresh stores a new token that the server maps to the same user.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;

import org.junit.Test;

/** The launch, its splash ad and the session token. */
public class WelcomeActivityTest extends LauncherTestCase {

    private static WelcomeActivity launch() {
        return open(WelcomeActivity.class, launcher());
    }

    private static void waitForAd(WelcomeActivity welcome) {
        // The test treats the ad image having a click listener as the sign that the ad is set up.
        waitFor("the splash ad", () -> welcome.findViewById(R.id.id_welcome_image).hasOnClickListeners());
    }

    @Test
    public void loggedInUserSeesTheAdThenMain() {
        storeLoginOf("10004");
        WelcomeActivity welcome = launch();
        TextView skip = welcome.findViewById(R.id.id_ad_skip_over);
        // The skip button is gone before the ad arrives, then shown with its label after.
        assertEquals(View.GONE, skip.getVisibility());
        waitForAd(welcome);
        assertTrue(skip.isShown());
        assertEquals(welcome.getString(R.string.welcome_skip), skip.getText().toString());
        // peekNextStartedActivity leaves the intent queued, so the following line can still take
        // it.
        waitFor("the main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(),
                shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void skipButtonMovesOnAtOnce() {
        storeLoginOf("10004");
        WelcomeActivity welcome = launch();
        waitForAd(welcome);
        Taps.tap(welcome, R.id.id_ad_skip_over);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tappingTheAdOpensWhatItShows() {
        storeLoginOf("10004");
        WelcomeActivity welcome = launch();
        waitForAd(welcome);
        Taps.tap(welcome, R.id.id_welcome_image);
        // The ad's target is two screens away. next follows each started intent in turn, ending in
        // the user centre opened for uid 10002.
        UserCenterActivity shown = next(next(welcome));
        assertEquals("10002", JSON.parseObject(shown.getIntent().getStringExtra("json_param")).getString("uid"));
    }

    @Test
    public void nobodyLoggedInGoesToTheLoginChoice() {
        // Empties the tomain array of general_config under the state lock before the launch reads
        // the config. With no stored login, the launch then ends on ToLoginActivity.
        synchronized (server.state()) {
            JSONObject general = server.state().config.getJSONObject("general_config");
            general.put("tomain", new JSONArray());
            server.state().config.put("general_config", general);
        }
        assertEquals(ToLoginActivity.class, start(launcher()).getClass());
    }

    @Test
    public void failedConfigRequestStillMovesOn() {
        // Nothing answers on port 1 of the local host, so the config request fails, yet the launch
        // must still start some next screen.
        UrlConfig.setBase("http://127.0.0.1:1");
        WelcomeActivity welcome = launch();
        waitFor("the next screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
    }

    @Test
    public void tokenRefreshStoresTheNewToken() {
        loginAs("10004");
        String first = TokenManager.getInstance().getAccessToken();
        TokenManager.getInstance().refreshToken(false);
        // The refresh completes asynchronously, so the test waits for the stored access token to
        // change. It then checks the server maps the new token to 10004.
        waitFor("a new token", () -> !first.equals(TokenManager.getInstance().getAccessToken()));
        String second = TokenManager.getInstance().getAccessToken();
        assertNotEquals(first, second);
        synchronized (server.state()) {
            assertEquals("10004", server.state().accessTokens.get(second).uid);
        }
    }
}
