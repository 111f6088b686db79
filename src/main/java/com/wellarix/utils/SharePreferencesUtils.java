package com.wellarix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the pregnancy device library, in the preferences file "wellarix".
 */
public class SharePreferencesUtils {

    private static final String NAME = "wellarix";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when none. */
    public static String getPreferenceString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
