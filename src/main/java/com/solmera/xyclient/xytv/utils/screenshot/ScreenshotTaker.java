package com.solmera.xyclient.xytv.utils.screenshot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.TextureView;
import android.view.View;

/**
 * Takes a screenshot of an activity by drawing its window's decor view into a bitmap.
 */
public final class ScreenshotTaker {

  private ScreenshotTaker() {
  }

  /**
   * A texture view (e.g. the video) does not draw through a plain canvas; when one is given, its
   * current frame is drawn over the window at its place on screen. Returns null when the window has
   * no size yet.
   *
   * @throws ScreenCapturingFailedException when drawing fails
   */
  public static Bitmap getScreenshotBitmap(Activity activity, TextureView textureView) {
    if (activity == null || activity.getWindow() == null) {
      return null;
    }
    View decor = activity.getWindow().getDecorView();
    int width = decor.getWidth();
    int height = decor.getHeight();
    if (width <= 0 || height <= 0) {
      return null;
    }
    try {
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      decor.draw(canvas);
      if (textureView != null && textureView.isAvailable()) {
        Bitmap frame = textureView.getBitmap();
        if (frame != null) {
          int[] viewPos = new int[2];
          int[] decorPos = new int[2];
          textureView.getLocationOnScreen(viewPos);
          decor.getLocationOnScreen(decorPos);
          canvas.drawBitmap(frame, viewPos[0] - decorPos[0], viewPos[1] - decorPos[1], null);
          frame.recycle();
        }
      }
      return bitmap;
    } catch (Exception e) {
      throw new ScreenCapturingFailedException(e);
    }
  }
}
