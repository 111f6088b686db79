package com.melsavia.blemidautumn.library;

import android.util.Log;

/** Log of the band SDK; file() lines go to the same log under their own tag. */
public class KLog {
    private static final String TAG = "MelsaviaBle";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(Object msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(TAG + "-" + tag, String.valueOf(msg));
    }

    public static void file(Object msg) {
        Log.i(TAG + "-file", String.valueOf(msg));
    }
}
