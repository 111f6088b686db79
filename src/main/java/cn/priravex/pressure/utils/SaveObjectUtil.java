package cn.priravex.pressure.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps Serializable objects in a shared-preferences file (name), each Base64-encoded under its
 * key.
 */
public class SaveObjectUtil {
    private final SharedPreferences preferences;

    public SaveObjectUtil(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Stores object under key; an object that can't be serialized removes the key. */
    public void setObject(String key, Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            preferences.edit().remove(key).apply();
        }
    }

    /** The object stored under key, or null when there is none or it is not a clazz. */
    public <T> T getObject(String key, Class<T> clazz) {
        String text = preferences.getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
            Object object = in.readObject();
            in.close();
            return clazz.isInstance(object) ? clazz.cast(object) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
