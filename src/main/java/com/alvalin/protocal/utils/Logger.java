/*
 * Forwards to android.util.Log at the debug, info, warn and error levels, passing
 * String.valueOf(msg) so that a null message is logged as the text "null".
 */
package com.alvalin.protocal.utils;

import android.util.Log;

/**
 * Log output of the watch SDK.
 */
public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable e) {
        Log.d(tag, String.valueOf(msg), e);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Uses the throwable's string form as the message and also passes the throwable, so its stack
     * trace is logged.
     */
    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }
}
