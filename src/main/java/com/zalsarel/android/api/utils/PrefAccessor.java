/*
 * Wraps one SharedPreferences file for the whole process, built lazily from the SDK's context. It
 * stores booleans directly and Serializable objects as Java serialization bytes in one-line Base64
 * strings. saveObject and getObject are inverses over one key, and both swallow failures: a value
 * that cannot be written is removed, and one that cannot be read returns null, like an absent key.
 */
package com.zalsarel.android.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zalsarel.android.api.MoSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Settings of the scale SDK (preferences file "mo_sdk"); objects are kept serialized.
 */
public class PrefAccessor {

    /**
     * Built on the first getInstance call and kept afterwards; synchronization stops two threads
     * from building two instances.
     */
    private static PrefAccessor instance;
    private final SharedPreferences prefs;

    private PrefAccessor(Context context) {
        prefs = context.getSharedPreferences("mo_sdk", Context.MODE_PRIVATE);
    }

    /** Needs MoSDK to be set up first (it holds the context). */
    public static synchronized PrefAccessor getInstance() {
        if (instance == null) {
            instance = new PrefAccessor(MoSDK.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void saveObject(String key, Serializable value) {
        try (ByteArrayOutputStream buf = new ByteArrayOutputStream(); ObjectOutputStream out = new ObjectOutputStream(buf)) {
            out.writeObject(value);
            // Flush before toByteArray so buffered object data is in the array.
            out.flush();
            prefs.edit().putString(key, Base64.encodeToString(buf.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // Drops the old value rather than leaving it stale.
            prefs.edit().remove(key).apply();
        }
    }

    /** The object saved under key, or null. */
    public Object getObject(String key) {
        String s = prefs.getString(key, null);
        if (s == null) {
            return null;
        }
        // Must decode with the same NO_WRAP flag saveObject encodes with.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
