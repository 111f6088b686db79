/*
 * Hosts a full-screen WebView that runs the task SDK's H5 pages and answers their native requests.
 * onCreate registers the activity with the SDK manager as its task handler, builds and configures
 * the WebView with a JavaScript bridge, listens for network changes and loads a start page chosen
 * from the launching intent's "url" extra. The SDK callbacks (calendar, audio, camera, steps,
 * permissions, robot animation) do native work, usually after a permission check, and report back
 * by loading "javascript:" URLs that call page functions. Camera results come back through
 * onActivityResult under two request codes, and onDestroy detaches and destroys the WebView and
 * unregisters the receiver.
 */
package com.pelvinix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.pelvinix.audio.AudioRecordManager;
import com.pelvinix.camera.TaskCustomCameraActivity;
import com.pelvinix.dialog.CommonStandLoading;
import com.pelvinix.interfaces.JsToJava;
import com.pelvinix.interfaces.SDKInterface;
import com.pelvinix.interfaces.StepDataCallback;
import com.pelvinix.manager.MiaoTaskSDKManager;
import com.pelvinix.manager.StandCookieManager;
import com.pelvinix.manager.TaskClientManager;
import com.pelvinix.receiver.NetWorkChangReceiver;
import com.pelvinix.utils.CacheManager;
import com.pelvinix.utils.CalendarReminderUtils;
import com.pelvinix.utils.ImageUtils;
import com.pelvinix.utils.MyTimeUtil;
import com.pelvinix.utils.PermissionsUtils;
import com.pelvinix.utils.SDKTimeUtil;
import com.pelvinix.utils.StatusBarUtil;
import com.pelvinix.utils.TaskToast;
import com.pelvinix.utils.Util;
import com.tasksdk.miaocloud.R;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as the SDK's task callback target and also as a StepDataCallback, whose setData forwards
 * a number to the page's getModelJump function.
 */
public class StandTaskShowActivity extends Activity implements SDKInterface.Task, StepDataCallback {
    /**
     * Built in code rather than inflated, and set to null in onDestroy. Most callbacks check it
     * for null so that calls arriving after destruction do nothing.
     */
    private WebView webView;
    private NetWorkChangReceiver networkReceiver;
    /**
     * Set by toTakePhone before the camera opens, and read in onActivityResult for request
     * 16777216 to cache the saved photo path. toTakePhone must therefore run before that result
     * arrives.
     */
    private String photoCacheKey;
    /**
     * Shown on every page start and cancelled on every page finish by the WebViewClient set in
     * initWebView.
     */
    private CommonStandLoading loadingDialog;
    //显示动画人物和字的区域
    private View robotContainer;
    private GifImageView robotImage;
    /**
     * Created anew in each showRobot call; onDestroy stops and recycles the instance held here.
     */
    private GifDrawable robotDrawable;

