/*
 * Exercises the account safety screen reached from settings. A user with a phone goes to
 * BindPhoneActivity and changes the phone with the SMS code, and a wrong code keeps the old phone.
 * A user linked only through a third party goes to RegisterActivity in bind mode and sets a phone
 * and a password. openSafety taps the safety row in SettingsActivity and opens whatever that tap
 * started. Each test taps the code-timer button before calling smsTo, since that button asks the
 * server to send the code.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.activity.user.AccountTestCase;
import com.solmera.xyclient.xytv.ui.activity.user.RegisterActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.junit.Test;

import stubserver.State;

/** Bind a phone to a third-party account; bind or change the phone. */
public class SafetyActivityTest extends AccountTestCase {

    /** Settings, then its account safety row. */
    private SafetyActivity openSafety() {
        SettingsActivity settings = openFrom(c -> ToActivity.toSettingsActivity(c));
        click(settings, R.id.id_settings_horizontalbar_safety);
        // next takes the intent that the safety row's tap started.
        return open(next(settings));
    }

    @Test
    public void changePhoneWithTheSmsCode() {
        loginAs("10004");
        SafetyActivity safety = openSafety();
        // The safety screen loads the profile itself. Waiting for 10004's stored phone makes the
        // phone row lead to the change-phone screen rather than the bind screen.
        waitFor("the profile", () -> "13800000004".equals(LocalUserInfo.getUserInfo().getPhone()));
        click(safety, R.id.id_settings_horizontalbar_phone);
        Intent next = shadowOf(safety).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        BindPhoneActivity bind = open(next);
        type(bind, R.id.id_bind_phone, "13900000088");
        click(bind, R.id.id_check_msg_timer);
        type(bind, R.id.id_check_msg, smsTo("13900000088"));
        click(bind, R.id.id_bind_btn_complete);
        // Completion is asynchronous, and the screen closes only once the server has accepted the
        // code.
        waitFor("the bind screen to close", bind::isFinishing);
        assertEquals("13900000088", LocalUserInfo.getUserInfo().getPhone());
        synchronized (server.state()) {
            assertEquals("13900000088", server.state().users.get("10004").phone);
        }
    }

    @Test
    public void wrongCodeDoesNotChangeThePhone() {
        loginAs("10004");
        SafetyActivity safety = openSafety();
        click(safety, R.id.id_settings_horizontalbar_phone);
        BindPhoneActivity bind = open(next(safety));
        type(bind, R.id.id_bind_phone, "13900000088");
        click(bind, R.id.id_check_msg_timer);
        String code = smsTo("13900000088");
        // Types a six-digit code that always differs from the one sent: 111111 if the sent code
        // happens to be 000000, otherwise 000000.
        type(bind, R.id.id_check_msg, code.equals("000000") ? "111111" : "000000");
        click(bind, R.id.id_bind_btn_complete);
        waitForTip(bind, "验证码错误");
        // On a wrong code the screen stays open and the server keeps the old 13800000004.
        assertFalse(bind.isFinishing());
        synchronized (server.state()) {
            assertEquals("13800000004", server.state().users.get("10004").phone);
        }
    }

    @Test
    public void thirdPartyAccountWithoutPhoneBindsOne() {
        String uid;
        // Creates a new user linked to a weixin_connect id. It is built under the lock because the
        // server's threads share the state.
        synchronized (server.state()) {
            State.User u = server.state().newUser("Wei");
            u.external.add("weixin_connect:wx-5");
            uid = u.uid;
        }
        loginAs(uid);
        SafetyActivity safety = openSafety();
        // Waits until the loaded profile marks the account as third-party, because the phone row's
        // target follows the profile.
        waitFor("the profile", () -> LocalUserInfo.getUserInfo().getThird() != 0);
        click(safety, R.id.id_settings_horizontalbar_phone);
        Intent next = shadowOf(safety).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        RegisterActivity bind = open(next);
        // In bind mode RegisterActivity shows the platform tip and hides the username field.
        assertTrue(bind.findViewById(R.id.id_txt_bindplatform_tip_container).isShown());
        assertFalse(bind.findViewById(R.id.id_reg_username).isShown());
        type(bind, R.id.id_reg_phone, "13900000099");
        click(bind, R.id.id_reg_code_timer);
        type(bind, R.id.id_reg_code, smsTo("13900000099"));
        type(bind, R.id.id_reg_pwd, "secret99");
        click(bind, R.id.id_reg_btn);
        waitForTip(bind, bind.getString(R.string.bind_platform_ok));
        synchronized (server.state()) {
            assertEquals("13900000099", server.state().users.get(uid).phone);
            // A successful bind sets both the phone and the password on the server.
            assertEquals("secret99", server.state().users.get(uid).password);
        }
        // The local profile gets the new phone later than the server does, so the test waits for
        // it rather than asserting at once.
        waitFor("the new phone on the safety screen", () -> "13900000099".equals(LocalUserInfo.getUserInfo().getPhone()));
        assertTrue(LocalUserInfo.isUserInfoValid());
    }
}
