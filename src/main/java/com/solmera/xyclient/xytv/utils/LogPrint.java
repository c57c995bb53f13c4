/*
 * Each plain overload delegates to its force variant with false. The exception overloads log the
 * throwable's text and its stack trace. Prefixing "" turns a null message into "null" before it
 * reaches Log.
 */
package com.solmera.xyclient.xytv.utils;

import android.util.Log;

/**
 * 日志输出. The boolean overloads print whatever the debug switch says; the others only while
 * DEBUG is on.
 */
public class LogPrint {
    /**
     * This field is public and mutable, so callers can silence all non-forced logging at run time
     * by setting it to false.
     */
    public static boolean DEBUG = true;

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean force) {
        if (DEBUG || force) {
            Log.d(tag, "" + msg);
        }
    }

    public static void d(String tag, Exception e) {
        if (DEBUG) {
            // Unlike e, this overload has no force variant, so it logs only while DEBUG is on.
            Log.d(tag, "" + e, e);
        }
    }

    /**
     * The parts are joined without separators, e.g. d(TAG, "code:", 3) prints "code:3".
     */
    public static void d(String tag, Object... msgs) {
        if (DEBUG) {
            StringBuilder sb = new StringBuilder();
            if (msgs != null) {
                for (Object o : msgs) {
                    // Null elements print as "null", and a null array prints an empty message.
                    sb.append(o);
                }
            }
            Log.d(tag, sb.toString());
        }
    }

    public static void i(String tag, String msg) {
        i(tag, msg, false);
    }

    public static void i(String tag, String msg, boolean force) {
        if (DEBUG || force) {
            Log.i(tag, "" + msg);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    public static void w(String tag, String msg, boolean force) {
        if (DEBUG || force) {
            Log.w(tag, "" + msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean force) {
        if (DEBUG || force) {
            Log.e(tag, "" + msg);
        }
    }

    public static void e(String tag, Exception e) {
        e(tag, e, false);
    }

    public static void e(String tag, Throwable e, boolean force) {
        if (DEBUG || force) {
            Log.e(tag, "" + e, e);
        }
    }
}
