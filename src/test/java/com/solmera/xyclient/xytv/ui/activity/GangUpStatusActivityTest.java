/*
 * Plays the anchor's gang-up status screen against a stub server team seeded by GangUps, mostly
 * with Tom (10004) paid into seat 1 for a 20-coin ticket. Tests open the screen through
 * openStatus, whose controller lets them pause, resume, destroy or recreate it, or through
 * openRecruitTab. After tapping its controls, they use waitForServer to wait under the server
 * state lock for the GangUp to reach the expected state. Kicks and closing are checked through
 * Tom's coin balance, which is back at 20000 once his ticket is returned. uploadAndConfirm handles
 * the screens that need a new picture before a step can go on.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GangUp;

/** The anchor runs the gang-up: start the round, kick, next recruit, result, close. */
public class GangUpStatusActivityTest extends AppTestCase {

    /** The status screen as the screencast room opens it. */
    private static ActivityController<GangUpStatusActivity> openStatus() {
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toGangUpStatusActivity(room);
        // Returns the controller rather than the screen, so tests can drive its lifecycle.
        return Robolectric.buildActivity(GangUpStatusActivity.class, shadowOf(room).getNextStartedActivity()).setup();
    }

    /** The status screen on its recruit tab. */
    private static GangUpStatusActivity openRecruitTab() {
        GangUpStatusActivity a = openStatus().get();
        Taps.tap(a, R.id.id_gang_uped);
        // The recruit tab is ready once its start button is both present and shown.
        waitFor("the recruit", () -> a.findViewById(R.id.open_this) != null && a.findViewById(R.id.open_this).isShown());
        return a;
    }

