/*
 * Thin wrappers over android.util.Log that all go through the static isPrint switch, turn any
 * message object into text with String.valueOf, and use the tag BleLog when none is given.
 */
package cn.jalvovio.core.lib.bluetooth.log;

import android.util.Log;

/**
 * Log of the BLE layer and the drivers.
 */
public class BleLog {

    /**
     * Public and read on every call, so setting it to false silences every level at once from
     * anywhere.
     */
    public static boolean isPrint = true;
    private static final String DEFAULT_TAG = "BleLog";

    public static void d(String tag, Object msg) {
        if (isPrint) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (isPrint) Log.i(tag, String.valueOf(msg));
    }

    /**
     * Info line with a number after the text (e.g. a status code).
     */
    public static void i(String tag, Object msg, int value) {
        // The number is joined after a space, so ("status", 8) logs as "status 8".
        i(tag, msg + " " + value);
    }

    public static void i(Object msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String tag, Object msg) {
        if (isPrint) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (isPrint) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg, int value) {
        e(tag, msg + " " + value);
    }

    public static void e(Object msg) {
        e(DEFAULT_TAG, msg);
    }
}
