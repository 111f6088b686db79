/*
 * Process-wide singleton facade over SharedPreferencesUtil. It holds no state of its own and
 * forwards each call to that class's static registry of per-file instances. As a result, clearAll
 * and clearAllExpirationTime reach only files already opened through getSharedPreferencesUtil.
 */
package cn.priravex.cache.sharedPreferences;

import android.content.Context;

/**
 * 本地通用属性缓存(Sp缓存)
 */
public class SharedPreferencesManager {

    private static SharedPreferencesManager sharedPreferencesManager;

    private SharedPreferencesManager() {

    }

    /**
     * 返回SharedPreferencesManager实例
     *
     * @return
     */
    public static SharedPreferencesManager getInstance() {
        if (sharedPreferencesManager == null) {
            sharedPreferencesManager = new SharedPreferencesManager();
        }
        return sharedPreferencesManager;
    }

    /**
     * 获取SharedPreferencesUtil类的实例。
     *
     * @param context                 上下文
     * @param sharedPreferencesFileName 缓存文件名称，一般使用功能名称-SharedPreferences等后缀名
     * @return SharedPreferencesUtil  返回 SharedPreferences 实例
     */
    public SharedPreferencesUtil getSharedPreferencesUtil(Context context, String sharedPreferencesFileName) {
        // Repeated calls with the same file name return the same cached object, whatever context
        // is passed later.
        return SharedPreferencesUtil.getSharedPreferencesUtil(context, sharedPreferencesFileName);
    }

    /**
     * 清空所有的键值对缓存，会清空所有已初始化的SharedPreferences 的键值对
     *
     * @return void
     */
    public void clearAll() {
        SharedPreferencesUtil.clearAll();
    }

    /**
     * 清空所有已初始化的SharedPreferences中已过期的键值对
     *
     * @return void
     */
    public void clearAllExpirationTime() {
        SharedPreferencesUtil.clearAllExpirationTime();
    }

}