    /**
     * Delegates to ImageUtils.bitmapToString. Callers place the result inside single quotes in a
     * JavaScript call, and each caller catches any exception it throws.
     */
    public static String imagePathToString(String path) throws Exception {
        return ImageUtils.bitmapToString(path);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initWebView must run before loadStartUrl, because loadStartUrl syncs
        // cookies into the webView and loads it.
        super.onCreate(savedInstanceState);
        StatusBarUtil.transparencyBar(this);
        StatusBarUtil.StatusBarLightMode(this);
        setContentView(R.layout.activity_stand_task_detal);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Routes the SDK manager's task callbacks to this activity; every later interface method
        // depends on this registration.
        MiaoTaskSDKManager.getInstance().setTaskInterface((SDKInterface.Task) this);
        initWebView();
        registerNetworkReceiver();
        loadStartUrl();
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        RelativeLayout mRoot = (RelativeLayout) findViewById(R.id.root_rl);
        Log.d("huang", "init: root_rl" + mRoot);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Uses the application context, sets match-parent layout params and adds the view to
        // root_rl. onDestroy removes it from that parent before destroying it.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(layoutParams);
        Log.d("huang", "init: pelvinix_webView" + webView);
        mRoot.addView(webView);
        robotContainer = findViewById(R.id.rl_gif);
        robotImage = (GifImageView) findViewById(R.id.gif_image);

        findViewById(R.id.sdk_empty);

        // Settings and the JavaScript bridge must be in place before the first loadUrl, so this
        // runs here, ahead of loadStartUrl in onCreate.
        configureWebView();
        // 加载中提示框
        loadingDialog = new CommonStandLoading(StandTaskShowActivity.this);
        // Ties the loading dialog to navigation: each page start shows it and each page finish
        // cancels it. Redirects and in-page navigations therefore show and hide the dialog as
        // well.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (loadingDialog != null) {
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.d("huang", "加载地址url===============" + url);
                if (loadingDialog != null) {
                    loadingDialog.show();
                }

            }
        });
    }


    /**
     * 获取到本机图片的地址,把这个转为base64编码
     */
    private void pushImageAddress(final String imagePath, final String address) {
        // Posted to the WebView's queue so that the image encoding and loadUrl run on the UI
        // thread. If encoding fails, the exception is printed and the page receives no call.
        webView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    String image = imagePathToString(imagePath);
                    // Calls the page's uploadAImageAddress with two single-quoted arguments: the
                    // encoded image and the address passed in unchanged.
                    webView.loadUrl("javascript:uploadAImageAddress('" + image + "'," + "'" + address + "'" + ")");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册广播监听网络变化
     */
    private void registerNetworkReceiver() {
        // Listens for Wi-Fi state, network state and connectivity broadcasts. onDestroy
        // unregisters the receiver.
        networkReceiver = new NetWorkChangReceiver();//网络改变时的广播
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }


    /**
     * Syncs cookies before any load so the first request carries them. The "url" extra selects the
     * page: "nutritionIndex" loads the diet URL, "sportIndex" the sport URL,
     * "cache_sportRecoveryUrl" the sport recovery URL, and any value starting with "http" is
     * loaded as given. Anything else, including a missing extra, loads the task URL. For example,
     * a value of "foo" loads the task URL. onNewIntent also calls this method to reload with new
     * extras.
     */
    private void loadStartUrl() {
        StandCookieManager.getInstance().syncCookie(this, webView);
        getIntent().getBooleanExtra("showProgress", false);
        String startUrl = getIntent().getStringExtra("url");

        if (webView != null)
            if (!TextUtils.isEmpty(startUrl) && "nutritionIndex".equals(startUrl)) {
                webView.loadUrl(MiaoTaskSDKManager.getInstance().getDietUrl());
            } else if (!TextUtils.isEmpty(startUrl) && startUrl.equals("sportIndex")) {
                webView.loadUrl(MiaoTaskSDKManager.getInstance().getSportUrl());
            } else if (!TextUtils.isEmpty(startUrl) && startUrl.equals("cache_sportRecoveryUrl")) {
                webView.loadUrl(MiaoTaskSDKManager.getInstance().getSportRecoveryUrl());
            } else if (!TextUtils.isEmpty(startUrl) && startUrl.startsWith("http")) {
                webView.loadUrl(startUrl);
            } else {
                webView.loadUrl(MiaoTaskSDKManager.getInstance().getTaskUrl());
            }
    }

    @Override
    public void modelJumpRefresh(String url) {
    }

    /**
     * After calendar permission is granted, deletes every event under the shared label and then
     * adds one event per day from firstDay to endDay. Each event's text comes from
     * dailyRemindJSONArray at offset index - startDay. Example: startDay 3, endDay 5 and a
     * timestamp not on today's date give firstDay 4, so days 4 and 5 use array entries 1 and 2.
     * The day-to-text map is cached under "cache_calendar", and the page is then passed the
     * timestamp.
     */
    @Override
    public void addCalendarEvent(final int startDay, final int endDay, final long timestamp, final JSONArray dailyRemindJSONArray) {
        String permissionStrings[] = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                // 删除以前的所有方案
                CalendarReminderUtils.deleteCalendarEventBatch(StandTaskShowActivity.this, "标准");
                JSONObject object = new JSONObject();
                int firstDay;
                // Compares the current time and the timestamp as strings through SDKTimeUtil. When
                // they fall on the same date, day startDay is included; otherwise it is skipped.
                if (SDKTimeUtil.isSameData(System.currentTimeMillis() + "", timestamp + "")) {
                    firstDay = startDay;
                } else {
                    firstDay = startDay + 1;
                }
                for (int index = firstDay; index <= endDay; index++) {
                    String eventContent = "";
                    try {
                        // When the array has no entry at this offset, the exception is printed,
                        // eventContent stays empty and the event is still added without text.
                        eventContent = dailyRemindJSONArray.getString(index - startDay);
                        object.put(index + "", eventContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The event time comes from getOldDate with the same day offset from the
                    // timestamp, converted to a long by MyTimeUtil.
                    Long longTime = MyTimeUtil.String3mLong(CalendarReminderUtils.getOldDate(index - startDay, timestamp));
                    CalendarReminderUtils.addCalendarEvent(getApplicationContext(), eventContent, "标准", longTime, 0);
                    Log.d("huang", "添加日历时间成功===");
                }
                // Saves the map in the "STAND_SDK" cache, the same store the audio and photo
                // methods use.
                CacheManager.getInstance(StandTaskShowActivity.this, "STAND_SDK").saveJsonObject("cache_calendar", object);
                // The JavaScript call is posted so that it runs on the WebView's UI thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("huang", "时间戳===" + timestamp);
                        webView.loadUrl("javascript:NATIVE_Handler_listenRemind(" + "'" + timestamp + "')");
                    }
                });
                Log.d("huang", "日历权限成功===");
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "日历权限失败===");
            }
        });
    }

    @Override
    public void audioStart() {
        // Needs both audio recording and storage write permission. When granted, the SDK audio
        // manager prepares and then starts recording, in that order. When denied, the page's
        // cancelTap is called so it can leave its recording state.
        String permissionStrings[] = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        PermissionsUtils.getInstance().chekPermissions2(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                MiaoTaskSDKManager.getInstance().getAudioManager().prepareRecording();
                MiaoTaskSDKManager.getInstance().getAudioManager().startRecording();
            }

            @Override
            public void forbitPermissons() {
                if (webView != null) {
                    webView.loadUrl("javascript:cancelTap()");
                }
            }

        });
    }


    /**
     * The cache mode is chosen once, from the network state at configure time: LOAD_DEFAULT when
     * online and LOAD_CACHE_ELSE_NETWORK when offline. Later connectivity changes do not update
     * it. Mixed content uses compatibility mode on API 21 and above. The app cache lives in the
     * private "cache" directory, limited to 8 * 1024 * 1024 = 8,388,608 bytes. JsToJava wraps this
     * activity and is exposed to pages as "JavaScriptInterface". Images load automatically only on
     * KitKat and above.
     */
    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "JavascriptInterface"})
    protected void configureWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setBlockNetworkImage(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setTextZoom(100);
        if (Util.chackNetStatus(StandTaskShowActivity.this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);

        webSettings.setAllowFileAccess(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webView.setVerticalScrollBarEnabled(false);

        if (Build.VERSION.SDK_INT >= 17) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }
        webView.addJavascriptInterface(new JsToJava(StandTaskShowActivity.this), "JavaScriptInterface");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }
    }

    @Override
    public void clearPageStack() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.clearHistory();
                }
            });

        }
    }

    @Override
    public void completeAudio() {
        //音频播放完毕，通知页面
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:xAudioEnded()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    @Override
    public void connectChange(String isWithStatus) {
        Log.d("huang", "传递给h5的网络状态为" + isWithStatus);
        if (webView != null) {
            webView.loadUrl("javascript:isWifi(" + "'" + isWithStatus + "'" + ")");
        }
    }

    @Override
    public void deleteCalendarEventBatch() {
        String permissionStrings[] = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                CalendarReminderUtils.deleteCalendarEventBatch(StandTaskShowActivity.this, "标准");
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "日历权限失败===");
            }
        });
    }

    @Override
    public void deleteCalendarRetainToday() {
        String permissionStrings[] = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                CalendarReminderUtils.deleteCalendarRetainToday(StandTaskShowActivity.this, "标准");
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "日历权限失败===");
            }
        });
    }

    @Override
    public void finishDetail() {
        TaskClientManager.getInstance().finishPush();
        finish();
    }

    @Override
    public void getCalendaInfo(Context context, final String time) {
        String permissionStrings[] = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions2(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                final String calendaInfo = CalendarReminderUtils.getCalendaInfo(StandTaskShowActivity.this, time);
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                webView.loadUrl("javascript:get_Native_Calendar(" + "'" + calendaInfo + "')");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "日历权限失败===");
            }
        });
    }

    @Override
    public void getCalendarPower() {
        String permissionStrings[] = {Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
        PermissionsUtils.getInstance().chekPermissions2(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:noticeH5Power(" + "1" + ")");
                        }
                    });

                }
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "getCalendarPower==================日历权限失败===");
                if (webView != null) {
                    webView.loadUrl("javascript:noticeH5Power(" + "0" + ")");
                }

            }
        });
    }

    @Override
    public void getPermission(final String permission) {
        if (Build.VERSION.SDK_INT >= 23) {

            String permissionStrings[] = {Manifest.permission.RECORD_AUDIO};
            if (permission.equals("camera")) {
                permissionStrings = new String[]{Manifest.permission.CAMERA};
            }
            PermissionsUtils.getInstance().chekPermissions(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:scopeListHandler(" + "'" + permission + "'" + "," + "'1'" + ")");
                            }
                        });

                    }
                }

                @Override
                public void forbitPermissons() {
                    if (webView != null) {
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:scopeListHandler(" + "'" + permission + "'" + "," + "'0'" + ")");
                            }
                        });

                    }
                }
            });
        } else if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        webView.loadUrl("javascript:scopeListHandler(" + "'" + permission + "'" + "," + "'1'" + ")");
                    }
                }
            });
        }
    }

    @Override
    public void getStep() {
        MiaoTaskSDKManager.getInstance().requestStepData(new StepDataCallback() {
            @Override
            public void setData(int i) {
                Log.d("huang", "获取宿主步数===" + i);
                webView.loadUrl("javascript:setStepNum(" + i + ")");
            }
        });

        final int stepSumOfHome = MiaoTaskSDKManager.getInstance().getTodaySteps();
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl("javascript:setStepNum(" + stepSumOfHome + ")");
                }
            });

        }
    }

    @Override
    public void loadAudio(final String audioPath, final String cacheKey) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    CacheManager.getInstance(StandTaskShowActivity.this, "STAND_SDK").save(cacheKey, audioPath);
                    try {
                        String encodeBase64File = ImageUtils.encodeBase64File(audioPath);
                        webView.loadUrl("javascript:getTapUrl(" + "'" + encodeBase64File + "'" + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                        TaskToast.showToast("请确认录音权限开启");
                    }
                }

            });

        }
    }

    @Override
    public void loadImage(final String cacheKey) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String laodPath = CacheManager.getInstance(StandTaskShowActivity.this, "STAND_SDK").read(cacheKey, "");
                    try {
                        String photoUrl = ImageUtils.encodeBase64File(laodPath);
                        webView.loadUrl("javascript:getPhotoUrl(" + "'" + photoUrl + "'" + ")");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16777216) {
            //  图片上传H5页面
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("pathSavePhoto");
            CacheManager.getInstance(StandTaskShowActivity.this, "STAND_SDK").save(photoCacheKey, path);
            try {
                String photoUrl = imagePathToString(path);
                Log.e("huang", "获取到的路径为================" + path);
                Log.e("huang", "64编码================" + photoUrl);
                if (webView != null) {
                    webView.loadUrl("javascript:getPhotoUrl(" + "'" + photoUrl + "'" + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 16777217) {
            if (data == null) {
                return;
            }
            String path = data.getStringExtra("pathSavePhoto");
            try {
                String imageString = imagePathToString(path);
                Log.e("huang", "颜色识别获取到的路径为================" + path);
                Log.e("huang", "颜色识别64编码================" + imageString);
                if (webView != null) {
                    webView.loadUrl("javascript:uploadImageAddress(" + "'" + imageString + "'" + ")");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // 先从父布局移除，再销毁
            ViewParent parent = webView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) (parent)).removeView(webView);
            }

            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        if (networkReceiver != null)
            unregisterReceiver(networkReceiver);
        if (robotDrawable != null) {
            robotDrawable.stop();
            robotDrawable.recycle();
        }
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setData(final int i) {
        if (webView != null) {
            Log.d("huang", "setData====" + i);
            webView.loadUrl("javascript:getModelJump(" + "'" + i + "'" + ")");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);

        loadStartUrl();
    }

    public void refresh(View view) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionsUtils, which started the checks used by the callbacks
        // in this class.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void showRobot() {
        if (robotContainer != null) {
            robotContainer.post(new Runnable() {
                @Override
                public void run() {
                    robotContainer.setVisibility(View.VISIBLE);
                    try {
                        robotDrawable = new GifDrawable(getResources(), R.drawable.sdk_robot);
                        robotImage.setImageDrawable(robotDrawable);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    //3秒后隐藏动画并通知页面
                    if (webView != null) {
                        webView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                robotContainer.setVisibility(View.GONE);
                                if (webView != null) {
                                    webView.loadUrl("javascript:robotOver()");
                                }
                            }
                        }, 3000);

                    }
                }
            });
        }
    }

    @Override
    public void swithToShow() {
        if (webView != null) {
            webView.loadUrl("javascript:swithToShow()");
        }
    }

    @Override
    public void shareAfter() {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        webView.loadUrl("javascript:shareAfter()");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    @Override
    public void swithToBack() {
        Log.d("huang", "切换到后台");
        if (webView != null) {
            webView.loadUrl("javascript:swithToBack()");
        }
    }

    @Override
    public void toTakePhone(String cacheKey) {
        // The key is stored before the permission check so that it is in place when
        // onActivityResult handles request 16777216.
        photoCacheKey = cacheKey;
        //打开手机摄像头
        String permissionStrings[] = {Manifest.permission.CAMERA};
        PermissionsUtils.getInstance().chekPermissions2(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent intent = new Intent(StandTaskShowActivity.this, TaskCustomCameraActivity.class);
                startActivityForResult(intent, 16777216);
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "相机权限失败===");
            }
        });

    }

    @Override
    public void transmitAudio(final String cacheKey) {
        if (webView != null) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (!TextUtils.isEmpty(cacheKey)) {
                            String path = CacheManager.getInstance(StandTaskShowActivity.this, "STAND_SDK").read(cacheKey, "");
                            String encodeBase64File = ImageUtils.encodeBase64File(path);
                            webView.loadUrl("javascript:getTapUrl(" + "'" + encodeBase64File + "'" + ")");
                        } else {
                            String encodeBase64File = ImageUtils.encodeBase64File(AudioRecordManager.getInstance().getRecordPath());
                            webView.loadUrl("javascript:aiGetTapUrl(" + "'" + encodeBase64File + "'" + ")");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }


    @Override
    public void uploadAImageAddress(final String imagePath, final String address) {
        if (Build.VERSION.SDK_INT >= 23) {
            String permissionStrings[] = {Manifest.permission.READ_EXTERNAL_STORAGE};
            PermissionsUtils.getInstance().chekPermissions(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
                @Override
                public void passPermissons() {
                    pushImageAddress(imagePath, address);
                }

                @Override
                public void forbitPermissons() {

                }
            });
        } else {
            pushImageAddress(imagePath, address);
        }

    }

    @Override
    public void uploadImage(String photoCacheKey) {
        String permissionStrings[] = {Manifest.permission.CAMERA};
        PermissionsUtils.getInstance().chekPermissions2(this, permissionStrings, new PermissionsUtils.IPermissionsResult() {
            @Override
            public void passPermissons() {
                Intent intent = new Intent(StandTaskShowActivity.this, TaskCustomCameraActivity.class);
                startActivityForResult(intent, 16777217);
            }

            @Override
            public void forbitPermissons() {
                Log.d("huang", "相机权限失败===");
            }
        });

    }

}
