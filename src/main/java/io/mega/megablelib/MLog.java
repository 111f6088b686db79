/*
 * Logs through android.util.Log, keeping only messages whose level is at or above the current
 * threshold. Each tag gets the suffix "_mlog__".
 */
package io.mega.megablelib;

import android.util.Log;

class MLog {
    private static final int VERBOSE = 1, DEBUG = 2, INFO = 3, WARN = 4, ERROR = 5, NOTHING = 6;
    /**
     * Starts at ERROR, so only e() logs: d, w and i all return because 5 exceeds their levels.
     */
    private static int level = ERROR;

    /**
     * Passing false does nothing, so once debug is on it stays on; at DEBUG, d, i, w and e all
     * log.
     */
    static void setDebugEnable(boolean debugEnable) {
        if (debugEnable) {
            level = DEBUG;
        }
    }

    static boolean isDebugEnabled() {
        return level == DEBUG;
    }

    static void d(String TAG, String msg) {
        if (level > DEBUG) {
            return;
        }
        Log.d(TAG + "_mlog__", msg);
    }

    static void e(String TAG, String msg) {
        if (level > ERROR) {
            return;
        }
        Log.e(TAG + "_mlog__", msg);
    }

    static void w(String TAG, String msg) {
        if (level > WARN) {
            return;
        }
        Log.w(TAG + "_mlog__", msg);
    }

    static void i(String TAG, String msg) {
        if (level > INFO) {
            return;
        }
        Log.i(TAG + "_mlog__", msg);
    }
}
