package com.solmera.xyclient.xytv.utils;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.soundcloud.android.crop.Crop;

import java.io.File;

/**
 * Starts the crop screen for the picture kinds the app uploads. The cropped image is written to
 * the given output Uri and the activity gets requestCode back in onActivityResult.
 */
public class CropPicUtils {

    /**
     * Avatar: square.
     */
    public static void clipPhotoHead(Activity activity, Uri source, Uri output, int requestCode) {
        Crop.of(source, output).asSquare().start(activity, requestCode);
    }

    /**
     * Live cover: 16:9.
     */
    public static void clipPhotoCover(Activity activity, Uri source, Uri output, int requestCode) {
        Crop.of(source, output).withAspect(16, 9).start(activity, requestCode);
    }

    /**
     * Identity card photo: card shape, 8:5.
     */
    public static void clipPhotoIdCard(Activity activity, Uri source, Uri output, int requestCode) {
        Crop.of(source, output).withAspect(8, 5).start(activity, requestCode);
    }

    /**
     * Team logo: square.
     */
    public static void clipPhotoLogo(Activity activity, Uri source, Uri output, int requestCode) {
        Crop.of(source, output).asSquare().start(activity, requestCode);
    }

    /**
     * Bar head and cover pictures: square.
     */
    public static void clipPhotoCreateBar(Activity activity, Uri source, Uri output, int requestCode) {
        Crop.of(source, output).asSquare().start(activity, requestCode);
    }

    /**
     * A gallery content:// Uri as a file:// Uri of the picture's path; other Uris, or a content
     * Uri without a readable path, are returned as they are.
     */
    public static Uri newPhotoUri(Activity activity, Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return uri;
        }
        String path = null;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (RuntimeException e) {
            LogPrint.e("CropPicUtils", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return StringUtils.isEmpty(path) ? uri : Uri.fromFile(new File(path));
    }
}
