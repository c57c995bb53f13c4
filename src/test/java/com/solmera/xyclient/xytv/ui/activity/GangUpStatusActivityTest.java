package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;

import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.GangUp;

/** Job 82: the anchor runs the gang-up: start the round, kick, next recruit, result, close. */
public class GangUpStatusActivityTest extends AppTestCase {

    private static Activity room;

    private static GangUpStatusActivity openRecruitTab() {
        room = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toGangUpStatusActivity(room);
        GangUpStatusActivity a = Robolectric.buildActivity(GangUpStatusActivity.class,
            shadowOf(room).getNextStartedActivity()).setup().get();
        ((RadioButton) a.findViewById(R.id.id_gang_uped)).performClick();
        waitFor("the recruit", () -> a.findViewById(R.id.open_this) != null && a.findViewById(R.id.open_this).isShown());
        return a;
    }

    private static void waitForServer(String what, GangUp g, java.util.function.Predicate<GangUp> done) {
        waitFor(what, () -> {
            synchronized (server.state()) {
                return done.test(g);
            }
        });
    }

    /** Picks and uploads an image on a screen that starts the gallery for it, then taps its button. */
    private static void uploadAndConfirm(Class<? extends Activity> type, Consumer<Activity> pick, int button)
        throws Exception {
        Activity a = Robolectric.buildActivity(type, shadowOf(room).getNextStartedActivity()).setup().get();
        idle(300);
        String before;
        synchronized (server.state()) {
            before = String.valueOf(server.state().lastUploads.get("/files/cover/10002"));
        }
        pick.accept(a);
        Screens.pickAndCrop(a);
        waitFor("the upload", () -> {
            synchronized (server.state()) {
                return !before.equals(String.valueOf(server.state().lastUploads.get("/files/cover/10002")));
            }
        });
        idle(200);
        a.findViewById(button).performClick();
    }

    @Test
    public void playsARoundAndUploadsItsResult() throws Exception {
        GangUp g = GangUps.withTomSeated(server);
        loginAs("10002");
        GangUpStatusActivity a = openRecruitTab();
        waitFor("the recruit count", () -> "招募中1/2".equals(a.gangUped.getText().toString()));
        a.findViewById(R.id.open_this).performClick();
        waitForServer("the round", g, x -> x.roundState == GangUp.ROUND_PLAYING);
        synchronized (server.state()) {
            assertEquals("10004", g.round[0].getString("uid"));
            assertEquals(GangUp.RECRUIT_CLOSED, g.recruitState);
        }
        ToActivity.toNextRecruitActivity(room);
        uploadAndConfirm(NextRecruitActivity.class, x -> ((NextRecruitActivity) x).onItemClick(12), R.id.open_recruit);
        waitForServer("the next recruit", g, x -> x.recruitState == GangUp.RECRUIT_EMPTY);
        ToActivity.toUploadGameResultActivity(room);
        uploadAndConfirm(UpLoadGameResultActivity.class, x -> ((UpLoadGameResultActivity) x).onItemClick(12),
            R.id.confirm_btn);
        waitForServer("the result", g, x -> x.roundState == GangUp.ROUND_COMPLETED);
        synchronized (server.state()) {
            assertEquals(1, g.log.size());
            assertEquals("10004", g.log.get(0).getJSONArray("member").getJSONObject(0).getString("uid"));
        }
    }

    @Test
    public void kickRefundsTheTicket() {
        GangUp g = GangUps.withTomSeated(server);
        loginAs("10002");
        GangUpStatusActivity a = openRecruitTab();
        waitFor("the recruit count", () -> "招募中1/2".equals(a.gangUped.getText().toString()));
        a.findViewById(R.id.recruit_item01).findViewById(R.id.kick_iv).performClick();
        waitForServer("the kick", g, x -> x.recruit[0] == null);
        assertEquals(20000, server.coins("10004"));
    }

    @Test
    public void emptyRecruitCannotStart() {
        GangUp g = GangUps.recruiting(server);
        loginAs("10002");
        GangUpStatusActivity a = openRecruitTab();
        a.findViewById(R.id.open_this).performClick();
        idle(500);
        synchronized (server.state()) {
            assertEquals(GangUp.ROUND_NONE, g.roundState);
        }
    }

    @Test
    public void closesTheGangUp() {
        GangUp g = GangUps.withTomSeated(server);
        loginAs("10002");
        GangUpStatusActivity a = openRecruitTab();
        a.findViewById(R.id.right_iv).performClick();
        a.onItemClick(33);
        waitForServer("the close", g, x -> !x.running);
        waitFor("the screen to close", a::isFinishing);
        assertNull(g.recruit.length == 0 ? null : g.recruit[0]);
        assertEquals(20000, server.coins("10004"));
        assertFalse(g.running);
    }
}
