/*
 * Drives the avatar screen end to end under Robolectric. openOwnAvatar walks from the main
 * screen's Me tab to the avatar viewer and chooses the album option. Each test then picks and
 * crops a picture and checks the user's head path in the server's shared state, which is read
 * while holding that state's monitor.
 */
package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.upyun.library.common.UploadManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** View and replace one's avatar. */
public class ImageShowActivityTest extends AppTestCase {

    /** Opens one's avatar from the Me tab and picks a new one from the album. */
    private static ImageShowActivity openOwnAvatar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.leaveGuide(main);
        Taps.tap(main, R.id.id_home_tab_me);
        Taps.tap(main, R.id.id_user_center_head_cover);
        // Robolectric records the started intent but does not launch the viewer, so the test
        // builds it from the intent the main screen started.
        ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class,
            shadowOf(main).getNextStartedActivity()).setup().get();
        Taps.tapText(a.getWindow().getDecorView(), a.getString(R.string.big_img_change));
        // The change option opens a dialog, and the album choice is tapped inside the latest
        // dialog's window.
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), a.getString(R.string.editinfo_from_photo));
        return a;
    }

    @Test
    public void replacesTheAvatar() throws Exception {
        loginAs("10004");
        ImageShowActivity a = openOwnAvatar();
        Screens.pickAndCrop(a);
        waitFor("the new avatar", a::isFinishing);
        synchronized (server.state()) {
            String head = server.state().users.get("10004").head;
            // A successful upload stores a new head path made of the folder, the user id and an
            // underscore.
            assertTrue(head, head.startsWith("/files/head/10004_"));
        }
    }

    @Test
    public void failedUploadKeepsTheAvatar() throws Exception {
        loginAs("10004");
        // Sends UploadManager's uploads to port 1 on the local machine, where the test expects the
        // upload to fail.
        UploadManager.setUploadUrl("http://127.0.0.1:1/upyun");
        ImageShowActivity a = openOwnAvatar();
        Screens.pickAndCrop(a);
        idle(1500);
        // After a fixed 1.5 s wait the screen is still open, and the stored head keeps its earlier
        // path.
        assertFalse(a.isFinishing());
        synchronized (server.state()) {
            assertEquals("/files/head/10004.jpg", server.state().users.get("10004").head);
        }
    }
}
