/*
 * Stores typed values in a named SharedPreferences file as one JSON string per key, with an
 * optional expiry. Each save builds an object holding the value under the same key plus an
 * SPExpirationTime field; each read parses it back and returns the caller's default for a missing,
 * empty, unparsable or expired entry. Instances are cached per file name in a static map, which
 * clearAll and clearAllExpirationTime walk to act on every file opened so far. User objects are
 * stored separately as Base64 of Java serialization, without the JSON wrapper or an expiry.
 */
package cn.priravex.cache.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import cn.priravex.account.User;
import cn.priravex.cache.util.CacheTimeUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class SharedPreferencesUtil {
    // 缓存JSON中过期时间的键名
    private final static String expirationTimeKey = "SPExpirationTime";

    /**
     * Registry keyed by file name. Entries are never removed, so each instance, and the Context it
     * was built with, lives as long as the class.
     */
    private static HashMap<String, SharedPreferencesUtil> sharedPreferencesUtils = new HashMap<String, SharedPreferencesUtil>();
    private SharedPreferences sharedPreferences;
    /**
     * One editor per instance, reused by saveUser, saveJsonObject and clearExpirationTime; clear
     * and remove open fresh editors instead.
     */
    private SharedPreferences.Editor editor;

    /**
     * 返回SharedPreferencesUtil 实体类，如果多次使用相同的sharedPreferencesFileName 返回同一实例
     * @param context
     * @param sharedPreferencesFileName
     * @return
     */
    public static SharedPreferencesUtil getSharedPreferencesUtil(Context context, String sharedPreferencesFileName) {
        // The first call for a name creates and stores the instance; later calls ignore the
        // context argument.
        if (sharedPreferencesUtils.containsKey(sharedPreferencesFileName)) {
            return sharedPreferencesUtils.get(sharedPreferencesFileName);
        } else {
            SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, sharedPreferencesFileName);
            sharedPreferencesUtils.put(sharedPreferencesFileName, sharedPreferencesUtil);
            return sharedPreferencesUtil;
        }
    }

    protected SharedPreferencesUtil(Context context, String sharedPreferencesFileName) {
        sharedPreferences = context.getSharedPreferences(sharedPreferencesFileName,
                Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();  //获取编辑器
    }

    /**
     * 保存用户信息到本地
     *
     * @param key
     * @param user
     */
    public void saveUser(String key, User user) throws Exception {
        // A null user fails this check too, since instanceof is false for null.
        if (!(user instanceof Serializable)) {
            throw new Exception("User must implements Serializable");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(user);
            // The serialized bytes are Base64-encoded because SharedPreferences stores strings,
            // not byte arrays; commit then writes synchronously.
            String temp = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            editor.putString(key, temp);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取本地上次保存的User
     *
     * @param context
     * @param key
     * @return
     */
    public User getUser(Context context, String key) {
        String temp = sharedPreferences.getString(key, "");
        // A missing key yields "", which decodes to no bytes. The ObjectInputStream constructor
        // then throws on the absent stream header, and null is returned.
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(temp.getBytes(), Base64.DEFAULT));
        User user = null;
        try {
            ObjectInputStream ois = new ObjectInputStream(bais);
            user = (User) ois.readObject();
        } catch (IOException e) {

        } catch (ClassNotFoundException e) {

        }
        return user;
    }

    private void saveJsonObject(String key, JSONObject jsonObject) {
        // The remove and the put sit in the same edit, and commit applies both synchronously.
        editor.remove(key);
        editor.putString(key, jsonObject.toString()).commit();
    }

    private JSONObject getSaveJson(long expirationTime) throws Exception{
        JSONObject jsonObject = new JSONObject();
        // The stored expiry is whatever value CacheTimeUtil derives from the expirationTime
        // argument.
        jsonObject.put(expirationTimeKey, CacheTimeUtil.calculateExpirationTime(expirationTime));
        return jsonObject;
    }

    /**
     * 以key-value的方式存储整型缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @param expirationTime 过期时间
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, int value, long expirationTime) {

        // On any exception nothing is written, so a previous value under key remains; this is
        // still returned for chaining.
        try {
            JSONObject jsonObject = getSaveJson(expirationTime);
            // Example: save("age", 3, t) stores the string {"SPExpirationTime":<derived>,"age":3}
            // under the key "age".
            jsonObject.put(key, value);
            saveJsonObject(key, jsonObject);
        }catch (Exception e) {

        }

        return this;
    }

    /**
     * 以key-value的方式存储整型缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, int value) {
        return save(key, value, 0);
    }

    /**
     * 以key-value的方式存储字符串类型的数据缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @param expirationTime 过期时间
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, String value, long expirationTime) {

        try {
            JSONObject jsonObject = getSaveJson(expirationTime);
            jsonObject.put(key, value);
            saveJsonObject(key, jsonObject);
        } catch (Exception e) {

        }

        return this;
    }

    /**
     * 以key-value的方式储存字符串类型的数据缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, String value) {
        save(key, value, 0);
        return this;
    }

    /**
     * 以key-value的方式存储布尔值类型的数据缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @param expirationTime 过期时间
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, boolean value, long expirationTime) {
        try {
            JSONObject jsonObject = getSaveJson(expirationTime);
            jsonObject.put(key, value);
            saveJsonObject(key, jsonObject);
        } catch (Exception e) {

        }
        return this;
    }

    /**
     * 以key-value的方式存储布尔值类型的数据缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @return  SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, boolean value) {
        save(key, value, 0);
        return this;
    }

    /**
     * 以key-value的方式存储长整型数据缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @param expirationTime 过期时间
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, long value, long expirationTime) {

        try {
            JSONObject jsonObject = getSaveJson(expirationTime);
            jsonObject.put(key, value);
            saveJsonObject(key, jsonObject);
        }catch (Exception e) {

        }

        return this;
    }

    /**
     * 以key-value的方式存储长整型数据缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, long value) {
        save(key, value, 0);
        return this;
    }

    /**
     * 以key-value的方式存储双精度浮点型数据缓存
     *
     * @param key  缓存数据的key
     * @param value 要存储的数据
     * @param expirationTime 过期时间
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, double value, long expirationTime) {

        try {
            JSONObject jsonObject = getSaveJson(expirationTime);
            jsonObject.put(key, value);
            // JSONObject.put rejects NaN and infinite doubles with JSONException, so such values
            // are not saved and the catch hides it.
            saveJsonObject(key, jsonObject);
        }catch (Exception e) {

        }

        return this;
    }

    /**
     * 以key-value的方式存储双精度浮点型数据缓存
     *
     * @param key 缓存数据的key
     * @param value 要存储的数据
     * @return SharedPreferencesUtil
     */
    public SharedPreferencesUtil save(String key, double value) {
        save(key, value, 0);
        return this;
    }

    private JSONObject readJsonObject(String key) throws Exception{
        // A missing key gives null, and isEmpty turns it into a null result. A missing expiry
        // field or an expiry of 0 never expires; otherwise judgePastDue decides.
        String jsonString = sharedPreferences.getString(key, null);
        if(TextUtils.isEmpty(jsonString)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonString);
        if(jsonObject.has(expirationTimeKey) && jsonObject.getLong(expirationTimeKey) != 0 && CacheTimeUtil.judgePastDue(jsonObject.getLong(expirationTimeKey))) {
            //已过期，视为无数据
            return null;
        }
        return jsonObject;
    }

    /**
     * 以key-value的方式读取整型数据缓存
     *
     * @param key  缓存数据的key
     * @param defValue  默认值，当不可以找到key所对应的数据时，采用此值
     * @return int
     */
    public int read(String key, int defValue) {
       try {
           JSONObject jsonObject = readJsonObject(key);
           // When readJsonObject returns null, getInt throws NullPointerException, and the catch
           // turns that into defValue like any parse or type error. A stored string "12" still
           // reads as 12, because JSONObject.getInt converts numeric strings.
           return jsonObject.getInt(key);
       } catch (Exception e){

       }
        return defValue;
    }

    /**
     * 以key-value的方式读取布尔类型的数据缓存
     *
     * @param key   缓存数据的key
     * @param defValue  默认值，当不可以找到key所对应的数据时，采用此值
     * @return boolean
     */
    public boolean read(String key, boolean defValue) {

        try {
            JSONObject jsonObject = readJsonObject(key);
            return jsonObject.getBoolean(key);
        } catch (Exception e){

        }

        return defValue;
    }

    /**
     * 以key-value的方式读取长整型的数据
     *
     * @param key   缓存数据的key
     * @param defValue 默认值，当不可以找到key所对应的数据时，采用此值
     * @return  long
     */
    public long read(String key, long defValue) {
        try {
            JSONObject jsonObject = readJsonObject(key);
            return jsonObject.getLong(key);
        } catch (Exception e){

        }
        return defValue;
    }

    /**
     * 以key-value的方式读取双精度浮点型的数据缓存
     *
     * @param key   缓存数据的key
     * @param defValue  默认值，当不可以找到key所对应的数据时，采用此值
     * @return  double
     */
    public double read(String key, double defValue) {
        try {
            JSONObject jsonObject = readJsonObject(key);
            return jsonObject.getDouble(key);
        } catch (Exception e){

        }
        return defValue;
    }

    /**
     * 以key-value的方式读取字符串类型的数据缓存
     *
     * @param key  缓存数据的key
     * @param defValue 默认值，当不可以找到key所对应的数据时，采用此值
     * @return String
     */
    public String read(String key, String defValue) {
        try {
            JSONObject jsonObject = readJsonObject(key);
            // getString converts other types, so an int saved as 5 reads back as "5".
            return jsonObject.getString(key);
        } catch (Exception e){

        }
        return defValue;
    }

    /**
     * 清空过期的缓存
     */
    public void clearExpirationTime() {
        Map<String, ?> map = sharedPreferences.getAll();
        for(String key : map.keySet()) {
            // Values written by save and saveUser are all strings.
            String value = (String) map.get(key);
            if(TextUtils.isEmpty(value)) {
                continue;
            }
            try {
                JSONObject jsonObject = new JSONObject(value);
                // An entry that is not JSON, such as saveUser's Base64 text, throws in the
                // constructor and is skipped by the catch. Entries with no expiry or an expiry of
                // 0 are kept.
                if(!jsonObject.has(expirationTimeKey) || jsonObject.getLong(expirationTimeKey) == 0) {
                    continue;
                }
                if(CacheTimeUtil.judgePastDue(jsonObject.getLong(expirationTimeKey))) {
                    // Removals are only queued on the shared editor; the single commit below
                    // applies them together.
                    editor.remove(key);
                }
            } catch (Exception e) {
            }

        }
        editor.commit();
    }

    /**
     * 清空所有的键值对缓存
     */
    public void clear() {
        // Removes every key in this file synchronously, including entries written by saveUser.
        sharedPreferences.edit().clear().commit();
    }

    /**
     * 删除某个缓存
     *
     * @param key 要删除的缓存所对应的key
     */
    public void remove(String key) {
        sharedPreferences.edit().remove(key).commit();
    }

    /**
     * 清空所有的键值对缓存
     *
     * @return void
     */
    public static void clearAll() {
        if(sharedPreferencesUtils != null) {
            Set<String> keys = sharedPreferencesUtils.keySet();
            for(String key : keys) {
                // Clears only the files registered in the static map, that is, those opened
                // through getSharedPreferencesUtil in this process.
                sharedPreferencesUtils.get(key).clear();
            }
        }
    }

    /**
     * 清空所有过期的键值对缓存
     *
     * @return void
     */
    public static void clearAllExpirationTime() {
        if(sharedPreferencesUtils != null) {
            Set<String> keys = sharedPreferencesUtils.keySet();
            for(String key : keys) {
                sharedPreferencesUtils.get(key).clearExpirationTime();
            }
        }
    }

}
