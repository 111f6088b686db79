/*
 * Hosts a web page in a WebView and bridges it to native features: Bluetooth and Wi-Fi device
 * pairing, step counts, QR scanning, photo upload, dialing and a share overlay. The page calls the
 * @JavascriptInterface methods through the "webview" object. WebView runs those calls on its own
 * background thread, so most results are packed into Messages for mHandler, which pushes them back
 * into the page with javascript: URLs on the main thread. initView builds the WebView, its
 * settings and both clients, then loads mUrl, taking it from Standardization when it is empty. The
 * host activity must implement OnLevelChangeListener and NetworkReloadListener, and onDestroy
 * tears the WebView down.
 */
package com.brisavan.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.ui.SportChangeWayAct;
import cn.garrotro.brisavan.sport.ui.SportWay;
import cn.garrotro.brisavan.sport.utils.DensityUtil;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.model.SportBeanImpl;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoLocalDataListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.ScanDeviceNoListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SleepProBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.Spo2Bean;
import cn.jalvovio.lib.model.SportBean;
import cn.jalvovio.lib.model.TemperatureBean;

import com.brisavan.basewebview.BaseFragment;
import com.brisavan.basewebview.capture.CaptureActivity;
import com.brisavan.basewebview.utils.MiaoSignUtil;
import cn.garrotro.brisavan.sport.utils.NetworkUtil;
import com.brisavan.util.cache.UserCache;
import com.brisavan.util.sign.MiaoUtil;
import com.brisavan.util.utils.StandardizationLog;
import com.miaopuls1.util.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrisaVanSriterionFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built from the runtime class, so a subclass logs under its own simple name; only the Log
     * calls use it, while most messages go through StandardizationLog.
     */
    private final String TAG = getClass().getSimpleName();
    //标题
    private TextView title;
    //标题背景
    private RelativeLayout title_layout;
    //返回按钮
    private ImageView back;
    //关闭按钮
    private ImageView close;
    //webView 容器
    private FrameLayout layoutWebView;
    //浮层
    private FrameLayout floatView;
    //加载页面
    private ProgressBar progressBar;
    //是否显示标题背景
    private boolean isTitleEnable=true;
    /**
     * Request code for CaptureActivity; onActivityResult only treats a return as a scan when it
     * has this request code and resultCode 1, and then reads the "device_no" extra.
     */
    private static final int RESULT_CODE_SCAN_CODE=1001;
    /**
     * The int codes from here on, except the SDK_VERSION string, are Message.what values
     * dispatched by mHandler's switch; they are all distinct, which
     * removeMessages(GET_WIFI_DEVICE_NO_TIMEOUT) relies on.
     */
    private static final int SET_SCAN_RESULT=1002;
    /**
     * Returned synchronously by getSDKVersion and also pushed into the page as
     * setSDKVersion('1001') when SET_SDK_VERSION is handled.
     */
    private static final String SDK_VERSION="1001";
    private static final int SET_SDK_VERSION=1003;
    /**
     * Carries the JSON built by the Bluetooth connect listener, either a reading or a connection
     * failure, into the page's getDeviceDataList function.
     */
    private static final int BACK_FROM_SECOND=1004;
    private static final int SET_TITLE_LAYOUT_VISIABLE=1005;
    private static final int SET_TITLE_LAYOUT_GONE=1006;
    private static final int SET_TITLE_BUTTON_GONE=1007;
    private static final int SET_STEP_INFO=1008;
    private static final int BLE_STATE_ACTION=1009;
    private static final int SET_WIFI_NAME=1010;
    private static final int SET_WIFI_DEVICE_NO=1011;
    /**
     * Posted with a 25 second delay by ConnectWifiDevice and sent at once by its onError; the
     * handler drops it when isConnectWifiTimeout has already been cleared by a result.
     */
    private static final int GET_WIFI_DEVICE_NO_TIMEOUT=1012;
    private static final int CONNECT_DEVICE=1013;
    private static final int SHOW_FLOAT=1014;
    private static final int HIDE_FLOAT=1015;
    private static final int SET_MYBUTTONGONE=1016;
    private static final int SET_MYBUTTONVISABLE=1017;
    private static final int NETWORK_ERROR_RELOAD=1018;
    /**
     * Used both as a request code (SportWay, second-page activity) and as a resultCode test in
     * onActivityResult, where any returning activity that reports this value as its result code
     * makes the page reload.
     */
    private static final int SET_DEVICE_TYPE_CHANGE=1019;
    /**
     * Set through setFloatViewListener; toShare and detailShare call it directly without a null
     * check, so it has to be set before the page can share.
     */
    private FloatViewListener floatViewListener;
    private RelativeLayout layout_2;
    /**
     * 我的设备按钮
     */
    private TextView my_device;

    /**
     * SharedPreferences file "phone"; the number to dial is written under "phoneNumber" before a
     * permission request so callPhone can read it back after onRequestPermissionsResult.
     */
    private SharedPreferences sp=null;
    /**
     * The only permission call() requests on API 23 and later.
     */
    private String [] perms={"android.permission.CALL_PHONE"};
    /**
     * The two request codes let onRequestPermissionsResult tell the dial flow (201) from the
     * photo-upload flow (202).
     */
    private final int PERMS_REQUEST_PHONE=201;
    private final int PERMS_REQUEST_PHOTO=202;
    /**
     * Created in initView and set to null in onDestroy; the handler cases and methods that
     * null-check it skip their page call after teardown.
     */
    private WebView contentWebView=null;
    /**
     * Set by onReceivedError and cleared when the retry view reloads the page.
     */
    private boolean isViewError=false;
    private String phoneNumber="";
    /**
     * Set when a finished URL contains "#/jump" or when the page calls updateHardware.
     */
    private boolean isJump=false;

    /**
     * Updated by currentPage; onPageFinished reports onLevelChange(false) only while this is
     * false, so a home page with history does not tell the host it went deeper.
     */
    private boolean isHome=true; //默认为true
    /**
     * Applied as top padding of layout_2 only inside initView and only when non-zero, so
     * setPaddingTop must run before the view is created.
     */
    private int paddingTop; //顶部内边距

    /**
     * Matched anywhere in a navigated URL; the number is taken as everything after its first four
     * characters.
     */
    private static final String PHONE_TAG="tel:";
    private String finishUrl="";
    private RelativeLayout mErrorView;
    /**
     * steps and cal are written by the getSteps callback and read by getLocalSportData when it
     * builds its payload.
     */
    private int steps=0; //当前步数

    private double cal=0; //当前热量

    /**
     * Gate for Bluetooth callbacks: scanBLEDevice and connectBleDevice set it, disConnectDevice
     * clears it, so status and data callbacks arriving after a disconnect are dropped before
     * reaching the page.
     */
    private boolean noticeBleState=false;

    /**
     * True while a Wi-Fi device number is awaited; onScanResult clears it so a pending timeout
     * message does nothing.
     */
    private boolean isConnectWifiTimeout=false;

    /**
     * Picks the cookie routine used everywhere in this class: 1 calls MiaoUtil.setCookies, any
     * other value calls MiaoUtil.setCookie.
     */
    public int from=1;
    /**
     * Callback from onShowFileChooser; answered once by onActivityResultAboveL or by a denied
     * permission, then set to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * File URI the camera intents write to; returned to the page when the chooser comes back OK
     * without a content URI.
     */
    private Uri imageUri;
    /**
     * Single-URI callback from the openFileChooser overloads, answered once in onActivityResult or
     * on permission denial, then set to null.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Told true when the page is at its root or reports a home page, and false after a finish with
     * history while isHome is false.
     */
    public interface OnLevelChangeListener{
        public void onLevelChange(boolean isHome);
    }
    OnLevelChangeListener onLevelChangeListener;

    /**
     * Receives "1" plus the page's JSON from toShare or "2" plus a URL from detailShare, passed as
     * the varargs parameter.
     */
    public interface FloatViewListener{
        public void floatData(String... TAG);
    }

    /**
     * Called by the error view's retry when there is no URL yet or the WebView is not initialised,
     * before Standardization is re-initialised.
     */
    public interface NetworkReloadListener{
        public void reload();
    }

    NetworkReloadListener networkReloadListener;

    /**
     * Written in onPageStarted and read by getSignJson on the JavaScript bridge thread, hence
     * volatile; shouldOverrideUrlLoading also compares against it.
     */
    private volatile String startUrl;

    /**
     * Created without a Looper argument, so it uses the looper of the thread that constructs the
     * fragment; every case touches views or calls loadUrl, which is why bridge methods, the timer
     * and SDK callbacks send messages here instead of acting directly.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SET_TITLE_LAYOUT_VISIABLE:
                    // Applies light mode to the activity again before the title bar reappears.
                    MiaoUtil.setLightMode(getActivity());
                    if(title_layout!=null) {
                        title_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case SET_TITLE_LAYOUT_GONE:
                    if(title_layout!=null) {
                        title_layout.setVisibility(View.GONE);
                    }
                    break;
                case SET_TITLE_BUTTON_GONE:
                    // Used for home pages: back and its label disappear entirely, close and its
                    // label become INVISIBLE so their slot keeps its space, and the my-device
                    // button is shown.
                    if(back!=null&&close!=null){
                        back.setVisibility(View.GONE);
                        baseView.findViewById(R.id.tv_back).setVisibility(View.GONE);
                        close.setVisibility(View.INVISIBLE);
                        baseView.findViewById(R.id.tv_close).setVisibility(View.INVISIBLE);
                        my_device.setVisibility(View.VISIBLE);
                    }
                    break;
                case CONNECT_DEVICE:
                    // Sent by the timer in syncUserDeviceData, so device reconnection runs on the
                    // handler's thread rather than the timer thread.
                    ConnectDeviceUtil.getInstance().connectDevice();
                    break;
                case SHOW_FLOAT:
                    floatView.setVisibility(View.VISIBLE);
                    break;
                case HIDE_FLOAT:
                    floatView.setVisibility(View.GONE);
                    break;
                case SET_MYBUTTONGONE:
                    my_device.setVisibility(View.INVISIBLE);
                    break;
                case SET_MYBUTTONVISABLE:
                    my_device.setVisibility(View.VISIBLE);
                    break;
                case SET_SCAN_RESULT:
                    String reslut=msg.obj.toString();
                    // quote turns the scanned text into a JavaScript string literal, e.g. a result
                    // ab"c becomes scanCodeJS("ab\"c").
                    contentWebView.loadUrl("javascript:scanCodeJS("+JSONObject.quote(reslut)+")");
                    break;
                case SET_SDK_VERSION:
                    contentWebView.loadUrl("javascript:setSDKVersion('"+SDK_VERSION+"')");
                    break;
                case BACK_FROM_SECOND:
                    StandardizationLog.i("BACK_FROM_SECOND === "+msg.obj);
                    if(contentWebView!=null) {
                        // msg.obj is a JSONObject; concatenation uses its toString, so the page
                        // receives the JSON text as one single-quoted string argument.
                        contentWebView.loadUrl("javascript:getDeviceDataList('" + msg.obj + "')");
                    }
                    break;
                case BLE_STATE_ACTION:
                    if(contentWebView!=null){
                        // The scan payload is quoted with JSONObject.quote, so the page receives
                        // the JSON text as an escaped string literal.
                        contentWebView.loadUrl("javascript:informBluetoothState("+JSONObject.quote(msg.obj.toString())+")");
                    }
                    break;
                case SET_WIFI_NAME:
                    if(contentWebView!=null){
                        contentWebView.loadUrl("javascript:getWifiName("+JSONObject.quote(msg.obj.toString())+")");
                    }
                    break;
                case SET_WIFI_DEVICE_NO:
                    if(contentWebView!=null){
                        contentWebView.loadUrl("javascript:wifiDeviceNo('"+msg.obj+"')");
                    }
                    break;
                case GET_WIFI_DEVICE_NO_TIMEOUT:
                    // A result already arrived and cleared the flag, so no failure is reported.
                    if(!isConnectWifiTimeout){
                        return;
                    }
                    // Failure payload {"code":-1,"deviceno":""} goes through wifiDeviceNo, the
                    // same function a success uses, so the page tells them apart by code.
                    JSONObject obj1=new JSONObject();
                    try {
                        obj1.put("code",-1);
                        obj1.put("deviceno","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if(contentWebView!=null){
                        contentWebView.loadUrl("javascript:wifiDeviceNo('"+obj1+"')");
                    }
                    break;
                case SET_STEP_INFO:
                    String info=msg.obj.toString();
                    StandardizationLog.i("info code："+info);
                    // info is the JSON from getLocalSportData with step, cal, longitude and
                    // latitude keys.
                    contentWebView.loadUrl("javascript:getLocalSportData('"+info+"')");
                    break;
                case NETWORK_ERROR_RELOAD:
                    // Sent after the retry's Standardization init succeeds; initUrl fills mUrl
                    // only if still empty, and cookies are written before loadUrl so the request
                    // carries them.
                    initUrl();
                    if(from==1) {
                        MiaoUtil.setCookies(getActivity(), mUrl);
                    }else{
                        MiaoUtil.setCookie(getActivity(), mUrl);
                    }
                    contentWebView.loadUrl(mUrl);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialises the health SDK with the stored id and secret as soon as the fragment is
        // created; scanBLEDevice and connectBleDevice call it again if the SDK context is still
        // null.
        initApp();
        MiaoUtil.setTransparent(getActivity());
        MiaoUtil.setLightMode(getActivity());
    }

    private View baseView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView inflates the layout again and replaces baseView, so the view returned below is
        // the one initView wires up.
        baseView= inflater.inflate(R.layout.miao_webview_layout,container,false);
        initView(inflater,container);
        return baseView;
    }

    @Override
    public void onAttach(Activity activity) {
        // Both casts run at attach time, so a host missing either interface fails immediately with
        // a ClassCastException naming the activity.
        super.onAttach(activity);
        try {
            onLevelChangeListener= (OnLevelChangeListener) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()+" must implement OnLevelChangeListener");
        }
        try {
            networkReloadListener= (NetworkReloadListener) activity;
        }catch (ClassCastException e){
            throw new ClassCastException(activity.toString()+" must implement NetworkReloadListener");
        }
    }

    /**
     * 初始化界面及加载配置信息
     * @param inflater
     * @param container
     */
    private void initView(LayoutInflater inflater,ViewGroup container){
        // This inflation replaces the one from onCreateView; every findViewById below works on
        // this copy.
        baseView= inflater.inflate(R.layout.miao_webview_layout,container,false);
        sp=getActivity().getSharedPreferences("phone",Context.MODE_PRIVATE);

        title_layout = (RelativeLayout) baseView.findViewById(R.id.title_layout);
        // The title bar is 50dp tall with a top margin equal to the status bar height, so it sits
        // below the transparent status bar set in onCreate.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getActivity(),50f));
        params.setMargins(0,com.brisavan.basewebview.utils.MiaoUtil.getStatusBarHeight(getActivity()),0,0);
        title_layout.setLayoutParams(params);
        back= (ImageView) baseView.findViewById(R.id.back);
        close= (ImageView) baseView.findViewById(R.id.close);
        title= (TextView)baseView. findViewById(R.id.title);
        my_device= (TextView) baseView.findViewById(R.id.my_device);
        layout_2= (RelativeLayout) baseView.findViewById(R.id.layout);

        mErrorView = (RelativeLayout) baseView.findViewById(R.id.online_error_btn_retry);
        // Retry does nothing while offline or before the WebView exists. With a URL and an
        // initialised WebView it just reloads; otherwise it asks the host to reload and
        // re-initialises Standardization with empty credentials, loading mUrl through
        // NETWORK_ERROR_RELOAD on success and leaving the error view up on failure.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contentWebView==null||!NetworkUtil.isNetworkAvailable(getActivity())){
                    return;
                }
                if(!TextUtils.isEmpty(mUrl)&& MiaoUtil.webViewIsInit()) {
                    isViewError=false;
                    contentWebView.reload();
                }else{
                    if(networkReloadListener!=null){
                        networkReloadListener.reload();
                    }
                    Standardization.getInstance().init(getActivity().getApplication(), "", "", new MiaoStandardizationInitListener() {
                        @Override
                        public void onSuccess() {
                            mHandler.sendEmptyMessage(NETWORK_ERROR_RELOAD);
                        }

                        @Override
                        public void onError(int code, String msg) {

                        }
                    });
                }

            }
        });
        initUrl();

        // opensecret falls back to the SDK constant when none was supplied; getSignJson signs with
        // it.
        if(TextUtils.isEmpty(opensecret)){
            opensecret= Constants.getOpenSecret();
        }

        // With no URL or no network the error view shows before anything loads.
        if(TextUtils.isEmpty(mUrl)||!NetworkUtil.isNetworkAvailable(getActivity())){
            mErrorView.setVisibility(View.VISIBLE);
            title_layout.setVisibility(View.GONE);
        }
        // The title bar is hidden when mUrl is the configured home link.
        if(!TextUtils.isEmpty(Standardization.getInstance().getUrlLink(Standardization.URL_LINK_TYPE.HOME_MAIN))&&Standardization.getInstance().getUrlLink(Standardization.URL_LINK_TYPE.HOME_MAIN).equals(mUrl)){
            title_layout.setVisibility(View.GONE);
        }

        // Zero means "not set" for these four values; they are resource ids passed to
        // getColor/getDrawable, not ARGB values, and take effect only if set before onCreateView.
        if(titleLayoutColor!=0){
            title_layout.setBackgroundColor(getResources().getColor(titleLayoutColor));
        }

        if(titleColor!=0){
            title.setTextColor(getResources().getColor(titleColor));
        }

        if(backResourceId!=0){
            back.setImageDrawable(getResources().getDrawable(backResourceId));
        }

        if(closeResourceId!=0){
            close.setImageDrawable(getResources().getDrawable(closeResourceId));
        }

        // This check runs after the ones above, so isTitleEnable decides the title bar's final
        // visibility here.
        if(!isTitleEnable){
            title_layout.setVisibility(View.GONE);
        }else{
            title_layout.setVisibility(View.VISIBLE);
        }
        if(paddingTop!=0){
            layout_2.setPadding(0,paddingTop,0,0);
        }
        my_device.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the MY_DEVICE link inside the same WebView, adding to its history.
                contentWebView.loadUrl(Standardization.getInstance().getUrlLink(Standardization.URL_LINK_TYPE.MY_DEVICE));
            }
        });
        // THEME_COLOR is passed as a color value, not a resource id.
        my_device.setTextColor(Standardization.THEME_COLOR);
        progressBar = (ProgressBar) baseView. findViewById(R.id.progress_bar);
        back.setOnClickListener(this);
        close.setOnClickListener(this);
        back.setVisibility(View.GONE);
        baseView.findViewById(R.id.tv_back).setVisibility(View.GONE);

        floatView = (FrameLayout) baseView.findViewById(R.id.float_view);
        layoutWebView = (FrameLayout) baseView.findViewById(R.id.layoutWebView);
        // Built on the application context, so the WebView's context is the application rather
        // than the hosting activity.
        contentWebView=new WebView(getActivity().getApplicationContext());
        contentWebView.setBackgroundColor(getResources().getColor(R.color.white));
        contentWebView.setLayerType(View.LAYER_TYPE_HARDWARE,null);
        WebSettings webSettings = contentWebView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        layoutWebView.addView(contentWebView);

        // JavaScript must be on for the "webview" bridge and for every javascript: URL the handler
        // loads.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.getSettings().setTextZoom(100);
        // LOAD_NO_CACHE makes each load skip the HTTP cache.
        contentWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Exposes this fragment to the page as window.webview; on API 17 and later only the public
        // methods annotated @JavascriptInterface are callable.
        contentWebView.addJavascriptInterface(this, "webview");   // 安卓与JS交互
        contentWebView.getSettings().setDomStorageEnabled(true);
        contentWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        String cacheDirPath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();

        // 设置  Application Caches 缓存目录
        contentWebView.getSettings().setAppCachePath(cacheDirPath);

        //支持文件读取
        contentWebView.getSettings().setAllowFileAccess(true);

        // 开启 Application Caches 功能
        contentWebView.getSettings().setAppCacheEnabled(true);

        // Removes these three interface names so none of them stays exposed to page scripts.
        contentWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        contentWebView.removeJavascriptInterface("accessibility");
        contentWebView.removeJavascriptInterface("accessibilityTraversal");
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets an https page load some http resources on API 21 and later.
            contentWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        contentWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            // Cookies for the start URL are written before the first load.
            if (from == 1) {
                MiaoUtil.setCookies(getActivity(), mUrl);
            }else{
                MiaoUtil.setCookie(getActivity(),mUrl);
            }
            contentWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress 100 hides the bar; any other value shows it with that value.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String titles) {
                    super.onReceivedTitle(view, titles);
                    title.setText(""+titles);
                    if(isViewError&&"网页无法打开".equals(titles)){

                    }
                }

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                    // Returning true tells WebView the chooser is handled here, so the stored
                    // callback must be answered later: takePhoto either opens the chooser
                    // (answered in onActivityResult) or requests permission (answered in
                    // onRequestPermissionsResult).
                    mUploadCallbackAboveL = filePathCallback;
                    takePhoto();
                    return true;
                }

                // These overloads are not overrides; they serve WebView versions that call
                // openFileChooser with a single-URI callback instead of onShowFileChooser.
                public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                    mUploadMessage = uploadMsg;
                    takePhoto();
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                    mUploadMessage = uploadMsg;
                    takePhoto();
                }

                public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                    mUploadMessage = uploadMsg;
                    takePhoto();
                }
            });
            contentWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    StandardizationLog.i("shouldOverrideUrlLoading===="+url);
                    if(url.contains("mjk://")){
                        if(url.contains("opensporttypenative")){
                            Intent intent = new Intent(getActivity(), SportWay.class);
                            // Opened for result with SET_DEVICE_TYPE_CHANGE so the page can reload
                            // when SportWay returns that result code.
                            startActivityForResult(intent, SET_DEVICE_TYPE_CHANGE);
                        }else if(url.contains("opengpsnative/?")){
                            // The URL itself is parsed into a SportWayDetail and passed as the
                            // "SportWayData" extra.
                            SportWayDetail sportWayData = SportUtils.getsportWayData(url);
                            Intent intent = new Intent(getActivity(), SportChangeWayAct.class);
                            intent.putExtra("SportWayData", sportWayData);
                            startActivity(intent);
                        }
                        return true;
                    }

                    // Cookies for the target URL are written before any remaining branch or
                    // WebView's own loading.
                    if(from==1) {
                        MiaoUtil.setCookies(getActivity(),url);
                    }else{
                        MiaoUtil.setCookie(getActivity(),url);
                    }
                    if(url.contains(PHONE_TAG)){
                        // e.g. tel:12345 gives 12345, which is saved and dialed; returning true
                        // keeps WebView from navigating to the tel: URL.
                        String phoneNum=url.substring(PHONE_TAG.length(),url.length());
                        phoneNumber=phoneNum;
                        sp.edit().putString("phoneNumber",phoneNum).commit();
                        call();
                       return true;
                    }
                    try {
                        // For URLs containing either checked substring, the intent starts only if
                        // one resolving activity belongs to the package named below; otherwise, or
                        // if anything throws, the URL falls to default handling.
                        if(url.contains("alipays:")||url.contains("alipay")){
                            try{
                                Intent intent=new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setData(Uri.parse(url));
                                PackageManager manager = getActivity().getPackageManager();

                                List<ResolveInfo> list = manager.queryIntentActivities(intent,
                                        PackageManager.MATCH_ALL);
                                for (int i = 0; i < list.size(); i++) {
                                    ResolveInfo info=list.get(i);
                                    if(info.activityInfo.packageName.equals("com.eg.android.AlipayGphone")){
                                        startActivity(intent);
                                        return true;
                                    }
                                }

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            return super.shouldOverrideUrlLoading(view,url);
                        }else if (url.startsWith("weixin://")) {
                            // Handed straight to the system; if no app handles it, startActivity
                            // throws and the outer catch returns true, so the navigation is
                            // dropped.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        }
                        else if (startUrl!=null&&startUrl.equals(url)) {
                                // A navigation to the URL that most recently started is reloaded
                                // by hand with an extra Referer header and consumed.
                                Map<String, String> extraHeaders = new HashMap<>();
                                extraHeaders.put("Referer", "https://www.portal-host.example");
                                view.loadUrl(url, extraHeaders);
                                return true;
                        } else {
                            return super.shouldOverrideUrlLoading(view, url); //其他字段归WebView处理
                        }
                    }catch (Exception ex){
                        // Any exception in the branches above consumes the navigation instead of
                        // letting WebView load it.
                        return true;
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    isViewError=true;
                    // Only these four error codes swap the page for the error view; other errors
                    // only set isViewError.
                    if(errorCode==-2||errorCode==-6||errorCode==-8||errorCode==-11) {
                        mErrorView.setVisibility(View.VISIBLE);
                        layoutWebView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Every SSL error cancels the load, so pages with certificate errors are not
                    // shown.
                    handler.cancel();
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    // Recorded for getSignJson's host check and for the Referer branch in
                    // shouldOverrideUrlLoading.
                    startUrl=url;

                    // Each page start hides the share overlay so it does not carry over to the
                    // next page.
                    Message msg_ble=new Message();
                    msg_ble.what= HIDE_FLOAT;
                    mHandler.sendMessage(msg_ble);

                    mErrorView.setVisibility(View.GONE);
                    layoutWebView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    finishUrl=url;

                    // Back and its label show only while there is history; close shows too only if
                    // isCloseBtnEnable, which is read on every finish, so setCloseButtonEnable
                    // affects the next finished page.
                    if(contentWebView != null && contentWebView.canGoBack()){
                        back.setVisibility(View.VISIBLE);
                        baseView.findViewById(R.id.tv_back).setVisibility(View.VISIBLE);
                        if(isCloseBtnEnable) {
                            close.setVisibility(View.VISIBLE);
                            baseView.findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
                        }
                        if(onLevelChangeListener!=null&&!isHome){
                            onLevelChangeListener.onLevelChange(false);
                        }
                    }else{
                        close.setVisibility(View.INVISIBLE);
                        baseView.findViewById(R.id.tv_close).setVisibility(View.INVISIBLE);
                        if(onLevelChangeListener!=null){
                            onLevelChangeListener.onLevelChange(true);
                        }
                    }
                    if(url!=null&&url.contains("#/jump")) {
                        isJump = true;
                    }
                    // The network check runs last and overrides the visibility set above, also
                    // hiding back while offline.
                    if(!NetworkUtil.isNetworkAvailable(getActivity())){
                        mErrorView.setVisibility(View.VISIBLE);
                        layoutWebView.setVisibility(View.GONE);
                        back.setVisibility(View.GONE);
                        baseView.findViewById(R.id.tv_back).setVisibility(View.GONE);
                    }else {
                        mErrorView.setVisibility(View.GONE);
                        layoutWebView.setVisibility(View.VISIBLE);
                    }
                    super.onPageFinished(view, url);
                }
            });
            // Loads only when a URL is known and MiaoUtil reports the WebView initialised;
            // otherwise the page stays blank until the retry path loads it.
            if(!TextUtils.isEmpty(mUrl)&& MiaoUtil.webViewIsInit()) {
                contentWebView.loadUrl(mUrl);
            }else{
                StandardizationLog.i("初始化未完成");
            }

    }

    private void initUrl(){
        // Fills mUrl only when empty, so a URL set beforehand wins over the HOME_MAIN link.
        if(TextUtils.isEmpty(mUrl)){
            mUrl=Standardization.getInstance().getUrlLink(Standardization.URL_LINK_TYPE.HOME_MAIN);
        }
    }

    /**
     * 获取计步信息
     */
    private void getSteps(){
        // Asynchronous: the listener fills steps and cal later; errors leave the previous values
        // in place.
        MiaoApplication.getMiaoHealthManager().getCurrentSteps(new MiaoLocalDataListener() {
            @Override
            public <T extends DataBean> void onLocalDataResponse(T dataBean) {
                StandardizationLog.i("onLocalDataResponse===="+dataBean);
                if(dataBean!=null){
                    SportBeanImpl sportBean=(SportBeanImpl)dataBean;
                    if(sportBean!=null) {
                        steps = sportBean.getSteps();
                        cal=sportBean.getCalories();
                        // With no calories from the SDK they are derived from steps and rounded to
                        // two decimals, e.g. 1234 steps: 1234*60*0.8*0.8/1000 = 47.3856,
                        // round(4738.56) = 4739, giving 47.39.
                        if(cal==0) {
                            cal = (steps * 60 * 0.8 * 0.8) / 1000;
                            cal = Math.round(cal * 100) / 100.0;
                        }
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });
    }

    /**
     * These setters store values initView reads once, so they only take effect when called before
     * onCreateView.
     */
    public void setTitleLayoutEnable(boolean enable){
        isTitleEnable=enable;
    }

    /**
     * Read in onPageFinished on each finished page, not in initView.
     */
    public void setCloseButtonEnable(boolean enable){
        isCloseBtnEnable=enable;
    }

    public void setTitleLayoutColor(int color){
        this.titleLayoutColor=color;
    }

    public void setTitleColor(int color){
        this.titleColor=color;
    }

    public void setBackResource(int resourceId){
        this.backResourceId=resourceId;
    }

    public void setCloseResource(int resourceId){
        closeResourceId=resourceId;
    }

    public void setPaddingTop(int paddingTop){
        this.paddingTop=paddingTop;
    }

    /**
     * Returned synchronously to the calling script, unlike most bridge methods, which answer by
     * calling back into the page.
     */
    @JavascriptInterface
    public String getSDKVersion(){
        Log.e(TAG,"getSDKVersion");
        return SDK_VERSION;
    }

    /**
     * The weight the page reports is stored through UserManager for this activity's user.
     */
    @JavascriptInterface
    public void GetWeight(double weight){
        StandardizationLog.i("GetWeight===="+weight);
        UserManager.getInstance(getActivity()).setWeight(weight);
    }

    /**
     * The page may call this; the body is empty, so nothing happens.
     */
    @JavascriptInterface
    public void syncAllUserDeviceData(){

    }


    /**
     * Always answers "1" to the page.
     */
    @JavascriptInterface
    public String getGPSFlag() {
        return "1";
    }

    /**
     * Opens the same activity as an opengpsnative link, but without the SportWayData extra.
     */
    @JavascriptInterface
    public void PushToGPSSport() {
        Intent intent = new Intent(getActivity(), SportChangeWayAct.class);
        startActivity(intent);
    }

    /**
     * Requests the device list on every call but schedules the timer only once: first tick after
     * 3000 ms, then every 2*60*60*1000 = 7,200,000 ms (two hours), each tick sending
     * CONNECT_DEVICE to the handler.
     */
    private void syncUserDeviceData(){
        ConnectDeviceUtil.getInstance().getDeviceList();
        if(timer!=null){
            return;
        }
        timer=new Timer();
        TimerTask timerTask=new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CONNECT_DEVICE);
            }
        };
        timer.schedule(timerTask,3000,2*60*60*1000);
    }

    private Timer timer;

    /**
     * 获取签名字符串
     * @param json
     * @return
     */
    @JavascriptInterface
    public String getSignJson(String json,int signType){
        // Signed only for a page of the fragment's own site (the page the client last started).
        if(startUrl==null||mUrl==null||!TextUtils.equals(Uri.parse(mUrl).getHost(),Uri.parse(startUrl).getHost())){
            // A page on the same host as mUrl gets a signature; once a page from another host has
            // started, the same call returns an empty string.
            return "";
        }
        // Signs the page-supplied JSON with opensecret, passing signType through unchanged.
        String sign=MiaoSignUtil.getInstance().getMiaoSign(json, opensecret, signType);
        return sign;
    }

    @JavascriptInterface
    public void getLocalSportData(String json){
        StandardizationLog.i("onReceivedTitle getLocalSportData===="+json);
        // getSteps only starts the query; the step and cal values put below are whatever the
        // fields hold now, so a result that arrives later shows up on the next call unless the
        // listener runs before getSteps returns.
        getSteps();
        Message mess=new Message();
        mess.what=SET_STEP_INFO;
        JSONObject obj=new JSONObject();
        try {
            obj.put("step",steps);
            obj.put("cal",cal);

            // Defaults used when the cache holds no usable coordinate.
            String longitude="116.479735";
            String latitude="39.909437";
            // Each coordinate is replaced only when the cached string is not "4.9E-324", not empty
            // and not "null"; the two checks are independent, so one coordinate can come from the
            // cache and the other stay default.
            if(!"4.9E-324".equals(UserCache.getInstance(getActivity()).getLongitude()) && !TextUtils.isEmpty(UserCache.getInstance(getActivity()).getLongitude()) && !UserCache.getInstance(getActivity()).getLongitude().equals("null") ){
                longitude=UserCache.getInstance(getActivity()).getLongitude();
            }
            if(!"4.9E-324".equals(UserCache.getInstance(getActivity()).getLatitude()) && !TextUtils.isEmpty(UserCache.getInstance(getActivity()).getLatitude()) && !UserCache.getInstance(getActivity()).getLatitude().equals("null") ){
                latitude=UserCache.getInstance(getActivity()).getLatitude();
            }
            obj.put("longitude",longitude);
            obj.put("latitude",latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mess.obj=obj;
        // Delivered through the handler because loadUrl must run on the UI thread.
        mHandler.sendMessage(mess);
    }

    @JavascriptInterface
    public void callPhone(String json){
        // The argument is stored as the number to dial, as is, then the same permission path as
        // tel: links runs.
        phoneNumber=json;
        sp.edit().putString("phoneNumber",json).commit();
        call();
    }

    @JavascriptInterface
    public void scanCode(){
        startScanCode();
    }

    @JavascriptInterface
    public void updateHardware(){
        // Only sets isJump; nothing is sent back to the page.
        isJump=true;
    }

    /**
     * Captured by GetWifiName and reused by ConnectWifiDevice, so the page must call GetWifiName
     * first.
     */
    private String apSSid;
    private String apBSSid;

    @JavascriptInterface
    public void GetWifiName(){
        StandardizationLog.i("getWifiName");
        // getSSID returns quoted names such as "\"HomeNet\"", which become HomeNet below and give
        // code 1; an empty or null SSID leaves code -1.
        WifiManager wifiManager=(WifiManager)getActivity().getSystemService(getActivity().WIFI_SERVICE);
        WifiInfo wifiInfo=wifiManager.getConnectionInfo();
        apSSid=wifiInfo.getSSID();
        apBSSid=wifiInfo.getBSSID();
        JSONObject obj=new JSONObject();
        int code=-1;
        if(!TextUtils.isEmpty(apSSid)) {
            apSSid = apSSid.replaceAll("\"", "");
            code=1;
        }
        if(apBSSid!=null) {
            apBSSid=apBSSid.replaceAll("\"","");
        }
        try {
            // The code is stored as a string ("1" or "-1"), unlike the int code in the
            // wifiDeviceNo payloads.
            obj.put("code",""+code);
            obj.put("wifiname",apSSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        StandardizationLog.i("code==="+code);
        Message mess=new Message();
        mess.what=SET_WIFI_NAME;
        mess.obj=obj;
        mHandler.sendMessage(mess);
    }

    @JavascriptInterface
    public void ConnectWifiDevice(String pwd){
        // Arms the timeout first: the flag goes true, any earlier pending timeout is removed and a
        // fresh one is posted for 25 seconds, so repeated calls do not stack timeouts.
        isConnectWifiTimeout=true;
        mHandler.removeMessages(GET_WIFI_DEVICE_NO_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(GET_WIFI_DEVICE_NO_TIMEOUT,25000);
        // Uses the SSID and BSSID saved by GetWifiName together with the page's password.
        MiaoApplication.getMiaoHealthManager().scanDevice_no(apSSid, apBSSid, pwd, new ScanDeviceNoListener() {
            @Override
            public void onScanResult(String s) {
                // Clearing the flag and removing the pending message keeps the timeout from
                // reporting failure after a success.
                isConnectWifiTimeout=false;
                mHandler.removeMessages(GET_WIFI_DEVICE_NO_TIMEOUT);
                StandardizationLog.i("onScanResult =====: "+s);
                JSONObject obj=new JSONObject();
                int code=-1;
                // Any non-null result, even an empty one, counts as code 1.
                if(s!=null){
                    code=1;
                }
                try {
                    obj.put("code",code);
                    obj.put("deviceno",s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message mess=new Message();
                mess.what=SET_WIFI_DEVICE_NO;
                mess.obj=obj;
                mHandler.sendMessage(mess);
            }

            @Override
            public void onError(int i, String s) {
                StandardizationLog.i("未扫描到设备");
                // Reports failure at once through the timeout path instead of waiting the 25
                // seconds.
                isConnectWifiTimeout=true;
                Message mess=new Message();
                mess.what=GET_WIFI_DEVICE_NO_TIMEOUT;
                mHandler.sendMessage(mess);
            }
        });
    }

    @JavascriptInterface
    public void webviewGoback(){
        // Posted to the handler because goBack must run on the UI thread; at the root of history
        // it does nothing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(contentWebView!=null&&contentWebView.canGoBack()) {
                    contentWebView.goBack();
                }
            }
        });
    }

    @JavascriptInterface
    public void scanBLEDevice(String connect_type){
        StandardizationLog.i("scanBLEDevice："+MiaoApplication.getMiaoContext());
        // Initialises the SDK lazily when its context is missing, e.g. if initApp in onCreate did
        // not take effect.
        if(MiaoApplication.getMiaoContext()==null){
            initApp();
        }
        StandardizationLog.i("scanBLEDevice  connect_type："+connect_type);
        noticeBleState=true;
        // connect_type is mapped to a device id by the SDK; the listener reports every scan
        // response to the page.
        MiaoApplication.getMiaoHealthManager().scanBLEDevice(MiaoApplication.getDevcieId(connect_type), "", 30000, new MiaoScanBleListener() {
            @Override
            public void onScanbleResponse(ArrayList<HashMap<String, String>> arraylist) {
                JSONObject object=new JSONObject();
                try {
                    // Each response is sent as {"status":21,"data":[{"name":..,"mac":..}]}; a null
                    // list omits the data key.
                    object.put("status",21);
                    if(arraylist!=null) {
                        JSONArray array = new JSONArray();
                        Iterator<HashMap<String, String>> ite = arraylist.iterator();
                        while (ite.hasNext()) {
                            HashMap<String, String> map = ite.next();
                            JSONObject obj = new JSONObject();
                            obj.put("name", map.get("name"));
                            obj.put("mac", map.get("mac"));
                            array.put(obj);
                        }
                        object.put("data", array);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message mess=new Message();
                mess.what=BLE_STATE_ACTION;
                mess.obj=object;
                mHandler.sendMessage(mess);
            }
            @Override
            public void onError(int i, String s) {
            }
        });
    }

    @JavascriptInterface
    public void connectBleDevice(String connect_type,String device_sn,String device_no){
        StandardizationLog.i("connectBleDevice："+MiaoApplication.getMiaoContext());
        if(MiaoApplication.getMiaoContext()==null){
            initApp();
        }
        noticeBleState=true;
        StandardizationLog.i("connect_type："+connect_type+"  device_sn:"+device_sn+"  device_no:"+device_no);
                // Connects to the given device; status and data callbacks are forwarded to the
                // page only while noticeBleState is true.
                MiaoApplication.getMiaoHealthManager().fetchBLEConnect(MiaoApplication.getDevcieId(connect_type), device_sn, device_no, new HashMap<String, Object>(), 0, null, null, new MiaoConnectBleListener() {
                    @Override
                    public void onBleStatusChange(int i, String s) {
                        if(!noticeBleState){
                            return;
                        }
                        StandardizationLog.i("蓝牙状态改变 code："+i+" msg:"+s);
                        // && binds tighter than ||, so failure is reported for status 3 alone, or
                        // for status 5 with that exact message; the payload is status -1, type -1.
                        if(i==3||i==5&&"连接中断".equals(s)){
                            JSONObject object=new JSONObject();
                            try {
                                object.put("status",-1);
                                object.put("type",-1);
                                object.put("data","蓝牙连接失败");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            Message mess=new Message();
                            mess.obj=object;
                            mess.what=BACK_FROM_SECOND;
                            mHandler.sendMessage(mess);
                        }
                    }

                    @Override
                    public void onBleDeviceMsg(int i, Object o) {
                        StandardizationLog.i(i+" : "+o);
                    }

                    @Override
                    public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T t) {
                        // Each known data type becomes {"status":21,"type":n,"data":{...}} sent
                        // through BACK_FROM_SECOND: sport 1, sleep 2, blood pressure 3, glucose 4,
                        // temperature 5, body composition 7, heart 8, blood oxygen 9, sleep pro
                        // 11. A null bean is only logged and any other type is ignored.
                        StandardizationLog.i("onBleDataResponse==="+dataTypeEnum+"    bleDataBean==="+t);
                        if(!noticeBleState){
                            return;
                        }
                        if(dataTypeEnum==DataTypeEnum.DATA_BLOOD_GLUCOSE){
                            BloodGlucoseBean boodglucoseBean=(BloodGlucoseBean)t;
                            if(boodglucoseBean!=null){

                                StandardizationLog.i("血糖值： "+boodglucoseBean.getGlucose_value());
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("status",21);
                                    object.put("type",4);
                                    JSONObject obj=new JSONObject();
                                    obj.put("glucose_value",boodglucoseBean.getGlucose_value());
                                    obj.put("measure_time",boodglucoseBean.getMeasure_time());
                                    object.put("data",obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Message mess=new Message();
                                mess.obj=object;
                                mess.what=BACK_FROM_SECOND;
                                mHandler.sendMessage(mess);
                            }else{
                                StandardizationLog.i("获取血糖数据失败");
                            }
                        }else if(dataTypeEnum==DataTypeEnum.DATA_TEMPERATURE){
                            TemperatureBean temperatureBean=(TemperatureBean)t;
                            if(temperatureBean!=null){
                                StandardizationLog.i("体温: "+temperatureBean.getTemperature());
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("status",21);
                                    object.put("type",5);
                                    JSONObject obj=new JSONObject();
                                    obj.put("temperature",temperatureBean.getTemperature());
                                    obj.put("measure_time",temperatureBean.getMeasure_time());
                                    object.put("data",obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Message mess=new Message();
                                mess.obj=object;
                                mess.what=BACK_FROM_SECOND;
                                mHandler.sendMessage(mess);
                            }else{
                                StandardizationLog.i("获取蓝牙体温数据失败");
                            }
                        }else if(dataTypeEnum==DataTypeEnum.DATA_SLIMMING){
                            SlimmingBean slimmingBean=(SlimmingBean)t;
                            if(slimmingBean!=null){
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("status",21);
                                    object.put("type",7);
                                    JSONObject obj=new JSONObject();
                                    obj.put("weight",slimmingBean.getWeight());
                                    obj.put("fat_ratio",slimmingBean.getFat_ratio());
                                    obj.put("muscle",slimmingBean.getMuscle());
                                    obj.put("bone_mass",slimmingBean.getBone_mass());
                                    obj.put("metabolism",slimmingBean.getMetabolism());
                                    obj.put("moisture",slimmingBean.getMoisture());
                                    obj.put("fat_scale",slimmingBean.getFat_scale());
                                    obj.put("bmi",slimmingBean.getBmi());
                                    obj.put("measure_time",slimmingBean.getMeasure_time());
                                    object.put("data",obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Message mess=new Message();
                                mess.obj=object;
                                mess.what=BACK_FROM_SECOND;
                                mHandler.sendMessage(mess);

                                StandardizationLog.i("体重:"+slimmingBean.getWeight()+"kg\n体脂率:"+slimmingBean.getFat_ratio()+"%\n肌肉量:"+slimmingBean.getMuscle()+
                                        "kg\n骨重:"+slimmingBean.getBone_mass()+"kg\n基础代谢:"+slimmingBean.getMetabolism()+"kcal\n体水分:"+slimmingBean.getMoisture()+"%\nbmi:"+slimmingBean.getBmi());
                            }else{
                                StandardizationLog.i("获取蓝牙瘦身数据失败");
                            }
                        }else if(dataTypeEnum==DataTypeEnum.DATA_BLOOD_PRESSURE){
                            BloodPressureBean blood=(BloodPressureBean)t;
                            if(blood!=null){
                                StandardizationLog.i("高压:"+blood.getHigh_press()+"\n低压:"+blood.getLow_press()+"\n心率："+blood.getHeart_rate());
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("status",21);
                                    object.put("type",3);
                                    JSONObject obj=new JSONObject();
                                    obj.put("high_press",blood.getHigh_press());
                                    obj.put("low_press",blood.getLow_press());
                                    obj.put("heart_rate",blood.getHeart_rate());
                                    obj.put("measure_time",blood.getMeasure_time());
                                    object.put("data",obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Message mess=new Message();
                                mess.obj=object;
                                mess.what=BACK_FROM_SECOND;
                                mHandler.sendMessage(mess);
                            }else{
                                StandardizationLog.i("获取蓝血压瘦身数据失败");
                            }
                        }else if(dataTypeEnum==DataTypeEnum.DATA_SLEEP){
                            SleepBean sleepBean=(SleepBean)t;
                            if(sleepBean!=null){
                                StandardizationLog.i("有效睡眠:"+sleepBean.getEffect_duration()+"秒\n总睡眠:"+sleepBean.getDuration()+"秒\n深睡:"+sleepBean.getDeep_time()+"秒\n浅睡:"+sleepBean.getLight_time()+"秒\n测量时间:"
                                        +sleepBean.getDate_time()+"\n开始时间:"+sleepBean.getStart_at()+"\n结束时间:"+sleepBean.getEnd_at());
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("status",21);
                                    object.put("type",2);
                                    JSONObject obj=new JSONObject();
                                    obj.put("effect_duration",sleepBean.getEffect_duration());
                                    obj.put("duration",sleepBean.getDuration());
                                    obj.put("deep_time",sleepBean.getDeep_time());
                                    obj.put("light_time",sleepBean.getLight_time());
                                    obj.put("date_time",sleepBean.getDate_time());
                                    // The bean's start_at and end_at are sent under start_time and
                                    // end_time.
                                    obj.put("start_time",sleepBean.getStart_at());
                                    obj.put("end_time",sleepBean.getEnd_at());
                                    obj.put("measure_time",sleepBean.getMeasure_time());
                                    object.put("data",obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                StandardizationLog.i("回调睡眠");
                                Message mess=new Message();
                                mess.obj=object;
                                mess.what=BACK_FROM_SECOND;
                                mHandler.sendMessage(mess);
                            }else{
                                StandardizationLog.i("获取蓝牙睡眠数据失败");
                            }
                        }else if(dataTypeEnum==DataTypeEnum.DATA_SPORT){
                            SportBean sportBean=(SportBean)t;
                            if(sportBean!=null){
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("status",21);
                                    object.put("type",1);
                                    JSONObject obj=new JSONObject();
                                    obj.put("steps",sportBean.getSteps());
                                    obj.put("calories",sportBean.getCalories());
                                    obj.put("distance",sportBean.getDistance());
                                    obj.put("date_time",sportBean.getDate_time());
                                    obj.put("measure_time",sportBean.getMeasure_time());
                                    object.put("data",obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Message mess=new Message();
                                mess.obj=object;
                                mess.what=BACK_FROM_SECOND;
                                mHandler.sendMessage(mess);
                            }else{
                                Log.e(TAG,"获取蓝牙运动数据失败");
                            }
                        }else if(dataTypeEnum==DataTypeEnum.DATA_HEART){
                            HeartBean heartBean=(HeartBean)t;
                            if(heartBean!=null){
                                StandardizationLog.i("心率:"+heartBean.getHeart_rate());
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("status",21);
                                    object.put("type",8);
                                    JSONObject obj=new JSONObject();
                                    obj.put("heart_rate",heartBean.getHeart_rate());
                                    obj.put("measure_time",heartBean.getMeasure_time());
                                    object.put("data",obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Message mess=new Message();
                                mess.obj=object;
                                mess.what=BACK_FROM_SECOND;
                                mHandler.sendMessage(mess);
                            }else{
                                Log.e(TAG,"获取蓝牙瘦心率数据失败");
                            }
                        }else if(dataTypeEnum==DataTypeEnum.DATA_SPO2) {
                            Spo2Bean spo2Bean=(Spo2Bean)t;
                            if(spo2Bean!=null){
                                JSONObject object=new JSONObject();
                                try {
                                    object.put("status",21);
                                    object.put("type",9);
                                    JSONObject obj=new JSONObject();
                                    obj.put("blood_oxygen",spo2Bean.getBlood_oxygen());
                                    obj.put("heart_rate",spo2Bean.getHeart_rate());
                                    obj.put("measure_time",spo2Bean.getMeasure_time());
                                    object.put("data",obj);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Message mess=new Message();
                                mess.obj=object;
                                mess.what=BACK_FROM_SECOND;
                                mHandler.sendMessage(mess);

                                StandardizationLog.i("血氧:"+spo2Bean.getBlood_oxygen()+"\n心率:"+spo2Bean.getHeart_rate());
                            }else{
                                Log.e(TAG,"获取蓝牙血氧数据失败");
                            }
                        }else if(dataTypeEnum==DataTypeEnum.DATA_SLEEP_PRO) {
                            SleepProBean sleepProBean = (SleepProBean)t;
                            if (sleepProBean != null) {

                                    JSONObject object=new JSONObject();
                                    try {
                                        object.put("status",21);
                                        object.put("type",11);
                                        JSONObject obj=new JSONObject();
                                        // Only status and type carry values here; duration and
                                        // breath count are logged below.
                                        object.put("data",obj);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    Message mess = new Message();
                                    mess.obj = object;
                                    mess.what = BACK_FROM_SECOND;
                                    mHandler.sendMessage(mess);
                                    StandardizationLog.i("总睡:" + sleepProBean.getDuration() + "\n呼吸次数:" + sleepProBean.getBreath_times());
                            }else{
                                StandardizationLog.i("获取蓝牙血氧数据失败");
                            }
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        // Connection errors are only logged; the page receives nothing.
                        StandardizationLog.i("获取蓝牙数据失败");
                    }
                });
    }

    @JavascriptInterface
    public void toShare(String json){
        StandardizationLog.i("share json===="+json);
        Message message=new Message();
        message.what=SHOW_FLOAT;
        mHandler.sendMessage(message);
        // Called directly on the bridge thread, not through mHandler, right after SHOW_FLOAT is
        // queued.
        floatViewListener.floatData("1",json);
    }

    /**
     * Two closeShare overloads let the page call with or without an argument; both only hide the
     * overlay.
     */
    @JavascriptInterface
    public void closeShare(String json){
        StandardizationLog.i("share closeShare===="+"");
        Message message=new Message();
        message.what=HIDE_FLOAT;
        mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void closeShare(){
        StandardizationLog.i("share closeShare===="+"");
        Message message=new Message();
        message.what=HIDE_FLOAT;
        mHandler.sendMessage(message);
    }

    @JavascriptInterface
    public void detailShare(String url){
        StandardizationLog.i("share url===="+url);
        Message message=new Message();
        message.what=SHOW_FLOAT;
        mHandler.sendMessage(message);
        // "2" marks a detail share carrying a URL, versus "1" for toShare's JSON.
        floatViewListener.floatData("2",url);
    }

    public void setFloatViewListener(FloatViewListener floatViewListener){
        this.floatViewListener=floatViewListener;
    }

    private void initApp(){
        // Reads the app id and secret from "MIAO_HEAL_SP", defaulting to empty strings; init
        // success and failure are both ignored.
        String miao_open_app_id=getActivity().getSharedPreferences("MIAO_HEAL_SP", getActivity().MODE_PRIVATE).getString("miao_open_app_id","");
        String miao_open_secret=getActivity().getSharedPreferences("MIAO_HEAL_SP",getActivity().MODE_PRIVATE).getString("miao_open_secret","");
        MiaoApplication.init((Application) getActivity().getApplicationContext(), miao_open_app_id, miao_open_secret, new MiaoInitListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @JavascriptInterface
    public void disConnectDevice(){
        StandardizationLog.i("disConnectDevice====");
        // The flag is cleared before disconnecting so callbacks fired during the disconnect are
        // dropped.
        noticeBleState=false;
        MiaoApplication.getMiaoHealthManager().disConnectAll();
    }

    @JavascriptInterface
    public void startScanCode(){
        StandardizationLog.i("startScanCode");
        Intent intent=new Intent(getActivity(), CaptureActivity.class);
        // The scanned device number comes back through onActivityResult as SET_SCAN_RESULT.
        startActivityForResult(intent,RESULT_CODE_SCAN_CODE);
    }

    @JavascriptInterface
    public void currentPage(String json){
        StandardizationLog.i("currentPage==="+json);
        // "healthhome" anywhere or exactly "home" marks a home page; "devicelist" shows the device
        // button; "PushInfo" hides the title bar and its buttons without changing isHome; anything
        // else, null included, is a non-home page.
        if(json!=null&&(json.contains("healthhome")||json.equals("home"))){
            isHome=true;
            mHandler.sendEmptyMessage(SET_TITLE_BUTTON_GONE);
            mHandler.sendEmptyMessage(SET_TITLE_LAYOUT_GONE);
            if(onLevelChangeListener!=null){
                onLevelChangeListener.onLevelChange(true);
            }
        }else if(json!=null&&json.equals("devicelist")) {
            mHandler.sendEmptyMessage(SET_MYBUTTONVISABLE);
            if(isTitleEnable){
                mHandler.sendEmptyMessage(SET_TITLE_LAYOUT_VISIABLE);
            }
        }else if(json!=null&&json.equals("PushInfo")){
            mHandler.sendEmptyMessage(SET_TITLE_BUTTON_GONE);
            mHandler.sendEmptyMessage(SET_TITLE_LAYOUT_GONE);
        }else{
            isHome=false;
            if(isTitleEnable){
                mHandler.sendEmptyMessage(SET_TITLE_LAYOUT_VISIABLE);
            }
            mHandler.sendEmptyMessage(SET_MYBUTTONGONE);
        }
    }

    @JavascriptInterface
    public void toSecondPage(String url){
        StandardizationLog.i("toSecondPage==="+url);
        if(!TextUtils.isEmpty(url)){
            if(url.contains("mjk://")){
                if(Standardization.getInstance().getMiaoJumpListener()!=null) {
                    Standardization.getInstance().getMiaoJumpListener().jumpMjk(url);
                }
            }else {
                Intent intent=new Intent(getActivity(),BrisaVanStandardizationActivity.class);
                intent.putExtra("url",url);
                // The new activity gets the SDK constant secret, not this fragment's opensecret.
                intent.putExtra("opensecret",Constants.getOpenSecret());
                intent.putExtra("progress_color",getActivity().getResources().getColor(R.color.mps_c9880e6));
                startActivityForResult(intent, SET_DEVICE_TYPE_CHANGE);
            }
        }
    }

    @JavascriptInterface
    public void pushMoreHealthApp(int jumpType){
       // Does nothing when no jump listener is registered.
       if(Standardization.getInstance().getMiaoJumpListener()!=null){
           Standardization.getInstance().getMiaoJumpListener().jumpMjkByType(jumpType);
       }
    }

    public void reLoadUrl(){
        //设置cookie
        if(contentWebView!=null) {
            // Cookies for mUrl are written right after the reload is issued.
            contentWebView.reload();
            if (from == 1) {
                MiaoUtil.setCookies(getActivity(), mUrl);
            } else {
                MiaoUtil.setCookie(getActivity(), mUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan succeeds only with resultCode 1; the device number is then pushed into scanCodeJS
        // through the handler.
        if(RESULT_CODE_SCAN_CODE==requestCode&&resultCode==1){
            String device_no=data.getStringExtra("device_no");
            StandardizationLog.i("二维码扫描成功: "+device_no);
            Message mess=new Message();
            mess.what=SET_SCAN_RESULT;
            mess.obj=device_no;
            mHandler.sendMessage(mess);
        }else if(requestCode == 1){
            // Request code 1 is the image chooser from take(); nothing happens when neither upload
            // callback is waiting.
            if(null == mUploadMessage && null == mUploadCallbackAboveL){
                return;
            }
            Uri result=null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                result = data.getData();
            }
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                StandardizationLog.i(""+result);
                if(result==null){
                    // When the chooser returns OK without a content URI, the camera file is
                    // answered; a cancel answers null.
                    mUploadMessage.onReceiveValue(resultCode == Activity.RESULT_OK ? imageUri : null);
                    mUploadMessage = null;
                    StandardizationLog.i(""+imageUri);
                }else{
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
        // Checked for every request code: any returning activity that reports
        // SET_DEVICE_TYPE_CHANGE as its result code reloads the page.
        if(resultCode==BrisaVanSriterionFragment.SET_DEVICE_TYPE_CHANGE){
            if(contentWebView!=null) {
                contentWebView.reload();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressWarnings("null")
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Only chooser results with a waiting array callback are handled.
        if (requestCode != 1
                || mUploadCallbackAboveL == null) {
            return;
        }

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            // OK with no intent means a camera capture, answered with the file it wrote to.
            if (intent == null) {
                results = new Uri[]{imageUri};
            } else {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    // Multiple picked items fill the array one per ClipData item.
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                // A data string, if present, replaces any clip-data array with a single URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        if(results != null){
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }else{
            // OK with neither clip data nor a data string falls back to the camera file; a cancel
            // answers null, and the callback is cleared either way so it is answered once.
            results = resultCode == Activity.RESULT_OK ? new Uri[]{imageUri} : null;
            mUploadCallbackAboveL.onReceiveValue(results);
            mUploadCallbackAboveL = null;
        }

        return;
    }

    private void takePhoto(){
        // Without CAMERA permission, API 23 and later request storage and camera together and
        // return; onRequestPermissionsResult then runs take() or answers the callbacks with null.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            //申请WRITE_EXTERNAL_STORAGE权限
            if (Build.VERSION.SDK_INT >= 23) {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                        PERMS_REQUEST_PHOTO);
            }
            return ;
        }
        take();

    }

    private void take(){
        // The capture file is Pictures/brisavanDcim/IMG_<current millis>.jpg; the folder is
        // created on first use.
        File imageStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "brisavanDcim");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        File file = new File(imageStorageDir + File.separator + "IMG_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");
        imageUri=Uri.fromFile(file);
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getActivity().getPackageManager();
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        // One capture intent per camera app, each told to write to imageUri through EXTRA_OUTPUT.
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);

        }
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // The chooser offers the gallery picker plus the camera intents; its result comes back
        // with request code 1.
        final Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        startActivityForResult(chooserIntent, 1);
    }

    private void call(){
        // On API 23 and later permission is always requested and dialing happens in
        // onRequestPermissionsResult; earlier versions dial directly.
        if(Build.VERSION.SDK_INT>22) {
            requestPermissions(perms, PERMS_REQUEST_PHONE);
        }else{
            callPhone();
        }
    }

    public void refresh(){
        if(contentWebView!=null) {
            // Loads mUrl afresh rather than reloading, so the page returns to the start URL.
            contentWebView.loadUrl(mUrl);
        }
    }

    private void callPhone(){
        // The number is read back from SharedPreferences, where the tel: branch and
        // callPhone(String) stored it.
        phoneNumber=sp.getString("phoneNumber","");
        if (ActivityCompat.checkSelfPermission(getActivity().getBaseContext(),
                Manifest.permission.CALL_PHONE)== PackageManager.PERMISSION_GRANTED) {
            // Opens the dialer with the number filled in, only when CALL_PHONE is granted;
            // otherwise nothing happens.
            Intent intent=new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:"+phoneNumber));
            startActivity(intent);
            return ;
        }
    }

    public boolean goback(){
        // Returns true when it consumed a back step: the overlay is hidden and Bluetooth
        // disconnected before going back.
        if(contentWebView.canGoBack()){
            mHandler.sendEmptyMessage(HIDE_FLOAT);
            disConnectDevice();
            contentWebView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The granted check reads the current permission state rather than grantResults.
        if (requestCode==PERMS_REQUEST_PHONE){
            if (PermissionChecker.checkSelfPermission(getActivity().getBaseContext(),
                    Manifest.permission.CALL_PHONE) == PermissionChecker.PERMISSION_GRANTED){
                callPhone();
            }else{
                StandardizationLog.i("没有权限操作这个请求");
            }
        }else if(requestCode==PERMS_REQUEST_PHOTO){
            if (PermissionChecker.checkSelfPermission(getActivity().getBaseContext(),
                    Manifest.permission.CAMERA) == PermissionChecker.PERMISSION_GRANTED){
                take();
            }else{
                Log.i(TAG,"没有权限操作这个请求");
                // A denied camera permission answers any waiting upload callback with null,
                // letting the page choose a file again.
                if(mUploadCallbackAboveL!=null){
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL=null;
                }
                if(mUploadMessage!=null){
                    mUploadMessage.onReceiveValue(null);
                    mUploadMessage=null;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.back){
            goBackJump();
        }else if(v.getId()==R.id.close){
            // Close hides itself and its label and loads mUrl again, leaving the back history in
            // place.
            close.setVisibility(View.INVISIBLE);
            baseView.findViewById(R.id.tv_close).setVisibility(View.INVISIBLE);
            if(contentWebView!=null) {
                contentWebView.loadUrl(mUrl);
            }
        }
    }

    public void goBackJump(){
        // The overlay hides even when there is no history to go back to.
        mHandler.sendEmptyMessage(HIDE_FLOAT);
        if(contentWebView.canGoBack()) {
            disConnectDevice();
            contentWebView.goBack();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Views are removed and the cache cleared before destroy; the field is then set to null so
        // later null-checked calls skip the dead WebView.
        if(contentWebView!=null) {
            contentWebView.removeAllViews();
            contentWebView.clearCache(true);
            contentWebView.destroy();
            contentWebView = null;
        }
    }
}
