/*
 * Builds the task SDK's cookie pairs from the visitor GID, app id, stored profile id and token,
 * and device facts, then either joins them into one string or writes each into WebView's
 * CookieManager for the task host. init stores the context and app id that both paths read; before
 * it, both return with no output.
 */
package cn.jalvovio.tasksdk.session;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.util.Log;

import java.net.URLEncoder;

import cn.jalvovio.visitor.MiaoVisitorManager;

/**
 * The task SDK's common cookie: sent on each request (createCookie) and given to the web views
 * of the task host (syncCookies). init must run first.
 */
public class CookieHelper {

    private static final String TASK_HOST = "api.healthtask.example";
    private static CookieHelper instance;
    private Context context;
    private String appId;

    private CookieHelper() {}

    public static synchronized CookieHelper getInstance() {
        if (instance == null) {
            instance = new CookieHelper();
        }
        return instance;
    }

    /**
     * Keeping the application context lets this singleton outlive the caller's activity.
     */
    public void init(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    /**
     * Rebuilt on each call, so a new profile id or token in the TASK_SDK store shows up on the
     * next request.
     */
    private String[] cookiePairs() {
        SharedPrefStore store = SharedPrefStore.getInstance(context, "TASK_SDK");
        // URL-encoded so spaces and symbols can't break the cookie; for example a model "AB 12"
        // becomes "AB+12".
        String model = TextUtils.isEmpty(Build.MODEL) ? "unknown" : URLEncoder.encode(Build.MODEL);
        return new String[]{
                "gid=" + MiaoVisitorManager.getGID(context),
                "appid=" + appId,
                "profileid=" + store.getInt2("cache_profile_id", 0),
                "token=" + store.getString2("cache_token", ""),
                "plat=1",
                "sver=" + getAppVersionCode(),
                "sys=android",
                "sysver=" + Build.VERSION.RELEASE,
                "mfo=" + (TextUtils.isEmpty(Build.MANUFACTURER) ? "unknown" : URLEncoder.encode(Build.MANUFACTURER)),
                "mfov=" + model};
    }

    /** "key=value;" pairs, each ending in ';'. */
    public String createCookie() {
        if (context == null) {
            return "";
        }
        StringBuilder cookie = new StringBuilder();
        // Order follows cookiePairs, with gid first and mfov last.
        for (String pair : cookiePairs()) {
            cookie.append(pair).append(";");
        }
        return cookie.toString();
    }

    /** Writes each pair as a cookie of the task host, so local and remote task pages read them. */
    public void syncCookies() {
        if (context == null) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            for (String pair : cookiePairs()) {
                cookieManager.setCookie(TASK_HOST, pair);
            }
            // flush writes the cookies to storage so a page loaded right after sees them.
            cookieManager.flush();
        } catch (Throwable e) {
            Log.d("cookie", "sync cookie failed " + e);
        }
    }

    private String getAppVersionCode() {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "" + packageInfo.versionCode;
        } catch (Throwable e) {
            // On failure sver is sent empty rather than dropped.
            return "";
        }
    }
}
