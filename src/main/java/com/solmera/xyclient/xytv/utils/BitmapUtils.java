/*
 * Saves, re-encodes and blurs bitmaps. saveFile and compressImage both write through writeBitmap,
 * which creates missing parent folders and reports whether encoding succeeded. fastblur may first
 * shrink the image, then runs stackBlur on the pixels and leaves the result in the caller's
 * bitmap. stackBlur makes two passes with triangle weights: a horizontal pass into separate r, g
 * and b arrays, then a vertical pass over those arrays that is written back into the pixels.
 */
package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    /**
     * Writes the bitmap as PNG (".png" name) or JPEG (any other name) at quality 100.
     */
    public static void saveFile(Bitmap bitmap, File file) {
        // Only the extension picks the format: "a.PNG" gives PNG, while "a.webp" or "a" gives
        // JPEG.
        Bitmap.CompressFormat format = file.getName().toLowerCase().endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        writeBitmap(bitmap, file, format, 100);
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        FileOutputStream out = null;
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            // compress reports false when encoding fails; IO errors are caught below.
            boolean written = bitmap.compress(format, quality, out);
            // Flushing before close makes sure buffered bytes reach the file.
            out.flush();
            return written;
        } catch (IOException e) {
            LogPrint.e(TAG, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Re-encodes the image at srcPath as JPEG with the given quality into targetPath (which may be
     * the same path). Returns the target file; when the source can't be decoded it is left as it is
     * and the source file is returned, and the source file is also returned when the target can't
     * be written.
     */
    public static File compressImage(String srcPath, String targetPath, int quality) {
        // decodeFile loads the image at full size and returns null when the file is missing or
        // cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return new File(srcPath);
        }
        File target = new File(targetPath);
        boolean written = writeBitmap(bitmap, target, Bitmap.CompressFormat.JPEG, quality);
        // The decoded bitmap exists only inside this method, so it is recycled once written.
        bitmap.recycle();
        if (!written) {
            return new File(srcPath);
        }
        return target;
    }

    public static void fastblur(Context context, Bitmap bitmap, int radius, int scale) {
        // An int scale is never strictly between 0 and 1, so this overload always blurs at full
        // size.
        fastblur(context, bitmap, radius, (float) scale);
    }

    /**
     * Blurs the (mutable) bitmap in place. With 0 &lt; scale &lt; 1 the blur runs on a copy shrunk
     * by scale and is drawn back enlarged, which is faster and blurs more; other scales blur at
     * full size.
     */
    public static void fastblur(Context context, Bitmap bitmap, int radius, float scale) {
        if (bitmap == null || radius < 1) {
            return;
        }
        if (scale > 0 && scale < 1) {
            // Example: 1000x600 at scale 0.25 gives 250x150; max(1, ...) keeps tiny images at
            // least 1 pixel each way.
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
            // stackBlur writes with setPixels, which needs a mutable bitmap, so an immutable
            // scaled copy is copied once more.
            if (!small.isMutable()) {
                small = small.copy(Bitmap.Config.ARGB_8888, true);
            }
            stackBlur(small, radius);
            Canvas canvas = new Canvas(bitmap);
            // A null source rect means the whole small bitmap, stretched with filtering over the
            // full target, which adds softness on top of the blur.
            canvas.drawBitmap(small, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new Paint(Paint.FILTER_BITMAP_FLAG));
            small.recycle();
        } else {
            stackBlur(bitmap, radius);
        }
    }

    /**
     * Stack blur (Mario Klingemann's algorithm) over the bitmap's pixels, written back in place.
     */
    private static void stackBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // pix holds the ARGB ints row by row, so the pixel (x, y) is at y * w + x.
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window length; for example, radius 3 gives 7 pixels.
        int div = radius + radius + 1;

        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
        int[] vmin = new int[Math.max(w, h)];

        // divsum is the sum of the triangle weights, (radius + 1)^2; for radius 3, 1+2+3+4+3+2+1 =
        // 16.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        // dv[sum] = sum / divsum turns a weighted sum back into a channel value; the largest sum
        // is 255 * divsum, which fits the table.
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = (i / divsum);
        }

        yw = yi = 0;

        // A ring buffer of the div pixels now in the window, holding one r, g, b triple each.
        int[][] stack = new int[div][3];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routsum, goutsum, boutsum;
        int rinsum, ginsum, binsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            for (i = -radius; i <= radius; i++) {
                // Clamping the index repeats the first pixel of the row for window places left of
                // the edge.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                // Only red, green and blue are blurred; alpha is carried over in the vertical
                // pass.
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                // The weight falls from radius + 1 at the centre to 1 at each end of the window.
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                // The in sums hold the right half of the window, and the out sums hold the left
                // half with the centre, so each step can move the weights by adding or subtracting
                // whole halves.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackpointer = radius;

            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];

                // Moving one pixel right takes one weight from every pixel in the left half.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                // The oldest pixel leaves the window, and its slot is reused for the one entering
                // on the right.
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (y == 0) {
                    // These offsets do not depend on the row, so they are computed on the first
                    // row only; clamping repeats the last pixel at the right edge.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];

                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                // Adding the in sums gives every pixel in the right half, including the new one,
                // one more weight.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                // The new centre moves from the right half to the left half.
                stackpointer = (stackpointer + 1) % div;
                sir = stack[(stackpointer) % div];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            yw += w;
        }
        // The vertical pass reads the horizontally blurred r, g and b arrays, not pix.
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
            // yp starts radius rows above the top, and max(0, yp) maps those places to the first
            // row.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                // Stopping at the last row makes the start window repeat the bottom row when the
                // image is shorter than the window.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Keeps the source alpha.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    // These entries store row offsets already multiplied by w, clamped to the last
                    // row.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += w;
            }
        }
        // setPixels needs a mutable bitmap, so at full size the caller's bitmap must be mutable.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
    }
}
