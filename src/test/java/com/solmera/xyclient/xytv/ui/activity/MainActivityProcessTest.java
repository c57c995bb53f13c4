/*
 * Tests what the app does around its start. Push messages sent through the push library's test
 * hook start WelcomeActivity, which leads on to the pushed screen. A logged-in start registers the
 * push id and reports an app-open token, the location and one wake-up to the server, and logout
 * marks the device out of push. grantedDevice runs before each test, so the permissions and the
 * phone id are in place.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.igexin.sdk.PushManager;
import com.tencent.map.geolocation.TencentLocationManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A push opens its screen, the device registers for push, the location and the app's wake-up are reported. */
public class MainActivityProcessTest extends LauncherTestCase {

    /**
     * The device id set on the telephony shadow; it reappears in the app-open token checked below.
     */
    private static final String IMEI = "861234567890123";

    /** A device whose user has granted what the app asks for, with a phone id. */
    @Before
    public void grantedDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(IMEI);
    }

    /** A message of the push service arrives; the app's receiver starts the app with it. */
    private static Intent pushed(String client) {
        // The message names AboutUsActivity as its target along with a client platform, and the
        // tests show the app acting only on Android.
        PushManager.getInstance().sendTestMessage(
                "{\"className\":\"" + AboutUsActivity.class.getName() + "\",\"param\":\"\",\"client\":\"" + client + "\"}");
        // A short idle lets the push receiver start WelcomeActivity on the application.
        idle(10);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), start.getComponent().getClassName());
        return start;
    }

    @Test
    public void pushedMessageOpensItsScreen() {
        storeLoginOf("10004");
        MainActivity main = start(pushed("Android"));
        // The welcome screen leads to the main screen, which then starts the pushed screen.
        assertEquals(AboutUsActivity.class, next(main).getClass());
    }

    /** The main screen runs; the push starts the welcome screen, which brings the main screen forward with it. */
    @Test
    public void pushToTheRunningAppOpensItsScreen() {
        storeLoginOf("10004");
        MainActivity main = start(launcher());
        // Clears the main screen's earlier starts, so next(main) sees only what the pushed intent
        // causes.
        shadowOf(main).clearNextStartedActivities();
        WelcomeActivity welcome = open(WelcomeActivity.class, pushed("Android"));
        waitFor("the main screen brought forward", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The intent goes to the running main screen as a new intent, since the screen is
        // singleTask, instead of opening a second one.
        deliverTo(main, toMain);
        assertEquals(AboutUsActivity.class, next(main).getClass());
    }

    @Test
    public void pushForAnotherClientOpensNothing() {
        storeLoginOf("10004");
        MainActivity main = start(pushed("iOS"));
        // With a client other than Android, nothing is started even after 2.5 s.
        idle(2500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loggedInStartRegistersThePushIdAndOffersTheSignIn() {
        synchronized (server.state()) {
            // Both config flags are set to 1 for this start; the test expects the SignDialog to
            // appear afterwards.
            server.state().config.put("CurrentAction", new JSONObject().fluentPut("current_action", 1));
            server.state().config.put("DailySign", new JSONObject().fluentPut("daily_sign", 1));
        }
        storeLoginOf("10004");
        MainActivity main = start(launcher());
        Screens.leaveGuide(main);
        String cid = PushManager.getInstance().getClientid(main);
        waitFor("the push id on the server", () -> {
            synchronized (server.state()) {
                return cid.equals(server.state().users.get("10004").pushChannel);
            }
        });
        synchronized (server.state()) {
            assertEquals("in", server.state().users.get("10004").pushType);
            // The app-open report is Base64 of the client id, an underscore and the IMEI, for
            // example cid_861234567890123.
            assertEquals(cid + "_" + IMEI, new String(Base64.decode(server.state().appOpens.get(0), Base64.NO_WRAP)));
        }
        waitFor("the daily sign-in", () -> {
            Fragment sign = main.getSupportFragmentManager().findFragmentByTag("SignDialog");
            // The fragment must be visible, not only added under its tag.
            return sign != null && sign.isVisible();
        });
    }

    private static String pushTypeOf(String uid) {
        synchronized (server.state()) {
            return server.state().users.get(uid).pushType;
        }
    }

    /** Logging out in the settings takes the device out of the user's pushes on the server. */
    @Test
    public void logoutTakesTheDeviceOutOfPush() {
        storeLoginOf("10004");
        MainActivity main = start(launcher());
        waitFor("the device in", () -> "in".equals(pushTypeOf("10004")));
        SettingsActivity settings = openSettings(main);
        Taps.tap(Taps.scrollTo(settings.findViewById(R.id.id_settings_loginout)));
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), settings.getString(R.string.tip_ok));
        // After the logout is confirmed, the user's pushType on the server goes from in to out.
        waitFor("the device out", () -> "out".equals(pushTypeOf("10004")));
    }

    @Test
    public void locationIsReportedForTheLoggedInUser() {
        // Sets a fixed test location, and the user's stored location must contain its city name.
        TencentLocationManager.setTestLocation(30.66, 104.06, "中国", "四川省", "成都市", "武侯区");
        storeLoginOf("10004");
        start(launcher());
        waitFor("the location on the server", () -> {
            synchronized (server.state()) {
                return server.state().users.get("10004").location.contains("成都市");
            }
        });
    }

    @Test
    public void appWakeUpIsReportedOncePerRun() {
        storeLoginOf("10004");
        start(launcher());
        idle(1000);
        synchronized (server.state()) {
            // Exactly one awake event is recorded after the start and a one-second idle.
            assertEquals(1, server.state().appEvents.stream().filter(e -> "awake".equals(e.getString("event"))).count());
        }
    }
}
