package com.solmera.xyclient.xytv.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions the screen-cast streamer needs: microphone and storage. When the user grants the
 * missing ones later, onGranted runs, so the work that waited for them goes on.
 */
public class PermissionChecker {
    private static final String TAG = "PermissionChecker";
    /**
     * Same code the activity handles as PERMISSION_REQUEST_RECORD_AUDIO.
     */
    public static final int REQUEST_CODE = 2;
    private static final String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private final Activity activity;
    private final Runnable onGranted;

    public PermissionChecker(Activity activity, Runnable onGranted) {
        this.activity = activity;
        this.onGranted = onGranted;
    }

    /**
     * True when all are granted; otherwise the missing ones are requested and false is returned.
     */
    public boolean checkPermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return false;
    }

    /**
     * Logs the permissions the user refused; once all are granted, runs onGranted.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                LogPrint.w(TAG, "denied: " + permissions[i]);
                granted = false;
            }
        }
        if (granted && onGranted != null) {
            onGranted.run();
        }
    }
}
