/*
 * Static entry point for the library. `init` stores the application context, the environment flag
 * and the appid/secret, then initializes the health singleton. After that it schedules a
 * background replay of cached requests. The manager getters pass the stored context to their
 * singletons, so `init` or `setMiaoContext` must run before them. `setDeviceSn` builds a bind URL
 * from the session values in `Constants` and loads it into the caller's WebView. `sendCacheUrl`
 * waits 30 seconds, then dispatches each saved `_GET.dat` or `_POST.dat` file;
 * `deleteAllCacheUrls` removes the directory holding them.
 */
package cn.jalvovio.core.lib;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import cn.jalvovio.core.lib.cache.CacheDataRequestManager;
import cn.jalvovio.core.lib.cache.FileManager;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.net.NetUtils;
import cn.jalvovio.core.lib.net.Urls;
import cn.jalvovio.core.lib.utils.MiaoLog;
import cn.jalvovio.core.lib.utils.Utils;
import cn.jalvovio.core.lib.webview.MiaoCoreWebViewClient;
import cn.jalvovio.lib.MiaoHealth;
import cn.jalvovio.lib.MiaoHealthElder;
import cn.jalvovio.lib.listeners.MiaoInitListener;

import java.util.HashMap;
import java.util.List;

public class MiaoCoreApplication {

    private static Context miaoContext;
    public static Boolean isReal = true;

    /**
     * Counter sent in the header of each `setDeviceSn` page load; it starts at 0 and grows by one
     * per call.
     */
    private static long sequence_no;
    public static String mOpenAppid;
    public static String mOpenSecret;

    /**
     * Delay in milliseconds (30 s) that the replay thread waits before reading the cache files.
     */
    private static final long SLEEP_TIME = 30000;
    /**
     * False from the moment a replay is scheduled until its thread finishes, so that
     * `sendCacheUrl` does not start a second replay meanwhile; volatile so the worker's final
     * write is seen by later callers.
     */
    private static volatile boolean isCacheRequestFinish = true;

    public static Context getMiaoContext() {
        return miaoContext;
    }

    public static void setMiaoContext(Context miaoContext) {
        // Only the application context is kept, so the long-lived static field never holds the
        // component that was passed in.
        MiaoCoreApplication.miaoContext = miaoContext.getApplicationContext();
    }

    public static void init(Application context, String openAppid, String openSecret, MiaoInitListener miaoInitLinstener) {
        miaoContext = context.getApplicationContext();
        isReal = Utils.getReal();
        mOpenAppid = openAppid;
        mOpenSecret = openSecret;
        // The singleton is looked up with the application context, but `initWithAppid` receives
        // the `Application` object itself.
        MiaoHealthImpl.getInstance(miaoContext).initWithAppid(context, openAppid, openSecret, miaoInitLinstener);

        Log.i("MiaoCoreApplication","MiaoCoreApplication===init======" + openAppid);

        // Replay is scheduled only after the appid and secret fields are set.
        sendCacheUrl();
    }

    public static MiaoHealth getMiaoHealthManager() {
        MiaoLog.e("MiaoCoreApplication","检查环境 "+isReal);
        return MiaoHealthImpl.getInstance(miaoContext);
    }

    public static MiaoHealthElder getMiaoHealthElderManager() {
        return MiaoHealthElderImpl.getInstance(miaoContext);
    }

    public static MiaoCoreWebViewClient getMiaoWebViewClient(WebViewClient mWebViewClient) {
        Log.e("MiaoCoreApplication", "getMiaoWebViewClient: ");
        return new MiaoCoreWebViewClient(mWebViewClient);
    }

    public static void setDeviceSn(WebView mWebView,String device_sn,String functional_id){
        HashMap<String, Object> params = new HashMap<>();
        params.put("open_appid", Constants.getOpenAppId());
        params.put("access_token", Constants.getAccessToken());
        params.put("open_id", Constants.getOpenId());
        params.put("device_sn", device_sn);
        params.put("timestamp", System.currentTimeMillis());
        String loginurl = NetUtils.makeURL(Urls.ACTION_WEBVIEW_BIND_URL, params);
        // Post-increment: the first call sends 0, the second 1, and so on.
        mWebView.loadUrl(loginurl, NetUtils.makeHeader(sequence_no++));
    }

    public static synchronized void sendCacheUrl(){

        // An earlier replay is still waiting or running, so this call does nothing.
        if(!isCacheRequestFinish){
            return;
        }
        // Without storage write permission nothing is scheduled and the flag stays true, so a
        // later call can try again.
        if(ContextCompat.checkSelfPermission(miaoContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            return;
        }

        Thread mCacheThread = new Thread(new Runnable() {
            @Override
            public void run() {
                isCacheRequestFinish = false;
                try {
                    // An interrupt only logs its trace and cuts the wait short; the replay still
                    // runs.
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                CacheDataRequestManager cacheDataRequestManager = CacheDataRequestManager.getInstance();
                FileManager fileManager = FileManager.getInstance();
                List<String> savedFileList = fileManager.getUrlFileName();
                for (String filePaht : savedFileList) {
                    if (TextUtils.isEmpty(filePaht)) {
                        continue;
                    }

                    // The file-name suffix picks the HTTP method; names ending in neither suffix
                    // are skipped, and `trim` ignores surrounding whitespace.
                    if (filePaht.trim().endsWith("_GET.dat")) {
                        cacheDataRequestManager.setGETRequset(filePaht );
                    } else if (filePaht.trim().endsWith("_POST.dat")) {
                        cacheDataRequestManager.setPOSTRequset(filePaht);
                    }
                }
                isCacheRequestFinish = true;
            }
        });
        // Cleared here on the calling thread, before `start`, so a second call arriving before the
        // worker runs already sees a replay pending.
        isCacheRequestFinish = false;
        mCacheThread.start();
    }

    public static void deleteAllCacheUrls(){
        FileManager fileManager = FileManager.getInstance();
        // Removes the whole cache directory, including the saved request files that `sendCacheUrl`
        // would replay.
        fileManager.deleteDirectory(fileManager.getCacheDirectory());
    }
}
