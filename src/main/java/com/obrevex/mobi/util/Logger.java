/*
 * Wraps android.util.Log so that one static flag turns all output on or off. error and the
 * one-argument info use the fixed tag.
 */
package com.obrevex.mobi.util;

import android.util.Log;

/**
 * android.util.Log behind one switch.
 */
public final class Logger {

    private static final String TAG = "obrevex";
    private static boolean enabled = true;

    private Logger() {
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            // String.valueOf passes a null msg on as the text "null" rather than handing null to
            // Log.
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String msg) {
        if (enabled) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
