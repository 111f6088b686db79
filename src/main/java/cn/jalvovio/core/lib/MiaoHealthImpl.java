package cn.jalvovio.core.lib;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.commons.Constants;
import cn.jalvovio.core.lib.model.AllDeviceDataBeanImpl;
import cn.jalvovio.core.lib.model.BTBeanImpl;
import cn.jalvovio.core.lib.model.BindDeviceListBeanImpl;
import cn.jalvovio.core.lib.model.BloodGlucoseBeanImpl;
import cn.jalvovio.core.lib.model.BloodPressureBeanImpl;
import cn.jalvovio.core.lib.model.DeviceDetailBeanImpl;
import cn.jalvovio.core.lib.model.DeviceListBeanImpl;
import cn.jalvovio.core.lib.model.DeviceTypeBeanImpl;
import cn.jalvovio.core.lib.model.ECGBeanImpl;
import cn.jalvovio.core.lib.model.FetalBeanImpl;
import cn.jalvovio.core.lib.model.HeartBeanImpl;
import cn.jalvovio.core.lib.model.HeartListBeanImpl;
import cn.jalvovio.core.lib.model.NetParameter;
import cn.jalvovio.core.lib.model.NetPostParameter;
import cn.jalvovio.core.lib.model.SPO2BeanImpl;
import cn.jalvovio.core.lib.model.SleepBeanImpl;
import cn.jalvovio.core.lib.model.SleepBeanProImpl;
import cn.jalvovio.core.lib.model.SlimmingBeanImpl;
import cn.jalvovio.core.lib.model.SportBeanImpl;
import cn.jalvovio.core.lib.model.TemperatureBeanImpl;
import cn.jalvovio.core.lib.model.UrinalysisBeanImpl;
import cn.jalvovio.core.lib.model.UserTokenBeanImpl;
import cn.jalvovio.core.lib.net.NetRequestManager;
import cn.jalvovio.core.lib.net.Urls;
import cn.jalvovio.core.lib.net.core.OnHttpResponseListener;
import cn.jalvovio.core.lib.utils.DeviceType;
import cn.jalvovio.core.lib.utils.HiPeeUtil;
import cn.jalvovio.core.lib.utils.QXSleppUtil;
import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.MiaoHealth;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoConnectPortListener;
import cn.jalvovio.lib.listeners.MiaoDeviceDetailListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoLocalDataListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiHeartDataListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.listeners.MiaoSetDataSourceListener;
import cn.jalvovio.lib.listeners.MiaoUnBindAllListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.listeners.ScanDeviceNoListener;
import cn.jalvovio.lib.model.AllDeviceDataBean;
import cn.jalvovio.lib.model.BTBean;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.DeviceDetailBean;
import cn.jalvovio.lib.model.DeviceListBean;
import cn.jalvovio.lib.model.DeviceTypeBean;
import cn.jalvovio.lib.model.ECGBean;
import cn.jalvovio.lib.model.FetalHeartBean;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.HeartListBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SleepProBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.Spo2Bean;
import cn.jalvovio.lib.model.SportBean;
import cn.jalvovio.lib.model.TemperatureBean;
import cn.jalvovio.lib.model.UrinalysisBean;
import cn.jalvovio.lib.model.UserTokenBean;
import cn.brisavan.stepcounter.lib.DateUtils;
import cn.brisavan.stepcounter.lib.ISportStepInterface;
import cn.brisavan.stepcounter.lib.TodayStepCounter;
import cn.brisavan.stepcounter.lib.TodayStepManager;
import cn.brisavan.stepcounter.lib.TodayStepService;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both the public MiaoHealth API and OnHttpResponseListener, so each request built here
 * names this object (or MiaoHealthImpl.this from inner classes) as its response listener, and all
 * results, including those of uploads the caller never sees, arrive in the two handler methods
 * near the end of the class.
 */
public class MiaoHealthImpl implements MiaoHealth , OnHttpResponseListener {


    public final String TAG = getClass().getSimpleName();
    /**
     * The single shared instance; it stays null until getInstance first runs and is then never
     * reset.
     */
    private static MiaoHealthImpl miaoHealthManager ;
    /**
     * Preferences file "MIAO_HEAL_SP"; it is assigned in getInstance, initWithAppid and
     * registerUserIdentity, and in the 10001 handler if still null, and holds the app id and
     * secret through Constants, the open_key, the user id and the open id and token.
     */
    private SharedPreferences sharedPreferences ;
    /**
     * Used by the 10001 success and failure cases with no null check, so initWithAppid has to be
     * given a real listener.
     */
    private MiaoInitListener miaoInitListener ;
    private Context context;
    /**
     * Single-slot listener: the response handler reads this field, not mDataListener, so if the
     * method is called twice before the first reply arrives, both replies reach the second
     * listener and the first caller hears nothing.
     */
    private MiaoRegisterListener miaoRegisterListener ;
    /**
     * Single-slot listener for bindDevice, read by the 10007 success and failure cases.
     */
    private MiaoBindListener miaoBindListener ;
    /**
     * Single-slot listener for unbindDevice, read by the 10008 cases.
     */
    private MiaoUnBindListener miaoUnBindListener ;
    /**
     * Single-slot listener for fetchUserDeviceList, read by the 10006 cases.
     */
    private MiaoUserDeviceListListener miaoUserDeviceListListener ;
    /**
     * Created only above SDK 26 and only when the device reports a step counter sensor; while it
     * is null getCurrentSteps answers with error -2.
     */
    private TodayStepCounter stepCounter;
    /**
     * Filled in asynchronously by onServiceConnected on SDK 20 to 26; calls made before the
     * service connects throw and end in the catch blocks of getCurrentSteps and UploadSport.
     */
    private ISportStepInterface iSportStepInterface ;
    /**
     * Kept here so the 10047 success case can reach it; the failure case uses the copy passed with
     * the request instead.
     */
    private MiaoSetDataSourceListener miaoSetDataSourceListener ;
    public List<MiaoQueryApiDataListener> mapiListeners = new ArrayList<>();
    /**
     * Holds, per data type, the System.currentTimeMillis() of the last upload that was let
     * through; only DATA_TEMPERATURE is ever written.
     */
    private Map<DataTypeEnum,Long> cacheTimeMap = new HashMap<>();
    /**
     * Minimum gap in milliseconds between two temperature uploads: 1000 * 10 = 10000.
     */
    private int timeSpan = 1000 * 10 ;
    private int timeSpanHeart = 1000 * 60 ;
    /**
     * Heart readings waiting to be sent; the measuring flows append to it and UploadHeart replaces
     * it with a fresh array after each upload, so the array already handed to a request is not
     * changed by later readings.
     */
    JSONArray heartData = new JSONArray();
    /**
     * Bound to the main looper, so UploadHeart and UploadSport always run on the main thread one
     * after another and never drain heartData at the same time.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Second argument passed to requestUploadData by the measuring flows; each connection sets it
     * back to "" before connecting.
     */
    private String uloadPath = "";

    /**
     * Not public; instances come only from MiaoHealthHolder through getInstance.
     */
    protected MiaoHealthImpl() {
    }

