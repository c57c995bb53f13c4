/*
 * Captures an activity as a bitmap, saves it as a JPEG and posts an EventBus event on success.
 * screenshot() sets a busy flag, takes the bitmap, then calls saveBitmapToFile(), which resolves
 * and caches the directory, picks an unused file name, compresses the image and asks the media
 * scanner to index it.
 */
package com.solmera.xyclient.xytv.utils.screenshot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;

import com.solmera.xyclient.xytv.core.event.ScreenshotEvent;
import com.solmera.xyclient.xytv.utils.LogPrint;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ScreenshotUtil {

  private static final String DEFAULT_SCREENSHOTS_DIRECTORY_NAME = "BanliTV/Banli_saved_images";

  private static final int JPEG_COMPRESSION_QUALITY = 75;

  private String screenshotDirName;

  /**
   * Resolved on the first save and then reused, so a later change in external storage state does
   * not move it.
   */
  private File screenshotsDir;

  /**
   * Set while a capture runs so that a second call returns at once; clear() resets it from
   * outside.
   */
  private boolean isOnShot = false;

  public ScreenshotUtil(String screenshotDirName) {
    this.screenshotDirName = screenshotDirName;
  }

  public ScreenshotUtil() {
    this(DEFAULT_SCREENSHOTS_DIRECTORY_NAME);
  }


  public void screenshot(Activity activity) {
    LogPrint.d("ScreenshotUtil", "isOnShot:" + isOnShot);
    if(isOnShot) return;
    isOnShot = true;
    try {
      Bitmap b = ScreenshotTaker.getScreenshotBitmap(activity, null);
      // The event is posted only when a bitmap was obtained and the file was written; exceptions
      // from either step are logged and swallowed, so the flag below is still reset.
      if (b != null && saveBitmapToFile(activity, b)) EventBus.getDefault().post(new ScreenshotEvent(0));
    } catch (Exception e) {
      LogPrint.e("ScreenshotUtil", e, true);
    }
    isOnShot = false;
  }

  /**
   * Save a given bitmap as JPEG to the screenshots directory and ask the media scanner to index it.
   *
   * @return true in case of success, false if any error occurred
   */
  private boolean saveBitmapToFile(@NonNull Context context, @NonNull Bitmap bitmap) {
    if (screenshotsDir == null) {
      // External storage is used when it is mounted, otherwise the app's private files directory
      // under the same relative name.
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        screenshotsDir = new File(Environment.getExternalStorageDirectory()
            .getAbsolutePath() + File.separator + screenshotDirName);
      } else {
        screenshotsDir =
            new File(context.getFilesDir().getAbsolutePath() + File.separator + screenshotDirName);
      }

      // The result of mkdirs is ignored; the exists() check below turns a failed creation into a
      // false return.
      screenshotsDir.mkdirs();
    }

    if (screenshotsDir.exists()) {
      // Names have one-second resolution; a numeric suffix is added when that name is already
      // taken.
      final DateFormat dateFormat =
          new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
      final String SCREENSHOT_FILE_NAME_TEMPLATE = "image_%s.jpg";
      final String stamp = dateFormat.format(new Date());
      final String imageName = String.format(SCREENSHOT_FILE_NAME_TEMPLATE, stamp);
      File candidate = new File(screenshotsDir, imageName);
      // Adds _1, _2 and so on until the name is unused, e.g. a taken image_<stamp>.jpg gives
      // image_<stamp>_1.jpg.
      for (int i = 1; candidate.exists(); i++) {
        candidate = new File(screenshotsDir, String.format(SCREENSHOT_FILE_NAME_TEMPLATE, stamp + "_" + i));
      }
      final File imageFile = candidate;
      OutputStream fos = null;
      try {
        fos = new BufferedOutputStream(new FileOutputStream(imageFile));
        // A false return from compress counts as failure; the finally block still closes the
        // stream.
        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_COMPRESSION_QUALITY, fos)) {
          return false;
        }
        fos.flush();
      } catch (IOException e) {
        e.printStackTrace();
        return false;
      } finally {
        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }

      final String pathToScreenshot = imageFile.getAbsolutePath();
      context.sendBroadcast(
          new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + pathToScreenshot)));
      return true;
    } else {
      return false;
    }
  }

  public void clear() {
    isOnShot = false;
  }
}
