package com.evmero.protocol.util;

import android.util.Log;

/**
 * Log output of the band protocol, under one tag.
 */
public class VPLogger {

    private static final String TAG = "VPLogger";
    private static boolean debug;

    /** Turns the info and debug output on or off; errors are always logged. */
    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
