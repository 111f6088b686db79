/*
 * Builds the client's identity cookies for web content and installs them into the WebView cookie
 * store. init must run first, because the methods read the Context and appId it stores, and
 * createCookie and syncCookie both rely on them. createCookie returns a header-style string, while
 * syncCookie writes a partly different set of keys, one cookie at a time, for the
 * ".sdkcloud.example" domain. Both build their values from the "STAND_SDK" cache, the visitor GID,
 * the package info and the Build fields.
 */
package com.pelvinix.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import cn.jalvovio.visitor.MiaoVisitorManager;

import com.pelvinix.utils.CacheManager;
import com.pelvinix.utils.StatusBarUtil;

import java.net.URLEncoder;

public class StandCookieManager {

    /**
     * Created lazily on first getInstance; context and appId stay null until init is called.
     */
    private static StandCookieManager instance;
    private Context context;
    private String appId;

    private StandCookieManager() {}

    public static StandCookieManager getInstance() {
        if (instance == null) {
            instance = new StandCookieManager();
        }
        return instance;
    }

    /**
     * Login type saved in the "STAND_SDK" cache, or 0 when nothing was stored.
     */
    private int getLoginType() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_loginType", 0);
    }

    /**
     * Trimmed so stray spaces never reach the cookie; "" when no profile id is cached.
     */
    private String getProfileId() {
        return CacheManager.getInstance(context, "STAND_SDK").read("cache_profile_id", "").trim();
    }

    /**
     * Joins ten key=value pairs, each closed by ';', such as
     * "gid=...;appid=abc;profileid=;plat=1;sver=42;sys=android;...". Values are appended raw. A
     * null from getChannel or getAppVersionCode appears as the text "null".
     */
    public String createCookie() {
        StringBuilder cookieValue = new StringBuilder();
        cookieValue.append("gid").append("=").append(MiaoVisitorManager.getGID(context)).append(";");
        cookieValue.append("appid").append("=").append(appId).append(";");
        cookieValue.append("profileid").append("=").append(getProfileId()).append(";");
        cookieValue.append("plat").append("=").append(1).append(";");
        cookieValue.append("sver").append("=").append(getAppVersionCode()).append(";");
        cookieValue.append("sys").append("=").append(getSystemName()).append(";");
        cookieValue.append("sysver").append("=").append(getSystemVersion()).append(";");
        cookieValue.append("pn").append("=").append(getChannel()).append(";");
        cookieValue.append("mfo").append("=").append(getDeviceManufacturer()).append(";");
        cookieValue.append("mfov").append("=").append(getDeviceModel()).append(";");
        Log.d("CookieUtil", "createCookie " + cookieValue);
        return cookieValue.toString();
    }


    /**
     * Pushes the login, profile, device and UI flags into the WebView cookie store. pn here comes
     * from the cached "pn" value, not from the manifest channel that createCookie uses, and the
     * set adds loginType, isNotchScreen, isNeedUserGuide, photo_url and openSubmit.
     */
    public void syncCookie(Activity activity, WebView webView) {
        try {
            CookieSyncManager.createInstance(context);
            CookieManager cookieManager = CookieManager.getInstance();

            // setAcceptThirdPartyCookies only exists from API 21, and it needs a WebView to apply
            // to.
            if (Build.VERSION.SDK_INT >= 21 && webView != null) {
                cookieManager.setAcceptThirdPartyCookies(webView, true);
            }
            cookieManager.setAcceptCookie(true);

            // setCookie takes a single cookie per call, so each key is written separately for the
            // same domain.
            cookieManager.setCookie(".sdkcloud.example", "appid=" + appId);
            cookieManager.setCookie(".sdkcloud.example", "plat=" + 1);
            cookieManager.setCookie(".sdkcloud.example", "mfo=" + getDeviceManufacturer());
            cookieManager.setCookie(".sdkcloud.example", "mfov=" + getDeviceModel());
            cookieManager.setCookie(".sdkcloud.example", "pn=" + CacheManager.getInstance(context, "STAND_SDK").read("pn", ""));
            cookieManager.setCookie(".sdkcloud.example", "sys=" + getSystemName());
            cookieManager.setCookie(".sdkcloud.example", "loginType=" + getLoginType());
            cookieManager.setCookie(".sdkcloud.example", "profileId=" + getProfileId());
            cookieManager.setCookie(".sdkcloud.example", "isNotchScreen=" + StatusBarUtil.hasNotchScreen(activity));
            cookieManager.setCookie(".sdkcloud.example", "isNeedUserGuide=" + CacheManager.getInstance(context, "STAND_SDK").read("isNeedUserGuide", false));
            cookieManager.setCookie(".sdkcloud.example", "photo_url=" + CacheManager.getInstance(context, "STAND_SDK").read("cache_photo_url", ""));
            cookieManager.setCookie(".sdkcloud.example", "openSubmit=" + CacheManager.getInstance(context, "STAND_SDK").read("cache_openSubmit", "0"));
            // Flushes the cookies set above to persistent storage through the legacy sync manager.
            CookieSyncManager.getInstance().sync();

        } catch (Throwable e) {
            // Any failure is only logged, so callers never see an exception, and cookies set
            // before the failing call remain.
            e.printStackTrace();
            Log.d("cookie", "sync cookie failed");
        }
    }

    /**
     * Must run before any other instance method that reads context; the appId is also persisted
     * under "cache_appid".
     */
    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        CacheManager.getInstance(context, "STAND_SDK").save("cache_appid", appId);
    }

    /**
     * Reads the "COUNTLYSDK_CHANNEL" meta-data entry of the application's manifest. Returns null
     * when there is no meta-data, no such key, or the package lookup fails.
     */
    public String getChannel() {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    if (appInfo.metaData != null) {
                        return appInfo.metaData.getString("COUNTLYSDK_CHANNEL");
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the package versionCode as text, so version 42 gives "42". Gives "" when the lookup
     * throws and null when init has not yet set the context.
     */
    public String getAppVersionCode() {
        if (context == null) {
            Log.e("TaskDeviceUtil", "TaskDeviceUtil is not new class");
            return null;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "" + packageInfo.versionCode;
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Form-URL-encodes the model so it fits inside a cookie value, e.g. "Pixel 7" becomes
     * "Pixel+7". An empty model gives "unknown".
     */
    public String getDeviceModel() {
        String deviceModel = Build.MODEL;
        if (TextUtils.isEmpty(deviceModel)) {
            return "unknown";
        }
        return URLEncoder.encode(deviceModel);
    }

    public String getSystemName() {
        return "android";
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceManufacturer() {
        String manufacturer = Build.MODEL;
        if (TextUtils.isEmpty(manufacturer)) {
            return "unknown";
        }

        return URLEncoder.encode(Build.MANUFACTURER);
    }
}
