/*
 * Logs in as 10004, opens settings, taps logout and answers the confirm dialog. OK clears the
 * local login, finishes settings, and starts ToLoginActivity with from 2 in its json_param. Cancel
 * starts nothing and leaves the user logged in.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.core.intent.TologinIntent;
import com.solmera.xyclient.xytv.ui.activity.user.AccountTestCase;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import org.junit.Test;

/** Log out from the settings. */
public class SettingsLogoutTest extends AccountTestCase {

    private SettingsActivity openSettings() {
        return openFrom(c -> ToActivity.toSettingsActivity(c));
    }

    @Test
    public void confirmedLogoutGoesBackToTheLoginChoice() {
        loginAs("10004");
        SettingsActivity settings = openSettings();
        click(settings, R.id.id_settings_loginout);
        // The dialog's OK button is found by the tip_ok string.
        clickInDialog(settings.getString(R.string.tip_ok));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(ToLoginActivity.class.getName(), next.getComponent().getClassName());
        // The TologinIntent JSON in json_param records where the login screen was opened from, and
        // logout sends 2.
        assertEquals(2, JSON.parseObject(next.getStringExtra("json_param"), TologinIntent.class).getFrom());
        assertFalse(LocalUserInfo.isUserInfoValid());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void cancelledLogoutStaysLoggedIn() {
        loginAs("10004");
        SettingsActivity settings = openSettings();
        click(settings, R.id.id_settings_loginout);
        clickInDialog(settings.getString(R.string.tip_cancel));
        // A null next activity shows that cancelling started no screen.
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertTrue(LocalUserInfo.isUserInfoValid());
        assertFalse(settings.isFinishing());
    }
}
