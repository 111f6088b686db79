/*
 * Thin wrapper over android.util.Log that forwards each message at the matching level only while
 * sIsDebug is true, using the shared tag when no tag is passed.
 */
package cn.priravex.step;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

    /**
     * Private with no setter in this class, so logging stays on.
     */
    private static boolean sIsDebug = true;
    private static final String TAG = "PAH";

    public static void v(String s) {
        if (sIsDebug)
            Log.v(TAG, s);
    }

    public static void v(String tag, String s) {
        if (sIsDebug)
            Log.v(tag, s);
    }

    public static void d(String s) {
        if (sIsDebug)
            Log.d(TAG, s);
    }

    public static void i(String s) {
        if (sIsDebug)
            Log.i(TAG, s);
    }

    public static void i(String tag, String s) {
        if (sIsDebug)
            Log.i(tag, s);
    }

    public static void w(String s) {
        if (sIsDebug)
            Log.w(TAG, s);
    }

    public static void w(String tag, String s) {
        if (sIsDebug)
            Log.w(tag, s);
    }

    public static void e(String s) {
        if (sIsDebug)
            Log.e(TAG, s);
    }

    public static void e(String tag, String s) {
        if (sIsDebug)
            Log.e(tag, s);
    }

    /**
     * Unlike the other overloads, this one skips null or empty messages and falls back to the
     * shared tag when the given tag is null or empty.
     */
    public static void d(String tag, String s){
        if(!TextUtils.isEmpty(s)&&sIsDebug){
            if(TextUtils.isEmpty(tag)){
                tag = TAG;
            }
            Log.d(tag, s);
        }
    }
}
