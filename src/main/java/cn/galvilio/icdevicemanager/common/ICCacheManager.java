/*
 * Lazily builds one shared instance whose preferences file and editor are opened once from the
 * context held by ICConfigManager, then stores strings, ints, floats and JSON-encoded maps and
 * lists under string keys. Maps and lists are written as JSON text and read back through
 * ICCommon.json2map and json2list, so nested JSON objects and arrays come back as maps and lists.
 * When the preferences could not be opened, setters do nothing and getters return empty or zero
 * defaults.
 */
package cn.galvilio.icdevicemanager.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide key/value cache stored in the "ICDMCACHE" preferences file, opened with MODE_PRIVATE.
 * Every setter commits synchronously before it returns.
 */
public class ICCacheManager {

    /**
     * Monitor for the lazy creation in shared(); the instance is created and initialised inside
     * one synchronized block, so only one thread builds it.
     */
    private static final Integer lock = 1;
    public static ICCacheManager shared() {
        synchronized (lock) {
            if(instance == null) {
                instance = new ICCacheManager();
                instance.init();
            }
        }
        return instance;
    }

    private static ICCacheManager instance  = null;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    /**
     * Needs ICConfigManager to already hold a context; it is called once from shared() right after
     * construction.
     */
    private void init() {

        sharedPreferences = ICConfigManager.shared().getContext().getSharedPreferences("ICDMCACHE", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            editor = sharedPreferences.edit();
        }

    }

    public void setStringValue(String key, String value) {

        if (editor == null) {
            return;
        }

        editor.putString(key, value);
        editor.commit();
    }

    public void setIntValue(String key, Integer value) {

        if (editor == null) {
            return;
        }

        // putInt unboxes the Integer, so a null value throws a NullPointerException before
        // anything is written.
        editor.putInt(key, value);
        editor.commit();
    }

    public void setFloatValue(String key, float value) {

        if (editor == null) {
            return;
        }

        editor.putFloat(key, value);
        editor.commit();
    }

    public void setDictValue(String key, Map<String, Object> value) {
        if (editor == null) {
            return;
        }
        JSONObject object = new JSONObject(value);
        editor.putString(key, object.toString());
        editor.commit();
    }

    public void setArrayValue(String key, List<Object> value) {
        if (editor == null) {
            return;
        }
        JSONArray object = new JSONArray(value);
        editor.putString(key, object.toString());
        editor.commit();
    }

    /**
     * A missing key and unopened preferences both give an empty string, so callers cannot tell
     * either apart from a stored empty value.
     */
    public String getStringValue(String key) {

        if (sharedPreferences == null) {
            return "";
        }

        return sharedPreferences.getString(key, "");
    }

    public Integer getIntValue(String key) {

        if (sharedPreferences == null) {
            return 0;
        }

        return sharedPreferences.getInt(key, 0);
    }

    public float getFloatValue(String key) {

        if (sharedPreferences == null) {
            return 0.0f;
        }

        return sharedPreferences.getFloat(key, 0.0f);
    }

    public Map<String, Object> getDictValue(String key) {
        if (sharedPreferences == null) {
            return new HashMap<>();
        }
        // A missing key falls back to the text {}, which parses to an empty map; text that is not
        // a JSON object also ends in an empty map after the stack trace is printed.
        String temp = sharedPreferences.getString(key, "{}");
        try {
            JSONObject object = new JSONObject(temp);
            return ICCommon.json2map(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new HashMap<>();
    }

    public List<Object> getArrayValue(String key) {
        if (sharedPreferences == null) {
            return new ArrayList<>();
        }
        String temp = sharedPreferences.getString(key, "[]");
        try {
            JSONArray object = new JSONArray(temp);
            return ICCommon.json2list(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new ArrayList<>();
    }
}
