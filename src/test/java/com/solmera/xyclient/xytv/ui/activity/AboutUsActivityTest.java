package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 94: about, the version check, and the five quick logo taps. */
public class AboutUsActivityTest extends AppTestCase {

    @Test
    public void showsTheVersionAndThatItIsTheLatest() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String version = ((TextView) about.findViewById(R.id.id_aboutus_version)).getText().toString();
        assertTrue(version, version.endsWith("2.0.5"));
        about.findViewById(R.id.id_aboutus_horizontalbar_update).performClick();
        String latest = about.getString(R.string.aboutus_already_latest_ver);
        waitFor("the answer of the version check", () -> Screens.shows(about, latest));
    }

    @Test
    public void fiveQuickLogoTapsShowTheChannel() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        View logo = about.findViewById(R.id.id_aboutus_logo);
        for (int i = 0; i < 4; i++) {
            logo.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(!Screens.shows(about, "android_pp"));
        logo.performClick();
        assertTrue(Screens.shows(about, "android_pp"));
    }
}
