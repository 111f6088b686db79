package com.brisavan.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.garrotro.brisavan.sport.account.UserManager;
import cn.garrotro.brisavan.sport.bean.SportWayDetail;
import cn.garrotro.brisavan.sport.ui.SportChangeWayAct;
import cn.garrotro.brisavan.sport.ui.SportWay;
import cn.garrotro.brisavan.sport.utils.SportUtils;
import cn.jalvovio.core.lib.model.SportBeanImpl;
import cn.jalvovio.core.lib.utils.MiaoLog;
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
import cn.jalvovio.lib.model.ECGBean;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SleepProBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.Spo2Bean;
import cn.jalvovio.lib.model.SportBean;
import cn.jalvovio.lib.model.TemperatureBean;

import com.brisavan.basewebview.BaseActivity;
import com.brisavan.basewebview.capture.CaptureActivity;
import com.brisavan.basewebview.utils.MiaoSignUtil;
import cn.garrotro.brisavan.sport.utils.NetworkUtil;
import com.brisavan.basewebview.view.MiaoCommonWebView;
import com.brisavan.util.cache.UserCache;
import com.brisavan.util.sign.MiaoUtil;
import com.brisavan.util.utils.StandardizationLog;
import com.miaopuls1.util.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrisaVanStandardizationActivity extends BaseActivity {

    /**
     * Filled by GetWifiName with the double quotes removed, then passed to scanDevice_no by
     * ConnectWifiDevice. GetWifiName therefore has to run before ConnectWifiDevice, or both values
     * are still null when the scan starts.
     */
    private String apSSid;
    private String apBSSid;
    /**
     * Message what codes that handleMsg switches on. 1004 and 1005 are also posted by this class
     * but have no case here, so only super.handleMsg acts on them. 1018 is used as an activity
     * result code, not as a message.
     */
    private final int SET_WIFI_NAME = 1006;
    private final int SET_WIFI_DEVICE_NO = 1007;
    private final int GET_WIFI_DEVICE_NO_TIMEOUT = 1008;
    private final int CONNECT_DEVICE = 1009;
    private final int BLE_SCAN = 1010;
    private final int BLE_DATA_BACK = 1011;
    private final int SET_TITLE_LAYOUT_VISIABLE = 1012;//设置状态栏
    private final int SET_TITLE_LAYOUT_GONE = 1013;
    private final int SET_TITLE_BUTTON_GONE = 1014;
    private final int SET_MYBUTTONGONE = 1015;
    private final int SET_MYBUTTONVISABLE = 1016;
    private final int SET_STEP_INFO = 1017;
    /**
     * Serves two roles: it is the request code when SportWay is started, and onActivityResult
     * compares it against the returned result code.
     */
    private static final int SET_DEVICE_TYPE_CHANGE = 1019;
    /**
     * Created once by syncUserDeviceData. A non-null value means the periodic CONNECT_DEVICE task
     * is already scheduled, so no second timer is created.
     */
    private Timer timer;
    /**
     * Set by updateHardware and consumed by goBackJump. On the next back step that has history,
     * the page's refreshData() is called once and the flag is cleared.
     */
    private boolean isJump = false;
    /**
     * Gates the Bluetooth listener callbacks. Scan and connect set it true; disConnectDevice sets
     * it false, so callbacks that arrive after a back navigation are dropped instead of reaching
     * the page.
     */
    private boolean noticeBleState = false;
    /**
     * True while a Wi-Fi device-number request is waiting. The timeout message reports failure to
     * the page only while this is true, so a successful scan result that clears it turns a later
     * timeout into a no-op.
     */
    private boolean isConnectWifiTimeout = false;
    private boolean isHome = true;
    /**
     * Set by the page through manualRefresh. Every path that closes this screen then sets result
     * code 1018, so the caller can tell that the page asked for a refresh.
     */
    private boolean isManualRefresh = false;
    /**
     * Written in onPageStarted on the UI thread and read by getSignJson, which runs on the
     * WebView's JavaScript bridge thread. volatile makes the latest URL visible across those
     * threads.
     */
    private volatile String startUrl;

    /**
     * Runs each posted message. Posting lets bridge methods, which are called off the UI thread,
     * reach the WebView and views through mHandler instead of touching them directly.
     */
    @Override
    protected void handleMsg(Message msg) {
        // The base class handles its own codes first, including 1004 and 1005, which have no case
        // in the switch below.
        super.handleMsg(msg);
        switch (msg.what) {
            case SET_WIFI_NAME:
                if (miaoCommonWebView != null) {
                    // JSONObject.quote turns the JSON text into an escaped JavaScript string
                    // literal, so getWifiName receives the payload as one string argument.
                    miaoCommonWebView.loadUrl("javascript:getWifiName(" + JSONObject.quote(msg.obj.toString()) + ")");
                }
                break;
            case SET_WIFI_DEVICE_NO:
                if (miaoCommonWebView != null) {
                    // The device-number JSON goes in single quotes as a string argument to
                    // wifiDeviceNo. The page parses it itself.
                    miaoCommonWebView.loadUrl("javascript:wifiDeviceNo('" + msg.obj + "')");
                }
                break;
            case GET_WIFI_DEVICE_NO_TIMEOUT:
                // After a result has arrived, ConnectWifiDevice's success callback has cleared the
                // flag, so a delayed timeout that still fires ends here and nothing is sent.
                if (!isConnectWifiTimeout){
                    return;
                }
                // Failure payload with code -1 and an empty deviceno. It has the same keys as the
                // success payload, so the page handles both through wifiDeviceNo.
                JSONObject noResutl = new JSONObject();
                try {
                    noResutl.put("code", -1);
                    noResutl.put("deviceno", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (miaoCommonWebView != null) {
                    miaoCommonWebView.loadUrl("javascript:wifiDeviceNo('" + noResutl + "')");
                }
                break;
            case CONNECT_DEVICE:
                // Posted every time the timer set up in syncUserDeviceData fires, so the device
                // reconnect runs on the handler rather than on the Timer thread.
                ConnectDeviceUtil.getInstance().connectDevice();
                break;
            case BLE_SCAN:
                if (miaoCommonWebView != null) {
                    // Delivers the scan result JSON (status 21 plus an optional data array of name
                    // and mac) as an escaped string to informBluetoothState.
                    miaoCommonWebView.loadUrl("javascript:informBluetoothState(" + JSONObject.quote(msg.obj.toString()) + ")");
                }
                break;
            case BLE_DATA_BACK:
                if (miaoCommonWebView != null) {
                    // Used both for measurement readings (status 21 with a type code) and for
                    // connection failures (status -1), so getDeviceDataList must look at status
                    // before it reads data.
                    miaoCommonWebView.loadUrl("javascript:getDeviceDataList('" + msg.obj + "')");
                }
                break;
            case SET_TITLE_LAYOUT_VISIABLE:
                // Light mode is applied every time, but the title bar is shown only when the base
                // class's titleLayoutVisibility allows it.
                MiaoUtil.setLightMode(this);
                if (miaoCommonWebView != null && titleLayoutVisibility) {
                    miaoCommonWebView.title_layout.setVisibility(View.VISIBLE);
                }
                break;
            case SET_TITLE_LAYOUT_GONE:
                if (miaoCommonWebView != null) {
                    miaoCommonWebView.title_layout.setVisibility(View.GONE);
                }
                break;
            case SET_TITLE_BUTTON_GONE:
                if (miaoCommonWebView != null) {
                    // Back is set to GONE and frees its space, while close is set to INVISIBLE and
                    // keeps its space, so the title layout stays the same width. The my-device
                    // button is shown at the same time.
                    miaoCommonWebView.back.setVisibility(View.GONE);
                    miaoCommonWebView.findViewById(R.id.tv_back).setVisibility(View.GONE);
                    miaoCommonWebView.close.setVisibility(View.INVISIBLE);
                    miaoCommonWebView.findViewById(R.id.tv_close).setVisibility(View.INVISIBLE);
                    miaoCommonWebView.setBtnMyVisible(true);
                }
                break;
            case SET_MYBUTTONGONE:
                if (miaoCommonWebView != null) {
                    miaoCommonWebView.setBtnMyVisible(false);
                }
                break;
            case SET_MYBUTTONVISABLE:
                if (miaoCommonWebView != null) {
                    miaoCommonWebView.setBtnMyVisible(true);
                }
                break;
            case SET_STEP_INFO:

                // The step JSON built in getLocalSportData is logged and then passed, wrapped in
                // single quotes, to the page's getLocalSportData function.
                String info = msg.obj.toString();
                Log.e(TAG, "info code：" + info);
                if (miaoCommonWebView != null) {
                    // Calls contentWebView directly, unlike the other cases, which go through
                    // miaoCommonWebView.loadUrl.
                    miaoCommonWebView.contentWebView.loadUrl("javascript:getLocalSportData('" + info + "')");
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set and miaoCommonWebView is found before super.onCreate, so the field is
        // already assigned while the base class's onCreate runs.
        setContentView(R.layout.mps_activity_standardization);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        miaoCommonWebView = (MiaoCommonWebView) findViewById(R.id.wvStore);
        super.onCreate(savedInstanceState);
        // Starts each screen without a pending refresh request, so result code 1018 is only set
        // after the page calls manualRefresh.
        isManualRefresh = false;

        // Closes the screen when there is no URL and the web view setup is not done. finish() does
        // not return from onCreate, so the rest of this method still runs.
        if (TextUtils.isEmpty(url) && !MiaoUtil.webViewIsInit()) {
            StandardizationLog.i("初始化未完成");
            finish();
        }

        if (miaoCommonWebView != null) {
            miaoCommonWebView.setBtnMyVisible(false);
        }

        // from is fixed to 1 here, so cookies are set for url now and again for each URL that
        // passes through shouldOverrideUrlLoading.
        from = 1;

        if (from == 1) {
            MiaoUtil.setCookies(this, url);
        }

        // The on-screen back button shares goBackJump with the hardware back key, so both step
        // back through page history before they close the screen.
        miaoCommonWebView.setBtnBack(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBackJump();
            }
        });

        // The close button is shown up front only when the base class enables it. Otherwise the
        // SET_TITLE_BUTTON_GONE message keeps it INVISIBLE.
        if (isCloseBtnEnable) {
            miaoCommonWebView.close.setVisibility(View.VISIBLE);
            miaoCommonWebView.findViewById(R.id.tv_close).setVisibility(View.VISIBLE);
        }
        miaoCommonWebView.setBtnClose(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same result rule as the other close paths: 1018 only after manualRefresh,
                // otherwise the default result.
                if (isManualRefresh) {
                    setResult(1018);
                }
                finish();
            }
        });

        miaoCommonWebView.setBtnMyDevice(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the my-device link from Standardization in the current web view instead of
                // opening a new screen.
                miaoCommonWebView.loadUrl(Standardization.getInstance().getUrlLink(Standardization.URL_LINK_TYPE.MY_DEVICE));
            }
        });
        miaoCommonWebView.my_device.setTextColor(Standardization.THEME_COLOR);
        // Exposes every @JavascriptInterface method of this activity to page scripts as
        // window.webview.
        miaoCommonWebView.addJavaScriptInterface(this, "webview");

        miaoCommonWebView.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("mjk://")) {
                    if (url.contains("opensporttypenative")) {
                        Intent in = new Intent(getApplicationContext(),
                                SportWay.class);
                        // Started for a result with SET_DEVICE_TYPE_CHANGE, so onActivityResult
                        // can reload the page when SportWay returns that code.
                        BrisaVanStandardizationActivity.this.startActivityForResult(in, SET_DEVICE_TYPE_CHANGE);
                    } else if (url.contains("opengpsnative/?")) {
                        // SportUtils builds the sport-way details from the URL itself, and
                        // SportChangeWayAct receives them under the key "SportWayData".
                        SportWayDetail sportData = SportUtils.getsportWayData(url);
                        Intent in = new Intent(getApplicationContext(), SportChangeWayAct.class);
                        in.putExtra("SportWayData", sportData);
                        BrisaVanStandardizationActivity.this.startActivity(in);
                    }
                    return true;
                }

                // Cookies are set for every non-custom URL before the page loads, so each
                // navigation carries them.
                if (from == 1) {
                    MiaoUtil.setCookies(BrisaVanStandardizationActivity.this, url);
                }

                // For a tel: URL, the number is everything after the "tel:" prefix. For example,
                // "tel:123" gives "123". It is saved in preferences under "phoneNumber" before the
                // base class's callPhone runs.
                if (url.startsWith("tel:")) {
                    String phoneNum = url.substring("tel:".length(), url.length());
                    phoneNumber = phoneNum;
                    sp.edit().putString("phoneNumber", phoneNumber).commit();
                    callPhone();
                    return true;
                }
                try {
                    // A payment link is only opened outside the WebView when a resolving activity
                    // belongs to the exact package name checked below. Otherwise, or if the lookup
                    // throws, the base WebViewClient decides.
                    if (url.contains("alipays:") || url.contains("alipay")) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setData(Uri.parse(url));
                            // MATCH_ALL asks for every activity that can handle the VIEW intent,
                            // including ones the default filter would leave out, before the list
                            // is searched for the wanted package.
                            List<ResolveInfo> resolves = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                            for (int i = 0; i < resolves.size(); i++) {
                                if (resolves.get(i).activityInfo.packageName.equals("com.eg.android.AlipayGphone")) {
                                    startActivity(intent);
                                    return true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        if (url.startsWith("weixin://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                            return true;
                        } else {
                            // When the requested URL is the page that started last, it is reloaded
                            // with a fixed Referer header through loadUrl(url, map), and false is
                            // returned.
                            if (startUrl != null && startUrl.equals(url)) {
                                Map<String, String> map = new HashMap<String, String>();
                                map.put("Referer", "https://www.health-portal.example");
                                view.loadUrl(url, map);
                                return false;
                            } else {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception during this routing consumes the URL, so the WebView does not
                    // load it.
                    return true;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every SSL error cancels the load, so a page with a failed certificate check is
                // never shown.
                handler.cancel();
            }

            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Only these four connection-level errors switch to the error view and set the
                // title. Other error codes leave the web content visible.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP ||
                        errorCode == WebViewClient.ERROR_CONNECT ||
                        errorCode == WebViewClient.ERROR_TIMEOUT ||
                        errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE) {
                    miaoCommonWebView.mErrorView.setVisibility(View.VISIBLE);
                    miaoCommonWebView.layoutWebView.setVisibility(View.GONE);
                    miaoCommonWebView.title.setText("网页无法打开");
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new page load hides the error view again, so a successful retry from the
                // error view brings the content back.
                miaoCommonWebView.mErrorView.setVisibility(View.GONE);
                miaoCommonWebView.layoutWebView.setVisibility(View.VISIBLE);
                if (titleLayoutVisibility) {
                    miaoCommonWebView.title_layout.setVisibility(View.VISIBLE);
                }
                // Records the URL that getSignJson compares hosts against and that
                // shouldOverrideUrlLoading reloads with a Referer, then posts 1005 for the base
                // class.
                startUrl = url;
                Message msg = new Message();
                msg.what = 1005;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The back button is shown once the page has history. Nothing here hides it again
                // when history runs out.
                if (miaoCommonWebView != null && miaoCommonWebView.contentWebView.canGoBack()) {
                    miaoCommonWebView.back.setVisibility(View.VISIBLE);
                    miaoCommonWebView.findViewById(R.id.tv_back).setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts loading only after the client and the JavaScript interface are in place, so the
        // first page already sees window.webview and the routing above.
        miaoCommonWebView.loadUrl(url); //加载url

        if (miaoCommonWebView.mErrorView != null) {
            miaoCommonWebView.mErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error view reloads the content only when the network is
                    // available and a URL was given; otherwise the tap does nothing.
                    if (miaoCommonWebView != null && NetworkUtil.isNetworkAvailable(BrisaVanStandardizationActivity.this) && (!TextUtils.isEmpty(url))) {
                        Log.e(TAG, "url==========" + url);
                        miaoCommonWebView.contentWebView.reload();
                    }
                }
            });
        }
    }

    /**
     * Initializes the health SDK with the app id and secret stored in the "MIAO_HEAL_SP"
     * preferences, using empty strings when the keys are absent. Scan and connect call it when
     * MiaoApplication has no context yet.
     */
    private void initApp() {
        String miao_open_app_id = getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE).getString("miao_open_app_id", "");
        String miao_open_secret = getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE).getString("miao_open_secret", "");
        // Both listener callbacks are empty, so the outcome of init is not reported to the page or
        // the log.
        MiaoApplication.init((Application) getApplicationContext(), miao_open_app_id, miao_open_secret,
                new MiaoInitListener() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
    }

    /**
     * Requests the device list at once, then sets up a single timer that posts CONNECT_DEVICE
     * periodically. Later calls still fetch the list but do not add another timer.
     */
    private void syncUserDeviceData() {
        ConnectDeviceUtil.getInstance().getDeviceList();
        //2小时自动刷新数据
        if (timer != null) {
            return;
        }
        timer = new Timer();
        final TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CONNECT_DEVICE);
            }
        };
        // First run after 3000 ms, then every 7200000 ms, which is 7200000 / 3600000 = 2 hours.
        timer.schedule(timerTask, 3000, 7200000);
    }

    /**
     * Last step count and calories written by the getSteps listener and read by getLocalSportData
     * when it builds its JSON.
     */
    private int steps = 0;
    private double cal = 0;

    private void getSteps() {

        // Asks the health manager for current steps. Results reach the fields only through this
        // listener, and errors are ignored, so the fields keep their earlier values.
        MiaoApplication.getMiaoHealthManager().getCurrentSteps(new MiaoLocalDataListener() {
            @Override
            public <T extends DataBean> void onLocalDataResponse(T dataBean) {
                Log.i(TAG, "onLocalDataResponse====" + dataBean);
                if (dataBean != null) {
                    // Casts the response to SportBeanImpl, so the health manager must return that
                    // class here or the cast throws.
                    SportBeanImpl impl = (SportBeanImpl) dataBean;
                    if (impl != null) {
                        steps = impl.getSteps();
                        cal = impl.getCalories();
                        // When the device reports zero calories, they are estimated from steps and
                        // rounded to two decimals. For example, 1234 steps gives 1234 × 60 × 0.8 ×
                        // 0.8 / 1000 = 47.3856, then round(4738.56) = 4739, and 4739 / 100 =
                        // 47.39.
                        if (cal == 0) {
                            cal = steps * 60 * 0.8 * 0.8 / 1000;
                            cal = Math.round(cal * 100) / (double) 100;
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
     * Returns a fixed version string to the page, with no lookup.
     */
    @JavascriptInterface
    public String getSDKVersion() {
        Log.e(TAG, "getSDKVersion");
        return "1001";
    }

    @JavascriptInterface
    public void GetWeight(double weight) {
        // Stores the weight sent by the page in the UserManager singleton for this context.
        UserManager.getInstance(this).setWeight(weight);
    }

    @JavascriptInterface
    public void syncAllUserDeviceData() {
        // Only logs. No sync is started from this entry point.
        Log.e(TAG, "syncAllUserDeviceData");
    }

    @JavascriptInterface
    public String getGPSFlag() {
        // Always returns "1" to the page.
        return "1";
    }

    @JavascriptInterface
    public void PushToGPSSport() {
        Intent in = new Intent(this, SportChangeWayAct.class);
        startActivity(in);
    }

    @JavascriptInterface
    public String getSignJson(String appid, int service_type) {
        // Signed only for a page of the screen's own site (the page the client last started).
        if (startUrl == null || url == null || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(startUrl).getHost())) {
            return "";
        }
        // The sign is built from the page-supplied appid and service_type together with the base
        // class's opensecret.
        String sign = MiaoSignUtil.getInstance().getMiaoSign(appid, opensecret, service_type);
        return sign;
    }

    @JavascriptInterface
    public void getLocalSportData(String appid) {
        // The appid argument is only logged and has no effect on the returned data.
        Log.i(TAG, "onReceivedTitle getLocalSportData====" + appid);
        // getSteps is started here, and the JSON below takes steps and cal as they stand when each
        // put runs.
        getSteps();
        Message msg = new Message();
        msg.what = SET_STEP_INFO;
        JSONObject o = new JSONObject();
        try {
            o.put("step", steps);//步数定义为整型不带小数点
            o.put("cal", cal);//卡路里定义为小数
            String longitude;
            // The cached longitude is used unless it equals the literal "4.9E-324", is empty, or
            // is the text "null"; any of those falls back to the fixed value below.
            if (!"4.9E-324".equals(UserCache.getInstance(this).getLongitude()) && !TextUtils.isEmpty(UserCache.getInstance(this).getLongitude()) && !UserCache.getInstance(this).getLongitude().equals("null")) {
                longitude = UserCache.getInstance(this).getLongitude();
            } else {
                longitude = "116.479735";
            }

            String latitude;
            // Same three rejections as for longitude, checked against the cached latitude.
            if (!"4.9E-324".equals(UserCache.getInstance(this).getLatitude()) && !TextUtils.isEmpty(UserCache.getInstance(this).getLatitude()) && !UserCache.getInstance(this).getLatitude().equals("null")) {
                latitude = UserCache.getInstance(this).getLatitude();
            } else {
                latitude = "39.909437";
            }
            o.put("longitude", longitude);//经度
            o.put("latitude", latitude);//纬度

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The finished object goes through SET_STEP_INFO, so the page receives it on the handler
        // as the argument of getLocalSportData.
        msg.obj = o;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void callPhone(String phoneNum) {
        // Same steps as the tel: route in shouldOverrideUrlLoading: save the number to
        // preferences, then call the base class's callPhone.
        phoneNumber = phoneNum;
        sp.edit().putString("phoneNumber", phoneNumber).commit();
        callPhone();
    }

    @JavascriptInterface
    public void scanCode() {
        // Delegates to startScanCode, which opens the capture screen with request code 1001.
        startScanCode();
    }

    @JavascriptInterface
    public void updateHardware() {
        Log.e(TAG, "updateHardware");
        // Only sets the flag. The page refresh it triggers happens in goBackJump on the next back
        // step that has history.
        isJump = true;
    }

    @JavascriptInterface
    public void GetWifiName() {
        Log.e(TAG, "getWifiName");
        // Reads the current Wi-Fi connection. The SSID comes back wrapped in double quotes, so the
        // quotes are removed before it is stored and sent.
        WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        apSSid = wifiInfo.getSSID();
        apBSSid = wifiInfo.getBSSID();
        JSONObject o = new JSONObject();
        int code = -1;
        // code becomes 1 only when an SSID string is present; otherwise the page receives -1.
        if (!TextUtils.isEmpty(apSSid)) {
            apSSid = apSSid.replaceAll("\"", "");
            code = 1;
        }
        if (apBSSid != null) {
            apBSSid = apBSSid.replaceAll("\"", "");
        }
        try {
            // code is sent as a string here, while the device-number payloads put it as an int.
            o.put("code", code + "");
            // org.json removes the key when the value is null, so with no SSID the page gets only
            // code.
            o.put("wifiname", apSSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e(TAG, "code===" + code);
        Log.e(TAG, "wifiname==" + apSSid);
        Log.e(TAG, "apBSSid==" + apBSSid);

        Message msg = new Message();
        msg.what = SET_WIFI_NAME;
        msg.obj = o;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void ConnectWifiDevice(String pwd) {
        // Arms the timeout: any earlier pending timeout is removed and a new one is posted, so the
        // page gets a failure after 25000 ms (25 s) unless a scan result arrives first.
        isConnectWifiTimeout = true;
        mHandler.removeMessages(GET_WIFI_DEVICE_NO_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(GET_WIFI_DEVICE_NO_TIMEOUT, 25000);
        MiaoApplication.getMiaoHealthManager().scanDevice_no(apSSid, apBSSid, pwd, new ScanDeviceNoListener() {
            @Override
            public void onScanResult(String s) {
                // A result cancels the pending timeout and clears the flag, so the timeout handler
                // will not send a second, failing payload.
                isConnectWifiTimeout = false;
                mHandler.removeMessages(GET_WIFI_DEVICE_NO_TIMEOUT);
                Log.e(TAG, "onScanResult =====: " + s);
                JSONObject o = new JSONObject();
                int code = -1;
                // A null device number gives code -1, and because put with null removes the key,
                // the payload then has no deviceno.
                if (s != null) {
                    code = 1;
                }
                try {
                    o.put("code", code);
                    o.put("deviceno", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Message msg = new Message();
                msg.what = SET_WIFI_DEVICE_NO;
                msg.obj = o;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(int i, String s) {
                Log.i(TAG, "未扫描到设备");
                // An error reports failure at once by posting the timeout code directly, with the
                // flag set so handleMsg does not skip it.
                isConnectWifiTimeout = true;
                Message msg1 = new Message();
                msg1.what = GET_WIFI_DEVICE_NO_TIMEOUT;
                mHandler.sendMessage(msg1);
            }


        });
    }

    @JavascriptInterface
    public void webviewGoback() {
        // Bridge calls run off the UI thread, so the history check, goBack and finish are moved
        // onto it. With no history, the screen closes, setting 1018 first if a refresh was
        // requested.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (miaoCommonWebView != null) {
                    if (miaoCommonWebView.contentWebView.canGoBack()) {
                        miaoCommonWebView.contentWebView.goBack();
                    } else {
                        if (isManualRefresh) {
                            setResult(1018);
                        }
                        finish();
                    }
                }
            }
        });

    }

    @JavascriptInterface
    public void scanBLEDevice(String connect_type) {
        Log.e(TAG, "scanBLEDevice  connect_type：" + connect_type);
        // The SDK is initialized lazily, on the first Bluetooth call that finds no SDK context.
        if (MiaoApplication.getMiaoContext() == null) {
            initApp();
        }
        // Turns on delivery of Bluetooth callbacks to the page, which disConnectDevice turns off
        // again.
        noticeBleState = true;
        // The connect_type from the page is mapped to an SDK device id, the name filter is empty,
        // and 30000 is passed as the scan limit.
        MiaoApplication.getMiaoHealthManager().scanBLEDevice(MiaoApplication.getDevcieId(connect_type), "", 30000, new MiaoScanBleListener() {
            @Override
            public void onScanbleResponse(ArrayList<HashMap<String, String>> arraylist) {
                JSONObject o = new JSONObject();
                try {
                    // Scan results use status 21, the same status used for measurement readings.
                    o.put("status", 21);
                    // A null list leaves out the data key entirely instead of sending an empty
                    // array.
                    if (arraylist != null) {
                        JSONArray jsonArray = new JSONArray();
                        for (HashMap<String, String> map : arraylist) {
                            JSONObject o1 = new JSONObject();
                            o1.put("name", map.get("name"));
                            o1.put("mac", map.get("mac"));
                            jsonArray.put(o1);
                        }
                        o.put("data", jsonArray);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Message msg = new Message();
                msg.what = BLE_SCAN;
                msg.obj = o;
                mHandler.sendMessage(msg);
            }

            // Scan errors are dropped, so the page receives no status for a failed scan.
            @Override
            public void onError(int i, String s) {

            }
        });
    }

    @JavascriptInterface
    public void connectBleDevice(String connect_type, final String device_sn, final String device_no) {
        Log.e(TAG, "MiaoApplication.getMiaoContext()：" + MiaoApplication.getMiaoContext());
        // Same lazy SDK initialization as scanBLEDevice, so either one can be the first Bluetooth
        // call.
        if (MiaoApplication.getMiaoContext() == null) {
            initApp();
        }
        noticeBleState = true;
        // 连接蓝牙数据
        Log.e(TAG, "connect_type：" + connect_type + "  device_sn:" + device_sn + "  device_no:" + device_no);
        Log.e(TAG, "getDevcieId：" + MiaoApplication.getDevcieId(connect_type));
        // Connects by device id, serial and number, passing an empty option map and 30 as the
        // limit argument, with nulls for the two optional arguments.
        MiaoApplication.getMiaoHealthManager().fetchBLEConnect(MiaoApplication.getDevcieId(connect_type), device_sn, device_no, new HashMap<>(), 30, null, null, new MiaoConnectBleListener() {
            @Override
            public void onBleStatusChange(int code, String msg) {
                // Status changes after disConnectDevice are ignored, so leaving a page does not
                // show a late failure.
                if (!noticeBleState) {
                    return;
                }
                Log.e(TAG, "蓝牙状态改变 code：" + code + " msg:" + msg);
                // Only code 3, or code 5 with the exact message text compared here, counts as a
                // failed connection. Other status codes are only logged.
                if (code == 3 || (code == 5 && "连接中断".equals(msg))) {
                    // For the device serial "KAPAQI_ECG", connection failures are not reported to
                    // the page.
                    if (device_sn.equals("KAPAQI_ECG")) {
                        return;
                    }
                    JSONObject o1 = new JSONObject();
                    try {
                        o1.put("status", -1);
                        o1.put("type", -1);
                        o1.put("data", "蓝牙连接失败");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Message msg1 = new Message();
                    msg1.obj = o1;
                    msg1.what = BLE_DATA_BACK;
                    mHandler.sendMessage(msg1);
                }
            }

            @Override
            public void onBleDeviceMsg(int i, Object o) {
                Log.e(TAG, i + " : " + o);
            }

            @Override
            public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T bleDataBean) {

                Log.i(TAG, "onBleDataResponse===" + dataTypeEnum + "    bleDataBean===" + bleDataBean);
                // Readings are dropped once disConnectDevice has cleared the flag, but each
                // reading is still logged first.
                if (!noticeBleState) {
                    return;
                }
                // Each data type becomes status 21 plus a type code for the page: sport 1, sleep
                // 2, blood pressure 3, glucose 4, temperature 5, slimming 7, heart rate 8, blood
                // oxygen 9, sleep pro 11, and ECG 13. Other types are not sent.
                if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_GLUCOSE) {
                    BloodGlucoseBean boodglucoseBean = (BloodGlucoseBean) bleDataBean;
                    if (boodglucoseBean != null) {
                        Log.e(TAG, "血糖值： " + boodglucoseBean.getGlucose_value());
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 4);
                            JSONObject o2 = new JSONObject();
                            o2.put("glucose_value", boodglucoseBean.getGlucose_value());
                            o2.put("measure_time", boodglucoseBean.getMeasure_time());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "获取血糖数据失败");
                    }
                } else if (dataTypeEnum == DataTypeEnum.DATA_TEMPERATURE) {
                    // Temperature readings are sent as type 5 with the value and measure_time.
                    TemperatureBean temperatureBean = (TemperatureBean) bleDataBean;
                    if (temperatureBean != null) {
                        Log.e(TAG, "体温: " + temperatureBean.getTemperature());
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 5);
                            JSONObject o2 = new JSONObject();
                            o2.put("temperature", temperatureBean.getTemperature());
                            o2.put("measure_time", temperatureBean.getMeasure_time());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "获取蓝牙体温数据失败");
                    }
                } else if (dataTypeEnum == DataTypeEnum.DATA_SLIMMING) {
                    // Body composition readings are sent as type 7 with eight values and
                    // measure_time, and are logged after the message is posted.
                    SlimmingBean slimmingBean = (SlimmingBean) bleDataBean;
                    if (slimmingBean != null) {
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 7);
                            JSONObject o2 = new JSONObject();
                            o2.put("weight", slimmingBean.getWeight());
                            o2.put("fat_ratio", slimmingBean.getFat_ratio());
                            o2.put("muscle", slimmingBean.getMuscle());
                            o2.put("bone_mass", slimmingBean.getBone_mass());
                            o2.put("metabolism", slimmingBean.getMetabolism());
                            o2.put("moisture", slimmingBean.getMoisture());
                            o2.put("fat_scale", slimmingBean.getFat_scale());
                            o2.put("bmi", slimmingBean.getBmi());
                            o2.put("measure_time", slimmingBean.getMeasure_time());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                        Log.e(TAG, "体重:" + slimmingBean.getWeight() + "kg\n体脂率:" + slimmingBean.getFat_ratio() + "%\n肌肉量:" + slimmingBean.getMuscle() + "kg\n骨重:" + slimmingBean.getBone_mass() + "kg\n基础代谢:" +
                                slimmingBean.getMetabolism() + "kcal\n体水分:" + slimmingBean.getMoisture() + "%\nbmi:" + slimmingBean.getBmi());
                    } else {
                        Log.e(TAG, "获取蓝牙瘦身数据失败");
                    }

                } else if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_PRESSURE) {
                    // Blood pressure readings are sent as type 3 with high and low pressure, heart
                    // rate and measure_time.
                    BloodPressureBean blood = (BloodPressureBean) bleDataBean;
                    if (blood != null) {
                        Log.e(TAG, "高压:" + blood.getHigh_press() + "\n低压:" + blood.getLow_press() + "\n心率：" + blood.getHeart_rate());
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 3);
                            JSONObject o2 = new JSONObject();
                            o2.put("high_press", blood.getHigh_press());
                            o2.put("low_press", blood.getLow_press());
                            o2.put("heart_rate", blood.getHeart_rate());
                            o2.put("measure_time", blood.getMeasure_time());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "获取蓝血压瘦身数据失败");
                    }
                } else if (dataTypeEnum == DataTypeEnum.DATA_SLEEP) {
                    // Sleep readings are sent as type 2. Durations are logged in seconds.
                    SleepBean sleepBean = (SleepBean) bleDataBean;
                    if (sleepBean != null) {
                        Log.e(TAG, "有效睡眠:" + sleepBean.getEffect_duration() + "秒\n总睡眠:" + sleepBean.getDuration() + "秒\n深睡:" + sleepBean.getDeep_time() + "秒\n浅睡:" + sleepBean.getLight_time() + "秒\n测量时间:" +
                                sleepBean.getDate_time() + "\n开始时间:" + sleepBean.getStart_at() + "\n结束时间:" + sleepBean.getEnd_at());
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 2);
                            JSONObject o2 = new JSONObject();
                            o2.put("effect_duration", sleepBean.getEffect_duration());
                            o2.put("duration", sleepBean.getDuration());
                            o2.put("deep_time", sleepBean.getDeep_time());
                            o2.put("light_time", sleepBean.getLight_time());
                            o2.put("date_time", sleepBean.getDate_time());
                            // The SDK's start_at and end_at are renamed to start_time and end_time
                            // for this type only. Sleep pro keeps the start_at and end_at names.
                            o2.put("start_time", sleepBean.getStart_at());
                            o2.put("end_time", sleepBean.getEnd_at());
                            o2.put("measure_time", sleepBean.getMeasure_time());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.e(TAG, "回调睡眠");
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "获取蓝牙睡眠数据失败");
                    }
                } else if (dataTypeEnum == DataTypeEnum.DATA_SPORT) {
                    // Sport readings are sent as type 1 with steps, calories, distance, date and
                    // measure_time.
                    SportBean sportBean = (SportBean) bleDataBean;
                    if (sportBean != null) {
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 1);
                            JSONObject o2 = new JSONObject();
                            o2.put("steps", sportBean.getSteps());
                            o2.put("calories", sportBean.getCalories());
                            o2.put("distance", sportBean.getDistance());
                            o2.put("date_time", sportBean.getDate_time());
                            o2.put("measure_time", sportBean.getMeasure_time());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "获取蓝牙运动数据失败");
                    }
                } else if (dataTypeEnum == DataTypeEnum.DATA_HEART) {
                    // Heart rate readings are sent as type 8 with the rate and measure_time.
                    HeartBean heartBean = (HeartBean) bleDataBean;
                    if (heartBean != null) {
                        Log.e(TAG, "心率:" + heartBean.getHeart_rate());
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 8);
                            JSONObject o2 = new JSONObject();
                            o2.put("heart_rate", heartBean.getHeart_rate());
                            o2.put("measure_time", heartBean.getMeasure_time());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                    } else {
                        Log.e(TAG, "获取蓝牙瘦心率数据失败");
                    }
                } else if (dataTypeEnum == DataTypeEnum.DATA_SPO2) {
                    // Blood oxygen readings are sent as type 9 with the oxygen value, heart rate
                    // and measure_time.
                    Spo2Bean spo2Bean = (Spo2Bean) bleDataBean;
                    if (spo2Bean != null) {
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 9);
                            JSONObject o2 = new JSONObject();
                            o2.put("blood_oxygen", spo2Bean.getBlood_oxygen());
                            o2.put("heart_rate", spo2Bean.getHeart_rate());
                            o2.put("measure_time", spo2Bean.getMeasure_time());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                        Log.e(TAG, "血氧:" + spo2Bean.getBlood_oxygen() + "\n心率:" + spo2Bean.getHeart_rate());
                    } else {
                        Log.e(TAG, "获取蓝牙血氧数据失败");
                    }
                } else if (dataTypeEnum == DataTypeEnum.DATA_SLEEP_PRO) {
                    // Sleep pro readings are sent as type 11, with duration, percentage and count
                    // fields taken straight from the bean.
                    SleepProBean sleepProBean = (SleepProBean) bleDataBean;
                    if (sleepProBean != null) {
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 11);
                            JSONObject o2 = new JSONObject();
                            o2.put("date_time", sleepProBean.getDate_time());
                            o2.put("movement_times", sleepProBean.getMovement_times());
                            o2.put("breath_times", sleepProBean.getBreath_times());
                            o2.put("start_at", sleepProBean.getStart_at());
                            o2.put("end_at", sleepProBean.getEnd_at());
                            o2.put("moderate_duration", sleepProBean.getModerate_duration());
                            o2.put("moderate_percent", sleepProBean.getModerate_percent());
                            o2.put("light_duration", sleepProBean.getLight_duration());
                            o2.put("light_percent", sleepProBean.getLight_percent());
                            o2.put("deep_duration", sleepProBean.getDeep_duration());
                            o2.put("deep_percent", sleepProBean.getDeep_percent());
                            o2.put("awake_duration", sleepProBean.getAwake_duration());
                            o2.put("awake_percent", sleepProBean.getAwake_percent());
                            o2.put("effect_duration", sleepProBean.getEffect_duration());
                            o2.put("data_source", sleepProBean.getData_source());
                            o2.put("avg_heart_rate", sleepProBean.getAvg_heart_rate());
                            o2.put("apnea_duration", sleepProBean.getApnea_duration());
                            o2.put("apnea_times", sleepProBean.getApnea_times());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                        Log.e(TAG, "总睡:" + sleepProBean.getDuration() + "\n呼吸次数:" + sleepProBean.getBreath_times());
                    } else {
                        Log.e(TAG, "获取蓝牙血氧数据失败");
                    }
                } else if (dataTypeEnum == DataTypeEnum.DATA_ECG_DATA) {
                    // ECG readings are sent as type 13 with begin and end time, an image URL and
                    // an average rate, but no measure_time key. A null bean is not logged.
                    ECGBean ecgBean = (ECGBean) bleDataBean;
                    if (ecgBean != null) {
                        JSONObject o1 = new JSONObject();
                        try {
                            o1.put("status", 21);
                            o1.put("type", 13);
                            JSONObject o2 = new JSONObject();
                            o2.put("begin_time", ecgBean.getBegin_time());
                            o2.put("end_time", ecgBean.getEnd_time());
                            o2.put("ecg_img_url", ecgBean.getEcg_img_url());
                            o2.put("avg_hr", ecgBean.getAvg_hr());
                            o1.put("data", o2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Message msg = new Message();
                        msg.obj = o1;
                        msg.what = BLE_DATA_BACK;
                        mHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "获取蓝牙数据失败");
            }
        });
    }

    @JavascriptInterface
    public void toShare(String json) {
        // Posts 1004 for the base class, then passes the share JSON to floatViewListener with type
        // "1".
        MiaoLog.i(TAG, "share json====" + json);
        Message msg = new Message();
        msg.what = 1004;
        mHandler.sendMessage(msg);
        floatViewListener.floatData("1", json);
    }

    @JavascriptInterface
    public void closeShare(String json) {
        Log.i(TAG, "share closeShare====");
        Message msg = new Message();
        msg.what = 1005;
        mHandler.sendMessage(msg);
    }

    @JavascriptInterface
    public void closeShare() {
        Log.i(TAG, "share closeShare====");
        Message msg = new Message();
        msg.what = 1005;
        mHandler.sendMessage(msg);
    }


    @JavascriptInterface
    public void detailShare(String json) {
        // Same steps as toShare but with type "2", and without logging the JSON.
        Message msg = new Message();
        msg.what = 1004;
        mHandler.sendMessage(msg);
        floatViewListener.floatData("2", json);
    }

    @JavascriptInterface
    public void disConnectDevice() {
        // Clears the callback gate before disconnecting, so callbacks fired during the disconnect
        // are not forwarded to the page.
        Log.i(TAG, "disConnectDevice====");
        noticeBleState = false;
        MiaoApplication.getMiaoHealthManager().disConnectAll();
    }

    @JavascriptInterface
    public void startScanCode() {
        Log.e(TAG, "startScanCode");
        // Request code 1001. onActivityResult here only acts on SET_DEVICE_TYPE_CHANGE, so any
        // handling of the scan result is left to super.
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 1001);
    }

    @JavascriptInterface
    public void manualRefresh() {
        // Only sets the flag. The 1018 result is applied later on whichever path closes the
        // screen.
        isManualRefresh = true;
    }

    @JavascriptInterface
    public void currentPage(String type) {
        // "devicelist" shows the my-device button and the title bar. Any other value, including
        // null, hides that button but still shows the title bar.
        if (type != null && type.equals("devicelist")) {
            mHandler.sendEmptyMessage(SET_MYBUTTONVISABLE);
            mHandler.sendEmptyMessage(SET_TITLE_LAYOUT_VISIABLE);
        } else {
            isHome = false;
            mHandler.sendEmptyMessage(SET_TITLE_LAYOUT_VISIABLE);
            mHandler.sendEmptyMessage(SET_MYBUTTONGONE);
        }
    }

    @JavascriptInterface
    public void pushMoreHealthApp(int moreHealthType) {
        // Forwards the type only when a jump listener is registered on Standardization; otherwise
        // the call does nothing.
        if (Standardization.getInstance().getMiaoJumpListener() != null) {
            Standardization.getInstance().getMiaoJumpListener().jumpMjkByType(moreHealthType);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i(TAG, "isJump====" + isJump);
        // The back key is always consumed and routed to goBackJump, so it never closes the screen
        // directly while history remains.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackJump();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBackJump() {
        // With history, a back step disconnects all Bluetooth devices, asks the page to refresh
        // once if updateHardware was called, posts 1005, and goes back one page. Without history,
        // the screen closes.
        if (miaoCommonWebView.contentWebView.canGoBack()) {
            disConnectDevice();
            Log.i(TAG, "isJump====" + isJump);
            // The flag is cleared before refreshData() is called, so refreshData runs once per
            // updateHardware call.
            if (isJump) {
                isJump = false;
                if (miaoCommonWebView != null) {
                    miaoCommonWebView.loadUrl("javascript:refreshData()");
                }
            }
            // 1005 is posted on each back step as well as on each page start.
            mHandler.sendEmptyMessage(1005);
            miaoCommonWebView.contentWebView.goBack();
        } else {
            // Same close rule as the close button and webviewGoback: result 1018 only after
            // manualRefresh.
            if (isManualRefresh) {
                setResult(1018);
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the base class's cleanup runs.
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads the page when a started screen returns the result code 1019, whatever the
        // request code was.
        if(resultCode == SET_DEVICE_TYPE_CHANGE){
            if (miaoCommonWebView != null && miaoCommonWebView.contentWebView != null) {
                miaoCommonWebView.contentWebView.reload();
            }
        }
    }
}
