/*
 * Simulates losing the network by clearing the active network in Robolectric's ConnectivityManager
 * shadow and sending the connectivity broadcast. The main looper's clock is then moved by hand to
 * check when ClientNetStatus changes. The first test checks that the flag turns on only after 3 s
 * and that the live tab then shows the no-network text. The second checks that a network which
 * returns within that time leaves the flag off.
 */
package com.solmera.xyclient.xytv.net.ClientNet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.LauncherTestCase;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.Screens;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A lost network is noticed 3 s after the broadcast, and the screens act on it. */
public class NetworkChangeTest extends LauncherTestCase {

    @Test
    public void lostNetworkIsNoticedAfterThreeSeconds() {
        MainActivity main = start(launcher());
        assertFalse(ClientNetStatus.INSTANCE.isNetUnavailable());

        Application app = RuntimeEnvironment.getApplication();
        // A null active network info is the "no network" state this test gives the app.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // A plain idle runs the broadcast receiver without moving the clock, so the flag must
        // still be off here. idleFor then advances 3 s, and the flag must be on.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ClientNetStatus.INSTANCE.isNetUnavailable());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ClientNetStatus.INSTANCE.isNetUnavailable());

        // With the flag on, opening the live tab must show the net_no_enable text.
        Taps.tap(main, R.id.id_home_bottom_btn_live);
        assertTrue(Screens.shows(main, main.getString(R.string.net_no_enable)));
    }

    @Test
    public void networkBackWithinThreeSecondsStaysOnline() {
        start(launcher());
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = cm.getActiveNetworkInfo();

        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Timeline: the network is lost at 0 s and back at 1 s, then the clock runs to 4 s, past 3
        // s after the first broadcast. The flag must still be off, so a network that returns
        // within 3 s does not count as lost.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        shadowOf(cm).setActiveNetworkInfo(wifi);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ClientNetStatus.INSTANCE.isNetUnavailable());
    }
}
