/*
 * Tests the SMS register and password-recovery screen in its two modes against the stub server.
 * Each test opens the screen with a RegisterIntent serialized to JSON and types into its fields.
 * It then checks the next started activity, the stored local user, or the server's user table. The
 * fill helper taps the code timer before typing smsTo(phone), so the code typed matches the phone
 * entered. Every read of server.state() holds that object's lock.
 */
package com.solmera.xyclient.xytv.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.intent.RegisterIntent;
import com.solmera.xyclient.xytv.ui.activity.RecommendAnchorActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.junit.Test;

import stubserver.State;

/** Register and recover a password by SMS (the screen opened by its class name). */
public class RegisterActivityTest extends AccountTestCase {

    /**
     * The mode is passed as the RegisterIntent type: the tests use 1 to register and 2 to recover.
     * The from field is 1 in every mode. The screen is started by class name, with the intent as a
     * JSON string.
     */
    private RegisterActivity openMode(int type) {
        RegisterIntent param = new RegisterIntent(type);
        param.setFrom(1);
        return openFrom(c -> ToActivity.startActivity(c, RegisterActivity.class.getName(),
                JSON.toJSONString(param), Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void fill(RegisterActivity reg, String phone, String password) {
        type(reg, R.id.id_reg_phone, phone);
        // The timer tap must come before the code is typed, because smsTo(phone) looks up the code
        // for the phone the tap sent.
        click(reg, R.id.id_reg_code_timer);
        type(reg, R.id.id_reg_code, smsTo(phone));
        type(reg, R.id.id_reg_pwd, password);
    }

    @Test
    public void registeringMakesAnAccountAndLogsIn() {
        RegisterActivity reg = openMode(1);
        fill(reg, "13900000055", "mypass55");
        type(reg, R.id.id_reg_username, "Newbie");
        click(reg, R.id.id_reg_btn);
        // A finished registration is seen as a started RecommendAnchorActivity and a local user
        // with the typed nickname.
        assertEquals(RecommendAnchorActivity.class.getName(), next(reg).getComponent().getClassName());
        String uid = LocalUserInfo.getUserInfo().getUid();
        assertEquals("Newbie", LocalUserInfo.getUserInfo().getNickname());
        // The uid read from the local user is the key into the server's users map, so the new
        // account's phone and password can be compared there.
        synchronized (server.state()) {
            State.User u = server.state().users.get(uid);
            assertEquals("13900000055", u.phone);
            assertEquals("mypass55", u.password);
        }
    }

    @Test
    public void recoveringSetsTheNewPassword() {
        RegisterActivity reg = openMode(2);
        // In recovery mode the username field is hidden, which is why fill types no username.
        assertFalse(reg.findViewById(R.id.id_reg_username).isShown());
        fill(reg, "13800000005", "fresh555");
        click(reg, R.id.id_reg_btn);
        // Recovery finishes the screen instead of starting another, so the test waits on
        // isFinishing. It then expects the password change on user 10005, the owner of the phone
        // it typed.
        waitFor("the screen to close", reg::isFinishing);
        synchronized (server.state()) {
            assertEquals("fresh555", server.state().users.get("10005").password);
        }
    }

    @Test
    public void registeredPhoneGetsNoRegisterCode() {
        RegisterActivity reg = openMode(1);
        type(reg, R.id.id_reg_phone, "13800000004");
        click(reg, R.id.id_reg_code_timer);
        // The phone already belongs to an account: the test waits for the tip and checks that the
        // server recorded no SMS code for it.
        waitForTip(reg, "手机号已注册");
        assertNull(server.lastSmsCode("13800000004"));
    }

    @Test
    public void screenOpenedWithoutAModeTakesTyping() {
        // An empty string stands in place of the JSON intent. The screen must still take typing in
        // every field without finishing.
        RegisterActivity reg = openFrom(c -> ToActivity.startActivity(c, RegisterActivity.class.getName(), "",
                Intent.FLAG_ACTIVITY_NEW_TASK));
        type(reg, R.id.id_reg_phone, "13900000056");
        type(reg, R.id.id_reg_code, "1234");
        type(reg, R.id.id_reg_pwd, "mypass56");
        assertFalse(reg.isFinishing());
    }
}
