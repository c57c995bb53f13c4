/*
 * Drives the debug screen through the Robolectric launcher. Each test opens it from a running
 * screen with toDebug and taps the switch button. switchAndEnd then checks that the switch
 * relaunches that running screen and finishes the debug screen, and that handing the relaunch
 * intent to the running screen ends the app. The first test starts logged in and checks that the
 * token is gone after the switch. The second switches twice from the login choice and reads the
 * label and the stored environment flag in between.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.manager.TokenManager;
import com.solmera.xyclient.xytv.ui.activity.user.ToLoginActivity;
import com.solmera.xyclient.xytv.utils.SharedPreferenceUtil;

import org.junit.Test;

/**
 * The debug screen switches the server environment, logs out and ends the running app
 * through the screen that opened it. No screen of the app opens it; the tests open it as its
 * starter does, from the About screen or the login choice.
 */
public class DebugActivityTest extends LauncherTestCase {

    /**
     * Reads the environment name as the text after the last full-width colon of the build info
     * line. With no such colon, lastIndexOf gives -1 and the whole text comes back.
     */
    private static String shownEnvironment(DebugActivity debug) {
        String info = ((TextView) debug.findViewById(R.id.id_build_info)).getText().toString();
        return info.substring(info.lastIndexOf('：') + 1);
    }

    /** Switches, and hands the "exist" intent to the running screen it is meant for, as singleTask does. */
    private static void switchAndEnd(DebugActivity debug, Activity running) throws Exception {
        Taps.tap(debug, R.id.btn_change_env);
        // The relaunch target is compared with the running screen the caller passes in. From About
        // that is MainActivity, not the About class name that was given to toDebug.
        Intent restart = shadowOf(debug).getNextStartedActivity();
        assertEquals(running.getClass().getName(), restart.getComponent().getClassName());
        // getNextStartedActivity only records the intent and never delivers it. So the test checks
        // the manifest launch mode and then passes the intent to the running screen itself through
        // onNewIntent.
        ActivityInfo info = running.getPackageManager().getActivityInfo(new ComponentName(running, running.getClass()), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        assertTrue(debug.isFinishing());
        assertEndsTheApp(() -> InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(running, restart));
        assertTrue(running.isFinishing());
    }

    @Test
    public void switchingFromAboutLogsOutAndEndsTheApp() throws Exception {
        // Starts with a stored login so that the logout done by the switch shows in the token
        // afterwards.
        storeLoginOf("10004");
        MainActivity main = start(launcher());
        AboutUsActivity about = openAbout(main);
        ToActivity.toDebug(about, AboutUsActivity.class.getName());
        DebugActivity debug = next(about);
        // A fresh start shows this environment label. One switch turns it into the label the
        // second test reads after its first switch.
        assertEquals("正式环境", shownEnvironment(debug));
        switchAndEnd(debug, main);
        assertFalse(TokenManager.getInstance().isTokenValid());

        // With the test base property set, UrlConfig.init builds its request URLs on that base, as
        // the assertion checks. Clearing the property in finally keeps it from reaching later
        // tests.
        System.setProperty(UrlConfig.PROP_TEST_BASE, "http://127.0.0.1:9");
        try {
            UrlConfig.init();
            assertTrue(UrlConfig.GET_USERINFO, UrlConfig.GET_USERINFO.startsWith("http://127.0.0.1:9/"));
        } finally {
            System.clearProperty(UrlConfig.PROP_TEST_BASE);
        }
    }

    @Test
    public void secondSwitchFromTheLoginChoiceGoesBack() throws Exception {
        // The stub server's threads share this state, so it is changed under its lock. With an
        // empty tomain list the launcher lands on the login choice, as the typed start below
        // shows.
        synchronized (server.state()) {
            JSONObject general = server.state().config.getJSONObject("general_config");
            general.put("tomain", new JSONArray());
        }
        ToLoginActivity login = start(launcher());
        ToActivity.toDebug(login, ToLoginActivity.class.getName());
        // The first switch ends the app from the login choice and leaves the switched environment
        // stored for the restarted launcher.
        switchAndEnd(next(login), login);

        ToLoginActivity restarted = start(launcher());
        ToActivity.toDebug(restarted, ToLoginActivity.class.getName());
        DebugActivity debug = next(restarted);
        // After one switch the label shows the other environment.
        assertEquals("测试环境", shownEnvironment(debug));
        switchAndEnd(debug, restarted);
        // The read uses a default of true, so passing proves the flag was written as false and not
        // just left absent.
        assertFalse(SharedPreferenceUtil.getBoolean(UrlConfig.KEY_ENV_SERVER, true));
    }
}
