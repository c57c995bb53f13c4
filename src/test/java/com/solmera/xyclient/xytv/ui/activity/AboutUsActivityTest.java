/*
 * Opens About from a launched, logged-in app and checks three things: the version text, the answer
 * to the update check, and that the channel text "android_pp" appears only on the fifth logo tap.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;

import org.junit.Test;

/** About, the version check, and the five quick logo taps. */
public class AboutUsActivityTest extends LauncherTestCase {

    @Test
    public void showsTheVersionAndThatItIsTheLatest() {
        storeLoginOf("10004");
        AboutUsActivity about = openAbout(start(launcher()));
        String version = ((TextView) about.findViewById(R.id.id_aboutus_version)).getText().toString();
        // The version text is passed as the failure message, so a failure shows what was actually
        // on screen.
        assertTrue(version, version.endsWith("2.0.5"));
        assertTrue(Screens.shows(about, about.getString(R.string.local_version) + "2.0.5"));
        Taps.tap(about, R.id.id_aboutus_horizontalbar_update);
        String latest = about.getString(R.string.aboutus_already_latest_ver);
        waitFor("the answer of the version check", () -> Screens.shows(about, latest));
    }

    @Test
    public void fiveQuickLogoTapsShowTheChannel() {
        storeLoginOf("10004");
        AboutUsActivity about = openAbout(start(launcher()));
        View logo = about.findViewById(R.id.id_aboutus_logo);
        // Taps.tap idles the main looper without advancing its clock, so these taps are as close
        // together as possible. Four must not show the channel; the fifth must.
        for (int i = 0; i < 4; i++) {
            Taps.tap(logo);
        }
        assertFalse(Screens.shows(about, "android_pp"));
        Taps.tap(logo);
        assertTrue(Screens.shows(about, "android_pp"));
    }
}
