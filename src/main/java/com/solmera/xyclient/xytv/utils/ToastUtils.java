/*
 * Shows short toasts from a string or a resource id and returns without showing one when there is
 * no context. The overloads without a context read the shared application context from Utils, so
 * they do nothing before it is set.
 */
package com.solmera.xyclient.xytv.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts. The overloads without a Context use the application context.
 */
public class ToastUtils {

    public static void ShowToast(Context context, String msg) {
        if (context == null || msg == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void ShowToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void ShowToast(String msg) {
        ShowToast(Utils.applicationContext, msg);
    }

    public static void ShowToast(int resId) {
        ShowToast(Utils.applicationContext, resId);
    }

    /**
     * @param duration Toast.LENGTH_SHORT or Toast.LENGTH_LONG
     */
    public static void ShowToast(int resId, int duration) {
        // Checked here rather than by delegating, because the Context-taking overloads have no
        // duration parameter.
        if (Utils.applicationContext == null) {
            return;
        }
        Toast.makeText(Utils.applicationContext, resId, duration).show();
    }
}
