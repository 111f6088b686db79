/*
 * Keeps three module settings in a private SharedPreferences file named "yk_sport" through one
 * shared instance. Writes use apply, so the stored file is updated in the background while this
 * instance's later reads already see the new value. Unset values read as version 0, an empty gym
 * name and isFather false.
 */
package com.yk.sport.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the gym-equipment module: the gym info version stored locally, the gym name, and
 * whether the base station is a parent station.
 */
public class BasePreference {

    private static BasePreference instance;
    private final SharedPreferences prefs;

    /**
     * The application context is taken so that the long-lived singleton keeps no reference to an
     * Activity.
     */
    private BasePreference(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("yk_sport", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; contexts passed later are ignored.
     */
    public static synchronized BasePreference getInstance(Context context) {
        if (instance == null) {
            instance = new BasePreference(context);
        }
        return instance;
    }

    public int getVersion() {
        return prefs.getInt("version", 0);
    }

    public void setVersion(int version) {
        prefs.edit().putInt("version", version).apply();
    }

    public String getGymName() {
        return prefs.getString("gymName", "");
    }

    public void setGymName(String gymName) {
        prefs.edit().putString("gymName", gymName).apply();
    }

    public boolean isFather() {
        return prefs.getBoolean("isFather", false);
    }

    public void setIsFather(boolean father) {
        prefs.edit().putBoolean("isFather", father).apply();
    }
}
