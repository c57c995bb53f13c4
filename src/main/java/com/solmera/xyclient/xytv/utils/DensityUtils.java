package com.solmera.xyclient.xytv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

/**
 * 尺寸转换和屏幕尺寸
 */
public class DensityUtils {
    /**
     * Screen width (px) at which getDuration gives its full value.
     */
    private static final int DURATION_BASE_WIDTH = 1080;

    public static int dp2px(Context context, float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal,
                context.getResources().getDisplayMetrics());
    }

    public static int dp2px(Context context, int dpVal) {
        return dp2px(context, (float) dpVal);
    }

    public static int sp2px(Context context, int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal,
                context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height the activity's window can use, i.e. the display height without the navigation bar.
     */
    public static int getActivityHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Height of the system status bar in px, 0 when the system has none.
     */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Height of the navigation bar in px, 0 when the system has none.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * True when the real display is larger than the usable area, i.e. a navigation bar takes part
     * of the screen.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }

    /**
     * Scroll duration for the screen: maxDuration on screens DURATION_BASE_WIDTH px or wider,
     * shorter in proportion on narrower ones, so the scroll speed stays the same.
     */
    public static int getDuration(Context context, int maxDuration) {
        int width = getScreenWidth(context);
        if (width >= DURATION_BASE_WIDTH) {
            return maxDuration;
        }
        return (int) ((long) maxDuration * width / DURATION_BASE_WIDTH);
    }
}
