/*
 * Checks the update flow from launch. Each test puts version records and their APK bytes into the
 * server state, starts the app through the launcher, waits for the update dialog and taps the
 * update_now text. It then compares the file named by the installer intent with the bytes served.
 * The first test also checks the download notification and the installer intent's action and type;
 * the second checks which of two listed versions is offered and fetched.
 */
package com.solmera.xyclient.xytv.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.Taps;
import com.solmera.xyclient.xytv.ui.activity.LauncherTestCase;
import com.solmera.xyclient.xytv.ui.activity.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A newer version on the server is offered at the start, downloaded under a notification and handed to the installer. */
public class ApkUpdateTest extends LauncherTestCase {

    @Test
    public void newerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        byte[] apk = "new app".getBytes();
        synchronized (server.state()) {
            JSONObject v = new JSONObject();
            v.put("id", 300);
            v.put("ver", "2.1.0");
            v.put("url", "/files/apk/app-2.1.0.apk");
            v.put("des", "Faster rooms");
            // versions up to this one are told at the start
            v.put("hintmaxver", "2.0.5");
            // The record's url and the files key are the same path, so the app's download of that
            // url is answered with apk.
            server.state().versions.add(v);
            server.state().files.put("/files/apk/app-2.1.0.apk", apk);
        }
        MainActivity main = start(launcher());
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The server answers the download only after the notification has been looked at.
        synchronized (server.state()) {
            // The tap and the notification check both run inside the lock, so no download answer
            // can come between them, and the progress in the title must still be 0%.
            Taps.tapText(dialog.getWindow().getDecorView(), main.getString(R.string.update_now));
            List<Notification> shown = shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals(main.getString(R.string.is_downloading1) + 1 + main.getString(R.string.is_downloading2) + "(0%)",
                    shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        }
        waitFor("the installer", () -> {
            // peek leaves the intent queued, so this wait needs the very next started activity to
            // be the installer, and getNextStartedActivity below then takes that same intent.
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && "application/vnd.android.package-archive".equals(next.getType());
        });
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }

    /** Version 10 is told over 2.0.5, and an older version listed after it is not the one fetched. */
    @Test
    public void versionTenIsFetchedOverAnOlderOneListedAfterIt() throws Exception {
        byte[] apk = "version ten".getBytes();
        synchronized (server.state()) {
            // 10.0.0 is listed first and 9.0.0 after it. Compared as plain strings, "10.0.0" sorts
            // below both "9.0.0" and "2.0.5", so this order tells a numeric comparison from a
            // string one.
            for (String ver : new String[] {"10.0.0", "9.0.0"}) {
                JSONObject v = new JSONObject();
                // The id is the major number times 100: "10.0.0" splits to "10" and gives 1000,
                // while "9.0.0" gives 900.
                v.put("id", Integer.parseInt(ver.split("\\.")[0]) * 100);
                v.put("ver", ver);
                v.put("url", "/files/apk/app-" + ver + ".apk");
                v.put("des", "Version " + ver);
                v.put("hintmaxver", "10.0.0");
                server.state().versions.add(v);
                // Only 10.0.0 serves apk; 9.0.0 serves the bytes of its version string, so the
                // byte comparison at the end shows which file was fetched.
                server.state().files.put("/files/apk/app-" + ver + ".apk", ver.equals("10.0.0") ? apk : ver.getBytes());
            }
        }
        MainActivity main = start(launcher());
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(Taps.shownText(dialog, "Version 10.0.0"));
        Taps.tapText(dialog, main.getString(R.string.update_now));
        waitFor("the installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertArrayEquals(apk, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
    }
}
