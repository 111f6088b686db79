package com.dravanex.qnble.utils;

import android.util.Log;

/**
 * Log switch of the scale library: messages go to logcat when logging is on, and are kept in
 * memory (the last {@link #MAX_LINES} lines) when writing is on.
 */
public class QNLogUtils {

    private static final String TAG = "QNBle";
    private static final int MAX_LINES = 500;

    private static boolean logEnable;
    private static boolean writeEnable;
    private static final java.util.LinkedList<String> LINES = new java.util.LinkedList<>();

    public static void setLogEnable(boolean enable) {
        logEnable = enable;
    }

    public static void setWriteEnable(boolean enable) {
        writeEnable = enable;
    }

    public static void log(String msg) {
        if (logEnable) {
            Log.i(TAG, msg);
        }
    }

    public static void logAndWrite(String msg) {
        log(msg);
        if (writeEnable) {
            synchronized (LINES) {
                LINES.add(System.currentTimeMillis() + " " + msg);
                while (LINES.size() > MAX_LINES) {
                    LINES.removeFirst();
                }
            }
        }
    }
}
