// Stand-in for the AliVC player's logger (not served): writes to Android's log.
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
