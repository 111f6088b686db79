package com.zalsarel.lib.core.utils;

import android.util.Log;

/**
 * Log output of the scale library; debug and info lines only in debug mode.
 */
public class Trace {

    private static final String TAG = "MOScale";

    public static boolean DEBUG_MODE = false;

    public static void d(String msg) {
        if (DEBUG_MODE) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (DEBUG_MODE) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
