/*
 * Saves a PNG into the system screenshots folder and notifies the media store; the room should
 * then offer a share dialog. The test opens the picture full-screen, closes it with a tap, shares
 * to WeChat, and checks that a non-empty file was uploaded under the user's share path and that
 * the success toast appeared.
 */
package com.solmera.xyclient.xytv.ui.activity.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.sharesdk.framework.ShareSDK;

import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.dialog.ScreenshotShareDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A screenshot taken in the room is offered for sharing, shown full-screen, uploaded and shared. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenshotShareTest extends LiveRoomTestCase {

    /**
     * Removes the canned share result so other tests get the default.
     */
    @After
    public void tearDown() {
        ShareSDK.clearTestResult();
    }

    /** Saves a screen-sized picture where the system keeps screenshots and tells the media store. */
    private static void takeScreenshot() throws Exception {
        // Relative to external storage, where the media store notification points the app to look
        // for new screenshots.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        dir.mkdirs();
        // Native graphics mode is on for this class, so the bitmap and its PNG compression produce
        // real image bytes.
        Bitmap shot = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "Screenshot_1.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only this change notice tells the room a new image exists; writing the file alone is not
        // enough.
        RuntimeEnvironment.getApplication().getContentResolver()
                .notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
    }

    @Test
    public void screenshotIsUploadedAndShared() throws Exception {
        ShareSDK.setTestResult(null, null, new HashMap<String, Object>());
        loginAs("10004");
        LiveRoomActivity room = openRoom();

        takeScreenshot();
        // Type and visibility are both checked because another dialog may be the latest one while
        // the share dialog is still being built.
        waitFor("the share dialog", () -> ShadowDialog.getLatestDialog() instanceof ScreenshotShareDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        // The picture opens full-screen, fitted to the window, and a tap on it closes it.
        Taps.tap(share.findViewById(R.id.id_shot_share_image));
        // Tapping the thumbnail opened a second dialog, which is now the latest one.
        Dialog full = ShadowDialog.getLatestDialog();
        View picture = full.findViewById(R.id.id_full_screen_image);
        waitFor("the full picture", () -> ((ImageView) picture).getDrawable() != null);
        View window = full.getWindow().getDecorView();
        // Equal sizes with FIT_CENTER mean the picture fills the window and is scaled to fit
        // without cropping.
        assertEquals(window.getWidth(), picture.getWidth());
        assertEquals(window.getHeight(), picture.getHeight());
        assertEquals(ImageView.ScaleType.FIT_CENTER, ((ImageView) picture).getScaleType());
        Taps.tap(picture);
        assertFalse(full.isShowing());

        Taps.tapText(share.getWindow().getDecorView(), room.getString(R.string.ssdk_wechat));

        // The upload path ends with the logged-in uid 10004.
        waitFor("the upload", () -> {
            synchronized (server.state()) {
                return server.state().lastUploads.containsKey("/files/share/10004");
            }
        });
        waitFor("the share", () -> room.getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (server.state()) {
            // lastUploads maps the path to a key into files, and that file must hold some bytes.
            assertTrue(server.state().files.get(server.state().lastUploads.get("/files/share/10004")).length > 0);
        }
    }
}
