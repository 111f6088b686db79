/*
 * Shows an H5 information page for one device bean passed in the intent, and runs the binding of
 * that device from the bind button. The link type picks the route: a BLE scan with a BindDialog
 * (after fine location is granted), a scan-code screen, or an H5 bind screen. The last two report
 * back through onActivityResult with request code 1. BLE binding checks the device with BleManager
 * before binding it. Success broadcasts an action suffixed with bind_type, sets a refresh flag in
 * shared preferences and opens DeviceBindActivity with the outcome. initData registers three
 * receivers that onDestroy unregisters, and it uses webView and btn_buy, so initView must run
 * first.
 */
package cn.priravex.plus.vp.device.explain;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.appconfig.AppConfig;
import cn.priravex.baseview.MToast;
import cn.priravex.cache.sharedPreferences.SharedPreferencesUtil;
import cn.priravex.custom.activity.MiaoActivity;
import cn.priravex.custom.dialog.MLoading;
import cn.priravex.dataswap.service.CommonServiceManager;
import cn.priravex.dataswap.service.CommonServiceUtil;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.dataswap.weburl.H5Urls;
import cn.priravex.permission.MiaoPermissionBean;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.vp.device.bind.DeviceBindActivity;
import cn.priravex.plus.vp.device.devicebind.BindDialog;
import cn.priravex.plus.vp.device.devicebind.DeviceBindDialog;
import cn.priravex.plus.vp.device.devicebind.DeviceScanCodeActivity;
import cn.priravex.plus.vp.device.devicebind.WebViewBindDeviceActivity;
import cn.priravex.statistis.StatisticsUtil;
import cn.priravex.utils.CommonLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Implements BindDialog.BindDialogListener so the BLE BindDialog can hand the chosen device back
 * through bindDevice(HashMap).
 */
public class DeviceExplainActivity extends MiaoActivity implements BindDialog.BindDialogListener {

    private final String TAG = DeviceExplainActivity.class.getSimpleName();
    /**
     * Application context set in initView; connectBle passes it to CommonServiceManager instead of
     * the activity.
     */
    private Context app;
    private WebView webView;
    private Button btn_buy,btn_bind;
    /**
     * Device bean read from the "data" extra in initData; nearly every method and callback
     * dereferences it, so it must be set before any click or callback arrives.
     */
    private MPDeviceBean info;
    private BindDialog bindDialog;
    /**
     * Device number for binding: set from the "mac" key in bindDevice(HashMap), reused by the
     * confirm button and sent as device_no by pareseBindResult.
     */
    private String mac = "";
    /**
     * Derived by initBindType from the first function_info entry, e.g. functional id 3 gives "bp".
     * It stays null when that list is null or empty, and string concatenation then makes the
     * success action end in "null".
     */
    private String bind_type;
    /**
     * Passed to each BindDialog; both success paths send the finish broadcast only when this is
     * not 1.
     */
    private int deviceType = 0;
    /**
     * The what values 2, 4 and 5 are matched in handleMessages: 2 parses a bind result, while 4
     * and 5 show msg.obj as a toast and report failure.
     */
    private final int RESULT_TO_BIND_DEVICE = 2;
    private final int RESULT_CHECK_BIND_FAIL = 4;
    private final int RESULT_TO_BIND_FAIL = 5;
    /**
     * webview的 url
     */
    private String deviceUrl = H5Urls.getH5Host() + "/brisaVan/bindDevice/bindInfo.html";
    private DeviceBindDialog deviceBindDialog;
    private String type_code;


    /**
     * Handles DeviceBindDialog's buttons: confirm binds with the bean's serial and the stored mac.
     * Every click, confirm included, ends by dismissing the dialog.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button_sure) {
                bindDevice(info.getDevice_sn(), mac);
            } else if (id == R.id.button_cancel) {
                deviceBindDialog.dismiss();
            } else if (id == R.id.i_know) {
                deviceBindDialog.dismiss();
            }
            deviceBindDialog.dismiss();
        }
    };
    /**
     * Loading indicator for page loads, created lazily in onPageStarted; dissmissProgress nulls
     * it, so the next page start builds a new one.
     */
    private MLoading progress;


