package cn.jalvovio.core.lib.bluetooth.log;

import android.util.Log;

/**
 * Log of the BLE layer and the drivers.
 */
public class BleLog {

    public static boolean isPrint = true;
    private static final String DEFAULT_TAG = "BleLog";

    public static void d(String tag, String msg) {
        if (isPrint) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isPrint) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (isPrint) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isPrint) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }
}
