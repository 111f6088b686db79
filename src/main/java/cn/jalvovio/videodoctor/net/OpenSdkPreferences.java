/*
 * Stores SDK app credentials and the user's open id and access token in SharedPreferences. The app
 * id and secret are also cached in static fields: saving sets the cache even when preferences is
 * null, and the getters consult preferences only while the cached value is empty. The open id and
 * token have no cache and are read fresh on each call. They come back as "" when preferences is
 * null or the key is absent.
 */
package cn.jalvovio.videodoctor.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class OpenSdkPreferences {

    private static String appId = "";
    private static String appSecret = "";
    public static String platform = "3";

    private static final String KEY_OPEN_ID = "miao_open_id";
    private static final String KEY_ACCESS_TOKEN = "miao_open_access_token";
    private static final String KEY_APP_ID = "miao_open_app_id";
    private static final String KEY_APP_SECRET = "miao_open_secret";

    /**
     * Uses commit(), so the write completes synchronously on the calling thread.
     */
    public static void saveAppCredentials(SharedPreferences preferences, String appId, String AppSecret) {
        OpenSdkPreferences.appId = appId;
        appSecret = AppSecret;
        if (preferences != null) {
            preferences
                    .edit()
                    .putString(KEY_APP_ID, OpenSdkPreferences.appId)
                    .putString(KEY_APP_SECRET, appSecret)
                    .commit();
        }
    }

    public static String getAppId(SharedPreferences preferences) {
        if (TextUtils.isEmpty(appId) && preferences != null) {
            appId = preferences.getString(KEY_APP_ID, "");
        }
        return appId;
    }

    public static String getAppSecret(SharedPreferences preferences) {
        if (TextUtils.isEmpty(appSecret) && preferences != null) {
            appSecret = preferences.getString(KEY_APP_SECRET, "");
        }
        return appSecret;
    }

    /**
     * Both values go out in one commit; nothing is stored when preferences is null.
     */
    public static void saveOpenIdAndToken(SharedPreferences preferences, String openId, String accessToken) {
        if (preferences != null) {
            preferences
                    .edit()
                    .putString(KEY_OPEN_ID, openId)
                    .putString(KEY_ACCESS_TOKEN, accessToken)
                    .commit();
        }
    }


    public static String getAccessToken(SharedPreferences preferences) {
        if (preferences != null)
            return preferences.getString(KEY_ACCESS_TOKEN, "");

        return "";
    }

    public static String getOpenId(SharedPreferences preferences) {
        if (preferences != null)
            return preferences.getString(KEY_OPEN_ID, "");

        return "";
    }

}
