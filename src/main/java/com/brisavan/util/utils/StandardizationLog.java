/*
 * Forwards messages to the Android log under the tag "Standardization" at info, debug or error
 * level, but only while Standardization.getInstance().isDebug() is true. The flag is read again on
 * every call.
 */
package com.brisavan.util.utils;

import android.util.Log;

import com.brisavan.util.Standardization;

/**
 * Log class
 */
public class StandardizationLog {

    public static void i(String message) {
        if (Standardization.getInstance().isDebug()) {
            Log.i("Standardization", message);
        }
    }

    public static void d(String message) {
        if (Standardization.getInstance().isDebug()) {
            Log.d("Standardization", message);
        }
    }

    public static void e(String message) {
        if (Standardization.getInstance().isDebug()) {
            Log.e("Standardization", message);
        }
    }
}
