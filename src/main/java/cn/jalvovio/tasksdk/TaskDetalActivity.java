/*
 * Shows a mission's detail page in a WebView. On create it asks for microphone permission
 * (starting recording through TaskManager), registers itself as TaskManager's callback, and posts
 * mission parameters read from the "TASK_SDK" SharedPrefStore to the mission info endpoint. A
 * response's "data" object is cached, and its "h5_code" URL is saved to a local HTML file on a
 * worker thread and then loaded into the WebView as a file URL. Photo and audio paths reported
 * through the callback are passed to the WebView's uploadMedia on a worker thread, and a non-empty
 * result finishes the task. The static destroyed flag is cleared before these background jobs and
 * set in onDestroy, so pending jobs skip their work once the activity is gone.
 */
package cn.jalvovio.tasksdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import cn.jalvovio.tasksdk.camera.TaskCustomCameraActivity;
import cn.jalvovio.tasksdk.custom_view.MiaoTaskWebview;
import cn.jalvovio.tasksdk.interfaces.TaskCallback;
import cn.jalvovio.tasksdk.manager.TaskManager;
import cn.jalvovio.tasksdk.net.RequestSender;
import cn.jalvovio.tasksdk.net.ResponseCallback;
import cn.jalvovio.tasksdk.session.AppUtil;
import cn.jalvovio.tasksdk.session.CookieHelper;
import cn.jalvovio.tasksdk.session.PermissionHelper;
import cn.jalvovio.tasksdk.session.SharedPrefStore;
import cn.jalvovio.tasksdk.session.StatusBarUtils2;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskDetalActivity extends Activity implements TaskCallback {
    private MiaoTaskWebview webView;
    private View emptyView;
    private View progressView;
    private int isToday;
    private int missionId;
    private ResponseHandler requestHandler;
    /**
     * Default height, replaced in initViews with TaskManager's value before requestData sends it
     * as status_bar_height.
     */
    private int statusBarHeight = 30;
    private boolean pageFinished =false;

    /**
     * Recording starts only when the microphone permission is granted; a denial does nothing.
     */
    PermissionHelper.PermissionCallback permissionCallback = new PermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            TaskManager.getInstance().startRecording();
        }

        @Override
        public void onDenied() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏透明（沉浸模式）
        StatusBarUtils2.setTransparent(this);
        // 设置深色状态栏图标
        StatusBarUtils2.setLightMode(this);
        setContentView(R.layout.activity_detal);
        CookieHelper.getInstance().syncCookies();
        // initViews must run before requestData, because requestData shows progressView and sends
        // statusBarHeight, and both are set in initViews.
        initViews();
        requestData();
    }

    private void initViews() {
        // From API 23 the microphone is a runtime permission, so recording waits for
        // permissionCallback; on older versions it is granted at install and recording starts at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
            PermissionHelper.getInstance().requestPermissions(this, permissions, permissionCallback);
        } else {
            TaskManager.getInstance().startRecording();
        }
        progressView = findViewById(R.id.sdk_orogress);
        emptyView = findViewById(R.id.sdk_empty);
        statusBarHeight = TaskManager.getInstance().getStatusBarHeight();
        // Registering here lets TaskManager deliver the TaskCallback events implemented below to
        // this activity.
        TaskManager.getInstance().setCallback(this);

        webView = findViewById(R.id.sdk_inside_webView);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The loading spinner stays up until the WebView reports the page finished.
                progressView.setVisibility(View.GONE);
                pageFinished = true;
                Log.d("huang","状态栏的高度=================="+statusBarHeight);
            }
        });
    }

    /**
     * When offline it shows the empty view without sending anything. When online it reads
     * mission_id (default 0), is_today (0), mission_id_source (1) and health_factor ("") and sends
     * each as a string, so mission 42 is sent as "42". missionId is kept in a field so
     * loadDetailPage can name the saved file after it.
     */
    private void requestData() {
        boolean networkValid = AppUtil.isNetworkAvailable(this);
        if (networkValid) {
            progressView.setVisibility(View.VISIBLE);
            String healthFactor = SharedPrefStore.getInstance(this, "TASK_SDK").getString2("health_factor", "");
             missionId = SharedPrefStore.getInstance(this, "TASK_SDK").getInt2("mission_id", 0);
             isToday = SharedPrefStore.getInstance(this, "TASK_SDK").getInt2("is_today", 0);
            int missionSource=SharedPrefStore.getInstance(this, "TASK_SDK").getInt2("mission_id_source", 1);
            requestHandler = new ResponseHandler(this);
            HashMap<String, String> params = new HashMap<>();
            params.put("mission_id", "" + missionId);
            params.put("is_today", "" + isToday);
            params.put("health_factor", healthFactor);
            params.put("mission_id_source",""+missionSource);
            params.put("status_bar_height", "" + statusBarHeight);
            params.put("plat", "1");
            //请求任务详情
            RequestSender.post("https://api.healthtask.example/recommend/cwi/v1/mission/info", params, requestHandler);
        } else {
            showEmpty(this);
        }
    }
    /**
     * Static so the static runnables below can read it, and volatile so worker threads see the
     * write made in onDestroy; being static, it is shared by every instance of this activity.
     */
    private static volatile boolean destroyed = false;
    @Override
    public void onCloseRequested() {
        finish();
    }
    @Override
    public void onPhotoPath(String path) {
        // Cleared so the upload job started next is not skipped because an earlier instance of the
        // activity was destroyed.
        destroyed = false;
        checkResource("pic",path);
    }

    /**
     * Shows loading, then runs PreloadTask on a new pool; shutdown right after execute still lets
     * the queued task finish, then lets the pool's threads end.
     */
    private void checkResource(String tag,String path) {
        //展示loading
        onLoadingStarted();
        //子线程中上传资源
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 5, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        executor.execute(new PreloadTask(tag, webView,path));
        executor.shutdown();
    }

    @Override
    public void onTaskChanged(JSONObject data) {
        // Pushed task data takes the same path as a network response: it is cached and the page is
        // reloaded.
        handleDetailData(this, data);
    }

    /**
     * Caches the data under "cache_detaldata", hides both the empty and loading views, and then
     * loads the page named by "h5_code".
     */
    private void handleDetailData(TaskDetalActivity activity, JSONObject data) {
        //缓存数据
        SharedPrefStore.getInstance(getApplication(), "TASK_SDK").saveJson("cache_detaldata",data);
        //展示webview页面
        String url = data.optString("h5_code");
        emptyView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        loadDetailPage(url);
    }

    @Override
    public void onCameraRequested() {
        // The camera result returns through onActivityResult, which hands it to TaskManager.
        startActivityForResult(new Intent(this, TaskCustomCameraActivity.class),16777216);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and data are forwarded; resultCode is not passed on.
        TaskManager.getInstance().onActivityResult(TaskDetalActivity.this, requestCode, data);
    }

    @Override
    public void onRecordFile(String path) {
        destroyed = false;
        checkResource("audio",path);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionHelper match the result and fire permissionCallback.
        PermissionHelper.getInstance().onRequestPermissionsResult(TaskDetalActivity.this, requestCode, permissions, grantResults);
    }
    @Override
    public void onLoadingHidden() {
        if (progressView != null && progressView.getSystemUiVisibility() == View.VISIBLE) {
            // post queues the change on the view's UI thread, so this callback can be invoked from
            // any thread.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onTaskCompleted(String url) {
        // webView is set to null in onDestroy, so a completion arriving after teardown loads
        // nothing.
        if (webView != null) {
            loadDetailPage(url);
        }
    }

    @Override
    public void onLoadingStarted() {
        if (progressView != null) {
            // Posted for the same reason as in onLoadingHidden: the visibility change runs on the
            // view's UI thread.
            progressView.post(new Runnable() {
                @Override
                public void run() {
                    progressView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    //子线程中保存详情页面到本地
    private void loadDetailPage(String url) {
        destroyed = false;
        // A new pool is made per call and shut down after the one task is queued, so each page
        // save runs on its own short-lived thread.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 5, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                new ThreadPoolExecutor.AbortPolicy());
        executor.execute(new LocalPageLoader(url, missionId,webView));
        executor.shutdown();
    }
    /**
     * Holds the WebView only weakly, so a pending save does not keep a destroyed activity's view
     * alive.
     */
    private static class LocalPageLoader implements Runnable {
        private WeakReference<MiaoTaskWebview> webViewRef;
        private WeakReference<Integer> missionIdRef;
        private WeakReference<String> urlRef;
        private final String url;
        private final int missionId;

        public LocalPageLoader(String url, int missionId,MiaoTaskWebview webView) {
            this.url = url;
            this.missionId = missionId;
            this.urlRef = new WeakReference<>(url);
            this.missionIdRef = new WeakReference<>(missionId);
            this.webViewRef = new WeakReference<>(webView);
        }

        @Override
        public void run() {
            final MiaoTaskWebview webView = webViewRef.get();
            // Checks destroyed before the file write, and again in the posted runnable below,
            // because the activity may be destroyed while the file is being saved.
            if (!destroyed && webView != null) {
                // The file is named per mission, so missionId 42 gives "detail42".
                String fileName = "detail" + missionId;
                final String path = AppUtil.saveHtmlFile(webView.getContext(),url,fileName);
                Log.d("huang","加载了闲情页面2");
                // A null or empty path means nothing was saved, so nothing is loaded.
                if (!TextUtils.isEmpty(path)) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (destroyed) {
                                return;
                            }
                            Log.d("huang","加载了闲情页面1");
                            webView.loadUrl("file://" + path);
                        }
                    });
                }
            }
        }
    }
    /**
     * Runs uploadMedia off the UI thread with the tag "pic" or "audio". A non-empty result tells
     * TaskManager to finish the task with a null argument.
     */
    private static class PreloadTask implements Runnable {
        private WeakReference<String> urlRef;
        private WeakReference<String> tagRef;
        private WeakReference<MiaoTaskWebview> webViewRef;
        private final String url;
        private final String tag;

        public PreloadTask(String tag, MiaoTaskWebview webView, String url) {
            this.url = url;
            this.tag = tag;
            this.urlRef = new WeakReference<>(url);
            this.tagRef = new WeakReference<>(tag);
            this.webViewRef = new WeakReference<>(webView);
        }

        @Override
        public void run() {
            MiaoTaskWebview webView = webViewRef.get();
            if (!destroyed && webView != null) {
                String uploadUrl = webView.uploadMedia(tag,url);
                if (!TextUtils.isEmpty(uploadUrl)) TaskManager.getInstance().finishTask(null);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set first, so queued or running jobs see the activity is gone before the WebView is
        // destroyed below.
        destroyed = true;
        if (requestHandler != null) {
            // The pending request's handler is marked cancelled and dropped.
            requestHandler.setCancelled(true);
            requestHandler = null;
        }
        if (webView != null) {
            // The WebView is detached from its parent before stopLoading and destroy.
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            // Nulling the field makes onTaskCompleted and the other null checks skip later work.
            webView = null;
        }
    }

    /**
     * The activity is held weakly, so a slow request does not keep a finished activity in memory.
     */
    private class ResponseHandler extends ResponseCallback.TextCallback {
        private final WeakReference<TaskDetalActivity> activityRef;

        public ResponseHandler(TaskDetalActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(String rsp) {
            Log.d("huang","任务详情页面请求数据==="+rsp);
            // The loading view is hidden before the activity check, so this runs even when the
            // activity is gone.
            onLoadingHidden();
            TaskDetalActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // An empty body changes nothing else; malformed JSON or a missing "data" object shows
            // the empty view.
            if (!TextUtils.isEmpty(rsp)) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(rsp);
                }catch (JSONException e) {
                    e.printStackTrace();
                    // After a parse failure jsonObject stays null, so the block below is skipped.
                    showEmpty(activity);
                }
                if (jsonObject != null) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data != null) {
                        handleDetailData(activity, data);
                    } else {
                        showEmpty(activity);
                    }
                }
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            TaskDetalActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Any request failure, whatever its code, shows the empty view.
            showEmpty(activity);
        }
    }

    /**
     * Retries the detail request; its single View parameter matches the form Android uses for
     * onClick handlers.
     */
    public  void refresh(View view) {
        requestData();
    }

    /**
     * Shows the empty view and hides the loading view.
     */
    private void showEmpty(TaskDetalActivity activity) {
        SharedPrefStore.getInstance(getApplication(), "TASK_SDK").getJson("cache_detaldata");
        emptyView.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
    }

}
