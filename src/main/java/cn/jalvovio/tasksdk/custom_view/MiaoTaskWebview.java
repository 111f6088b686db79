/*
 * Web view for the task pages that turns on scripting, storage and caching, and registers a
 * JsBridge under the name "JSInterface" for page scripts. Its public methods upload a picture or
 * audio file and return the stored address, save mission values to shared preferences and open the
 * detail screen, or open the completion screen. Construction calls TaskManager's initRecorder and
 * destroy calls its release, so the two are paired over the view's lifetime.
 */
package cn.jalvovio.tasksdk.custom_view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;

import cn.jalvovio.tasksdk.CompleteShowActivity;
import cn.jalvovio.tasksdk.TaskDetalActivity;
import cn.jalvovio.tasksdk.interfaces.JsBridge;
import cn.jalvovio.tasksdk.manager.TaskManager;
import cn.jalvovio.tasksdk.net.OssUploader;
import cn.jalvovio.tasksdk.session.DeviceInfo2;
import cn.jalvovio.tasksdk.session.AppUtil;
import cn.jalvovio.tasksdk.session.SharedPrefStore;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

public class MiaoTaskWebview extends WebView {

    private Context hostContext;
    String tag = this.getClass().getSimpleName().toString();
    private DeviceInfo2 prefStore;

    public MiaoTaskWebview(Context context) {
        super(context);
        initialize(context);
    }

    public MiaoTaskWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        hostContext = context;
        configureSettings();
        TaskManager.getInstance().initRecorder();
    }

    /**
     * mediaType must be "pic" or "audio"; any other value uploads nothing and returns an empty
     * string. The header source is created on first call and reused.
     */
    public String uploadMedia(String mediaType, String filePath) {
        if (prefStore == null) {
            prefStore = new DeviceInfo2(hostContext);
        }
        OssUploader ossUploader = new OssUploader(hostContext, prefStore.buildHeaders(0L), "imagemiao", "http://img.example", "https://api.example/aliyun/ststoken");
        String imagePath = "";
        if ("pic".equals(mediaType)) {
            imagePath = ossUploader.uploadImage(filePath);
        } else if ("audio".equals(mediaType)) {
            imagePath = ossUploader.uploadAudio(filePath);
        }
        Log.d(tag, "上传阿里云返回的地址为======================" + imagePath);
        return imagePath;
    }

    /**
     * Stores the three values under the "TASK_SDK" preferences before starting the activity;
     * hostContext must be an Activity or the cast throws ClassCastException.
     */
    public void openTaskDetail(int missionId, String healthMinHeartRate, int difficulty) {
        SharedPrefStore.getInstance(hostContext, "TASK_SDK").putInt("mission_id", missionId);
        SharedPrefStore.getInstance(hostContext, "TASK_SDK").putString("health_factor", healthMinHeartRate);
        SharedPrefStore.getInstance(hostContext, "TASK_SDK").putInt("is_today", difficulty);

        Activity activity = (Activity) hostContext;
        Intent intent = new Intent(activity, TaskDetalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void destroy() {
        // Releases the TaskManager state that initialize set up with initRecorder.
        super.destroy();
        TaskManager.getInstance().release();
    }

    protected void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        // Online, pages are always fetched fresh; offline, cached copies are used when present.
        if (AppUtil.isNetworkAvailable(hostContext)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(this.hostContext.getApplicationContext().getDir("cache", 0).getPath());
        // Caps the application cache at 8388608 bytes, which is 8 MiB.
        settings.setAppCacheMaxSize(8388608);
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        setVerticalScrollBarEnabled(false);
        // Media playback without a user gesture is allowed only on API 17 and above, where the
        // setting is applied.
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }

        // Page scripts reach the JsBridge methods through the global name "JSInterface".
        addJavascriptInterface(new JsBridge(hostContext), "JSInterface");
        if (Build.VERSION.SDK_INT >= 19) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
    }

    /**
     * Like openTaskDetail, this needs hostContext to be an Activity.
     */
    public void openCompleteScreen() {
        Activity activity = (Activity) hostContext;
        Intent intent = new Intent(activity, CompleteShowActivity.class);
        activity.startActivity(intent);
    }

}
