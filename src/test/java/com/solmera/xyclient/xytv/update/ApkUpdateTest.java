package com.solmera.xyclient.xytv.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.AppTestCase;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.ui.activity.AboutUsActivity;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;
import com.solmera.xyclient.xytv.ui.activity.Screens;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Job 95: a newer version on the server is offered, downloaded and handed to the installer. */
public class ApkUpdateTest extends AppTestCase {

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "new app".getBytes();
        synchronized (server.state()) {
            JSONObject v = new JSONObject();
            v.put("id", 300);
            v.put("ver", "2.1.0");
            v.put("url", "/files/apk/app-2.1.0.apk");
            v.put("des", "Faster rooms");
            server.state().versions.add(v);
            server.state().files.put("/files/apk/app-2.1.0.apk", apk);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.id_aboutus_horizontalbar_update).performClick();
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        Screens.textView(dialog.getWindow().getDecorView(), about.getString(R.string.update_now)).performClick();

        waitFor("the installer", () -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
