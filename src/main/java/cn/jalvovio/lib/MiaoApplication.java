/*
 * Static entry point that checks the app id and secret, skips a repeat init when the same
 * credentials were already accepted, and otherwise stores the application context and delegates to
 * MiaoCoreApplication, copying its isReal flag. getDevcieId builds an id locally; the other
 * methods forward to the core library.
 */
package cn.jalvovio.lib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.jalvovio.core.lib.MiaoCoreApplication;
import cn.jalvovio.core.lib.utils.DeviceHex;
import cn.jalvovio.lib.listeners.MiaoInitListener;

public class MiaoApplication {

    private static String TAG = "MiaoApplication";

    public static final String sharedPreferencesName = "MIAO_HEAL_SP";  //共享数据文件名字

    private static boolean iSinit = false;

    public static Boolean isReal = false;

    private static Context miaoContext;

    public MiaoApplication() {
    }

    public static Context getMiaoContext() {
        return miaoContext;
    }

    /**
     * Synchronized so concurrent calls run one at a time; listener must be non-null, as an empty
     * id or secret reports code 0 through it and returns.
     */
    public synchronized static void init(Application context, String openAppid
            , String openSecret, MiaoInitListener listener) {
        if (TextUtils.isEmpty(openAppid)) {
            listener.onError(0, "openAppid不能为空");
            return;
        }

        if (TextUtils.isEmpty(openSecret)) {
            listener.onError(0, "openSecret不能为空");
            return;
        }

        String miao_open_app_id = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getString("miao_open_app_id", "");
        String miao_open_secret = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getString("miao_open_secret", "");
        String open_key = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE).getString("open_key", "");
        // The shortcut needs a finished earlier init in this process and all three stored values
        // non-empty; a matching id and secret succeed at once, any mismatch runs a full init.
        if (miaoContext != null && iSinit && !TextUtils.isEmpty(miao_open_app_id) && !TextUtils.isEmpty(miao_open_secret) && !TextUtils.isEmpty(open_key)) {
            if (openAppid.equals(miao_open_app_id) && openSecret.equals(miao_open_secret)) {
                listener.onSuccess();
                return;
            }
        }
        miaoContext = context.getApplicationContext();

        MiaoCoreApplication.init(context, openAppid, openSecret, listener);
        // Copies the reference once, so later changes to MiaoCoreApplication.isReal are not seen
        // here.
        isReal = MiaoCoreApplication.isReal;
        Log.e(TAG, "init:  "+MiaoCoreApplication.isReal );
        iSinit = true;
    }

    //获取健康管理器 用户操作一些需要的方法
    public static MiaoHealth getMiaoHealthManager() {
        return MiaoCoreApplication.getMiaoHealthManager();
    }

    public static MiaoHealthElder getMiaoHealthElderManager() {
        return MiaoCoreApplication.getMiaoHealthElderManager();
    }

    protected static MiaoWebViewClient getMiaoCoreWebViewClient(WebViewClient webViewClient) {
        return MiaoCoreApplication.getMiaoWebViewClient(webViewClient);
    }

    protected static void setDeviceSn(WebView webView, String device_sn, String functional_id) {
        MiaoCoreApplication.setDeviceSn(webView, device_sn, functional_id);
    }

    /**
     * Encodes the UTF-8 bytes of "MiaoHealth_" plus connect_type, e.g. "BLE" gives the 14 bytes of
     * "MiaoHealth_BLE"; null gives "MiaoHealth_null", and on an exception the plain string is
     * returned.
     */
    public static String getDevcieId(String connect_type) {
        String glucometerId = "MiaoHealth" + "_" + connect_type;
        try {
            byte[] bytes = glucometerId.toString().getBytes("utf-8");
            return new String(DeviceHex.encodeHex(bytes));
        } catch (Exception e) {
            return glucometerId;
        }

    }


}
