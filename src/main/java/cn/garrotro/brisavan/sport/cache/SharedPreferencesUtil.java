/*
 * Stores each value in a SharedPreferences file as a JSON string that holds the value under its
 * own key plus an "SPExpirationTime" field computed by CacheTimeUtil. The save overloads build and
 * commit that envelope. The read overloads parse it back and fall back to the caller's default
 * when the key is missing, has expired, or cannot be read as the requested type. Instances are
 * cached per file name in a static map, which clearAll and clearAllExpirationTime walk to act on
 * every file opened so far.
 */
package cn.garrotro.brisavan.sport.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SharedPreferencesUtil {
    /**
     * Holds one instance per preferences file name; it is filled only by getSharedPreferencesUtil.
     */
    private static HashMap<String, SharedPreferencesUtil> sharedPreferencesUtils = new HashMap<>();

    private SharedPreferences sharedPreferences;

    /**
     * Created once in the constructor and reused by saveJsonObject and clearExpirationTime, each
     * of which commits its own edits.
     */
    private SharedPreferences.Editor editor;

    /**
     * Returns the cached instance for the name, or builds and caches a new one; for a name already
     * cached, the Context of later calls is ignored.
     */
    public static SharedPreferencesUtil getSharedPreferencesUtil(Context mContext, String sharedPreferencesName){
        if (sharedPreferencesUtils.containsKey(sharedPreferencesName)) {
            return sharedPreferencesUtils.get(sharedPreferencesName);
        } else {
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, sharedPreferencesName);
            sharedPreferencesUtils.put(sharedPreferencesName, sharedPreferencesUtil);
            return sharedPreferencesUtil;
        }
    }

    protected SharedPreferencesUtil(Context mContext, String sharedPreferencesName){

        sharedPreferences = mContext.getSharedPreferences(sharedPreferencesName, mContext.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    private void saveJsonObject(String key, JSONObject jsonObject) {
        editor.remove(key);
        // commit writes synchronously, and its boolean result is not checked.
        editor.putString(key,jsonObject.toString()).commit();
    }

    /**
     * Builds the envelope: cacheTime 5000 at clock 1000 stores SPExpirationTime 6000, and
     * cacheTime 0 stores 0, which readJsonObject treats as never expiring; callers then add the
     * value under the same key as the preference.
     */
    private JSONObject getSaveJson(long cacheTime) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("SPExpirationTime", CacheTimeUtil.calculateExpirationTime(cacheTime));
        return jsonObject;
    }


    /**
     * Exceptions are swallowed, so a failed save leaves any earlier stored value in place, and
     * this is still returned for chaining.
     */
    public SharedPreferencesUtil save(String key, int value, long cacheTime) {
        try {
            saveJsonObject(key, getSaveJson(cacheTime).put(key,value));
        } catch (Exception e) {
        }
        return this;
    }

    /**
     * A cacheTime of 0 makes the entry never expire.
     */
    public SharedPreferencesUtil save(String key, int value) {
        save(key, value, 0);
        return this;
    }

    public SharedPreferencesUtil save(String key, String value, long cacheTime) {
        try {
            saveJsonObject(key, getSaveJson(cacheTime).put(key,value));
        } catch (Exception e) {
        }
        return this;
    }

    public SharedPreferencesUtil save(String key, String value) {
        save(key, value, 0);
        return this;
    }

    public SharedPreferencesUtil save(String key, boolean value, long cacheTime){
        try {
            saveJsonObject(key, getSaveJson(cacheTime).put(key,value));
        } catch (Exception e) {
        }
        return this;
    }

    public SharedPreferencesUtil save(String key, boolean value){
        save(key,value, 0);
        return this;
    }

    public SharedPreferencesUtil save(String key, long value, long cacheTime){
        try {
            saveJsonObject(key, getSaveJson(cacheTime).put(key,value));
        } catch (Exception e) {
        }
        return this;
    }

    public SharedPreferencesUtil save(String key, long value){
        save(key,value, 0);
        return this;
    }

    /**
     * JSONObject rejects NaN and infinite doubles with an exception, which is caught here, so
     * nothing is written.
     */
    public SharedPreferencesUtil save(String key, double value, long cacheTime){
        try {
            saveJsonObject(key, getSaveJson(cacheTime).put(key,value));
        } catch (Exception e) {
        }
        return this;
    }

    public SharedPreferencesUtil save(String key, double value){
        save(key,value, 0);
        return this;
    }



    /**
     * Returns null when the key is absent, empty, or past its expiry; expired entries stay stored
     * until clearExpirationTime removes them. Text that is not JSON, or a stored value that is not
     * a String, throws, and the read methods turn that into their default.
     */
    private JSONObject readJsonObject(String key) throws Exception{
        String result = sharedPreferences.getString(key, null);
        if(TextUtils.isEmpty(result)){
            return null;
        }
        JSONObject jsonObject = new JSONObject(result);
        if (jsonObject.has("SPExpirationTime") && jsonObject.getLong("SPExpirationTime") != 0 && CacheTimeUtil.judgePastDue(jsonObject.getLong("SPExpirationTime"))){
            return null;
        } else {
            return jsonObject;
        }
    }

    public int read(String key, int defValue) {
        try {
            // A null envelope makes getInt throw a NullPointerException, which is caught, so the
            // default is returned; getInt also coerces, so a stored 2.7 reads as 2.
            return readJsonObject(key).getInt(key);
        } catch (Exception e) {
        }
        return defValue;
    }

    public boolean read(String key, boolean defValue){
        try {
            return readJsonObject(key).getBoolean(key);
        } catch (Exception e) {
        }
        return defValue;
    }

    public long read(String key, long defValue){
        try {
            return readJsonObject(key).getLong(key);
        } catch (Exception e) {
        }
        return defValue;
    }

    public double read(String key, double defValue){
        try {
            return readJsonObject(key).getDouble(key);
        } catch (Exception e) {
        }
        return defValue;
    }

    public String read(String key, String defValue){
        try {
            // getString turns any stored type into text, so an int saved as 5 reads back as "5".
            return readJsonObject(key).getString(key);
        } catch (Exception e) {
        }
        return defValue;
    }

    public void clear() {
        // Uses a fresh editor and removes every key in this file, whether expired or not.
        sharedPreferences.edit().clear().commit();
    }

    /**
     * Clears every file whose utility has been created in this process.
     */
    public static void clearAll() {
        if(sharedPreferencesUtils != null){
            Set<String> keys = sharedPreferencesUtils.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                sharedPreferencesUtils.get(key).clear();
            }
        }
    }

    public void clearExpirationTime() {
        // Applies the same expiry test as readJsonObject to each stored entry and queues removal
        // of those past due; entries whose text is not JSON are skipped by the catch.
        Map<String, ?> all = sharedPreferences.getAll();
        Set<String> keys = all.keySet();
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()){
            String key = iterator.next();
            String result = (String) all.get(key);
            if(!TextUtils.isEmpty(result)){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("SPExpirationTime") && jsonObject.getLong("SPExpirationTime") != 0 && CacheTimeUtil.judgePastDue(jsonObject.getLong("SPExpirationTime"))){
                        editor.remove(key);
                    }
                } catch (Exception e) {
                }
            }
        }
        // A single commit writes all queued removals together.
        editor.commit();
    }

    /**
     * Runs clearExpirationTime on each cached instance in turn.
     */
    public static void clearAllExpirationTime() {
        if(sharedPreferencesUtils != null){
            Set<String> keys = sharedPreferencesUtils.keySet();
            Iterator<String> iterator = keys.iterator();
            while (iterator.hasNext()){
                String key = iterator.next();
                sharedPreferencesUtils.get(key).clearExpirationTime();
            }
        }
    }
}
