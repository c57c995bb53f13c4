package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 5: the first-run guide shows once, and four taps go through it. */
public class MainActivityGuideTest extends AppTestCase {

    @Test
    public void guideShowsOnTheFirstRunOnly() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        View guide = first.findViewById(R.id.id_verison_guide_img);
        for (int tap = 0; tap < 3; tap++) {
            assertEquals(View.VISIBLE, guide.getVisibility());
            Taps.tap(guide);
        }
        assertEquals(View.VISIBLE, guide.getVisibility());
        Taps.tap(guide);
        assertEquals(View.GONE, guide.getVisibility());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.id_verison_guide_img).getVisibility());
    }
}
