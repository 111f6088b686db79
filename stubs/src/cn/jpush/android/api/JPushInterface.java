// Stand-in for the JPush SDK (not served; its core is a native library): init gives this install a
// registration id of its own, kept in preferences, as the push service would; nothing is sent.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static final String PREFS = "jpush_standin";
    private static final String KEY_REG_ID = "registration_id";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(KEY_REG_ID)) {
            prefs.edit().putString(KEY_REG_ID, UUID.randomUUID().toString().replace("-", "")).apply();
        }
    }

    /** The id given by init, or "" before the first init. */
    public static String getRegistrationID(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REG_ID, "");
    }
}
