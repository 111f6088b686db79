/*
 * Wraps SharedPreferences files, with one cached wrapper per file name. Writes go through apply.
 * Reads look values up in getAll and convert across types, so a value saved as one type can be
 * read back as another, with the default for anything that does not convert. JSON objects are
 * stored as their text.
 */
package com.pelvinix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The standard task SDK's preferences, one store per file name. */
public class CacheManager {

    /**
     * Keyed by file name: the Context of the first call for a name builds the entry, and later
     * calls only look it up.
     */
    private static final Map<String, CacheManager> stores = new HashMap<>();
    private final SharedPreferences prefs;

    private CacheManager(Context context, String name) {
        // Taking the application context keeps the store from holding on to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized CacheManager getInstance(Context context, String name) {
        CacheManager store = stores.get(name);
        if (store == null) {
            store = new CacheManager(context, name);
            stores.put(name, store);
        }
        return store;
    }

    public void save(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void save(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void save(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void saveJsonObject(String key, JSONObject value) {
        // A null object stores null, which SharedPreferences treats as removing the key.
        save(key, value == null ? null : value.toString());
    }

    public String read(String key, String defValue) {
        Object value = prefs.getAll().get(key);
        // Any stored type comes back as text, so an int 5 reads as "5".
        return value == null ? defValue : String.valueOf(value);
    }

    public int read(String key, int defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                // Strings are parsed after trimming: " 42 " gives 42 and "abc" gives defValue,
                // while a stored float 2.7 truncates to 2 through intValue above.
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public boolean read(String key, boolean defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            // parseBoolean ignores case and is false for anything but "true": "TRUE" gives true,
            // but "yes" gives false rather than defValue.
            return Boolean.parseBoolean((String) value);
        }
        return defValue;
    }

    public JSONObject readJsonObject(String key) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // Unparsable text reads as null, the same as a missing key.
            return null;
        }
    }
}
