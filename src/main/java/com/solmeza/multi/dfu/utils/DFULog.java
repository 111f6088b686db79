/*
 * Sends OTA log messages both to Android logcat and to a log file. i and e log at info or error
 * level, then writeToFile adds a local timestamp and the tag to the message. It passes the result
 * to LogUtil.writeLogInfotoFile with the Ota folder under LogUtil.LOG_PATH and the file name
 * ota.log.
 */
package com.solmeza.multi.dfu.utils;

import android.util.Log;

import com.solmeza.multi.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DFULog {
    private static final String FILE_TIMESTAMP_PATTERN = "yyyy-MM-dd HH:mm:ss.SSSZ";

    public static final String OTAPath = LogUtil.LOG_PATH + "/Ota";
    public static final String OTALog = "ota.log";

    public static void i(String TAG, String msg) {
        Log.i(TAG, msg);
        writeToFile(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        Log.e(TAG, msg);
        writeToFile(TAG, msg);
    }

    private static void writeToFile(String TAG, String msg) {
        // The line reads four spaces, [timestamp], eight spaces, [tag], four spaces, then the
        // message.
        String needWriteMessage = "    " + "[" + getLogTimeString() + "]" + "        "
                + "[" + TAG + "]" + "    " + msg;
        LogUtil.writeLogInfotoFile(OTAPath, needWriteMessage, OTALog);
    }

    private static String getLogTimeString() {
        synchronized (DFULog.class) {
            Date date = Calendar.getInstance().getTime();
            synchronized (DFULog.class) {
                // A new formatter is built on each call, so no SimpleDateFormat instance is shared
                // between threads; Z appends a numeric zone offset such as +0800.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FILE_TIMESTAMP_PATTERN, Locale.getDefault());
                return simpleDateFormat.format(date);
            }
        }
    }
}
