/*
 * Opens the password editor while logged in as 10004 and fills in the old and new passwords. A
 * right old password changes the password on the stub server and sends the user to the login
 * screen with local user info cleared. A wrong one shows the server's refusal tip and keeps both
 * the screen and the login.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.activity.user.AccountTestCase;
import com.solmera.xyclient.xytv.ui.activity.user.AppLoginActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.junit.Test;

/** Change the password (the screen opened by its class name). */
public class EditPwdActivityTest extends AccountTestCase {

    /**
     * Goes through the class-name route of ToActivity.startActivity, with no extras and
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private EditPwdActivity openEditPwd() {
        return openFrom(c -> ToActivity.startActivity(c, EditPwdActivity.class.getName(), null,
                Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Test
    public void newPasswordIsSetAndTheUserLogsInAgain() {
        loginAs("10004");
        EditPwdActivity edit = openEditPwd();
        // pass1234 must be the password the server holds for 10004, since the second test refuses
        // any other value.
        type(edit, R.id.id_editpwd_old_ed, "pass1234");
        type(edit, R.id.id_editpwd_new_ed, "better99");
        click(edit, R.id.id_edit_pwd_btn_complete);
        assertEquals(AppLoginActivity.class.getName(), next(edit).getComponent().getClassName());
        // The change logs the user out locally, so they have to log in again with the new
        // password.
        assertFalse(LocalUserInfo.isUserInfoValid());
        synchronized (server.state()) {
            assertEquals("better99", server.state().users.get("10004").password);
        }
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        loginAs("10004");
        EditPwdActivity edit = openEditPwd();
        type(edit, R.id.id_editpwd_old_ed, "guess000");
        type(edit, R.id.id_editpwd_new_ed, "better99");
        click(edit, R.id.id_edit_pwd_btn_complete);
        // Only the old password differs from the first test.
        waitForTip(edit, "密码错误");
        assertFalse(edit.isFinishing());
        assertTrue(LocalUserInfo.isUserInfoValid());
    }
}