    /**
     * Only the first call binds context and preferences; later calls return the same object and
     * ignore their argument, so the first context stays until initWithAppid replaces it. If the
     * first call passes null, context and sharedPreferences stay unset, and because the instance
     * is then non-null, later calls cannot fix this.
     */
    protected static MiaoHealthImpl getInstance(Context context){
        if (miaoHealthManager == null){
            miaoHealthManager = MiaoHealthHolder.instance;
            miaoHealthManager.context = context ;
            if (context != null){
                miaoHealthManager.sharedPreferences = context.getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE);
            }
        }
        return miaoHealthManager;
    }

    /**
     * Replaces the stored context and init listener, saves the app id and secret through
     * Constants, and then asks for the configuration; the reply arrives as APIId 10001, where
     * open_key is stored and miaoInitListener.onSuccess is called.
     */
    protected void initWithAppid(Context context, String openAppid, String openSecret , MiaoInitListener miaoInitListener) {
        this.context = context ;
        this.miaoInitListener = miaoInitListener ;
        sharedPreferences = context.getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE);
        Constants.saveOpenAppID(sharedPreferences, openAppid, openSecret);
        NetRequestManager.getInstance().requestConfig(this);
    }

    @Override
    public void registerUserIdentity(String userIdentify, MiaoRegisterListener miaoRegisterListener) {
        // The listener is stored before the request starts, so a quick reply already finds it.
        this.miaoRegisterListener = miaoRegisterListener ;
        // The user id is saved right after the request is issued, whatever its outcome; commit
        // writes synchronously, and context must already be non-null or this throws.
        NetRequestManager.getInstance().requestCreateUser(userIdentify,this);
        sharedPreferences = context.getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            sharedPreferences.edit().putString("miao_plus_user_id", userIdentify).commit();
        }
    }

    @Override
    public void fetchDeviceTypeList(MiaoDeviceTypeListener miaoDeviceTypeListener) {
        NetRequestManager.getInstance().requestDeviceTypeList(this,miaoDeviceTypeListener);
    }

    @Override
    public void fetchDeviceList(long type_id, int page_no,  MiaoDeviceListListener miaoDeviceListListener) {
        NetRequestManager.getInstance().requestDeviceList(type_id,page_no,this,miaoDeviceListListener);
    }

    @Override
    public void fetchDeviceListByFunction(DataTypeEnum dataTypeEnum, int page_no, MiaoDeviceListListener miaoDeviceListListener) {
        NetRequestManager.getInstance().requestDeviceListByFunction(dataTypeEnum,page_no,this,miaoDeviceListListener);
    }

    @Override
    public void fetchDeviceDetail(String device_sn, MiaoDeviceDetailListener miaoDeviceDetailListener) {
        NetRequestManager.getInstance().getDeviceDetail(device_sn,this,miaoDeviceDetailListener);
    }

    @Override
    public void fetchSearchDevice(long type_id, String name, MiaoDeviceListListener miaoDeviceListListener) {
        NetRequestManager.getInstance().requestSearchDevice(type_id,name,this,miaoDeviceListListener);
    }

    @Override
    public void fetchUserDeviceList(DataTypeEnum dataTypeEnum, int page_no, MiaoUserDeviceListListener miaoUserDeviceListListener) {
        this.miaoUserDeviceListListener = miaoUserDeviceListListener;
        NetRequestManager.getInstance().requestBindListByFunction(dataTypeEnum,page_no,this);
    }

    @Override
    public void setDeviceDataSource(String device_sn, String device_no, DataTypeEnum dataTypeEnum, int dataSource, MiaoSetDataSourceListener miaoSetDataSourceListener) {
        this.miaoSetDataSourceListener = miaoSetDataSourceListener ;
        NetRequestManager.getInstance().setDeviceDataSource(device_sn, device_no, dataTypeEnum, dataSource, this,miaoSetDataSourceListener);
    }
    @Override
    public void checkDevice(String device_sn , String device_no , MiaoCheckBindListener  miaoCheckBindListener){
        NetRequestManager.getInstance().requestCheckDeviceBind(device_sn,device_no,this,miaoCheckBindListener);
    }

    @Override
    public void bindDevice(String device_sn , String device_no , MiaoBindListener  miaoBindListener){
        this.miaoBindListener = miaoBindListener ;
        NetRequestManager.getInstance().requestBindDevice(device_sn,device_no,this);
    }
    @Override
    public void unbindDevice(String device_sn , String device_no , MiaoUnBindListener  miaoUnBindListener){
        this.miaoUnBindListener = miaoUnBindListener ;
        NetRequestManager.getInstance().requestUnBindDevice(device_sn,device_no,this);
    }
    @Override
    public void unbindAllDevice(MiaoUnBindAllListener miaoUnBindAllListener){
        NetRequestManager.getInstance().requestUnBindAllDevice(this, miaoUnBindAllListener);
    }

    @Override
    public void sendSleepProData(String device_sn, String device_no, SleepBeanProImpl sleepBeanPro) {
        NetPostParameter postParameter = new NetPostParameter();
        HashMap<String,Object> params = new HashMap<>();
        postParameter.setOnHttpResponseListener(MiaoHealthImpl.this);
        params.put("device_sn",device_sn);
        // device_no is URL-encoded, so a MAC-style number such as "AA:BB:CC:DD:EE:FF" is sent as
        // "AA%3ABB%3ACC%3ADD%3AEE%3AFF"; if the UTF-8 call throws, the one-argument overload with
        // the platform default encoding is used instead.
        try {
            params.put("device_no", URLEncoder.encode(device_no,"UTF-8"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            params.put("device_no",URLEncoder.encode(device_no));
        }
        // date_time is the record's own date, as in the upload branch for DATA_SLEEP_PRO in the
        // measuring flows.
        params.put("date_time", sleepBeanPro.getDate_time());
        params.put("awake_percent",sleepBeanPro.getAwake_percent());
        params.put("moderate_duration",sleepBeanPro.getModerate_duration());
        params.put("breath_times",sleepBeanPro.getBreath_times());
        params.put("end_at",sleepBeanPro.getEnd_at());
        params.put("light_percent",sleepBeanPro.getLight_percent());
        params.put("start_at",sleepBeanPro.getStart_at());
        params.put("deep_duration",sleepBeanPro.getDeep_duration());
        params.put("data_source",sleepBeanPro.getData_source());
        params.put("duration",sleepBeanPro.getDuration());
        params.put("movement_times",sleepBeanPro.getMovement_times());
        params.put("avg_heart_rate",sleepBeanPro.getAvg_heart_rate());
        params.put("deep_percent",sleepBeanPro.getDeep_percent());
        params.put("awake_duration",sleepBeanPro.getAwake_duration());
        params.put("avg_breath",sleepBeanPro.getAvg_breath());
        params.put("apnea_times",sleepBeanPro.getApnea_times());
        params.put("moderate_percent",sleepBeanPro.getModerate_percent());
        params.put("light_duration",sleepBeanPro.getLight_duration());
        params.put("effect_duration",sleepBeanPro.getEffect_duration());
        // Logs only effect_duration, to the "test" tag.
        BleLog.i("test","effect_duration===="+sleepBeanPro.getEffect_duration());
        postParameter.setParams(params);
        // Tag 10041 is the same tag the DATA_SLEEP_PRO branch of the measuring flows uses.
        postParameter.setTag(10041);
        postParameter.setUrl(Urls.ACTION_UPLOAD_SLEEP_PRO);
        // Passes null as the second argument, where the measuring flows pass uloadPath.
        NetRequestManager.getInstance().requestUploadData(postParameter,null);
    }

    @Override
    public void getCurrentSteps(MiaoLocalDataListener miaoLocalDataListener){
        if (miaoLocalDataListener == null){
            return;
        }
        // Above SDK 26 the steps come from the TodayStepCounter that initStepManager registered
        // with the sensor manager.
        if (Build.VERSION.SDK_INT > 26){
            Log.i(TAG, "安卓手机版本8.0以上 === ");
            // Null when initStepManager was never called or the device has no step counter sensor;
            // the caller gets error -2.
            if (stepCounter == null) {
                miaoLocalDataListener.onError(-2, "获取本机运动数据失败");
                Log.i(TAG, "获取本机运动数据失败 === ");
            }else {
                Log.i(TAG, "获取本机运动数据成功 === "+stepCounter.getCurrentStep());
                SportBeanImpl sportBean = new SportBeanImpl();
                sportBean.setDate_time(DateUtils.getTodayDate());
                sportBean.setSteps(stepCounter.getCurrentStep());
                // Distance is derived from the step count alone, at 0.6 per step: 2500 steps give
                // 1500.0.
                sportBean.setDistance(stepCounter.getCurrentStep() * 0.6);
                sportBean.setData_source("本机");
                // The caller always gets the reading, even when it is zero; only a non-zero count
                // is uploaded below.
                miaoLocalDataListener.onLocalDataResponse(sportBean);
                if (sportBean.getSteps() != 0) {
                    //上传数据
                    Log.i(TAG, "本机运动步数不为0，开始上传数据 === ");
                    NetPostParameter postParameter = new NetPostParameter();
                    HashMap<String, Object> params = new HashMap<>();
                    postParameter.setOnHttpResponseListener(MiaoHealthImpl.this);
                    // Both device fields are sent as -1 for steps read on the phone itself, here
                    // and in UploadSport.
                    params.put("device_sn", -1);
                    params.put("device_no", -1);
                    params.put("steps", sportBean.getSteps());
                    params.put("distance", sportBean.getDistance());
                    params.put("date_time", sportBean.getDate_time());
                    postParameter.setParams(params);
                    // Tag 10018 and ACTION_UPLOAD_SP are the same pair the DATA_SPORT branch of
                    // the measuring flows uses.
                    postParameter.setTag(10018);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_SP);
                    NetRequestManager.getInstance().requestUploadData(postParameter, null);
                }
            }
        }else if (Build.VERSION.SDK_INT <= 26 && Build.VERSION.SDK_INT > 19){
            try {
                // Throws while iSportStepInterface is still null, before the service connects; the
                // catch below turns that into error -2.
                String stepArrray = iSportStepInterface.getTodaySportStepArray();
                JSONArray array = new JSONArray(stepArrray);
                // Only entries whose date_str equals today's date string are reported. With no
                // entry for today the listener is not called at all, and several entries for today
                // give one callback each.
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String dateTime = object.optString("date_str");
                    String currentDate = DateUtils.getTodayDate();
                    BleLog.i("TAG","getCurrentSteps dateTime==="+dateTime);
                    BleLog.i("TAG","getCurrentSteps currentDate==="+currentDate);
                    if (currentDate.equals(dateTime)){
                        int steps = object.optInt("stepNum");
                        if (steps != 0) {
                            SportBeanImpl sportBean = new SportBeanImpl();
                            sportBean.setDate_time(dateTime);
                            sportBean.setSteps(steps);
                            // Distance is taken from the stored record, unlike the sensor path,
                            // which computes it from the step count.
                            sportBean.setDistance(object.optDouble("distance"));
                            sportBean.setData_source("本机");
                            miaoLocalDataListener.onLocalDataResponse(sportBean);
                        }else {
                            // A record for today with zero steps is reported as error -1 instead
                            // of a zero reading.
                            miaoLocalDataListener.onError(-1, "当前无运动数据");
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
                // Any failure, such as the service not yet connected or invalid JSON, gives error
                // -2.
                miaoLocalDataListener.onError(-2, "获取本机运动数据失败");
            }
            // Runs half a second later on the main thread even when the read above failed;
            // UploadSport uploads every non-zero day and prunes days before today.
            handler.postDelayed(new UploadSport(),500);
        }
    }

    @Override
    public void initStepManager(Context context){
        if (Build.VERSION.SDK_INT > 26){
            Log.i(TAG, "安卓手机版本8.0以上 === ");
            // A counter that already exists returns early, which also skips writing step_flag
            // below.
            if (stepCounter != null){
                return;
            }
            SensorManager sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
            // With no step counter sensor the method returns without creating a counter, so
            // getCurrentSteps keeps answering -2 and step_flag is not written.
            Sensor countSenso = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (countSenso == null){
                return;
            }
            if (stepCounter == null) {
                stepCounter = new TodayStepCounter(context,null,false,false);
            }
            // Registers the counter at the fastest sensor rate; whether registration worked is
            // only logged, and a false result still leaves stepCounter set.
            boolean registerListener = sensorManager.registerListener(stepCounter, countSenso, SensorManager.SENSOR_DELAY_FASTEST);
            Log.i(TAG, "registerListener ===== "+registerListener);
        }else if (Build.VERSION.SDK_INT <= 26 && Build.VERSION.SDK_INT > 19){
            TodayStepManager.init((Application) context.getApplicationContext());
            Intent intent = new Intent(context, TodayStepService.class);
            context.startService(intent);
            // Each call binds again with a new ServiceConnection; the interface becomes usable
            // only once onServiceConnected runs, some time after this method returns.
            context.bindService(intent, new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    //服务已连接
                    iSportStepInterface = ISportStepInterface.Stub.asInterface(service);

                    try {
                        // Reads the step array once, only to log it; a RemoteException is printed
                        // and ignored.
                        BleLog.i("","onServiceConnected iSportStepInterface==="+iSportStepInterface.getTodaySportStepArray());
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            }, Context.BIND_AUTO_CREATE);
        }
        // A separate "step" preferences file; step_flag is set to true here on each path that does
        // not return early, including SDK 19 and below.
        SharedPreferences sharedPreferences = context.getSharedPreferences("step", Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean("step_flag", true).commit();
    }

    @Override
    public List<HashMap<String,String>> getWifiList(){
        List<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // With Wi-Fi off, a toast is shown and an empty list is returned; Toast.makeText needs a
        // thread with a Looper, so this method is meant for the main thread.
        if (!wm.isWifiEnabled()) {
            Toast.makeText(context, "请先打开系统WiFi", Toast.LENGTH_SHORT).show();
            return list;
        }
        // 判断wifi是否开启
        if (wm.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {

            StringBuilder sb = new StringBuilder();
            // getScanResults returns the last scan the system completed; no new scan is started
            // here, so the list can be stale or empty.
            List<ScanResult> srlist = wm.getScanResults();
            list.clear();
            // Entries are copied in the order the system returns them; a hidden network gives an
            // empty SSID, and the same network seen by several access points gives several
            // entries.
            for (ScanResult sr : srlist) {
                HashMap<String,String> map = new HashMap<>();
                map.put("apSSid",sr.SSID);
                map.put("apBSSid",sr.BSSID);
                list.add(map);
            }
        }
        return list ;
    }

    @Override
    public void scanDevice_no(String SSid, String BSSid, String passWord, ScanDeviceNoListener scanDeviceNoListener) {
        // Passes the chosen network's SSID, BSSID and password, together with the stored context,
        // to HiPeeUtil, which reports through the caller's listener.
        HiPeeUtil.getInstance().scanDevice(context, SSid, BSSid, passWord, scanDeviceNoListener);
    }
    @Override
    public String getSign(JSONObject jsonObject){
       // Delegates signing of the JSON object to NetRequestManager.
       return NetRequestManager.getInstance().getSign(jsonObject);
    }


    @Override
    public void scanBLEDevice(String device_id,String device_sn, long timeout, MiaoScanBleListener miaoScanBleListener) {
        // device_id is mapped to a connect type by DeviceType, and the scan runs on that type with
        // the given timeout.
        MiaoBleManager.getInstance(context).scanBluetooth(DeviceType.getDeviceConnectType(device_id),timeout, miaoScanBleListener);
    }

    @Override
    public int checkDeviceConnect(String device_id){
        // Returns MiaoBleManager's connection state for the connect type mapped from device_id.
        return MiaoBleManager.getInstance(context).checkDeviceConnect(DeviceType.getDeviceConnectType(device_id));
    }

    @Override
    public void fetchBLEConnect(String device_id, String device_sn,String device_no, HashMap params , int time, Activity activity, View view,  MiaoConnectBleListener miaoConnectBleListener) {
        if (TextUtils.isEmpty(device_sn) || TextUtils.isEmpty(device_no)){
            miaoConnectBleListener.onError(0,"参数不能为空");
            Log.e("error","获取蓝牙数据失败，参数不能为空");
            return;
        }
        // Six two-digit hex groups joined by colons, anchored at both ends: "a1:B2:c3:D4:e5:F6"
        // passes, and "A1B2C3D4E5F6" or "A1-B2-C3-D4-E5-F6" gives error 2.
        String patternMac = "^[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}$"; //正则表达式字符串
        Pattern pa = Pattern.compile(patternMac);
        if (!pa.matcher(device_no).find()) {
            miaoConnectBleListener.onError(2,"非安卓手机绑定的设备，请检查后再试");
            Log.e("error","非安卓手机绑定的设备，请检查后再试");
            return;
        }
        // The permission is only checked, never requested, and only when the app targets SDK 23 or
        // later. The error message is the list's text, for example
        // "[android.permission.ACCESS_COARSE_LOCATION]".
        if (context.getApplicationInfo().targetSdkVersion >= 23) {
            List<String> mPermissionList = new ArrayList<>();
            String[] permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
            };
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(context, permissions[i])
                        != PackageManager.PERMISSION_GRANTED) {
                    mPermissionList.add(permissions[i]);
                }
            }
            if (mPermissionList.size() > 0) {//有权限没有通过
                miaoConnectBleListener.onError(1,mPermissionList.toString());
                return;
            }
        }
        // Reset before each connection, so the uploads below send "" as their second argument.
        uloadPath = "";
        // The caller's params map is passed to MiaoBleManager as connection options; the params
        // declared inside onBleDataResponse below hides it and holds only the upload body.
        MiaoBleManager.getInstance(context).connectDevice(DeviceType.getDeviceConnectType(device_id), device_no, params, time, activity, view, new MiaoConnectBleListener() {
            @Override
            public void onBleStatusChange(int status, String msg) {
                // Status changes and device messages pass through unchanged; only data readings
                // get extra handling.
                miaoConnectBleListener.onBleStatusChange(status, msg);
            }

            @Override
            public void onBleDeviceMsg(int deviceType, Object obj) {
                miaoConnectBleListener.onBleDeviceMsg(deviceType, obj);
            }

            @Override
            public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T bleDataBean) {
                Log.e("MiaoUpload","dataOk:"+bleDataBean.toString());
                // The caller gets the reading before any upload is attempted; the upload's result
                // goes only to this object's handlers.
                miaoConnectBleListener.onBleDataResponse(dataTypeEnum,bleDataBean);
                NetPostParameter postParameter = new NetPostParameter();
                HashMap<String,Object> params = new HashMap<>();
                // A fresh request and body are built for each reading, so readings cannot share or
                // overwrite each other's parameters.
                postParameter.setOnHttpResponseListener(MiaoHealthImpl.this);
                params.put("device_sn",device_sn);
                try {
                    params.put("device_no", URLEncoder.encode(device_no,"UTF-8"));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    params.put("device_no",URLEncoder.encode(device_no));
                }
                // measure_time is added only when the device supplied a non-zero value, so a
                // reading stamped 0 is sent without a time field.
                if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_GLUCOSE){
                    BloodGlucoseBean bloodglucoseBean = (BloodGlucoseBean) bleDataBean;
                    params.put("glucose_value", bloodglucoseBean.getGlucose_value());
                    long mesureTime = bloodglucoseBean.getMeasure_time() ;
                    if (mesureTime != 0L){
                        params.put("measure_time", mesureTime);
                    }
                    int part_of_day = 0;
                    if (part_of_day != 0){
                        params.put("part_of_day",part_of_day);
                    }
                    postParameter.setParams(params);
                    postParameter.setTag(10009);
                    postParameter.setUrl(Urls.ACTION_GETBGLUCOSE_UPLOAD);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_PRESSURE){
                    // Casts to the concrete Impl classes, which assumes MiaoBleManager delivers
                    // exactly these classes for each type.
                    BloodPressureBeanImpl bloodPressureBean = (BloodPressureBeanImpl) bleDataBean;
                    params.put("heart_rate", bloodPressureBean.getHeart_rate());
                    params.put("high_press", bloodPressureBean.getHigh_press());
                    params.put("low_press", bloodPressureBean.getLow_press());
                    params.put("measure_time", bloodPressureBean.getMeasure_time());
                    postParameter.setParams(params);
                    postParameter.setTag(10012);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_BP);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_TEMPERATURE){
                    TemperatureBeanImpl temperatureBean = (TemperatureBeanImpl) bleDataBean;
                    // The parameters are built for every temperature reading, but the throttle at
                    // the end of this method decides whether the upload is sent.
                    params.put("temperature", temperatureBean.getTemperature());
                    params.put("measure_time", temperatureBean.getMeasure_time());
                    postParameter.setParams(params);
                    postParameter.setTag(10016);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_TP);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_SLIMMING){
                    SlimmingBeanImpl slimmingBean = (SlimmingBeanImpl) bleDataBean;
                    params.put("weight",slimmingBean.getWeight());
                    params.put("fat_ratio",slimmingBean.getFat_ratio());
                    params.put("muscle", slimmingBean.getMuscle());
                    params.put("bone_mass",slimmingBean.getBone_mass());
                    params.put("metabolism",slimmingBean.getMetabolism());
                    params.put("moisture",slimmingBean.getMoisture());
                    params.put("fat_scale",slimmingBean.getFat_scale());
                    params.put("measure_time",slimmingBean.getMeasure_time());
                    params.put("bmi",slimmingBean.getBmi());
                    postParameter.setParams(params);
                    postParameter.setTag(10014);
                    // The upload URL is set only when operationType is non-zero; the tag and
                    // parameters are set in both cases.
                    int operationType = slimmingBean.getOperationType();
                    if (operationType != 0) {
                        postParameter.setUrl(Urls.ACTION_UPLOAD_SM);
                    }
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_SPORT){
                    SportBeanImpl sportBean = (SportBeanImpl) bleDataBean;
                    // Steps, distance, calories and the record's date_time are copied from the
                    // device reading.
                    params.put("steps",sportBean.getSteps());
                    params.put("distance",sportBean.getDistance());
                    params.put("calories",sportBean.getCalories());
                    params.put("date_time",sportBean.getDate_time());
                    postParameter.setParams(params);
                    postParameter.setTag(10018);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_SP);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_SLEEP){
                    SleepBeanImpl sleepBean = (SleepBeanImpl) bleDataBean;
                    // A sleep record with zero duration is dropped before any upload; the caller
                    // has already received it.
                    if (sleepBean.getDuration() == 0) {
                        return;
                    }else {
                        params.put("duration", sleepBean.getDuration());
                    }
                    params.put("effect_duration",sleepBean.getEffect_duration());
                    params.put("date_time", sleepBean.getDate_time());
                    params.put("deep_time", sleepBean.getDeep_time());
                    params.put("start_at", sleepBean.getStart_at());
                    params.put("end_at", sleepBean.getEnd_at());
                    params.put("light_time", sleepBean.getLight_time());
                    postParameter.setParams(params);
                    postParameter.setTag(10020);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_SL);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_HEART){
                    HeartBeanImpl heartBean = (HeartBeanImpl) bleDataBean;
                    JSONObject b = new JSONObject();
                    try {
                        b.put("value",heartBean.getHeart_rate());
                        b.put("breath_times",heartBean.getBreath_times());
                        b.put("time",heartBean.getMeasure_time());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    heartData.put(b);
                    handler.post(new UploadHeart(postParameter,params));
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_SPO2){
                    // SPO2 readings are only passed on, not uploaded
                }
                else if (dataTypeEnum == DataTypeEnum.SEND_DATA_SPO2){
                    // Unlike most branches, measure_time is the phone's current time, not a time
                    // taken from the reading.
                    SPO2BeanImpl sPO2BeanImpl = (SPO2BeanImpl) bleDataBean;
                    params.put("blood_oxygen",sPO2BeanImpl.getBlood_oxygen());
                    params.put("heart_rate",sPO2BeanImpl.getHeart_rate());
                    params.put("measure_time",System.currentTimeMillis());
                    postParameter.setParams(params);
                    postParameter.setTag(10023);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_SP02);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_SLEEP_PRO){
                    // Zero-duration records are dropped. Compared with sendSleepProData, this
                    // branch adds apnea_duration and does not send breath_times or data_source.
                    SleepBeanProImpl sleepBeanPro = (SleepBeanProImpl) bleDataBean;
                    if (sleepBeanPro.getDuration() == 0) {
                        return;
                    }
                    params.put("deep_duration",sleepBeanPro.getDeep_duration());
                    params.put("deep_percent",sleepBeanPro.getDeep_percent());
                    params.put("light_duration", sleepBeanPro.getLight_duration());
                    params.put("light_percent", sleepBeanPro.getLight_percent());
                    params.put("effect_duration", sleepBeanPro.getEffect_duration());
                    params.put("duration", sleepBeanPro.getDuration());
                    params.put("start_at", sleepBeanPro.getStart_at());
                    params.put("end_at", sleepBeanPro.getEnd_at());
                    params.put("awake_percent", sleepBeanPro.getAwake_percent());
                    params.put("awake_duration", sleepBeanPro.getAwake_duration());
                    params.put("moderate_duration", sleepBeanPro.getModerate_duration());
                    params.put("moderate_percent", sleepBeanPro.getModerate_percent());
                    params.put("avg_heart_rate", sleepBeanPro.getAvg_heart_rate());
                    params.put("avg_breath", sleepBeanPro.getAvg_breath());
                    params.put("apnea_times", sleepBeanPro.getApnea_times());
                    params.put("apnea_duration", sleepBeanPro.getApnea_duration());
                    params.put("movement_times", sleepBeanPro.getMovement_times());
                    params.put("date_time", sleepBeanPro.getDate_time());
                    postParameter.setParams(params);
                    postParameter.setTag(10041);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_SLEEP_PRO);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_FETAL_HR){
                    FetalBeanImpl fetalHeartBean = (FetalBeanImpl) bleDataBean;
                    // A fetal reading with heart rate 0 is dropped before upload.
                    if (fetalHeartBean.getHeart_rate() == 0) {
                        return;
                    }else {
                        params.put("heart_rate",fetalHeartBean.getHeart_rate());
                    }
                    params.put("measure_time",fetalHeartBean.getMeasure_time());
                    postParameter.setParams(params);
                    postParameter.setTag(10045);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_FETAL_HR);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_URINALYSIS){
                    // Only the device identifiers and the phone's current time are sent for this
                    // type.
                    UrinalysisBeanImpl urinalysisBean = (UrinalysisBeanImpl) bleDataBean;
                    params.put("measure_time",System.currentTimeMillis());
                    postParameter.setParams(params);
                    postParameter.setTag(10043);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_URINALYSIS);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_ECG_DATA){
                    // Sends the record's profile and timing fields along with sensitivity and
                    // paper_speed; the fetchHeartRate flow sends the same record without those
                    // last two.
                    ECGBeanImpl ecgBean = (ECGBeanImpl) bleDataBean;
                    params.put("age", ecgBean.getAge());
                    params.put("gender", ecgBean.getGender());
                    params.put("height", ecgBean.getHeight());
                    params.put("weight", ecgBean.getWeight());
                    params.put("begin_time", ecgBean.getBegin_time());
                    params.put("end_time", ecgBean.getEnd_time());
                    params.put("avg_hr", ecgBean.getAvg_hr());
                    params.put("sensitivity", ecgBean.getSensitivity());
                    params.put("paper_speed", ecgBean.getPaper_speed());
                    // When the record names an existing image file, the whole file is read into
                    // one buffer sized to the file length and Base64-encoded with the URL-safe
                    // alphabet. Without NO_WRAP, Android's encoder also inserts line breaks. With
                    // no path, a missing file or an IOException, ecg_img is sent as "".
                    String path = ecgBean.getEcg_img_url();
                    String boundary = "";
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        StringBuffer imgStr = new StringBuffer();
                        if (file.exists()) {
                            FileInputStream inputFile = null;
                            try {
                                inputFile = new FileInputStream(file);
                                byte[] buff = new byte[(int) file.length()];
                                inputFile.read(buff);
                                inputFile.close();
                                boundary = Base64.encodeToString(buff, Base64.URL_SAFE);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        BleLog.i("test", "boundary===" + boundary);
                    }
                    params.put("ecg_img",boundary);
                    postParameter.setParams(params);
                    postParameter.setTag(10048);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_ECGDATA);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_BT_DATA){
                    BTBeanImpl ecgBean = (BTBeanImpl) bleDataBean;
                    // The eight fields are copied under their own names, including the three
                    // symbol fields, with the reading's measure_time.
                    params.put("tc", ecgBean.getTc());
                    params.put("hdl_c", ecgBean.getHdl_c());
                    params.put("ldl_c", ecgBean.getLdl_c());
                    params.put("tg", ecgBean.getTg());
                    params.put("tc_symbol", ecgBean.getTc_symbol());
                    params.put("tg_symbol", ecgBean.getTg_symbol());
                    params.put("hdlc_symbol", ecgBean.getHdlc_symbol());
                    params.put("measure_time", ecgBean.getMeasure_time());

                    postParameter.setParams(params);
                    postParameter.setTag(10050);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_BT);
                }
                // Temperature uploads go out only when none has been sent yet or more than 10000
                // ms have passed; the clock moves only when one is sent. With uploads at 0 s,
                // readings at 4 s and 9 s are skipped and one at 10.5 s is sent, while one at
                // exactly 10 s is still skipped.
                if (DataTypeEnum.DATA_TEMPERATURE == dataTypeEnum){
                    if (cacheTimeMap.get(dataTypeEnum) == null || (System.currentTimeMillis() - cacheTimeMap.get(dataTypeEnum) ) > timeSpan) {
                        cacheTimeMap.put(dataTypeEnum, System.currentTimeMillis());
                        NetRequestManager.getInstance().requestUploadData(postParameter, null);
                    }
                }else if (dataTypeEnum != DataTypeEnum.DATA_HEART && dataTypeEnum != DataTypeEnum.DATA_SPO2){
                    NetRequestManager.getInstance().requestUploadData(postParameter,uloadPath);
                }
            }

            @Override
            public void onError(int errorType, String msg) {
                // Errors reach the caller unchanged.
                miaoConnectBleListener.onError(errorType, msg);
            }
        });
    }

    @Override
    public void fetchHeartRate(String device_id, String device_sn,String device_no, HashMap params , MiaoConnectBleListener miaoConnectBleListener){
        if (TextUtils.isEmpty(device_sn) || TextUtils.isEmpty(device_no)){
            miaoConnectBleListener.onError(0,"参数不能为空");
            Log.e("error","获取蓝牙数据失败，参数不能为空");
            return;
        }
        String patternMac = "^[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}$"; //正则表达式字符串
        Pattern pa = Pattern.compile(patternMac);
        if (!pa.matcher(device_no).find()) {
            miaoConnectBleListener.onError(2,"非安卓手机绑定的设备，请检查后再试");
            Log.e("error","非安卓手机绑定的设备，请检查后再试");
            return;
        }
        // Reset before each heart-rate session, as in fetchBLEConnect.
        uloadPath = "";
        MiaoBleManager.getInstance(context).getHeartRate(DeviceType.getDeviceConnectType(device_id), device_no, params, new MiaoConnectBleListener() {
            @Override
            public void onBleStatusChange(int status, String msg) {
                miaoConnectBleListener.onBleStatusChange(status, msg);
            }

            @Override
            public void onBleDeviceMsg(int deviceType, Object obj) {
                miaoConnectBleListener.onBleDeviceMsg(deviceType, obj);
            }

            @Override
            public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T bleDataBean) {
                Log.e("MiaoUpload","dataOk:"+bleDataBean.toString());
                miaoConnectBleListener.onBleDataResponse(dataTypeEnum,bleDataBean);
                NetPostParameter postParameter = new NetPostParameter();
                HashMap<String,Object> params = new HashMap<>();
                postParameter.setOnHttpResponseListener(MiaoHealthImpl.this);
                params.put("device_sn",device_sn);
                try {
                    params.put("device_no", URLEncoder.encode(device_no,"UTF-8"));
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    params.put("device_no",URLEncoder.encode(device_no));
                }
                // Only these four types get upload fields in this flow; heart readings go through
                // heartData and UploadHeart exactly as in fetchBLEConnect.
                if (dataTypeEnum == DataTypeEnum.DATA_HEART){
                    HeartBeanImpl heartBean = (HeartBeanImpl) bleDataBean;
                    JSONObject b = new JSONObject();
                    try {
                        b.put("value",heartBean.getHeart_rate());
                        b.put("breath_times",heartBean.getBreath_times());
                        b.put("time",heartBean.getMeasure_time());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    heartData.put(b);
                    handler.post(new UploadHeart(postParameter,params));
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_FETAL_HR){
                    FetalBeanImpl fetalHeartBean = (FetalBeanImpl) bleDataBean;
                    // Zero-rate fetal readings are dropped here too.
                    if (fetalHeartBean.getHeart_rate() == 0) {
                        return;
                    }else {
                        params.put("heart_rate",fetalHeartBean.getHeart_rate());
                    }
                    params.put("measure_time",fetalHeartBean.getMeasure_time());
                    postParameter.setParams(params);
                    postParameter.setTag(10045);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_FETAL_HR);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_URINALYSIS){
                    UrinalysisBeanImpl urinalysisBean = (UrinalysisBeanImpl) bleDataBean;
                    // Urinalysis uploads carry only the device identifiers and the phone's current
                    // time.
                    params.put("measure_time",System.currentTimeMillis());
                    postParameter.setParams(params);
                    postParameter.setTag(10043);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_URINALYSIS);
                }
                else if (dataTypeEnum == DataTypeEnum.DATA_ECG_DATA){
                    // This variant sends age, gender, height, weight, begin and end time and
                    // avg_hr, without sensitivity or paper_speed.
                    ECGBeanImpl ecgBean = (ECGBeanImpl) bleDataBean;
                    params.put("age", ecgBean.getAge());
                    params.put("gender", ecgBean.getGender());
                    params.put("height", ecgBean.getHeight());
                    params.put("weight", ecgBean.getWeight());
                    params.put("begin_time", ecgBean.getBegin_time());
                    params.put("end_time", ecgBean.getEnd_time());
                    params.put("avg_hr", ecgBean.getAvg_hr());

                    String path = ecgBean.getEcg_img_url();
                    String boundary = "";
                    // The image is encoded as in fetchBLEConnect: one read of the whole file,
                    // URL-safe Base64, and "" when there is no file or the read fails.
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        StringBuffer imgStr = new StringBuffer();
                        if (file.exists()) {
                            FileInputStream inputFile = null;
                            try {
                                inputFile = new FileInputStream(file);
                                byte[] buff = new byte[(int) file.length()];
                                inputFile.read(buff);
                                inputFile.close();
                                boundary = Base64.encodeToString(buff, Base64.URL_SAFE);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        BleLog.i("test", "boundary===" + boundary);
                    }
                    params.put("ecg_img",boundary);
                    postParameter.setParams(params);
                    postParameter.setTag(10048);
                    postParameter.setUrl(Urls.ACTION_UPLOAD_ECGDATA);
                }
                // Same final dispatch as fetchBLEConnect: throttled temperature, heart and SPO2
                // held back, everything else uploaded with uloadPath.
                if (DataTypeEnum.DATA_TEMPERATURE == dataTypeEnum){
                    if (cacheTimeMap.get(dataTypeEnum) == null || (System.currentTimeMillis() - cacheTimeMap.get(dataTypeEnum) ) > timeSpan) {
                        cacheTimeMap.put(dataTypeEnum, System.currentTimeMillis());
                        NetRequestManager.getInstance().requestUploadData(postParameter, null);
                    }
                }else if (dataTypeEnum != DataTypeEnum.DATA_HEART && dataTypeEnum != DataTypeEnum.DATA_SPO2){
                    NetRequestManager.getInstance().requestUploadData(postParameter,uloadPath);
                }
            }

            @Override
            public void onError(int errorType, String msg) {
                // Errors are passed to the caller unchanged.
                miaoConnectBleListener.onError(errorType, msg);
            }
        });
    }
    @Override
    public void initRuiKangEcgDevice(String device_id, Activity activity, View view ) {
        // Maps device_id to a connect type and hands the activity and view to MiaoBleManager for
        // this device's setup.
        MiaoBleManager.getInstance(context).initRuikangDevice(DeviceType.getDeviceConnectType(device_id),  activity,view);
    }
    @Override
    public void stopScanBLEDevice() {
        // Stops any scan that scanBLEDevice started.
        MiaoBleManager.getInstance(context).stopScan();
    }
    @Override
    public void disConnectAll(){
        // Asks MiaoBleManager to drop its connections; stopPortMeasure reaches this through
        // MiaoApplication for non-90 connect types.
        MiaoBleManager.getInstance(context).disConnected();
    }

    @Override
    public void fetchApiDeviceData(String device_sn, String device_no, long start_time, long end_time, DataTypeEnum function_id, MiaoQueryApiDataListener miaoQueryApiDataListener) {
        NetParameter parameter = new NetParameter();
        parameter.setDevice_no(device_no);
        parameter.setDevice_sn(device_sn);
        parameter.setStart_time(start_time);
        parameter.setEnd_time(end_time);
        parameter.setOnHttpResponseListener(this);
        // The listener rides on the parameter object and comes back as mDataListener in the
        // response handlers.
        parameter.setDataLuistener(miaoQueryApiDataListener);
        if (function_id == DataTypeEnum.DATA_BLOOD_GLUCOSE){
            parameter.setTag(10010);
            parameter.setUrl(Urls.GET_BG_DATE);
        }
        else if (function_id == DataTypeEnum.DATA_BLOOD_PRESSURE){
            parameter.setTag(10011);
            parameter.setUrl(Urls.GET_BP_DATE);
        }
        else if (function_id == DataTypeEnum.DATA_TEMPERATURE){
            parameter.setTag(10015);
            parameter.setUrl(Urls.GET_TP_DATE);
        }
        else if (function_id == DataTypeEnum.DATA_SLIMMING){
            parameter.setTag(10013);
            parameter.setUrl(Urls.GET_SM_DATE);
        }
        else if (function_id == DataTypeEnum.DATA_SPORT){
            parameter.setTag(10017);
            parameter.setUrl(Urls.GET_SP_DATE);
        }
        else if (function_id == DataTypeEnum.DATA_SLEEP){
            parameter.setTag(10019);
            parameter.setUrl(Urls.GET_SL_DATE);
        }
        else if (function_id == DataTypeEnum.DATA_HEART){
            // Uses the same URL as fetchApiDeviceHeartData; the tags differ so the reply is parsed
            // as a flat sorted list here and as a paged bean there.
            parameter.setTag(10021);
            parameter.setUrl(Urls.GET_H_DATE);
        }
        else if (function_id == DataTypeEnum.DATA_SPO2){
            // The tag for DATA_SPO2 is 10024, which onHttpResponseSuccess parses as a list of
            // SPO2BeanImpl.
            parameter.setTag(10024);
            parameter.setUrl(Urls.GET_SP02_DATA);
        }
        else if (function_id == DataTypeEnum.DATA_URINALYSIS){
            parameter.setTag(10044);
            parameter.setUrl(Urls.ACTION_GET_URINALYSIS);
        }
        else if (function_id == DataTypeEnum.DATA_SLEEP_PRO){
            parameter.setTag(10042);
            parameter.setUrl(Urls.ACTION_GET_SLEEP_PRO);
        }
        else if (function_id == DataTypeEnum.DATA_FETAL_HR){
            parameter.setTag(10046);
            parameter.setUrl(Urls.ACTION_GET_FETAL_HR);
        }
        else if (function_id == DataTypeEnum.DATA_ECG_DATA){
            parameter.setTag(10049);
            parameter.setUrl(Urls.ACTION_GET_ECGDATA);
        }
        else if (function_id == DataTypeEnum.DATA_BT_DATA){
            parameter.setTag(10051);
            parameter.setUrl(Urls.ACTION_GET_BT);
        }
        else if (function_id == DataTypeEnum.DATA_ALL){
            // DATA_ALL replies are merged across devices into a single AllDeviceDataBeanImpl by
            // the 10025 case.
            parameter.setTag(10025);
            parameter.setUrl(Urls.GET_DATE_ALL);
        }
        NetRequestManager.getInstance().requestDate(parameter);
    }

    @Override
    public void fetchApiDeviceHeartData(String device_sn, String device_no, long start_time, long end_time,int pageNo,int pageSize,MiaoQueryApiHeartDataListener miaoQueryApiHeartDataListener){
        NetParameter parameter = new NetParameter();
        parameter.setDevice_no(device_no);
        parameter.setDevice_sn(device_sn);
        parameter.setStart_time(start_time);
        parameter.setEnd_time(end_time);
        parameter.setPageNo(pageNo);
        parameter.setPageSize(pageSize);
        parameter.setOnHttpResponseListener(this);
        parameter.setTag(10039);
        parameter.setUrl(Urls.GET_H_DATE);
        NetRequestManager.getInstance().requestDate(parameter,miaoQueryApiHeartDataListener);
    }

    @Override
    public void startPortMeasure(Context context,String deviceId,String device_no,String device_sn,HashMap params, MiaoConnectPortListener miaoConnectPortListener){
        int type = DeviceType.getDeviceConnectType(deviceId);
        BleLog.i(TAG, "type====" + type);
        if (type == 90) {
            QXSleppUtil.getInstance().startMeasure(context,device_no,device_sn,miaoConnectPortListener);
        }else {
            // The connect type is looked up again from deviceId, which gives the same value as
            // type above.
            MiaoBleManager.getInstance(context).connectDevice(DeviceType.getDeviceConnectType(deviceId), device_no, params, 0,null, null, new MiaoConnectBleListener() {
                // MiaoConnectPortListener has no callbacks for status or device messages, so these
                // are dropped.
                @Override
                public void onBleStatusChange(int status, String msg) {
                }

                @Override
                public void onBleDeviceMsg(int deviceType, Object obj) {
                }

                @Override
                public <T extends DataBean> void onBleDataResponse(DataTypeEnum dataTypeEnum, T bleDataBean) {
                    Log.e("MiaoUpload", "dataOk:" + bleDataBean.toString());
                    // The reading goes to the caller through onPortDataResponse before the upload
                    // is built, as in the BLE flows.
                    miaoConnectPortListener.onPortDataResponse(dataTypeEnum, bleDataBean);
                    NetPostParameter postParameter = new NetPostParameter();
                    HashMap<String, Object> params = new HashMap<>();
                    postParameter.setOnHttpResponseListener(MiaoHealthImpl.this);
                    // The upload body is built the same way as in fetchBLEConnect, including the
                    // encoded device_no.
                    params.put("device_sn", device_sn);
                    try {
                        params.put("device_no", URLEncoder.encode(device_no, "UTF-8"));
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                        params.put("device_no", URLEncoder.encode(device_no));
                    }
                    // The branches below repeat those of fetchBLEConnect field for field,
                    // including the non-zero checks on glucose time and sleep duration.
                    if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_GLUCOSE) {
                        BloodGlucoseBean bloodglucoseBean = (BloodGlucoseBean) bleDataBean;
                        params.put("glucose_value", bloodglucoseBean.getGlucose_value());
                        long mesureTime = bloodglucoseBean.getMeasure_time();
                        if (mesureTime != 0L) {
                            params.put("measure_time", mesureTime);
                        }
                        int part_of_day = 0;
                        if (part_of_day != 0) {
                            params.put("part_of_day", part_of_day);
                        }
                        postParameter.setParams(params);
                        postParameter.setTag(10009);
                        postParameter.setUrl(Urls.ACTION_GETBGLUCOSE_UPLOAD);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_BLOOD_PRESSURE) {
                        BloodPressureBeanImpl bloodPressureBean = (BloodPressureBeanImpl) bleDataBean;
                        params.put("heart_rate", bloodPressureBean.getHeart_rate());
                        params.put("high_press", bloodPressureBean.getHigh_press());
                        params.put("low_press", bloodPressureBean.getLow_press());
                        params.put("measure_time", bloodPressureBean.getMeasure_time());
                        postParameter.setParams(params);
                        postParameter.setTag(10012);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_BP);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_TEMPERATURE) {
                        TemperatureBeanImpl temperatureBean = (TemperatureBeanImpl) bleDataBean;
                        params.put("temperature", temperatureBean.getTemperature());
                        params.put("measure_time", temperatureBean.getMeasure_time());
                        postParameter.setParams(params);
                        postParameter.setTag(10016);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_TP);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_SLIMMING) {
                        SlimmingBeanImpl slimmingBean = (SlimmingBeanImpl) bleDataBean;
                        params.put("weight", slimmingBean.getWeight());
                        params.put("fat_ratio", slimmingBean.getFat_ratio());
                        params.put("muscle", slimmingBean.getMuscle());
                        params.put("bone_mass", slimmingBean.getBone_mass());
                        params.put("metabolism", slimmingBean.getMetabolism());
                        params.put("moisture", slimmingBean.getMoisture());
                        params.put("fat_scale", slimmingBean.getFat_scale());
                        params.put("measure_time", slimmingBean.getMeasure_time());
                        params.put("bmi", slimmingBean.getBmi());
                        postParameter.setParams(params);
                        postParameter.setTag(10014);
                        int operationType = slimmingBean.getOperationType();
                        if (operationType != 0) {
                            postParameter.setUrl(Urls.ACTION_UPLOAD_SM);
                        }
                    } else if (dataTypeEnum == DataTypeEnum.DATA_SPORT) {
                        SportBeanImpl sportBean = (SportBeanImpl) bleDataBean;
                        params.put("steps", sportBean.getSteps());
                        params.put("distance", sportBean.getDistance());
                        params.put("calories", sportBean.getCalories());
                        params.put("date_time", sportBean.getDate_time());
                        postParameter.setParams(params);
                        postParameter.setTag(10018);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_SP);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_SLEEP) {
                        SleepBeanImpl sleepBean = (SleepBeanImpl) bleDataBean;
                        if (sleepBean.getDuration() == 0) {
                            return;
                        } else {
                            params.put("duration", sleepBean.getDuration());
                        }
                        params.put("effect_duration", sleepBean.getEffect_duration());
                        params.put("date_time", sleepBean.getDate_time());
                        params.put("deep_time", sleepBean.getDeep_time());
                        params.put("start_at", sleepBean.getStart_at());
                        params.put("end_at", sleepBean.getEnd_at());
                        params.put("light_time", sleepBean.getLight_time());
                        postParameter.setParams(params);
                        postParameter.setTag(10020);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_SL);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_HEART) {
                        HeartBeanImpl heartBean = (HeartBeanImpl) bleDataBean;
                        JSONObject b = new JSONObject();
                        try {
                            b.put("value", heartBean.getHeart_rate());
                            b.put("breath_times", heartBean.getBreath_times());
                            b.put("time", heartBean.getMeasure_time());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        heartData.put(b);
                        // Heart readings join the shared heartData array, so port and BLE readings
                        // that arrive close together can end up in one upload.
                        handler.post(new UploadHeart(postParameter, params));
                    } else if (dataTypeEnum == DataTypeEnum.DATA_SPO2) {
                        // SPO2 readings are only passed on, not uploaded
                    } else if (dataTypeEnum == DataTypeEnum.SEND_DATA_SPO2) {
                        SPO2BeanImpl sPO2BeanImpl = (SPO2BeanImpl) bleDataBean;
                        params.put("blood_oxygen", sPO2BeanImpl.getBlood_oxygen());
                        params.put("heart_rate", sPO2BeanImpl.getHeart_rate());
                        params.put("measure_time", System.currentTimeMillis());
                        postParameter.setParams(params);
                        postParameter.setTag(10023);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_SP02);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_SLEEP_PRO) {
                        SleepBeanProImpl sleepBeanPro = (SleepBeanProImpl) bleDataBean;
                        if (sleepBeanPro.getDuration() == 0) {
                            return;
                        }
                        params.put("deep_duration", sleepBeanPro.getDeep_duration());
                        params.put("deep_percent", sleepBeanPro.getDeep_percent());
                        params.put("light_duration", sleepBeanPro.getLight_duration());
                        params.put("light_percent", sleepBeanPro.getLight_percent());
                        params.put("effect_duration", sleepBeanPro.getEffect_duration());
                        params.put("duration", sleepBeanPro.getDuration());
                        params.put("start_at", sleepBeanPro.getStart_at());
                        params.put("end_at", sleepBeanPro.getEnd_at());
                        params.put("awake_percent", sleepBeanPro.getAwake_percent());
                        params.put("awake_duration", sleepBeanPro.getAwake_duration());
                        params.put("moderate_duration", sleepBeanPro.getModerate_duration());
                        params.put("moderate_percent", sleepBeanPro.getModerate_percent());
                        params.put("avg_heart_rate", sleepBeanPro.getAvg_heart_rate());
                        params.put("avg_breath", sleepBeanPro.getAvg_breath());
                        params.put("apnea_times", sleepBeanPro.getApnea_times());
                        params.put("apnea_duration", sleepBeanPro.getApnea_duration());
                        params.put("movement_times", sleepBeanPro.getMovement_times());
                        params.put("date_time", sleepBeanPro.getDate_time());
                        postParameter.setParams(params);
                        postParameter.setTag(10041);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_SLEEP_PRO);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_FETAL_HR) {
                        FetalBeanImpl fetalHeartBean = (FetalBeanImpl) bleDataBean;
                        if (fetalHeartBean.getHeart_rate() == 0) {
                            return;
                        } else {
                            params.put("heart_rate", fetalHeartBean.getHeart_rate());
                        }
                        params.put("measure_time", fetalHeartBean.getMeasure_time());
                        postParameter.setParams(params);
                        postParameter.setTag(10045);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_FETAL_HR);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_URINALYSIS) {
                        UrinalysisBeanImpl urinalysisBean = (UrinalysisBeanImpl) bleDataBean;
                        params.put("measure_time", System.currentTimeMillis());
                        postParameter.setParams(params);
                        postParameter.setTag(10043);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_URINALYSIS);
                    } else if (dataTypeEnum == DataTypeEnum.DATA_ECG_DATA) {
                        ECGBeanImpl ecgBean = (ECGBeanImpl) bleDataBean;
                        params.put("age", ecgBean.getAge());
                        params.put("gender", ecgBean.getGender());
                        params.put("height", ecgBean.getHeight());
                        params.put("weight", ecgBean.getWeight());
                        params.put("begin_time", ecgBean.getBegin_time());
                        params.put("end_time", ecgBean.getEnd_time());
                        params.put("avg_hr", ecgBean.getAvg_hr());
                        params.put("sensitivity", ecgBean.getSensitivity());
                        params.put("paper_speed", ecgBean.getPaper_speed());
                        String path = ecgBean.getEcg_img_url();
                        String boundary = "";
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            StringBuffer imgStr = new StringBuffer();
                            if (file.exists()) {
                                FileInputStream inputFile = null;
                                try {
                                    inputFile = new FileInputStream(file);
                                    byte[] buff = new byte[(int) file.length()];
                                    inputFile.read(buff);
                                    inputFile.close();
                                    boundary = Base64.encodeToString(buff, Base64.URL_SAFE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            BleLog.i("test", "boundary===" + boundary);
                        }
                        params.put("ecg_img", boundary);
                        postParameter.setParams(params);
                        postParameter.setTag(10048);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_ECGDATA);
                    }
                    // Same throttle and dispatch as in fetchBLEConnect.
                    if (DataTypeEnum.DATA_TEMPERATURE == dataTypeEnum) {
                        if (cacheTimeMap.get(dataTypeEnum) == null || (System.currentTimeMillis() - cacheTimeMap.get(dataTypeEnum)) > timeSpan) {
                            cacheTimeMap.put(dataTypeEnum, System.currentTimeMillis());
                            NetRequestManager.getInstance().requestUploadData(postParameter, null);
                        }
                    } else if (dataTypeEnum != DataTypeEnum.DATA_HEART && dataTypeEnum != DataTypeEnum.DATA_SPO2) {
                        NetRequestManager.getInstance().requestUploadData(postParameter, uloadPath);
                    }
                }

                @Override
                public void onError(int errorType, String msg) {
                    // The port listener learns only that an error happened; the error type and
                    // message are not passed on.
                    miaoConnectPortListener.onPortDataErr();
                }
            });
        }
    }
    @Override
    public void stopPortMeasure(int connect_type){
        if (connect_type == 90){
            QXSleppUtil.getInstance().stopMeasure();
        }else {
            MiaoApplication.getMiaoHealthManager().disConnectAll();
        }
    }

    @Override
    public void onHttpResponseSuccess(int APIId, int mark, Object httpResponse, Object mDataListener) {
        try {
            JSONObject responseJson = (JSONObject) httpResponse;
            String responseString = responseJson.getString("response");
            JSONObject dataJson = new JSONObject(responseString);
            int status = dataJson.getInt("status");
            // Only status 200 counts as success; any other status goes to onHttpResponseFail with
            // the server's msg and that status as stateCode.
            if (status == 200) {
                Gson gson = new Gson();
                // IDs with no case here, such as most upload tags, do nothing on success.
                switch (APIId) {
                    case 10001:
                        JSONObject initObj = dataJson.getJSONObject("data");

                        String open_key = initObj.optString("open_key");
                        // If this instance never got a context, the preferences are taken from
                        // MiaoCoreApplication's context so open_key can still be saved.
                        if (sharedPreferences == null) {
                            sharedPreferences = MiaoCoreApplication.getMiaoContext().getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE);
                        }
                        if (sharedPreferences != null) {
                            sharedPreferences.edit().putString("open_key", open_key).commit();
                        }
                        miaoInitListener.onSuccess();
                        break;
                    case 10002: {
                        JSONObject serviceData = dataJson.getJSONObject("data");
                        // The data object is turned back into text and mapped to
                        // UserTokenBeanImpl, and the open id and access token are saved through
                        // Constants.
                        UserTokenBean userTokenBean = gson.fromJson(String.valueOf(serviceData), UserTokenBeanImpl.class);
                        Constants.saveOpenID(sharedPreferences, userTokenBean.getOpen_id(), userTokenBean.getAccess_token());
                        if (miaoRegisterListener != null) {
                            miaoRegisterListener.onSuccess();
                        }
                        break;
                    }
                    case 10003:
                        if (mDataListener != null) {
                            MiaoDeviceTypeListener miaoDeviceTypeListener = (MiaoDeviceTypeListener) mDataListener;
                            if (miaoDeviceTypeListener != null) {
                                JSONArray serviceArray = dataJson.getJSONArray("data");
                                // The TypeToken names the Impl class so Gson can build concrete
                                // objects; Gson builds an ArrayList, which is why the result can
                                // be held as an ArrayList of the interface type.
                                ArrayList<DeviceTypeBean> deviceTypes = gson.fromJson(serviceArray.toString(), new TypeToken<List<DeviceTypeBeanImpl>>() {
                                }.getType());
                                miaoDeviceTypeListener.onDeviceTyapeResponse(deviceTypes);
                            }
                        }
                        break;
                    case 10004:
                        if (mDataListener != null) {
                            MiaoDeviceListListener miaoDeviceListListener = (MiaoDeviceListListener) mDataListener;
                            if (miaoDeviceListListener != null) {
                                JSONObject serviceData = dataJson.getJSONObject("data");
                                DeviceListBean deviceListBean = gson.fromJson(String.valueOf(serviceData), DeviceListBeanImpl.class);
                                miaoDeviceListListener.onDeviceLisResponse(deviceListBean);
                            }
                        }
                        break;
                    case 10040:
                        if (mDataListener != null) {
                            MiaoDeviceDetailListener miaoDeviceDetailListener = (MiaoDeviceDetailListener) mDataListener;
                            if (miaoDeviceDetailListener != null) {
                                JSONObject serviceData = dataJson.getJSONObject("data");
                                DeviceDetailBean deviceDetailBean = gson.fromJson(String.valueOf(serviceData), DeviceDetailBeanImpl.class);
                                miaoDeviceDetailListener.onDeviceDelResponse(deviceDetailBean);
                            }
                        }
                        break;
                    case 10005:
                        // data.status is read before the listener is checked, so a reply without
                        // it ends in the catch block and is reported as a failure.
                        JSONObject serviceData = dataJson.getJSONObject("data");
                        int bindStatus = serviceData.getInt("status");
                        if (mDataListener != null) {
                            MiaoCheckBindListener miaoCheckBindListener = (MiaoCheckBindListener) mDataListener;
                            if (miaoCheckBindListener != null) {
                                miaoCheckBindListener.onCheckBindRespone(bindStatus);
                            }
                        }
                        break;
                    case 10006:
                        if (miaoUserDeviceListListener != null) {
                            JSONObject serviceData7 = dataJson.getJSONObject("data");
                            BindDeviceListBean bindDeviceListBean = gson.fromJson(serviceData7.toString(), BindDeviceListBeanImpl.class);
                            miaoUserDeviceListListener.onUserDeviceListResponse(bindDeviceListBean);
                        }
                        break;
                    case 10047:
                        JSONObject serviceData8 = dataJson.getJSONObject("data");
                        // optInt gives 0 when data has no status field, and that 0 is passed on as
                        // the result.
                        int result = serviceData8.optInt("status");
                        if (miaoSetDataSourceListener != null) {
                            miaoSetDataSourceListener.onSetDataSourceResult(result);
                        }
                        break;
                    case 10007:
                        JSONObject serviceData2 = dataJson.getJSONObject("data");
                        // A reply without device_no is turned into error 40120 for the bind
                        // listener, even though the server said 200.
                        if (serviceData2.has("device_no")) {
                            String device_no = serviceData2.getString("device_no");
                            if (miaoBindListener != null) {
                                miaoBindListener.onBindDeviceSuccess(device_no);
                            }
                        } else {
                            if (miaoBindListener != null) {
                                miaoBindListener.onError(40120, "设备已经被其他用户绑定");
                            }
                        }

                        break;
                    case 10008:
                        JSONObject serviceData5 = dataJson.getJSONObject("data");
                        int unbindStatus = serviceData5.getInt("status");
                        if (miaoUnBindListener != null) {
                            miaoUnBindListener.onUnBindResponse(unbindStatus);
                        }
                        break;
                    case 10038:
                        JSONObject serviceData6 = dataJson.getJSONObject("data");
                        // summary_rst is read as an int and passed to onUnBindResponse.
                        int unbindAllStatus = serviceData6.getInt("summary_rst");
                        if (mDataListener != null) {
                            MiaoUnBindAllListener miaoUnBindAllListener = (MiaoUnBindAllListener) mDataListener;
                            if (miaoUnBindAllListener != null) {
                                miaoUnBindAllListener.onUnBindResponse(unbindAllStatus);
                            }
                        }
                        break;
                    case 10010:
                        MiaoQueryApiDataListener glucostlistener = (MiaoQueryApiDataListener) mDataListener;
                        if (glucostlistener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<BloodGlucoseBean> boodgluciseBeans = gson.fromJson(serviceArray.toString(), new TypeToken<List<BloodGlucoseBeanImpl>>() {
                            }.getType());
                            // The sort compares measure_time as text, which matches numeric order
                            // only when values have the same number of digits: "1600000500"
                            // follows "1600000000", but "999" would follow "1000". The same rule
                            // holds for the other measure_time sorts below.
                            Collections.sort(boodgluciseBeans, new Comparator<BloodGlucoseBean>() {
                                @Override
                                public int compare(BloodGlucoseBean o1, BloodGlucoseBean o2) {
                                    return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                }
                            });
                            glucostlistener.onApiDataResponse(DataTypeEnum.DATA_BLOOD_GLUCOSE, boodgluciseBeans);
                        }
                        break;
                    case 10011:
                        MiaoQueryApiDataListener pressureListener = (MiaoQueryApiDataListener) mDataListener;
                        if (pressureListener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<BloodPressureBean> bloodPressureBeen = gson.fromJson(serviceArray.toString(), new TypeToken<List<BloodPressureBeanImpl>>() {
                            }.getType());
                            Collections.sort(bloodPressureBeen, new Comparator<BloodPressureBean>() {
                                @Override
                                public int compare(BloodPressureBean o1, BloodPressureBean o2) {
                                    return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                }
                            });
                            pressureListener.onApiDataResponse(DataTypeEnum.DATA_BLOOD_PRESSURE, bloodPressureBeen);
                        }
                        break;
                    case 10013:
                        MiaoQueryApiDataListener slmListener = (MiaoQueryApiDataListener) mDataListener;
                        if (slmListener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<SlimmingBean> slimmingBeen = gson.fromJson(serviceArray.toString(), new TypeToken<List<SlimmingBeanImpl>>() {
                            }.getType());
                            Collections.sort(slimmingBeen, new Comparator<SlimmingBean>() {
                                @Override
                                public int compare(SlimmingBean o1, SlimmingBean o2) {
                                    return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                }
                            });
                            slmListener.onApiDataResponse(DataTypeEnum.DATA_SLIMMING, slimmingBeen);
                        }
                        break;
                    case 10015:
                        MiaoQueryApiDataListener tempListener = (MiaoQueryApiDataListener) mDataListener;
                        if (tempListener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<TemperatureBean> temperatureBeen = gson.fromJson(serviceArray.toString(), new TypeToken<List<TemperatureBeanImpl>>() {
                            }.getType());
                            Collections.sort(temperatureBeen, new Comparator<TemperatureBean>() {
                                @Override
                                public int compare(TemperatureBean o1, TemperatureBean o2) {
                                    return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                }
                            });
                            tempListener.onApiDataResponse(DataTypeEnum.DATA_TEMPERATURE, temperatureBeen);
                        }
                        break;
                    case 10017:
                        MiaoQueryApiDataListener sportListener = (MiaoQueryApiDataListener) mDataListener;
                        if (sportListener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<SportBean> sportBeen = gson.fromJson(serviceArray.toString(), new TypeToken<List<SportBeanImpl>>() {
                            }.getType());
                            Collections.sort(sportBeen, new Comparator<SportBean>() {
                                @Override
                                public int compare(SportBean o1, SportBean o2) {
                                    // Sport records are ordered by the date_time string; a record
                                    // with a null date_time throws, and the catch block reports
                                    // the whole reply as failed.
                                    return o1.getDate_time().compareTo(o2.getDate_time());
                                }
                            });
                            sportListener.onApiDataResponse(DataTypeEnum.DATA_SPORT, sportBeen);
                        }
                        break;
                    case 10019:
                        MiaoQueryApiDataListener sleepListener = (MiaoQueryApiDataListener) mDataListener;
                        if (sleepListener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<SleepBean> sleepBeen = gson.fromJson(serviceArray.toString(), new TypeToken<List<SleepBeanImpl>>() {
                            }.getType());
                            Collections.sort(sleepBeen, new Comparator<SleepBean>() {
                                @Override
                                public int compare(SleepBean o1, SleepBean o2) {
                                    return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                }
                            });
                            sleepListener.onApiDataResponse(DataTypeEnum.DATA_SLEEP, sleepBeen);
                        }
                        break;
                    case 10021:
                        MiaoQueryApiDataListener heartListener = (MiaoQueryApiDataListener) mDataListener;
                        if (heartListener != null) {
                            // Heart history sits one level deeper, in data.data; when that inner
                            // key is missing, the listener gets an empty list instead of an error.
                            JSONObject heartJson = dataJson.getJSONObject("data");
                            if (heartJson.has("data")) {
                                JSONArray serviceArray = heartJson.getJSONArray("data");
                                ArrayList<HeartBean> heartBeen = gson.fromJson(serviceArray.toString(), new TypeToken<List<HeartBeanImpl>>() {
                                }.getType());
                                Collections.sort(heartBeen, new Comparator<HeartBean>() {
                                    @Override
                                    public int compare(HeartBean o1, HeartBean o2) {
                                        return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                    }
                                });
                                heartListener.onApiDataResponse(DataTypeEnum.DATA_HEART, heartBeen);
                            }
                            else {
                                ArrayList<HeartBean> heartBeen = new ArrayList<>();
                                heartListener.onApiDataResponse(DataTypeEnum.DATA_HEART, heartBeen);
                            }
                        }
                        break;
                    case 10039:
                        MiaoQueryApiHeartDataListener heartPageListener = (MiaoQueryApiHeartDataListener) mDataListener;
                        if (heartPageListener != null) {
                            JSONObject heartPageJson = dataJson.getJSONObject("data");
                            // The whole data object, page fields and list together, is mapped to
                            // HeartListBeanImpl; when it has no inner data key, no callback is
                            // made.
                            if (heartPageJson.has("data")) {
                                HeartListBean heartListBean = gson.fromJson(String.valueOf(heartPageJson), HeartListBeanImpl.class);
                                heartPageListener.onApiDataResponse(heartListBean);
                            }
                        }
                        break;
                    case 10024:
                        MiaoQueryApiDataListener sp02Listener = (MiaoQueryApiDataListener) mDataListener;
                        if (sp02Listener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<Spo2Bean> spo2Been = gson.fromJson(serviceArray.toString(), new TypeToken<List<SPO2BeanImpl>>() {
                            }.getType());
                            Collections.sort(spo2Been, new Comparator<Spo2Bean>() {
                                @Override
                                public int compare(Spo2Bean o1, Spo2Bean o2) {
                                    return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                }
                            });
                            sp02Listener.onApiDataResponse(DataTypeEnum.DATA_SPO2, spo2Been);
                        }
                        break;
                    case 10046:
                        MiaoQueryApiDataListener fetalListener = (MiaoQueryApiDataListener) mDataListener;
                        if (fetalListener != null) {
                            // Fetal history is nested like heart history, and an empty list is
                            // passed when the inner array is missing.
                            JSONObject heartJson = dataJson.getJSONObject("data");
                            if (heartJson.has("data")) {
                                JSONArray serviceArray = heartJson.getJSONArray("data");
                                ArrayList<FetalHeartBean> fetalHeartBean = gson.fromJson(serviceArray.toString(), new TypeToken<List<FetalBeanImpl>>() {
                                }.getType());
                                Collections.sort(fetalHeartBean, new Comparator<FetalHeartBean>() {
                                    @Override
                                    public int compare(FetalHeartBean o1, FetalHeartBean o2) {
                                        return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                    }
                                });
                                fetalListener.onApiDataResponse(DataTypeEnum.DATA_FETAL_HR, fetalHeartBean);
                            }
                            else {
                                ArrayList<HeartBean> heartBeen = new ArrayList<>();
                                fetalListener.onApiDataResponse(DataTypeEnum.DATA_FETAL_HR, heartBeen);
                            }
                        }
                        break;
                    case 10044:
                        MiaoQueryApiDataListener urinalysisListener = (MiaoQueryApiDataListener) mDataListener;
                        if (urinalysisListener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<UrinalysisBean> urinalysisBean = gson.fromJson(serviceArray.toString(), new TypeToken<List<UrinalysisBeanImpl>>() {
                            }.getType());
                            Collections.sort(urinalysisBean, new Comparator<UrinalysisBean>() {
                                @Override
                                public int compare(UrinalysisBean o1, UrinalysisBean o2) {
                                    return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");
                                }
                            });
                            urinalysisListener.onApiDataResponse(DataTypeEnum.DATA_URINALYSIS, urinalysisBean);
                        }
                        break;
                    case 10042:
                        MiaoQueryApiDataListener sleepProListener = (MiaoQueryApiDataListener) mDataListener;
                        if (sleepProListener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<SleepProBean> sleepProBean = gson.fromJson(serviceArray.toString(), new TypeToken<List<SleepBeanProImpl>>() {
                            }.getType());
                            Collections.sort(sleepProBean, new Comparator<SleepProBean>() {
                                @Override
                                public int compare(SleepProBean o1, SleepProBean o2) {
                                    // Sleep-pro records are ordered by the text of date_time, not
                                    // by a measure time.
                                    return (o1.getDate_time() + "").compareTo(o2.getDate_time() + "");
                                }
                            });
                            sleepProListener.onApiDataResponse(DataTypeEnum.DATA_SLEEP_PRO, sleepProBean);
                        }
                        break;
                    case 10049:
                        MiaoQueryApiDataListener ecgListener = (MiaoQueryApiDataListener) mDataListener;
                        if (ecgListener != null) {
                            JSONArray serviceArray = dataJson.getJSONArray("data");
                            ArrayList<ECGBean> ecgBeans = gson.fromJson(serviceArray.toString(), new TypeToken<List<ECGBeanImpl>>() {
                            }.getType());
                            Collections.sort(ecgBeans, new Comparator<ECGBean>() {
                                @Override
                                public int compare(ECGBean o1, ECGBean o2) {
                                    // ECG records are ordered by the text of begin_time.
                                    return (o1.getBegin_time() + "").compareTo(o2.getBegin_time() + "");

                                }
                            });
                            ecgListener.onApiDataResponse(DataTypeEnum.DATA_ECG_DATA, ecgBeans);
                        }
                        break;
                    case 10051:
                        MiaoQueryApiDataListener btListener = (MiaoQueryApiDataListener) mDataListener;
                        if (btListener != null) {
                            // Like heart history, these records sit in data.data, but here a
                            // missing inner array throws and is reported as a failure.
                            JSONObject serviceData3 = dataJson.getJSONObject("data");
                            JSONArray serviceArray = serviceData3.getJSONArray("data");
                            ArrayList<BTBean> ecgBeans = gson.fromJson(serviceArray.toString(), new TypeToken<List<BTBeanImpl>>() {
                            }.getType());
                            Collections.sort(ecgBeans, new Comparator<BTBean>() {
                                @Override
                                public int compare(BTBean o1, BTBean o2) {
                                    return (o1.getMeasure_time() + "").compareTo(o2.getMeasure_time() + "");

                                }
                            });
                            btListener.onApiDataResponse(DataTypeEnum.DATA_BT_DATA, ecgBeans);
                        }
                        break;
                    case 10025:
                        // Each element describes one device (device_sn, device_no, data_source)
                        // and carries a data array of records, each tagged with a functional_id;
                        // every record is copied into one shared aggregate, labelled with its
                        // device.
                        JSONArray serviceArray = dataJson.getJSONArray("data");
                        AllDeviceDataBeanImpl allDeviceDataBean = new AllDeviceDataBeanImpl();
                        allDeviceDataBean.init();
                        for (int i = 0; i < serviceArray.length(); i++) {
                            JSONObject object = serviceArray.optJSONObject(i);
                            // optJSONArray returns null when an element has no data array; the
                            // loop below then throws, and the catch block reports the whole reply
                            // as failed.
                            JSONArray array = object.optJSONArray("data");
                            String device_sn = object.optString("device_sn");
                            String s = object.optString("device_no");
                            String data_source = object.optString("data_source");
                            for (int j = 0; j < array.length(); j++) {
                                JSONObject obj = array.optJSONObject(j);
                                if (obj != null) {
                                    int functional_id = obj.optInt("functional_id");
                                    // The functional_id picks the bean type: 1 sport, 2 sleep, 3
                                    // blood pressure, 4 glucose, 5 temperature, 7 slimming, 8
                                    // heart, 9 SPO2. Any other id, such as 6, is skipped without
                                    // notice.
                                    switch (functional_id) {
                                        case 1:
                                            //运动
                                            SportBeanImpl sportBean = new SportBeanImpl();
                                            sportBean.setCalories(obj.optDouble("calories"));
                                            sportBean.setDistance(obj.optDouble("distance"));
                                            sportBean.setDate_time(obj.optString("date_time"));
                                            sportBean.setSteps(obj.optInt("steps"));
                                            sportBean.setData_source(data_source);
                                            sportBean.setDevice_sn(device_sn);
                                            sportBean.setDevice_no(s);
                                            allDeviceDataBean.addSport(sportBean);

                                            break;
                                        case 2:
                                            //睡眠
                                            SleepBeanImpl sleepBean = new SleepBeanImpl();
                                            sleepBean.setData_source(data_source);
                                            sleepBean.setDate_time(obj.optString("date_time"));
                                            sleepBean.setDuration(obj.optInt("duration"));
                                            sleepBean.setEffect_duration(obj.optInt("effect_duration"));
                                            sleepBean.setMeasure_time(obj.optLong("measure_time"));
                                            sleepBean.setDevice_sn(device_sn);
                                            sleepBean.setDevice_no(s);
                                            allDeviceDataBean.addSleep(sleepBean);
                                            break;
                                        case 3:
                                            //血压
                                            BloodPressureBeanImpl bloodPressureBean = new BloodPressureBeanImpl();
                                            bloodPressureBean.setData_source(data_source);
                                            bloodPressureBean.setMeasure_time(obj.optLong("measure_time"));
                                            bloodPressureBean.setHigh_press(obj.optInt("high_press"));
                                            bloodPressureBean.setLow_press(obj.optInt("low_press"));
                                            bloodPressureBean.setHeart_rate(obj.optInt("heart_rate"));
                                            bloodPressureBean.setDevice_sn(device_sn);
                                            bloodPressureBean.setDevice_no(s);
                                            allDeviceDataBean.addBlood_press(bloodPressureBean);

                                            // A blood-pressure record also goes into the heart
                                            // list with its heart_rate, so the aggregate's heart
                                            // list mixes readings from several kinds of device.
                                            HeartBeanImpl heartBean1 = new HeartBeanImpl();
                                            heartBean1.setData_source(data_source);
                                            heartBean1.setMeasure_time(obj.optLong("measure_time"));
                                            heartBean1.setHeart_rate(obj.optInt("heart_rate"));
                                            heartBean1.setDevice_sn(device_sn);
                                            heartBean1.setDevice_no(s);
                                            allDeviceDataBean.addHeart(heartBean1);
                                            break;
                                        case 4:
                                            //血糖
                                            BloodGlucoseBeanImpl boodGlucoseBean = new BloodGlucoseBeanImpl();
                                            boodGlucoseBean.setData_source(data_source);
                                            boodGlucoseBean.setMeasure_time(obj.optLong("measure_time"));
                                            // Missing or empty values come back from optString as
                                            // "", so parseFloat throws and the glucose value keeps
                                            // its default while the rest of the record is still
                                            // added.
                                            try {
                                                boodGlucoseBean.setGlucose_value(Float.parseFloat(obj.optString("glucose_value")));
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            boodGlucoseBean.setLevel(obj.optInt("level"));
                                            boodGlucoseBean.setDevice_sn(device_sn);
                                            boodGlucoseBean.setDevice_no(s);
                                            allDeviceDataBean.addBlood_glcose(boodGlucoseBean);
                                            break;
                                        case 5:
                                            //体温
                                            TemperatureBeanImpl temperatureBean = new TemperatureBeanImpl();
                                            temperatureBean.setData_source(data_source);
                                            temperatureBean.setMeasure_time(obj.optLong("measure_time"));
                                            try {
                                                temperatureBean.setTemperature(Float.parseFloat(obj.optString("temperature")));
                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            temperatureBean.setLevel(obj.optInt("level"));
                                            temperatureBean.setDevice_sn(device_sn);
                                            temperatureBean.setDevice_no(s);
                                            allDeviceDataBean.addTtemperatureBean(temperatureBean);
                                            break;
                                        case 7:
                                            //体脂
                                            SlimmingBeanImpl slimmingBean = new SlimmingBeanImpl();
                                            slimmingBean.setData_source(data_source);
                                            slimmingBean.setMeasure_time(obj.optLong("measure_time"));
                                            // The six parses share one try block, so the first
                                            // value that fails to parse leaves it and all later
                                            // ones unset: if fat_ratio is "", bmi and bone_mass
                                            // are set, but fat_ratio, muscle, moisture and
                                            // metabolism are not.
                                            try {
                                                slimmingBean.setBmi(Float.parseFloat(obj.optString("bmi")));
                                                slimmingBean.setBone_mass(Float.parseFloat(obj.optString("bone_mass")));
                                                slimmingBean.setFat_ratio(Float.parseFloat(obj.optString("fat_ratio")));
                                                slimmingBean.setMuscle(Float.parseFloat(obj.optString("muscle")));
                                                slimmingBean.setMoisture(Float.parseFloat(obj.optString("moisture")));
                                                slimmingBean.setMetabolism(Float.parseFloat(obj.optString("metabolism")));

                                            } catch (NumberFormatException e) {
                                                e.printStackTrace();
                                            }
                                            slimmingBean.setFat_scale(obj.optInt("fat_scale"));
                                            slimmingBean.setWeight(obj.optDouble("weight"));
                                            slimmingBean.setDevice_sn(device_sn);
                                            slimmingBean.setDevice_no(s);
                                            allDeviceDataBean.addSlimming(slimmingBean);
                                            break;
                                        case 8:
                                            //心率
                                            HeartBeanImpl heartBean = new HeartBeanImpl();
                                            heartBean.setData_source(data_source);
                                            heartBean.setMeasure_time(obj.optLong("measure_time"));
                                            // Records with functional_id 8 store the rate under
                                            // "heart", not "heart_rate".
                                            heartBean.setHeart_rate(obj.optInt("heart"));
                                            heartBean.setDevice_sn(device_sn);
                                            heartBean.setDevice_no(s);
                                            allDeviceDataBean.addHeart(heartBean);
                                            break;
                                        case 9:
                                            //血氧
                                            SPO2BeanImpl spo2Bean = new SPO2BeanImpl();
                                            spo2Bean.setData_source(data_source);
                                            spo2Bean.setMeasure_time(obj.optLong("measure_time"));
                                            spo2Bean.setHeart_rate(obj.optInt("heart_rate"));
                                            spo2Bean.setBlood_oxygen(obj.optInt("blood_oxygen"));
                                            spo2Bean.setDevice_sn(device_sn);
                                            spo2Bean.setDevice_no(s);
                                            allDeviceDataBean.addSpo2(spo2Bean);

                                            // An SPO2 record also adds its heart_rate to the heart
                                            // list, as blood pressure does.
                                            HeartBeanImpl heartBean2 = new HeartBeanImpl();
                                            heartBean2.setData_source(data_source);
                                            heartBean2.setMeasure_time(obj.optLong("measure_time"));
                                            heartBean2.setHeart_rate(obj.optInt("heart_rate"));
                                            heartBean2.setDevice_sn(device_sn);
                                            heartBean2.setDevice_no(s);
                                            allDeviceDataBean.addHeart(heartBean2);
                                            break;
                                    }
                                }
                            }
                        }
                        // The aggregate is built even without a listener; when one is present it
                        // gets a one-element list holding the aggregate.
                        MiaoQueryApiDataListener allDataListener = (MiaoQueryApiDataListener) mDataListener;
                        if (allDataListener != null) {
                            ArrayList<AllDeviceDataBean> list = new ArrayList<>();
                            list.add(allDeviceDataBean);
                            allDataListener.onApiDataResponse(DataTypeEnum.DATA_ALL, list);
                        }
                        break;
                    case 10026:
                        if (mDataListener != null) {
                            MiaoDeviceListListener miaoDeviceListListener = (MiaoDeviceListListener) mDataListener;
                            if (miaoDeviceListListener != null) {
                                // The plain array is wrapped in the paged shape DeviceListBeanImpl
                                // expects, with page_no, page_size, total and total_page all fixed
                                // at 1 whatever the array's length.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("data",dataJson.getJSONArray("data"));
                                jsonObject.put("page_no",1);
                                jsonObject.put("page_size",1);
                                jsonObject.put("total",1);
                                jsonObject.put("total_page",1);
                                DeviceListBean deviceListBean = gson.fromJson(String.valueOf(jsonObject), DeviceListBeanImpl.class);
                                miaoDeviceListListener.onDeviceLisResponse(deviceListBean);
                            }
                        }
                        break;
                }
            } else {
                String msg = dataJson.getString("msg");
                onHttpResponseFail(APIId, mark, status, msg, mDataListener);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any throwable in the try block, including one thrown by a listener callback, is
            // reported as status 2 with the text "http:", the getLineNumber() of a Throwable
            // created in this catch, and the exception's text. A listener that throws while
            // handling success therefore also receives onError.
            onHttpResponseFail(APIId, mark, 2, "http:" + new Throwable().getStackTrace()[0].getLineNumber() + ":" + e.toString(), mDataListener);
        }

    }

    @Override
    public void onHttpResponseFail(int APIId, int mark, int stateCode, String msg, Object mDataListener) {
        switch (APIId){
            case 10001:
                miaoInitListener.onError(stateCode,msg);
                break;
            case 10002:
                if (miaoRegisterListener != null){
                    miaoRegisterListener.onError(stateCode,msg);
                }
                break;
            case 10003:
                if (mDataListener != null){
                    MiaoDeviceTypeListener miaoDeviceTypeListener = (MiaoDeviceTypeListener) mDataListener;
                    if (miaoDeviceTypeListener != null) {
                        miaoDeviceTypeListener.onError(stateCode,msg);
                    }
                }
                break;
            case 10004:
                if (mDataListener != null){
                    MiaoDeviceListListener miaoDeviceListListener = (MiaoDeviceListListener) mDataListener;
                    if (miaoDeviceListListener != null) {
                        miaoDeviceListListener.onError(stateCode,msg);
                    }
                }
                break;
            case 10040:
                if (mDataListener != null){
                    MiaoDeviceDetailListener miaoDeviceDetailListener =(MiaoDeviceDetailListener)mDataListener;
                    if (miaoDeviceDetailListener != null) {
                        miaoDeviceDetailListener.onError(stateCode,msg);
                    }
                }
                break;
            case 10005:
                if (mDataListener != null){
                    MiaoCheckBindListener miaoCheckBindListener = (MiaoCheckBindListener) mDataListener;
                    if (miaoCheckBindListener != null) {
                        miaoCheckBindListener.onError(stateCode,msg);
                    }
                }
                break;
            case 10006:
                if (miaoUserDeviceListListener != null){
                    miaoUserDeviceListListener.onError(stateCode,msg);
                }
                break;
            case 10047:
                if (mDataListener != null){
                    // This local variable hides the field of the same name, so failure goes to the
                    // listener passed with the request, not the stored one.
                    MiaoSetDataSourceListener miaoSetDataSourceListener = (MiaoSetDataSourceListener) mDataListener;
                    if (miaoSetDataSourceListener != null) {
                        miaoSetDataSourceListener.onError(stateCode,msg);
                    }
                }
                break;
            case 10007:
                if (miaoBindListener != null){
                    miaoBindListener.onError(stateCode,msg);
                }
                break;
            case 10008:
                if (miaoUnBindListener != null){
                    miaoUnBindListener.onError(stateCode,msg);
                }
                break;
            case 10038:
                if (mDataListener != null){
                    MiaoUnBindAllListener miaoUnBindAllListener = (MiaoUnBindAllListener) mDataListener;
                    if (miaoUnBindAllListener != null) {
                        miaoUnBindAllListener.onError(stateCode,msg);
                    }
                }
                break;
            case 10026:
                if (mDataListener != null){
                    MiaoDeviceListListener miaoDeviceListListener = (MiaoDeviceListListener) mDataListener;
                    if (miaoDeviceListListener != null) {
                        miaoDeviceListListener.onError(stateCode,msg);
                    }
                }
                break;
            case 10039:
                if (mDataListener != null){
                    MiaoQueryApiHeartDataListener miaoQueryApiHeartDataListener =(MiaoQueryApiHeartDataListener) mDataListener;
                    if (miaoQueryApiHeartDataListener != null) {
                        miaoQueryApiHeartDataListener.onError(stateCode,msg);
                    }
                }
                break;
            // Failures for tag 10009, the glucose upload tag, are dropped without any callback.
            case 10009:
                break;
            default:
                // Every other ID, including the history-query tags, is treated as a
                // MiaoQueryApiDataListener when a listener object came back with the request.
                if (mDataListener != null){
                    MiaoQueryApiDataListener listener =(MiaoQueryApiDataListener) mDataListener;
                    if (listener != null) {
                        listener.onError(stateCode,msg);
                    }
                }
                break;
        }

    }

    @Override
    public void onHttpResponseReTry(int APIId, int page, int curruntCount, int maxCount) {

    }

    private void initCountly(String userId) {
        String open_app_id = context.getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE).getString("miao_open_app_id", "");
        String open_secret = context.getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE).getString("miao_open_secret", "");
        String open_key = context.getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE).getString("open_key", "");
        BleLog.i(TAG, "open_key present===========" + !TextUtils.isEmpty(open_key));
        TextUtils.isEmpty(open_key);
    }

    /**
     * The JVM creates the instance once, when getInstance first touches this class, and class
     * loading guarantees there is only one.
     */
    private static class MiaoHealthHolder {
        private static MiaoHealthImpl instance = new MiaoHealthImpl();
    }

    /**
     * Posted by getCurrentSteps on SDK 20 to 26. It re-reads the service's day list, asks the
     * service to delete entries dated before the start of the current day, and uploads every entry
     * with non-zero steps, including entries it has just asked to delete.
     */
    public class UploadSport implements Runnable{

        @Override
        public void run() {
            BleLog.i("run===");
            try {
                String stepArrray = iSportStepInterface.getTodaySportStepArray();
                JSONArray array = new JSONArray(stepArrray);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    long dateTime = object.optLong("sportDate");
                    BleLog.i("data dateTime==="+dateTime);
                    // currentDayTime is the latest second at or before now for which the second
                    // count plus 28800 is a multiple of 86400: with currentDate 1000000,
                    // (1000000+28800) % 86400 = 78400, giving 921600.
                    long  currentDate = System.currentTimeMillis()/1000;
                    long currentDayTime =  currentDate - (currentDate+28800) % (24*60*60);
                    BleLog.i(TAG,"currentDayTime===="+ currentDayTime);
                    // sportDate is in milliseconds and is divided by 1000 before comparing with
                    // the boundary in seconds; an entry exactly at the boundary is kept.
                    if (dateTime/1000 < currentDayTime){
                        //删除
                        BleLog.i(TAG,"删除记录====");
                        // Deletion is asked for with the record's original millisecond value; the
                        // object already read stays in this loop and can still be uploaded below.
                        iSportStepInterface.deleteCacheData(dateTime);
                    }
                    int steps = object.optInt("stepNum");
                    if (steps != 0) {
                        //上传
                        NetPostParameter postParameter = new NetPostParameter();
                        HashMap<String,Object> params = new HashMap<>();
                        postParameter.setOnHttpResponseListener(MiaoHealthImpl.this);
                        params.put("device_sn",-1);
                        params.put("device_no",-1);
                        params.put("steps",steps);
                        // distance is sent as the record's string form, unlike getCurrentSteps,
                        // which sends a computed double.
                        params.put("distance",object.optString("distance"));
                        params.put("date_time",object.optString("date_str"));
                        postParameter.setParams(params);
                        postParameter.setTag(10018);
                        postParameter.setUrl(Urls.ACTION_UPLOAD_SP);
                        NetRequestManager.getInstance().requestUploadData(postParameter,null);
                        BleLog.i(TAG,"requestUploadData===="+ object.optString("date_str"));
                    }
                }
            } catch (Exception e) {
                // An exception, such as a null service interface or invalid JSON, stops the loop,
                // so later days are neither pruned nor uploaded, and the caller is not told.
                e.printStackTrace();
            }
        }
    }


    /**
     * Keeps the request and body built by the reading that posted it, but reads heartData only
     * when it runs, so it sends whatever readings have piled up by then.
     */
    public class UploadHeart implements Runnable{
        NetPostParameter postParameter ;
        HashMap<String,Object> params ;

        public UploadHeart(NetPostParameter postParameter,HashMap<String,Object> params){
            this.postParameter = postParameter;
            this.params = params;
        }


        @Override
        public void run() {
            // The tag, URL and heart array are set before the empty check; the array attached is
            // the one current at run time, not at posting time.
            postParameter.setTag(10022);
            postParameter.setUrl(Urls.ACTION_UPLOAD_H);
            params.put("heart", heartData);
            postParameter.setParams(params);
            // The array is empty when an earlier UploadHeart already sent it: three readings
            // before the main thread runs post three runnables, the first sends all three, and the
            // other two return here.
            if (heartData.length() == 0){
                return;
            }
            Log.e("MiaoUpload","心跳数据上传");
            NetRequestManager.getInstance().requestUploadData(postParameter,null);
            // A new array is put in place instead of clearing the old one, because the old array
            // is still referenced by the params map handed to the request.
            heartData = new JSONArray();
        }
    }

}
