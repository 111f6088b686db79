/*
 * Holds fixed identifiers plus four credentials (open app id, secret, open id, access token) in
 * static fields, mirrored in the SharedPreferences file MIAO_HEAL_SP. The save methods set the
 * fields and write them through with commit. Each getter returns its field and reloads it from
 * preferences only while the field is empty and the application context is available. Once saved,
 * the values can be recovered after the static fields are reset.
 */
package cn.jalvovio.core.lib.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import cn.jalvovio.core.lib.MiaoCoreApplication;

public class Constants {
    public static final int SDK_VERSION=17;
    public static final int PLAT=1;
    public static final String sharedPreferencesName = "MIAO_HEAL_SP";
    // 开放平台的appid
    private static String OPEN_APPID = "";
    private static String OPEN_SECRET = "";

    public static String SUBVERSION = "3";

    public static void saveOpenAppID(SharedPreferences sharedPreferences, String appID,String secret) {
        Constants.OPEN_APPID = appID;
        Constants.OPEN_SECRET = secret;
        Log.e("Constants","MiaoCoreApplication.getMiaoContext() ==="+MiaoCoreApplication.getMiaoContext());
        // When no preferences are passed, the app's private store is used instead. If the context
        // is also missing, the values live only in the static fields.
        if (sharedPreferences == null && MiaoCoreApplication.getMiaoContext() != null) {
            sharedPreferences = MiaoCoreApplication.getMiaoContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        }
        if (sharedPreferences != null) {
            // commit blocks until the values are written, unlike apply.
            sharedPreferences.edit().putString("miao_open_app_id", OPEN_APPID).putString("miao_open_secret", OPEN_SECRET).commit();
        }
    }

    public static String getOpenAppId() {
        // An empty value, including one saved as empty, triggers a preferences read on every call.
        // With no context, the empty field is returned as it is.
        if (TextUtils.isEmpty(OPEN_APPID) && MiaoCoreApplication.getMiaoContext() != null) {
            OPEN_APPID = MiaoCoreApplication.getMiaoContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getString("miao_open_app_id", "");
        }
        return OPEN_APPID;
    }

    public static String getOpenSecret() {
        if (TextUtils.isEmpty(OPEN_SECRET) && MiaoCoreApplication.getMiaoContext() != null) {
            OPEN_SECRET = MiaoCoreApplication.getMiaoContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getString("miao_open_secret", "");
        }
        return OPEN_SECRET;
    }


    private static String OPEN_ID = "";
    private static String ACCESS_TOKEN = "";

    public static void saveOpenID(SharedPreferences sharedPreferences, String openID, String accessToken) {
        Constants.OPEN_ID = openID;
        Constants.ACCESS_TOKEN = accessToken;
        // Same fallback as saveOpenAppID, here under the keys miao_open_id and
        // miao_open_access_token.
        if (sharedPreferences == null && MiaoCoreApplication.getMiaoContext() != null) {
            sharedPreferences = MiaoCoreApplication.getMiaoContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
        }
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("miao_open_id", openID).putString("miao_open_access_token", accessToken).commit();
        }
    }

    public static String getOpenId() {
        // The key read here must match the one written in saveOpenID.
        if (TextUtils.isEmpty(OPEN_ID) && MiaoCoreApplication.getMiaoContext() != null) {
            OPEN_ID = MiaoCoreApplication.getMiaoContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getString("miao_open_id", "");
        }
        return OPEN_ID;
    }

    public static String getAccessToken() {
        if (TextUtils.isEmpty(ACCESS_TOKEN) && MiaoCoreApplication.getMiaoContext() != null) {
            ACCESS_TOKEN = MiaoCoreApplication.getMiaoContext().getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getString("miao_open_access_token", "");
        }
        return ACCESS_TOKEN;
    }
}
