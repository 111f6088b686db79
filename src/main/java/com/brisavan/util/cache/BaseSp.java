/*
 * Wraps one private SharedPreferences file, named by the namespace, in typed string-keyed
 * accessors. Each put commits its own edit with apply(), which updates memory at once and writes
 * to disk in the background. Each get falls back to empty text, false or zero when the key is
 * absent.
 */
package com.brisavan.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

public class BaseSp<T extends BaseSp> {

    private SharedPreferences data;

    public BaseSp(){}

    public BaseSp(Context context, String namespace){
        data = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    /**
     * Stores val.toString(), so 42 becomes "42". Null is saved as empty text, which getString
     * cannot tell apart from an absent key.
     */
    public void putString(String key, Object val) {
        String value;
        if (val == null) {
            value = "";
        } else {
            value = val.toString();
        }
        data.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return data.getString(key, "");
    }

    public void putBoolean(String key, boolean val) {
        data.edit().putBoolean(key, val).apply();
    }

    public boolean getBoolean(String key) {
        return data.getBoolean(key, false);
    }

    public void putInt(String key, int val) {
        data.edit().putInt(key, val).apply();
    }

    public int getInt(String key) {
        return data.getInt(key, 0);
    }

    public void putFloat(String key, float val) {
        data.edit().putFloat(key, val).apply();
    }

    public float getFloat(String key) {
        return data.getFloat(key, 0);
    }

    public void putLong(String key, long val) {
        data.edit().putLong(key, val).apply();
    }

    public long getLong(String key) {
        return data.getLong(key, 0L);
    }

    /**
     * Removes every key in this namespace.
     */
    public void clear(){
        data.edit().clear().apply();
    }
}