    private static void waitForServer(String what, GangUp g, java.util.function.Predicate<GangUp> done) {
        // The server's threads change the GangUp, so each check reads it under the same lock.
        waitFor(what, () -> {
            synchronized (server.state()) {
                return done.test(g);
            }
        });
    }

    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens the screen the status screen started, picks and uploads a picture on it, then taps its button. */
    private static Activity uploadAndConfirm(Activity from, int picture, int button) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The next screen's class is known only from the started intent, so it is loaded by name
        // and built with that intent.
        Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
            .asSubclass(Activity.class), next).setup().get();
        idle(300);
        String before;
        synchronized (server.state()) {
            // String.valueOf turns a missing upload into the text null, so a first upload also
            // counts as a change.
            before = String.valueOf(server.state().lastUploads.get("/files/cover/10002"));
        }
        Taps.tap(a, picture);
        Taps.tapText(dialog(), a.getString(R.string.editinfo_from_photo));
        Screens.pickAndCrop(a);
        waitFor("the upload", () -> {
            synchronized (server.state()) {
                return !before.equals(String.valueOf(server.state().lastUploads.get("/files/cover/10002")));
            }
        });
        // Lets the screen take in the upload answer before its confirm button is tapped.
        idle(200);
        Taps.tap(a, button);
        return a;
    }

    @Test
    public void playsARoundAndUploadsItsResult() throws Exception {
        GangUp g = GangUps.withTomSeated(server);
        loginAs("10002");
        GangUpStatusActivity a = openRecruitTab();
        // The count ends in 1/2: Tom holds one of the two seats.
        waitFor("the recruit count", () -> "招募中1/2".equals(a.gangUped.getText().toString()));
        Taps.tap(a, R.id.open_this);
        // Starting the round moves the seated players into it and closes the recruit.
        waitForServer("the round", g, x -> x.roundState == GangUp.ROUND_PLAYING);
        synchronized (server.state()) {
            assertEquals("10004", g.round[0].getString("uid"));
            assertEquals(GangUp.RECRUIT_CLOSED, g.recruitState);
        }
        // The next recruit is offered at once.
        waitFor("the next-recruit offer", () -> ShadowDialog.getLatestDialog() != null
            && Taps.shownText(dialog(), a.getString(R.string.open_text)) != null);
        // Accepting the offer opens the screen where a fresh QR code is uploaded before the new
        // recruit opens.
        Taps.tapText(dialog(), a.getString(R.string.open_text));
        uploadAndConfirm(a, R.id.change_chat_image, R.id.open_recruit);
        waitForServer("the next recruit", g, x -> x.recruitState == GangUp.RECRUIT_EMPTY);

        // The round tab holds the finish button, which leads to the result upload.
        Taps.tap(a, R.id.id_gang_uping);
        waitFor("the round's finish button", () -> a.findViewById(R.id.finish_btn).isShown());
        Taps.tap(a, R.id.finish_btn);
        uploadAndConfirm(a, R.id.result_image, R.id.confirm_btn);
        // Completing the round logs it once, with Tom as its member.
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
        Taps.tap(a.findViewById(R.id.recruit_item01).findViewById(R.id.kick_iv));
        waitForServer("the kick", g, x -> x.recruit[0] == null);
        // withTomSeated took 20 coins from Tom, so a balance of 20000 means they were returned.
        assertEquals(20000, server.coins("10004"));
    }

    /** Taps the kick on Tom's seat, leaves the screen before the answer, then lets the answer arrive. */
    private static void kickTomAndLeave(ActivityController<GangUpStatusActivity> c, View seat, GangUp g) {
        Taps.tap(seat.findViewById(R.id.kick_iv));
        // The screen is destroyed right after the tap, before the kick's answer can reach it.
        c.pause().stop().destroy();
        // Once a round has started the seat is in round; otherwise it is in recruit.
        waitForServer("the kick", g, x -> x.round.length > 0 ? x.round[0] == null : x.recruit[0] == null);
        // Leaves time for any late answer handling to run before the balance is read.
        idle(500);
        assertEquals(20000, server.coins("10004"));
    }

    @Test
    public void kickAnsweredAfterLeavingTheScreenStillFreesTheSeat() {
        GangUp g = GangUps.withTomSeated(server);
        synchronized (server.state()) {
            // Moves Tom's team into a playing round on the server before the screen opens, so the
            // kick comes from the round.
            g.round = g.recruit;
            g.roundState = GangUp.ROUND_PLAYING;
            g.recruit = new JSONObject[0];
        }
        loginAs("10002");
        ActivityController<GangUpStatusActivity> c = openStatus();
        View tom = c.get().findViewById(R.id.ganguping_item01);
        waitFor("Tom in the round", tom::isShown);
        kickTomAndLeave(c, tom, g);
    }

    @Test
    public void recruitKickAnsweredAfterLeavingTheScreenStillFreesTheSeat() {
        GangUp g = GangUps.withTomSeated(server);
        loginAs("10002");
        ActivityController<GangUpStatusActivity> c = openStatus();
        Taps.tap(c.get(), R.id.id_gang_uped);
        waitFor("the recruit count", () -> "招募中1/2".equals(c.get().gangUped.getText().toString()));
        kickTomAndLeave(c, c.get().findViewById(R.id.recruit_item01), g);
    }

    @Test
    public void emptyRecruitCannotStart() {
        // recruiting seats nobody, so starting has no one to play.
        GangUp g = GangUps.recruiting(server);
        loginAs("10002");
        GangUpStatusActivity a = openRecruitTab();
        Taps.tap(a, R.id.open_this);
        // A refused start leaves no change to wait for, so the test idles and then checks that the
        // round never began.
        idle(500);
        synchronized (server.state()) {
            assertEquals(GangUp.ROUND_NONE, g.roundState);
        }
    }

    @Test
    public void roundStartedWhileAwayShowsItsTeamOnReturn() {
        GangUp g = GangUps.withTomSeated(server);
        loginAs("10002");
        ActivityController<GangUpStatusActivity> c = openStatus();
        // With Tom only recruited, the round side shows its empty state first.
        waitFor("no round yet", () -> c.get().findViewById(R.id.no_data_text).isShown());
        synchronized (server.state()) {
            g.round = g.recruit;
            g.roundState = GangUp.ROUND_PLAYING;
            g.recruit = new JSONObject[0];
        }
        // A pause and resume alone must bring the server's new round onto the screen.
        c.pause().resume();
        waitFor("Tom in the round", () -> c.get().findViewById(R.id.ganguping_item01).isShown());
    }

    @Test
    public void statusScreenComesBackAfterRecreation() {
        GangUps.withTomSeated(server);
        loginAs("10002");
        ActivityController<GangUpStatusActivity> c = openStatus();
        // The recreated screen has to load again and show the empty round state.
        c.recreate();
        waitFor("no round yet", () -> c.get().findViewById(R.id.no_data_text).isShown());
    }

    @Test
    public void closesTheGangUp() {
        GangUp g = GangUps.withTomSeated(server);
        loginAs("10002");
        GangUpStatusActivity a = openRecruitTab();
        // The top-right button offers closing the gang-up in a dialog.
        Taps.tap(a, R.id.right_iv);
        Taps.tapText(dialog(), a.getString(R.string.close_gangup));
        waitForServer("the close", g, x -> !x.running);
        waitFor("the screen to close", a::isFinishing);
        // The seat may be emptied or the recruit array replaced by an empty one; either way the
        // seat counts as freed.
        assertNull(g.recruit.length == 0 ? null : g.recruit[0]);
        assertEquals(20000, server.coins("10004"));
        assertFalse(g.running);
    }
}
