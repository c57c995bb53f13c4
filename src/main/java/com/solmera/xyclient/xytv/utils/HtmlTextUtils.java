/*
 * Turns text marked with '#' and '@' into an HTML fragment that colours the marked spans,
 * optionally in bold.
 */
package com.solmera.xyclient.xytv.utils;

import android.util.Log;

public class HtmlTextUtils {
    private static final String TAG = "HtmlTextUtils";
    public static String getFormatHtml(String text, int color) {
        return getFormatHtml(text, color, false);
    }

    public static String getFormatHtml(String text, int color, boolean strong) {
        // Drops the alpha byte so only RGB is formatted, e.g. 0xFFFF0000 becomes 0xFF0000 and is
        // written as #FF0000.
        color = color & 0xffffff;
        String result = text;
        boolean isEmpty = StringUtils.isEmpty(text);
        try {
            if( !isEmpty) {
                String colorValue = String.format("#%X", color);
                String htmlHead;
                if (strong) {
                    htmlHead = String.format("<strong><font color='%s'>", colorValue);
                } else {
                    htmlHead = String.format("<font color='%s'>", colorValue);
                }
                // Each '#' becomes an opening tag and each '@' a closing tag, replaced
                // independently of each other.
                result = text.replace("#", htmlHead);
                if (strong) {
                    result = result.replace("@", "</font></strong>");
                } else {
                    result = result.replace("@", "</font>");
                }
                Log.d(TAG, "result:" + result);
            }
        }catch (Exception e){
            // Any exception falls back to the unmodified input, the same result as for empty text.
            result = text;
        }
        return result;
    }


}
