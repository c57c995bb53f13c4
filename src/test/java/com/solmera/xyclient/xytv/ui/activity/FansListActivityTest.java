/*
 * Opens the fans list and the contributors list with user 10005 logged in. Each list is started
 * from a plain Activity through ToActivity, and the target screen is built from the intent it
 * recorded; the test then waits for names from the stub server. The contributors tests check that
 * the list follows the server's gift records on each open. They also check that the top-three
 * header hides the ticket for an empty place and prices the gap to first place.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.user.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** An anchor's fans and contributors. */
public class FansListActivityTest extends AppTestCase {

    @Test
    public void listsTheFans() {
        loginAs("10005");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // Fans of anchor 10002; the stub server counts Tom among them.
        ToActivity.toFansListActivity(start, "10002");
        FansListActivity a = Robolectric.buildActivity(FansListActivity.class,
            shadowOf(start).getNextStartedActivity()).setup().get();
        waitFor("the fan", () -> Screens.shows(a, "Tom"));
    }

    @Test
    public void contributorsShowOwnContribution() {
        loginAs("10005");
        // Anchor 10001 as a UserInfo, the form toContributeActivity takes.
        UserInfo mika = new UserInfo();
        mika.setUid("10001");
        mika.setNickname("Mika");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toContributeActivity(start, mika);
        ContributeActivity a = Robolectric.buildActivity(ContributeActivity.class,
            shadowOf(start).getNextStartedActivity()).setup().get();
        // Ann appears among the contributors loaded from the server's gift records.
        waitFor("my contribution", () -> Screens.shows(a, "Ann"));
        synchronized (server.state()) {
            // With the gift records cleared, a second screen opened from the same intent has to
            // load again and must no longer show Ann.
            server.state().giftRecords.clear();
        }
        ContributeActivity again = Robolectric.buildActivity(ContributeActivity.class,
            a.getIntent()).setup().get();
        // Absence cannot be waited for, so the test idles long enough for the load to arrive and
        // then checks once.
        idle(1500);
        assertEquals(false, Screens.shows(again, "Ann"));
    }

    @Test
    public void topThreeHeaderOffersTheTicketToFirstPlace() {
        loginAs("10005");
        UserInfo mika = new UserInfo();
        mika.setUid("10001");
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toContributeActivity(start, mika);
        ContributeActivity a = Robolectric.buildActivity(ContributeActivity.class,
            shadowOf(start).getNextStartedActivity()).setup().get();
        waitFor("the first place", () -> Screens.shows(a, "Tom"));
        // Only two gave: the third place is empty and offers no ticket.
        assertEquals(View.GONE, a.findViewById(R.id.id_rank_3thview).findViewById(R.id.id_rank_tick).getVisibility());
        // Tapping the first place's ticket opens a dialog whose text carries the amount still
        // needed to reach first place.
        Taps.tap(a.findViewById(R.id.id_rank_1thview).findViewById(R.id.id_rank_tick));
        // Tom gave 300, Ann 50: she needs 250 more for first place.
        assertEquals(String.format(a.getString(R.string.rank_tick_pop_content), 250),
            ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_ranktick_content))
                .getText().toString());
    }
}
