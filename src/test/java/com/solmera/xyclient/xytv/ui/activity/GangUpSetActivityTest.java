/*
 * Opens the gang-up setup screen for anchor 10002 and waits until its ticket-price spinner is
 * filled, then checks the start button. With an uploaded QR code, start creates a running gang-up
 * on the stub server whose second picture is that upload, and the status screen comes next.
 * Without one, the screen stays open and no gang-up is created.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Spinner;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.core.ToActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.GangUp;

/** The anchor starts a gang-up. */
public class GangUpSetActivityTest extends AppTestCase {

    private static GangUpSetActivity open() {
        // A plain Activity starts the setup screen, so the setup screen can be built from the
        // intent it recorded.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toGangUpSetActivity(room);
        GangUpSetActivity a = Robolectric.buildActivity(GangUpSetActivity.class,
            shadowOf(room).getNextStartedActivity()).setup().get();
        Spinner price = a.findViewById(R.id.price_spinner);
        // Waits until the spinner has at least one price, which arrives asynchronously.
        waitFor("the ticket prices", () -> price.getAdapter() != null && price.getAdapter().getCount() > 0);
        return a;
    }

    @Test
    public void startsWithTheUploadedQrCode() throws Exception {
        loginAs("10002");
        GangUpSetActivity a = open();
        Taps.tap(a, R.id.add_chat_image);
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.editinfo_from_photo));
        Screens.pickAndCrop(a);
        waitFor("the upload", () -> {
            synchronized (server.state()) {
                // Uploads are keyed by path, so this waits for the anchor's cover path to be
                // recorded.
                return server.state().lastUploads.containsKey("/files/cover/10002");
            }
        });
        // A short pause so the screen takes in the upload answer before start is tapped.
        idle(200);
        Taps.tap(a, R.id.start_gang_up);
        waitFor("the status screen", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(GangUpStatusActivity.class.getName(),
            shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.state()) {
            GangUp g = server.state().gangUps.get("10002");
            assertTrue(g.running);
            // A new gang-up starts with an empty recruit and keeps the uploaded picture as its
            // second picture.
            assertEquals(GangUp.RECRUIT_EMPTY, g.recruitState);
            assertEquals(server.state().lastUploads.get("/files/cover/10002"), g.secondPic);
        }
    }

    @Test
    public void noQrCodeStartsNothing() {
        loginAs("10002");
        GangUpSetActivity a = open();
        Taps.tap(a, R.id.start_gang_up);
        // Nothing is meant to happen, which cannot be waited for, so the test idles and then
        // checks that the screen stayed and the server holds no gang-up for 10002.
        idle(500);
        assertFalse(a.isFinishing());
        synchronized (server.state()) {
            assertFalse(server.state().gangUps.containsKey("10002"));
        }
    }
}
