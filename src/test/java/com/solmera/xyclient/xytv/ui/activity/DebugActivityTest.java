package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.manager.TokenManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 96: the debug screen switches the server environment, logs out and restarts the app. */
public class DebugActivityTest extends AppTestCase {

    @Test
    public void switchingTheEnvironmentLogsOutAndRestartsOnTheTestServer() {
        loginAs("10004");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class)
                .putExtra("json_param", AboutUsActivity.class.getName());
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, open).setup().get();
        debug.findViewById(R.id.btn_change_env).performClick();

        assertFalse(TokenManager.getInstance().isTokenValid());
        Intent restart = shadowOf(debug).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(debug.isFinishing());

        System.setProperty(UrlConfig.PROP_TEST_BASE, "http://127.0.0.1:9");
        try {
            UrlConfig.init();
            assertTrue(UrlConfig.GET_USERINFO, UrlConfig.GET_USERINFO.startsWith("http://127.0.0.1:9/"));
        } finally {
            System.clearProperty(UrlConfig.PROP_TEST_BASE);
        }
    }
}
