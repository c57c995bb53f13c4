/*
 * Runs the real-name check for user 10004, opened from the safety screen. pickPhoto fills each ID
 * photo slot by playing the album pick and crop results back to the screen, using small PNGs
 * written to disk. The tests then type a name and ID number and confirm. Three picked photos make
 * the server hand out three upload signatures, and a valid submission sets the user's check state
 * to 1; a malformed number is refused with a tip and the state stays 0.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.solmera.xyclient.xytv.ui.activity.user.AccountTestCase;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** Real-name check with ID photos (drawn as on a device, so the picked photos decode). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentificationActivityTest extends AccountTestCase {

    private IdentificationActivity openIdentification() {
        loginAs("10004");
        // The check is reached as in the app, through the safety screen's identification bar.
        SafetyActivity safety = openFrom(c -> ToActivity.toSafetyActivity(c));
        click(safety, R.id.id_settings_horizontalbar_identification);
        return open(next(safety));
    }

    /**
     * Picks a photo from the album for one slot and crops it, playing the album and the crop screen;
     * the cropped photo then shows in the slot.
     */
    private void pickPhoto(IdentificationActivity id, int container, int slot) throws IOException {
        idle(100); // taps in quick succession are dropped
        click(id, container);
        // Choosing the album entry makes the screen start an ACTION_PICK intent.
        clickInDialog(id.getString(R.string.editinfo_from_photo));
        Intent pick = shadowOf(id).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = File.createTempFile("album", ".png");
        write(photo);
        // The picked file's URI comes back as the pick result, and the screen answers it with a
        // crop intent.
        shadowOf(id).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(id).getNextStartedActivity();
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropped picture is expected at the EXTRA_OUTPUT location the screen chose, so a
        // picture is written there before the crop result is returned.
        write(new File(output.getPath()));
        shadowOf(id).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        SimpleDraweeView shown = id.findViewById(slot);
        // hasImage turns true once the cropped picture is shown in the slot.
        waitFor("the photo in its slot", () -> shown.isShown() && shown.getHierarchy().hasImage());
    }

    /** A small picture, as the album and the crop screen write one. */
    private static void write(File f) throws IOException {
        // The crop output's folder may not exist yet.
        f.getParentFile().mkdirs();
        // A 16 by 10 RGB image of all-default pixels; it only has to decode as a PNG.
        ImageIO.write(new BufferedImage(16, 10, BufferedImage.TYPE_INT_RGB), "png", f);
    }

    @Test
    public void photosAndNumberGoUnderReview() throws IOException {
        IdentificationActivity id = openIdentification();
        pickPhoto(id, R.id.id_identification_front_container, R.id.id_identification_front);
        pickPhoto(id, R.id.id_identification_back_container, R.id.id_identification_back);
        pickPhoto(id, R.id.id_identification_inhand_container, R.id.id_identification_inhand);
        waitFor("the three upload signatures", () -> {
            synchronized (server.state()) {
                // Each photo gets one signature, and all three must be in before submitting.
                return server.state().uploadPolicies.size() == 3;
            }
        });
        type(id, R.id.id_identification_real_name, "Tom Lee");
        type(id, R.id.id_identification_id_num, "11010519900715123X");
        click(id, R.id.id_identification_btn_complete);
        // The submit asks for confirmation first.
        clickInDialog(id.getString(R.string.tip_ok));
        waitFor("the check under review", () -> {
            synchronized (server.state()) {
                // The test waits for the user's state to reach 1, the value a submission under
                // review sets.
                return server.state().users.get("10004").rz == 1;
            }
        });
        waitForTip(id, id.getString(R.string.identification_complete_tip));
        // Accepting the completion tip closes the screen.
        clickInDialog(id.getString(R.string.safety_authorize_yes));
        assertTrue(id.isFinishing());
    }

    @Test
    public void invalidIdNumberIsRefusedOnTheScreen() {
        IdentificationActivity id = openIdentification();
        type(id, R.id.id_identification_real_name, "Tom Lee");
        // The screen refuses five digits before anything is sent, so the server's state stays 0.
        type(id, R.id.id_identification_id_num, "12345");
        click(id, R.id.id_identification_btn_complete);
        clickInDialog(id.getString(R.string.tip_ok));
        assertEquals(id.getString(R.string.identification_id_tip), tip(id));
        synchronized (server.state()) {
            assertEquals(0, server.state().users.get("10004").rz);
        }
    }
}
