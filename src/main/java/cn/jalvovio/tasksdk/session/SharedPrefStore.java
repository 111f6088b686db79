package cn.jalvovio.tasksdk.session;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The task SDK's preferences, one store per file name. The "2" getters read a value whatever
 * number or text type it was written with (the profile id is written as a long and read as an int).
 */
public class SharedPrefStore {

    private static final Map<String, SharedPrefStore> stores = new HashMap<>();
    private final SharedPreferences prefs;

    private SharedPrefStore(Context context, String name) {
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefStore getInstance(Context context, String name) {
        SharedPrefStore store = stores.get(name);
        if (store == null) {
            store = new SharedPrefStore(context, name);
            stores.put(name, store);
        }
        return store;
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt2(String key, int defValue) {
        Object value = prefs.getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return defValue;
            }
        }
        return defValue;
    }

    public String getString2(String key, String defValue) {
        Object value = prefs.getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public void saveJson(String key, JSONObject json) {
        putString(key, json == null ? null : json.toString());
    }

    /** The stored object, or null when none is stored or it doesn't parse. */
    public JSONObject getJson(String key) {
        String text = prefs.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            return null;
        }
    }
}
