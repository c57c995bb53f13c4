/*
 * Reaches the phone login screen the way a new user does, from the welcome screen through the
 * login choice, then logs in with the SMS code the stub server records. Known and new phones lead
 * to different next screens, a wrong code or an invalid phone keeps the user on the screen with a
 * tip, and the agreement link opens the web page at the protocol URL.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.RecommendAnchorActivity;
import com.solmera.xyclient.xytv.ui.activity.WebActivity;
import com.solmera.xyclient.xytv.ui.bean.WebIntentModel;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.junit.Test;

/** Log in with phone + SMS code; the user agreement. */
public class AppLoginActivityTest extends AccountTestCase {

    /** From the launch: the login choice, then its phone login button. */
    private AppLoginActivity openLogin() {
        // loginChoice clears the server's tomain list so the welcome screen leads to the login
        // choice instead of the main screen.
        ToLoginActivity choice = loginChoice();
        click(choice, R.id.id_tologin_banli);
        return open(next(choice));
    }

    /**
     * The order matters: the phone must be typed before the code button is tapped, and smsTo waits
     * until the server has recorded a code for that phone.
     */
    private Intent logIn(AppLoginActivity login, String phone) {
        type(login, R.id.id_login_username, phone);
        click(login, R.id.id_reg_code_timer);
        type(login, R.id.id_reg_code, smsTo(phone));
        click(login, R.id.id_login_btn_login);
        return next(login);
    }

    @Test
    public void knownPhoneLogsInAndOpensMain() {
        AppLoginActivity login = openLogin();
        Intent next = logIn(login, "13800000004");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The stub server's seed ties phone 13800000004 to uid 10004.
        assertEquals("10004", LocalUserInfo.getUserInfo().getUid());
        assertEquals("Tom", LocalUserInfo.getUserInfo().getNickname());
        assertTrue(login.isFinishing());
    }

    @Test
    public void newPhoneGetsAnAccountAndTheRecommendedAnchors() {
        AppLoginActivity login = openLogin();
        Intent next = logIn(login, "13900000077");
        assertEquals(RecommendAnchorActivity.class.getName(), next.getComponent().getClassName());
        synchronized (server.state()) {
            // The uid stored on the device must be the one the server created for the new phone.
            assertEquals(LocalUserInfo.getUserInfo().getUid(), server.state().userByPhone("13900000077").uid);
        }
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        AppLoginActivity login = openLogin();
        type(login, R.id.id_login_username, "13800000004");
        click(login, R.id.id_reg_code_timer);
        String code = smsTo("13800000004");
        // Always types a code different from the one sent: "111111" if the real code is "000000",
        // otherwise "000000".
        type(login, R.id.id_reg_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.id_login_btn_login);
        waitForTip(login, "验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(LocalUserInfo.isUserInfoValid());
    }

    @Test
    public void invalidPhoneGetsNoCode() {
        AppLoginActivity login = openLogin();
        type(login, R.id.id_login_username, "12345");
        click(login, R.id.id_reg_code_timer);
        // Read without waiting, because the tip is shown on the tap itself.
        assertEquals(login.getString(R.string.reg_phone_isinvalid), tip(login));
        // Gives any request that was still sent time to arrive before the absence of a code is
        // checked.
        idle(300);
        assertNull(server.lastSmsCode("12345"));
    }

    @Test
    public void agreementLinkOpensTheAgreementPage() {
        AppLoginActivity login = openLogin();
        click(login, R.id.id_login_comment);
        // Read straight away with no wait, since opening the agreement needs no network answer.
        Intent web = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebIntentModel model = JSON.parseObject(web.getStringExtra("json_param"), WebIntentModel.class);
        assertEquals(UrlConfig.REGISTER_PROTOCOL, model.getUrl());
        WebActivity page = open(web);
        WebView view = page.findViewById(R.id.id_web_webview);
        // The web view must actually load the same URL that the intent carried.
        assertEquals(UrlConfig.REGISTER_PROTOCOL, shadowOf(view).getLastLoadedUrl());
    }
}
