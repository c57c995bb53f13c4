/*
 * Tests the login-choice screen that loginChoice opens for a new user. Each test taps one button
 * and checks where it leads: the phone login, the main screen, a new account through a third-party
 * login, or a tip when that login is cancelled. ShareSDK.setTestResult supplies the third-party
 * answer before the tap. Click stats and users recorded by the stub server are read under its
 * lock.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.RecommendAnchorActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;

import org.junit.Test;

import stubserver.State;

/** The login choice a new user reaches from the launch, and the third-party logins. */
public class ToLoginActivityTest extends AccountTestCase {

    @Test
    public void ownAccountOpensThePhoneLogin() {
        ToLoginActivity choice = loginChoice();
        click(choice, R.id.id_tologin_banli);
        // getNextStartedActivity takes the intent off Robolectric's queue, so the screen must have
        // started it by the time the click returns.
        Intent next = shadowOf(choice).getNextStartedActivity();
        assertEquals(AppLoginActivity.class.getName(), next.getComponent().getClassName());
        // The click stat reaches the server asynchronously, so the test polls until registerStats
        // has an entry and only then reads the first one.
        waitFor("the click stat", () -> {
            synchronized (server.state()) {
                return !server.state().registerStats.isEmpty();
            }
        });
        synchronized (server.state()) {
            JSONObject stat = server.state().registerStats.get(0);
            // Both fields are compared as strings: stage "1", button "3".
            assertEquals("1", stat.getString("register_stage"));
            assertEquals("3", stat.getString("click_button"));
        }
    }

    @Test
    public void lookAroundFirstFromTheStartOpensMain() {
        ToLoginActivity choice = loginChoice();
        click(choice, R.id.id_tologin_operator);
        assertEquals(MainActivity.class.getName(), next(choice).getComponent().getClassName());
        // Opening the main screen also finishes the choice screen.
        assertTrue(choice.isFinishing());
    }

    @Test
    public void weiboLoginMakesANewAccountAndRecommendsAnchors() {
        // The canned platform answer carries only the user id. The server is expected to link it
        // to the new account as the entry "weibo_connect:wb-778" in the user's external list.
        HashMap<String, Object> weiboUser = new HashMap<>();
        weiboUser.put("id", "wb-778");
        ShareSDK.setTestResult("wb-778", "wb-token", weiboUser);
        ToLoginActivity choice = loginChoice();
        click(choice, R.id.id_tologin_sina);
        assertEquals(RecommendAnchorActivity.class.getName(), next(choice).getComponent().getClassName());
        String uid = LocalUserInfo.getUserInfo().getUid();
        synchronized (server.state()) {
            State.User u = server.state().users.get(uid);
            assertNotNull(u);
            assertTrue(u.external.contains("weibo_connect:wb-778"));
        }
        assertTrue(LocalUserInfo.isUserInfoValid());
    }

    @Test
    public void cancelledPlatformLoginShowsATipAndStays() {
        ToLoginActivity choice = loginChoice();
        // No platform result is set up for this button. The test expects the cancel tip, the
        // screen still open and no valid local user.
        click(choice, R.id.id_tologin_qq);
        waitForTip(choice, choice.getString(R.string.login_cancel));
        assertFalse(choice.isFinishing());
        assertFalse(LocalUserInfo.isUserInfoValid());
    }
}