    /**
     * Dismisses only a showing dialog, then always clears the reference; a second call with
     * progress null does nothing.
     */
    private void dissmissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
    }

    /**
     * Set when a scan callback arrives while Bluetooth is off. bleBroadcastReceiver shows
     * bindDialog on STATE_ON only while this is true, then clears it so the dialog appears once.
     */
    private boolean bindDialogNeadShow = false;
    private BroadcastReceiver mReceiver;

    @Override
    public void initView() {
        app = getApplicationContext();
        webView = (WebView) findViewById(R.id.webView);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            // Remote debugging of the page is enabled only when AppConfig.isReal is false; the
            // call exists from KitKat.
            WebView.setWebContentsDebuggingEnabled(AppConfig.isReal ? false : true);
        }
        WebSettings wSet = webView.getSettings();
        //5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets the page pull http resources into an https page; the setting exists from
            // Lollipop.
            wSet.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSet.setJavaScriptEnabled(true);
        btn_buy = (Button) findViewById(R.id.btn_buy);
        // Both buttons route to this activity's onClick, which acts only on btn_bind.
        btn_buy.setOnClickListener(this);
        btn_bind = (Button) findViewById(R.id.btn_bind);
        btn_bind.setOnClickListener(this);
        // Built once here and reused by the check results in bindDevice(HashMap) and by
        // itemsOnClick.
        deviceBindDialog = new DeviceBindDialog(this, R.style.unbindDialog, itemsOnClick);
    }

    /**
     * 加载设备详情URL
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // The buy button is hidden when there is no bean or no commodity serial.
        info = intent.getParcelableExtra("data");
        type_code = intent.getStringExtra("type_code");
        if (info == null || TextUtils.isEmpty(info.getCommodity_sn())) {
            btn_buy.setVisibility(View.GONE);
        }
        if(info.getFunction_info() != null && !info.getFunction_info().isEmpty()) {
            // Only the first function entry decides bind_type.
            bind_type = initBindType(info.getFunction_info().get(0).getFunctional_id());
        }
        setHeaderTitleName(info.getDevice_name());
        // Shows the loading dialog on each page start and hides it one second after the page
        // finishes, or at once on a load or SSL error. The isFinishing checks keep dialogs off an
        // activity that is closing.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                if (!isFinishing()) {
                    if (progress == null) {
                        progress = new MLoading(DeviceExplainActivity.this);
                    }
                    progress.show();
                    super.onPageStarted(webView, s, bitmap);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (!isFinishing()) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dissmissProgress();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                dissmissProgress();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // WebViewClient's default SSL handling cancels the load, so the indicator is
                // removed here.
                super.onReceivedSslError(view, handler, error);
                dissmissProgress();
            }
        });
        // The query carries profile_id, device_sn and type_code. For example, device_sn A1 and
        // type_code 7 give a URL ending in ?profile_id=<id>&device_sn=A1&type_code=7. A missing
        // type_code extra appears as "null".
        webView.loadUrl(deviceUrl+"?profile_id=" + UserManager.getInstance(getApplication()).getProfile_id() + "&device_sn=" + info.getDevice_sn()+"&type_code="+type_code);
        CommonLog.d(TAG, "webView.loadUrl = " + webView.getUrl());
        // Registers the finish receiver, the data receiver through CommonServiceUtil and the
        // Bluetooth state receiver; onDestroy unregisters all three.
        initBroadcast();
        CommonServiceUtil.registerBleReceiver(this,broadcastReceiver);
        registerBleReceiver();
    }

    /**
     * Finishes this screen on any device_bind_success_finish_activity broadcast, including the
     * ones this activity's own success paths send when deviceType is not 1.
     */
    private void initBroadcast(){
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
            }
        };
        IntentFilter mFilter = new IntentFilter("device_bind_success_finish_activity");
        registerReceiver(mReceiver, mFilter);
    }

    /**
     * Registered on the application context, so onDestroy must unregister from the same context;
     * unregistering from another context throws IllegalArgumentException.
     */
    private void registerBleReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getApplicationContext().registerReceiver(bleBroadcastReceiver, intentFilter);
    }

    @Override
    public int getContentViewName() {
        return R.layout.mp_activity_device_explain;
    }

    /**
     * Asks only for fine location; the outcome comes back through permissionGranted or
     * permissionDenied with this bean's permission code.
     */
    private void requestLocationPermission() {
        ArrayList<MiaoPermissionBean> miaoPermissionBeans = new ArrayList<>();
        miaoPermissionBeans.add(MiaoPermissionBean.ACCESS_FINE_LOCATION());
        requesetPermissions(miaoPermissionBeans, false, false);
    }

    @Override
    public void permissionGranted(int requestCode) {
        super.permissionGranted(requestCode);
        // BLE scanning starts only once fine location is granted, matching the check in onClick.
        if (requestCode == MiaoPermissionBean.ACCESS_FINE_LOCATION().getPermissionCode())
            connectBle();

    }

    @Override
    public void permissionDenied(int requestCode) {
        super.permissionDenied(requestCode);
        if (requestCode == MiaoPermissionBean.ACCESS_FINE_LOCATION().getPermissionCode()) {

        }
    }

    /**
     * Starts a scan for the bean's connect type. On each scan callback, whatever the state, a new
     * BindDialog replaces bindDialog and is shown if Bluetooth is enabled. Otherwise showing is
     * deferred until bleBroadcastReceiver sees STATE_ON.
     */
    private void connectBle() {
        CommonServiceManager.getInstance(app).scanBle(info.getConnect_type(), new CommonServiceManager.BleManagerCallBack() {
            @Override
            public void scanCallBack(int state) {
                CommonLog.d(TAG, "scanCallBack_state = " + state);
                bindDialogNeadShow = false;
                if (checkBleIsOpen()) {
                    bindDialog = new BindDialog(DeviceExplainActivity.this, info.getConnect_type(), info.getDevice_name(), deviceType, DeviceExplainActivity.this);
                    bindDialog.setCanceledOnTouchOutside(false);
                    bindDialog.show();
                    bindDialogNeadShow = false;
                } else {
                    bindDialogNeadShow = true;
                }
            }

            @Override
            public void connectCallBack(int state) {
                CommonLog.d(TAG, "connectCallBack_state = " + state);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_bind) {
                CommonLog.d(TAG, "info = "+info.toString());
                if (info.getLink_type() == 1)
                {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestLocationPermission();
                    } else {
                        connectBle();
                    }
                } else if(info.getLink_type() == 2){
                    if(!TextUtils.isEmpty(info.getDevice_name()) && info.getDevice_name().startsWith("苏仁"))
                    {
                        // Records a statistics event only for device names with the prefix checked
                        // above.
                        StatisticsUtil.statisticsOnEvent(this, "2020app-SleepBinding-btn");// 埋点:标识点击苏仁绑定的事件
                    }
                    Intent intent = new Intent(context, DeviceScanCodeActivity.class);
                    intent.putExtra("deviceInfo",info);
                    intent.putExtra("type",info.getConnect_type());
                    intent.putExtra("bind_type",bind_type);
                    context.startActivityForResult(intent,1);
                }else{//H5绑定流程
                    Intent intent = new Intent(context, WebViewBindDeviceActivity.class);
                    intent.putExtra("deviceInfo",info);
                    intent.putExtra("bind_type",bind_type);
                    context.startActivityForResult(intent,1);
                }
        }
    }


    @Override
    public void bindDevice(HashMap<String, String> map) {
        if(map==null){
            return;
        }
        showProgressBarDialog();
        mac = map.get("mac");
        BleManager.getInstance(context).checkDevice(info.getDevice_sn(), mac, new MiaoCheckBindListener() {
            @Override
            public void onCheckBindRespone(int result) {
                hideProgressBar();
                switch (result) {
                    case 1:
                        bindDevice(info.getDevice_sn(), mac);
                        break;
                    case 2:
                        deviceBindDialog.show();
                        deviceBindDialog.setType(1);
                        break;
                    case 3:
                        deviceBindDialog.show();
                        deviceBindDialog.setType(2);
                        if (bindDialog != null) {
                            bindDialog.bindFail();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideProgressBar();
                // Failure is reported on the open BindDialog when there is one, otherwise as a
                // toast.
                if (bindDialog != null && bindDialog.isShowing()) {
                    if (bindDialog != null) {
                        bindDialog.bindFail();
                    }
                } else {
                    MToast.showToast("绑定失败");
                }
            }
        });

    }

    /**
     * Binds through BleManager; the success string becomes device_no in dealBindSuccess.
     */
    private void bindDevice(String device_sn, String device_no) {

        showProgressBarDialog();//显示进度条对话框

        BleManager.getInstance(context).bindDevice(device_sn, device_no, new MiaoBindListener() {
            @Override
            public void onBindDeviceSuccess(String s) {
                hideProgressBar();
                dealBindSuccess(s);

            }

            @Override
            public void onError(int code, String msg) {
                hideProgressBar();
                if (bindDialog != null && bindDialog.isShowing()) {
                    if (bindDialog != null) {
                        bindDialog.bindFail();
                    }
                } else {
                    MToast.showToast("绑定失败");
                }
            }
        });

    }

    /**
     * Broadcasts the bind with action device_bind_success_aciton_ plus bind_type, e.g.
     * device_bind_success_aciton_sleep for functional id 2. Unless deviceType is 1 it also sends
     * the finish broadcast, which reaches mReceiver and finishes this activity too. It then sets
     * MiaoPulsMainActivityRefresh in the common preferences and opens the result screen.
     */
    private void dealBindSuccess(String s){
        Intent mIntent = new Intent();
        mIntent.setAction("device_bind_success_aciton_" + bind_type);
        mIntent.putExtra("device_sn", info.getDevice_sn());
        mIntent.putExtra("device_no", s);
        mIntent.putExtra("name", info.getDevice_name());
        sendBroadcast(mIntent);
        if (deviceType != 1) {
            Intent mFinishIntent = new Intent("device_bind_success_finish_activity");
            sendBroadcast(mFinishIntent);
        }
        MToast.showToast("绑定成功");
        SharedPreferencesUtil.getSharedPreferencesUtil(this, "common").save("MiaoPulsMainActivityRefresh", true);
        if (bindDialog != null) {
            bindDialog.bindSuccess();
        }
        jump(true);
    }

    /**
     * 监听蓝牙开关
     */
    private BroadcastReceiver bleBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields ERROR, which matches no case and is ignored.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Only STATE_ON acts, showing the deferred dialog once; the two turning states only
            // log.
            switch(state) {
                case BluetoothAdapter.STATE_TURNING_OFF:
                    CommonLog.d(TAG, "STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_ON:
                    if (bindDialog != null && !bindDialog.isShowing() && bindDialogNeadShow) {
                        bindDialog.show();
                        bindDialogNeadShow = false;
                    }
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    CommonLog.d(TAG, "STATE_TURNING_ON 手机蓝牙正在开启");
                    break;
            }
        }
    };
    /**
     * A null default adapter means the phone has no Bluetooth and is treated the same as Bluetooth
     * switched off.
     */
    private boolean checkBleIsOpen(){

        BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
        if(blueadapter == null || !blueadapter.isEnabled()) {
            return false;
        }
        return true;
    }


    @Override
    public void handleMessages(Message msg) {
        super.handleMessages(msg);
        switch (msg.what) {
            case RESULT_TO_BIND_DEVICE:
                pareseBindResult((String) msg.obj);
                break;
            case RESULT_CHECK_BIND_FAIL:
                MToast.showToast((String) msg.obj);
                if (bindDialog != null) {
                    bindDialog.bindFail();
                }
                jump(false);
                break;
            case RESULT_TO_BIND_FAIL:
                MToast.showToast((String) msg.obj);
                if (bindDialog != null) {
                    bindDialog.bindFail();
                }
                jump(false);
                break;
        }
    }

    /**
     * Counts the bind as successful only when the JSON has usr_device_ref_id. It then sends the
     * same broadcasts as dealBindSuccess plus that id, using mac as device_no. Text without the
     * key, such as "{}", or text that cannot be parsed, such as "abc", marks bindDialog failed and
     * opens the result screen with false.
     */
    private void pareseBindResult(String data) {
        CommonLog.d("cjycjy", "pareseBindResult = " + data);
        CommonLog.d("cjycjy", "deviceinfo = " + info.toString());
        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("usr_device_ref_id")) {
                String usrDeviceRefId = jsonObject.optString("usr_device_ref_id");
                Intent mIntent = new Intent();
                mIntent.setAction("device_bind_success_aciton_" + bind_type);
                mIntent.putExtra("usr_device_ref_id", usrDeviceRefId);
                mIntent.putExtra("device_sn", info.getDevice_sn());
                mIntent.putExtra("device_no", mac);
                mIntent.putExtra("name", info.getDevice_name());
                sendBroadcast(mIntent);
                if (deviceType != 1) {
                    Intent mFinishIntent = new Intent("device_bind_success_finish_activity");
                    sendBroadcast(mFinishIntent);
                }
                MToast.showToast("绑定成功");
                SharedPreferencesUtil.getSharedPreferencesUtil(this, "common").save("MiaoPulsMainActivityRefresh", true);
                if (bindDialog != null) {
                    bindDialog.bindSuccess();
                }
                jump(true);
            } else {
                if (bindDialog != null) {
                    bindDialog.bindFail();
                }
                jump(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (bindDialog != null) {
                bindDialog.bindFail();
            }
            jump(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1 && resultCode == 1){
            HashMap<String, String> map = new HashMap<>();
            map.put("mac", data.getStringExtra("scanCode"));
            bindDevice(map);
        }else if(requestCode == 1 && resultCode == 2){
            dealBindSuccess(data.getStringExtra("scanCode"));
        }

    }

    /**
     * 跳到绑定结果界面
     */
    private void jump(boolean flag) {
        // Opens DeviceBindActivity with the outcome and the bean. Only on failure is bindDialog
        // dismissed here; on success it stays open for the bindSuccess call that precedes this.
        Intent intent = new Intent(this, DeviceBindActivity.class);
        intent.putExtra("bind_result", flag);
        intent.putExtra("data", info);
        startActivity(intent);
        if (!flag) {

            if (bindDialog != null) {
                bindDialog.dismiss();
            }
        }
    }

    /**
     * Maps functional ids 1 to 7 to the keys used in the success action. Any other id returns an
     * empty string, so the action is the bare prefix.
     */
    private String initBindType(int functionalId){
        String resultType = "";
        if (functionalId == 1) {//运动
            resultType = "sport";
        }else if (functionalId == 2){//睡眠
            resultType = "sleep";
        }else if (functionalId == 3){//血压
            resultType = "bp";
        }else if (functionalId == 4){//血糖
            resultType = "bloodglucose";
        }else if (functionalId == 5){//体温
            resultType = "temperature";
        }else if (functionalId == 6){//降压仪
            resultType = "eban";
        }else if (functionalId == 7){//智能秤
            resultType = "slimming";
        }
        return resultType;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog, detaches the WebView from its parent before destroying it, and
        // unregisters each receiver. Any throwable in that sequence is swallowed so
        // super.onDestroy still runs, but the steps after the throwing one are skipped.
        if (bindDialog != null) {
            bindDialog.dismiss();
        }
        try {
            if (webView != null) {
                webView.stopLoading();
                ViewParent parent = webView.getParent();
                if (parent != null && parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            if (broadcastReceiver != null) {
                unregisterReceiver(broadcastReceiver);
            }

            if (mReceiver != null) {
                unregisterReceiver(mReceiver);
            }

            if(bleBroadcastReceiver != null){
                getApplicationContext().unregisterReceiver(bleBroadcastReceiver);
            }

        } catch (Throwable throwable) {

        }
        super.onDestroy();

    }

    /**
     * 广播处理
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Relays the what value: 4 carries a scanned device list under "bean" and 8 a bind id
            // under "content". They reach handler as 1001 and 1002 so the dialog updates run
            // through its message queue. Other values, including the default 0, are dropped.
            int what = intent.getIntExtra("what",0);
            Message msg;
            switch(what)
            {
                case 4:

                    ArrayList<HashMap<String, String>> mList = (ArrayList<HashMap<String, String>>) intent.getSerializableExtra("bean");
                    msg = new Message();
                    msg.what = 1001;
                    msg.obj = mList;
                    handler.sendMessage(msg);
                    break;

                case 8:

                    String bind_id = intent.getStringExtra("content");
                    msg = new Message();
                    msg.what = 1002;
                    msg.obj = bind_id;
                    handler.sendMessage(msg);
                    break;
            }

        }
    };

    /**
     * The no-argument constructor binds to the looper of the thread that builds the activity, the
     * main thread. Messages are ignored once the activity is finishing, and each one is forwarded
     * only when bindDialog exists.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isFinishing()) {
                return;
            }
            if (msg.what == 1001) {
                if (bindDialog != null) {
                    bindDialog.setDeviceList((ArrayList<HashMap<String, String>>) msg.obj);
                }

            } else if (msg.what == 1002) {
                if (bindDialog != null) {
                    bindDialog.setBindDeviceId((String) msg.obj);
                }
            }
        }

    };

}
