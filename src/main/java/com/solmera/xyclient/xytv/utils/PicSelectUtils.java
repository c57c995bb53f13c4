/*
 * Helpers for getting a picture from the camera or the gallery. They launch the system activity
 * for a result and create target files in the current user's local directory. After the result
 * comes back, they check the captured file and show it in a SimpleDraweeView. toCamera returns the
 * output Uri, which the caller keeps for isUriValid and setPicToView.
 */
package com.solmera.xyclient.xytv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solmera.xyclient.xytv.R;
import com.solmera.xyclient.xytv.core.ImageLoader;
import com.solmera.xyclient.xytv.framework.activity.BaseFragmentActivity;
import com.solmera.xyclient.xytv.user.LocalUserInfo;

import java.io.File;

/**
 * 图片选择 工具类
 */
public class PicSelectUtils {
    public static final String TAG = "PicSelectUtils";
    public static final String CAMERA_PIC_URI = "CAMERA_PIC_URI";
    public static final String CLIP_PIC_URI = "CLIP_PIC_URI";

    /**
     * Makes a fresh random .jpg Uri and passes it as EXTRA_OUTPUT so the camera writes there, then
     * returns it. On failure it shows a three-second top notice and returns null. The cast assumes
     * the activity is a BaseFragmentActivity.
     */
    public static Uri toCamera(Activity activity, int requestCode) {
        Uri cameraPicUri = null;
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraPicUri =  createClipUri();
            Log.i(TAG, "cameraPicUri = "+cameraPicUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPicUri);
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            ((BaseFragmentActivity) activity).showTopFloatView(true, R.string.to_camera_exception, 3000);
            cameraPicUri = null;
        }
        return cameraPicUri;
    }

    /**
     * Opens the gallery picker for image MIME types; the chosen image arrives in the result
     * intent, not as a return value.
     */
    public static void toPhotos(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    public static final int PHOTO_OK = 1;
    public static final int CAMERA_OK = 2;
    public static final int CLIP_OK = 3;
    public static final int SCREENSHOT_OK = 4;

    /**
     * Builds a file Uri for a new randomly named .jpg in the current user's local directory;
     * constructing the File does not create it on disk.
     */
    public static Uri createClipUri() {
        File clipFile = new File(FileUtils.getLocalFilePath(LocalUserInfo.getUserInfo().getUsernum(),false), FileUtils.getRandFileName(".jpg"));
        return Uri.fromFile(clipFile);
    }

    public static File createClipFile() {
        return new File(FileUtils.getLocalFilePath(LocalUserInfo.getUserInfo().getUsernum(),false), FileUtils.getRandFileName(".jpg"));
    }

    /**
     * 显示图片
     *
     * @param mSimpleDraweeView
     * @param cameraPicUri
     */
    public static File setPicToView(SimpleDraweeView mSimpleDraweeView, Uri cameraPicUri) {
        // Loads the Uri's string form into the view and returns a File for its path, for example
        // to upload. A null Uri skips both steps and yields null.
        if(null!=cameraPicUri) {
            Log.i(TAG, "setPicToView ==" + cameraPicUri.toString());
            ImageLoader.loadImg(mSimpleDraweeView, cameraPicUri + "");
            try {
                File upfile = new File(cameraPicUri.getPath());
                Log.i(TAG, "upfile ==" + upfile.length());
                return upfile;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 判断文件是否有效
     * @param uri
     * @return
     */
    public static boolean isUriValid(Uri uri) {
        if(null!=uri) {
            try {
                File tmpfile = new File(uri.getPath());
                Log.i(TAG, "tmpfile ==" + tmpfile.length());
                // Valid only if the file exists and holds at least one byte, so an output Uri the
                // camera never wrote to is rejected.
                if (tmpfile.exists() && (tmpfile.length() > 0)) {
                    return true;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Scans the permissions requested in this app's manifest for an exact name match. It returns
     * false if the package lookup fails or no permissions are declared.
     */
    public boolean hasPermissionInManifest(Context context, String permissionName) {
        final String packageName = context.getPackageName();
        try {
            final PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            final String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null) {
                for (String p : declaredPermissions) {
                    if (p.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        return false;
    }
}
