package com.solmera.xyclient.xytv.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ToActivity;
import com.upyun.library.common.UploadManager;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 73: view and replace one's avatar. */
public class ImageShowActivityTest extends AppTestCase {

    private static ImageShowActivity openOwnAvatar() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ToActivity.toImageShowActivity(from, server.url() + "/files/head/10004.jpg", 1);
        ImageShowActivity a = Robolectric.buildActivity(ImageShowActivity.class,
            shadowOf(from).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.id_btn).performClick();
        a.onItemClick(12);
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
            assertTrue(head, head.startsWith("/files/head/10004_"));
        }
    }

    @Test
    public void failedUploadKeepsTheAvatar() throws Exception {
        loginAs("10004");
        UploadManager.setUploadUrl("http://127.0.0.1:1/upyun");
        ImageShowActivity a = openOwnAvatar();
        Screens.pickAndCrop(a);
        idle(1500);
        assertFalse(a.isFinishing());
        synchronized (server.state()) {
            assertEquals("/files/head/10004.jpg", server.state().users.get("10004").head);
        }
    }
}
