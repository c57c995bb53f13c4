/*
 * Starts the app twice from the launcher intent within one test. The first run shows the guide
 * image through four taps. The second start finds it hidden, so the shown-once record outlives the
 * first activity.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;

import org.junit.Test;

/** The first-run guide shows once, and four taps go through it. */
public class MainActivityGuideTest extends LauncherTestCase {

    @Test
    public void guideShowsOnTheFirstRunOnly() {
        MainActivity first = start(launcher());
        View guide = first.findViewById(R.id.id_verison_guide_img);
        for (int tap = 0; tap < 4; tap++) {
            assertTrue(guide.isShown());
            Taps.tap(guide);
        }
        assertFalse(guide.isShown());

        MainActivity again = start(launcher());
        assertFalse(again.findViewById(R.id.id_verison_guide_img).isShown());
    }
}
