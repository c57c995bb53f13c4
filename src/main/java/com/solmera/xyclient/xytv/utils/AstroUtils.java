package com.solmera.xyclient.xytv.utils;

/**
 * 星座
 */
public class AstroUtils {
    private static final String[] ASTRO = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /**
     * First day of the next sign in each month: on or after it, the month's second sign.
     */
    private static final int[] EDGE_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * @param month 1..12
     * @param day   1..31
     */
    public static String getAstro(int month, int day) {
        if (month < 1 || month > 12) {
            return "";
        }
        int index = month - 1;
        if (day >= EDGE_DAY[month - 1]) {
            index = month;
        }
        return ASTRO[index];
    }
}
