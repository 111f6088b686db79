/*
 * A lazily created singleton that forwards to SharedPreferencesUtil's static methods. Callers get
 * the cached utility for each file name, or clear all utilities created so far, through one shared
 * object that holds no other state.
 */
package cn.garrotro.brisavan.sport.cache;

import android.content.Context;

public class SharedPreferencesManager {
    private static SharedPreferencesManager sharedPreferencesManager;

    private SharedPreferencesManager() {}

    public static SharedPreferencesManager getInstance() {
        if (sharedPreferencesManager == null)
            sharedPreferencesManager = new SharedPreferencesManager();
        return sharedPreferencesManager;
    }

    public SharedPreferencesUtil getSharedPreferencesUtil(Context mContext, String sharedPreferencesName) {
        return SharedPreferencesUtil.getSharedPreferencesUtil(mContext, sharedPreferencesName);
    }
    public void clearAll() {
        SharedPreferencesUtil.clearAll();
    }

    /**
     * Removes only entries whose stored expiry has passed, and only in files already opened
     * through getSharedPreferencesUtil.
     */
    public void clearAllExpirationTime() {
        SharedPreferencesUtil.clearAllExpirationTime();
    }
}
