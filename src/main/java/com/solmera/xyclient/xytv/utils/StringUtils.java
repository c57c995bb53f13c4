package com.solmera.xyclient.xytv.utils;

import android.content.Context;

import com.solmera.xyclient.xytv.R;

import java.util.Map;
import java.util.TreeMap;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * True for null and "" (whitespace is not empty).
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Same test on the object's text; null is empty.
     */
    public static boolean isEmpty(Object obj) {
        return obj == null || isEmpty(obj.toString());
    }

    /**
     * Numbers are never empty.
     */
    public static boolean isEmpty(int value) {
        return false;
    }

    /**
     * Compares the two as text, so aEqualsb("12", 12) is true. Two nulls are equal.
     */
    public static boolean aEqualsb(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean aEqualsb(String a, int b) {
        return aEqualsb(a, String.valueOf(b));
    }

    public static boolean aEqualsb(int a, String b) {
        return aEqualsb(String.valueOf(a), b);
    }

    public static boolean aEqualsb(long a, String b) {
        return aEqualsb(String.valueOf(a), b);
    }

    public static boolean aEqualsb(int a, int b) {
        return a == b;
    }

    /**
     * Decimal text to int; empty or malformed text gives 0.
     */
    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defValue) {
        if (isEmpty(str)) {
            return defValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * Mainland ID card number: 15 digits, or 17 digits followed by a digit or X.
     */
    public static boolean checkId(String id) {
        return id != null && id.matches("^(\\d{15}|\\d{17}[\\dXx])$");
    }

    /**
     * The first len characters, or the whole text when it is shorter.
     */
    public static String cutString(String str, int len) {
        if (str == null || str.length() <= len) {
            return str;
        }
        return str.substring(0, len);
    }

    /**
     * Game area "1" is the WeChat area and "2" the QQ area (the order of GangUpSetActivity's
     * area list); anything else gives "".
     */
    public static String getAreaName(Context context, String area) {
        if ("1".equals(area)) {
            return "微信大区";
        } else if ("2".equals(area)) {
            return "QQ大区";
        }
        return "";
    }

    /**
     * Level 1 is the first entry of pvp_level_arr; a level out of range gives "".
     */
    public static String getLevelName(Context context, int level) {
        String[] allLevel = context.getResources().getStringArray(R.array.pvp_level_arr);
        if (level < 1 || level > allLevel.length) {
            return "";
        }
        return allLevel[level - 1];
    }

    /**
     * Sign for GET_LIVE_URL: md5 of room_uid followed by the hex time.
     */
    public static String getLiveUrlSign(String roomUid, String time) {
        return MD5.md5(roomUid + time);
    }

    /**
     * How long ago a unix time in seconds was: "刚刚", "N分钟前", "N小时前" or "N天前".
     * Text that is not a number is returned as it is.
     */
    public static String getStandardDate(String timeStr) {
        long t;
        try {
            t = Long.parseLong(timeStr);
        } catch (NumberFormatException e) {
            return timeStr;
        }
        long diff = System.currentTimeMillis() - t * 1000;
        long minute = diff / 60000;
        long hour = minute / 60;
        long day = hour / 24;
        if (day > 0) {
            return day + "天前";
        } else if (hour > 0) {
            return hour + "小时前";
        } else if (minute > 0) {
            return minute + "分钟前";
        }
        return "刚刚";
    }

    /**
     * Chat text as sent: line breaks become spaces and the ends are trimmed, so blank text
     * becomes "".
     */
    public static String languageFilter(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("[\\r\\n]+", " ").trim();
    }

    /**
     * A copy sorted by key.
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return map;
        }
        return new TreeMap<String, String>(map);
    }

    /**
     * Every character as \\uXXXX.
     */
    public static String string2Unicode(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            sb.append(String.format("\\u%04x", (int) str.charAt(i)));
        }
        return sb.toString();
    }
}
