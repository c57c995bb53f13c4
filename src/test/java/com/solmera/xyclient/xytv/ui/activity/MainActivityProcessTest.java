package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.igexin.sdk.PushManager;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.core.event.LoginEvent;
import com.tencent.map.geolocation.TencentLocationManager;

import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 3, 4, 6 and 12: a push opens its screen, the device registers for push, the location and the app's wake-up are reported. */
public class MainActivityProcessTest extends AppTestCase {

    /** A device whose user has granted what the app asks for, with a phone id. */
    @Before
    public void grantedDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("861234567890123");
    }

    private static Intent launchWithPush(String client) {
        return new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class).putExtra("push_data",
                "{\"className\":\"" + AboutUsActivity.class.getName() + "\",\"param\":\"\",\"client\":\"" + client + "\"}");
    }

    private static MainActivity followWelcome(Intent launch) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        waitFor("the main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
    }

    @Test
    public void pushPayloadOpensItsScreen() {
        storeLoginOf("10004");
        MainActivity main = followWelcome(launchWithPush("Android"));
        waitFor("the pushed screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pushForAnotherClientOpensNothing() {
        storeLoginOf("10004");
        MainActivity main = followWelcome(launchWithPush("iOS"));
        idle(2500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deviceRegistersItsPushIdOnLogin() {
        PushManager.getInstance().setTestClientid("cid-42");
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitFor("the device report", () -> {
            synchronized (server.state()) {
                return !server.state().appOpens.isEmpty();
            }
        });
        synchronized (server.state()) {
            String device = new String(Base64.decode(server.state().appOpens.get(0), Base64.NO_WRAP));
            assertTrue(device, device.startsWith("cid-42_"));
        }

        loginAs("10004");
        EventBus.getDefault().post(new LoginEvent(1));
        waitFor("the push id on the server", () -> {
            synchronized (server.state()) {
                return "cid-42".equals(server.state().users.get("10004").pushChannel);
            }
        });
        synchronized (server.state()) {
            assertEquals("in", server.state().users.get("10004").pushType);
        }
    }

    @Test
    public void locationIsReportedForTheLoggedInUser() {
        TencentLocationManager.setTestLocation(30.66, 104.06, "中国", "四川省", "成都市", "武侯区");
        loginAs("10004");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor("the location on the server", () -> {
            synchronized (server.state()) {
                return server.state().users.get("10004").location.contains("成都市");
            }
        });
    }

    @Test
    public void appWakeUpIsReportedOncePerRun() {
        storeLoginOf("10004");
        followWelcome(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        idle(1000);
        synchronized (server.state()) {
            assertEquals(1, server.state().appEvents.stream().filter(e -> "awake".equals(e.getString("event"))).count());
        }
    }
}
