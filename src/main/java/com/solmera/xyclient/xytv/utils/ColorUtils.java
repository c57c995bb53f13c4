/*
 * Turns color strings into ARGB ints, each wrapper giving its own fallback for title, background,
 * content or chat text, and turns an int back into a #rrggbb string.
 */
package com.solmera.xyclient.xytv.utils;

import android.graphics.Color;

/**
 * 将String转为color值
 */
public class ColorUtils {
    public static int str2colorTitle(String colorStr) {
        return str2color(colorStr, Color.WHITE);
    }

    public static int str2colorBg(String colorStr) {
        return str2color(colorStr, Color.parseColor("#ff9177e7"));
    }

    public static int str2colorContent(String colorStr) {
        return str2color(colorStr, Color.parseColor("#FFFF00"));//黄色
    }

    //聊天中的颜色
    public static int str2Chatcolor(String colorStr){
        return str2color(colorStr,Color.parseColor("#65676b"));
    }

    /**
     * Returns failColor when StringUtils.isEmpty reports the string empty or when Color.parseColor
     * rejects it; a missing leading # is added first, so "BBAA55" is parsed as "#BBAA55".
     */
    public static int str2color(String colorStr, int failColor) {
        int color = failColor;
        if (!StringUtils.isEmpty(colorStr)) {
            try {
                if (colorStr.startsWith("#")) {//如果包含#如：#BBAA55
                    color = Color.parseColor(colorStr);
                } else {//只有颜色值如：BBAA55
                    color = Color.parseColor("#" + colorStr);
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * Alpha is dropped and each channel is zero-padded to two lowercase hex digits, so 0xFF0A0B0C
     * becomes "#0a0b0c".
     */
    public static String toHexEncoding(int color) {
        StringBuilder sb = new StringBuilder("#");
        String R, G, B;
        R = Integer.toHexString(Color.red(color));
        G = Integer.toHexString(Color.green(color));
        B = Integer.toHexString(Color.blue(color));
        R = (R.length() == 1) ? "0" + R : R;
        G = (G.length() == 1) ? "0" + G : G;
        B = (B.length() == 1) ? "0" + B : B;
        sb.append(R);
        sb.append(G);
        sb.append(B);
        return sb.toString();
    }
}
