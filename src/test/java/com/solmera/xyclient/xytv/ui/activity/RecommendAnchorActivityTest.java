/*
 * Checks the recommended-anchors screen. When the ticked anchors are confirmed with next, they are
 * followed on the server and MainActivity opens. When the list cannot load, the skip button goes
 * to MainActivity and follows nothing. Both tests log in as 10005, open the screen straight from
 * an intent, and read the follow set from the server state under its lock.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.config.UrlConfig;
import com.solmera.xyclient.xytv.ui.activity.user.AccountTestCase;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Follow the recommended anchors after the first login. */
public class RecommendAnchorActivityTest extends AccountTestCase {

    private RecommendAnchorActivity openRecommend() {
        // open, from AccountTestCase, builds and shows the activity for this intent.
        return open(new Intent(RuntimeEnvironment.getApplication(), RecommendAnchorActivity.class));
    }

    @Test
    public void tickedAnchorsAreFollowed() {
        loginAs("10005");
        RecommendAnchorActivity rec = openRecommend();
        ListView list = rec.findViewById(R.id.recommd_anchor_list);
        // The list fills only after the server answers, with two rows: Leo, then Mika.
        waitFor("the recommended anchors", () -> list.getChildCount() == 2);
        assertEquals("Leo", ((TextView) list.getChildAt(0).findViewById(R.id.id_recommd_cell_name)).getText().toString());
        assertEquals("Mika", ((TextView) list.getChildAt(1).findViewById(R.id.id_recommd_cell_name)).getText().toString());
        // Only uid 10002 is expected afterwards, and that is Leo's uid in
        // SwipeMenuListActivityTest. So this tap clears Mika's tick while Leo stays ticked from
        // the start.
        Taps.tap(list.getChildAt(1).findViewById(R.id.id_recommd_container));
        click(rec, R.id.recommd_next_step);
        assertEquals(MainActivity.class.getName(), next(rec).getComponent().getClassName());
        synchronized (server.state()) {
            // Set equality ignores order, so the LinkedHashSet matches any set holding exactly
            // 10002.
            assertEquals(new LinkedHashSet<>(Arrays.asList("10002")), server.state().followsOf("10005"));
        }
    }

    @Test
    public void withoutTheListTheUserGoesStraightToMain() {
        loginAs("10005");
        // Points the app at a local port where no server is expected to answer, so the recommend
        // request fails and the list stays empty.
        UrlConfig.setBase("http://127.0.0.1:1");
        RecommendAnchorActivity rec = openRecommend();
        // Gives the failing request time to finish before skip is pressed.
        idle(500);
        click(rec, R.id.recommd_to_main);
        assertEquals(MainActivity.class.getName(), shadowOf(rec).getNextStartedActivity().getComponent().getClassName());
        // Skipping also finishes the recommend screen.
        assertTrue(rec.isFinishing());
        synchronized (server.state()) {
            assertTrue(server.state().followsOf("10005").isEmpty());
        }
    }
}
