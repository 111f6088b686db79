/*
 * Wraps the shared BleManager as one entry point for scanning, connecting and measuring, and turns
 * its notifications into typed listener callbacks. Call getInstance with a Context first. Each
 * entry call then runs initBleManager for the given type and starts the requested action only when
 * that status is 1 or 2; the status is returned either way. Results come back later through
 * update(), where BleManager posts HashMaps keyed by "what": scan and bind results go to the scan
 * listener, and status, device messages and parsed measurement beans go to the connect listener.
 * The listeners, the duplicate-payload check and the blood-oxygen buffer are instance state kept
 * across calls and notifications.
 */
package cn.jalvovio.core.lib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.BleManager;
import cn.jalvovio.core.lib.model.BTBeanImpl;
import cn.jalvovio.core.lib.model.BloodGlucoseBeanImpl;
import cn.jalvovio.core.lib.model.BloodPressureBeanImpl;
import cn.jalvovio.core.lib.model.ECGBeanImpl;
import cn.jalvovio.core.lib.model.FetalBeanImpl;
import cn.jalvovio.core.lib.model.HeartBeanImpl;
import cn.jalvovio.core.lib.model.SPO2BeanImpl;
import cn.jalvovio.core.lib.model.SleepBeanImpl;
import cn.jalvovio.core.lib.model.SleepBeanProImpl;
import cn.jalvovio.core.lib.model.SlimmingBeanImpl;
import cn.jalvovio.core.lib.model.SportBeanImpl;
import cn.jalvovio.core.lib.model.TemperatureBeanImpl;
import cn.jalvovio.core.lib.model.UrinalysisBeanImpl;
import cn.jalvovio.core.lib.utils.Utils;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoScanBleListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

/**
 * Tips:接口类
 * 第三方统一调用
 * 扫描设备,连接设备等操作,通过继承的监听接口返回对应的结果
 */


public class MiaoBleManager implements Observer {

    /**
     * Built from the runtime class name; used only when a payload reports deviceType -1.
     */
    private final String TAG = getClass().getName();
    /**
     * Set once, by the first getInstance call, and handed to initBleManager on every scan,
     * connect, heart-rate and init call.
     */
    private Context context;
    /**
     * The BleManager singleton, which this object observes; every action is forwarded to it and
     * every result comes back from it through update().
     */
    private BleManager bleManagerInterface;
    /**
     * Set true by each deviceType 9 reading and reset when services are discovered;
     * checkSendSpo2Data sends an average only while it is true.
     */
    private boolean hasSpo2Data = false;
    /**
     * Rolling window of the latest blood-oxygen readings (at most 10). It is averaged on
     * disconnect and cleared at the next service discovery.
     */
    private ArrayList<SPO2BeanImpl> spo2DataList = new ArrayList<>();

    /**
     * 蓝牙配对方式:
     * 插件方式
     * API二维码方式
     * API授权方式
     */
    public static final int BLE_TYPE_NOT_SUPPORT = 0;//不支持蓝牙
    /**
     * The scan, connect, heart-rate and init methods return whatever initBleManager gives. Their
     * switches act only on 1 and 2, which are the values of BLE_TYPE_BLE_PLUGIN and
     * BLE_TYPE_BLE_PLUGIN_NOT_SUPPORT.
     */
    public static final int BLE_TYPE_BLE_PLUGIN = 1;//使用蓝牙插件方式
    public static final int BLE_TYPE_BLE_PLUGIN_NOT_SUPPORT = 2;//插件方式不支持
    public static final int BLE_TYPE_API_QR_CODE = 3;//API扫码连接方式
    public static final int BLE_TYPE_API_AUTH = 4;//API授权连接方式
    public static final int BLE_TYPE_SPECIAL_API_QR_CODE = 5;//定制功能的api扫码连接方式
    public static final int BLE_TYPE_UNKNOWN = -1;//未知

    /**
     * 广播类型
     */
    public static final String BROADCAST_ACTION_BLE = "cn.funtlk.miao.action.ble";//通知结果广播

    /**
     * 广播接收中数据类型
     */
    public static final String BROADCAST_ACTION_BLE_BLOOD_PREES = "cn.funtlk.miao.action.ble.BLOOD_PREES";//血压
    public static final String BROADCAST_ACTION_BLE_BLOOD_GLUCOSE = "cn.funtlk.miao.action.ble.BLOOD_GLUCOSE";//血糖
    public static final String BROADCAST_ACTION_BLE_SLEEP = "cn.funtlk.miao.action.ble.SLEEP";//睡眠
    public static final String BROADCAST_ACTION_BLE_SPORT = "cn.funtlk.miao.action.ble.SPORT";//运动
    public static final String BROADCAST_ACTION_BLE_TEMPERATURE = "cn.funtlk.miao.action.ble.TEMPERATURE";//体温枪
    public static final String BROADCAST_ACTION_BLE_SLIMMING = "cn.funtlk.miao.action.ble.SLIMMING";//称

    /**
     * 返回广播接收中的数据
     */
    public static final int WHAT_INT_BLUETOOTH_CONNECT_SUCCESS = 1;
    /**
     * These codes are compared against the "what" entry that BleManager puts in each notification
     * map, so they must match the values BleManager sends.
     */
    public static final int WHAT_INT_BLUETOOTH_SERVICE_DISCOVERED = 2;
    public static final int WHAT_INT_BLUETOOTH_CONNECT_FAILURE = 3;
    public static final int WHAT_INT_BLUETOOTH_SCAN = 4;
    public static final int WHAT_INT_BLUETOOTH_CONNECT_STATIC = 5;
    // 测量数据回调
    public static final int WHAT_INT_BLUETOOTH_DATA = 6;
    // 打开蓝牙请求
    public static final int WHAT_INT_BLUETOOTH_OPEN_STATIC = 7;
    // 绑定设备
    public static final int WHAT_INT_BLUETOOTH_BIND = 8;
    // 血氧等设备提示
    public static final int WHAT_INT_BLUETOOTH_DEVICE_MSG = 9;
    /**
     * Replaced by every scanBluetooth call. It receives both scan lists and bind results, the
     * latter as a one-item list.
     */
    private MiaoScanBleListener miaoScanBleListener;
    /**
     * Replaced by connectDevice and getHeartRate. It receives status changes, device messages,
     * measurement beans, errors and the averaged blood-oxygen value.
     */
    private MiaoConnectBleListener miaoConnectBleListener;
    /**
     * Listener that received the last data payload; together with dataValueOld it lets update()
     * drop a repeated payload sent to the same listener.
     */
    private MiaoConnectBleListener miaoConnectBleListenerOld;
    /**
     * Raw JSON text of the last data payload that got past the duplicate check, including payloads
     * that later fail to parse.
     */
    private String dataValueOld;

    /**
     * 单例推荐
     */
    private static class BleManagerHolder {
        /**
         * Holder idiom: the instance is created when the holder class is first used, which happens
         * inside the first getInstance call.
         */
        private static MiaoBleManager instance = new MiaoBleManager();
    }

    /**
     * Subscribes this object to BleManager notifications. Only the first getInstance call runs it,
     * so there is one subscription per process.
     */
    private void init(Context context) {
        this.context = context;
        bleManagerInterface = BleManager.getInstance();
        bleManagerInterface.addObserver(this);
    }

    private MiaoBleManager() {
    }

    /**
     * Only the first call uses its context. Later calls return the same instance and ignore the
     * argument, so the first Context passed stays in use for the lifetime of the singleton.
     */
    public static MiaoBleManager getInstance(Context context) {
        if (bleManager == null) {
            bleManager = BleManagerHolder.instance;
            bleManager.init(context);
        }
        return bleManager;
    }

    /**
     * Stays null until the first getInstance call; that null check is what decides whether init
     * runs.
     */
    private static MiaoBleManager bleManager;

    /**
     * 扫描方法
     *
     * @param type bleType
     * @return Ble type
     */
    public int scanBluetooth(int type, long timeOut, MiaoScanBleListener miaoScanBleListener) {
        // Stored before the scan starts, so results reach this listener. A later scanBluetooth
        // call replaces it, and earlier callers stop receiving results.
        this.miaoScanBleListener = miaoScanBleListener;
        // Statuses other than 1 and 2 start no scan, but the status is still returned so the
        // caller can tell why nothing happened.
        int bleStatic = bleManagerInterface.initBleManager(context, type);
        switch (bleStatic) {
            case 1:
                bleManagerInterface.scanBluetooth(timeOut);
                break;
            case 2:
                bleManagerInterface.scanBluetooth(timeOut);
                break;
        }
        return bleStatic;
    }

    /**
     * 检测设备连接
     *
     * @param type bleType
     * @return Ble type
     */
    public int checkDeviceConnect(int type) {
        // Passes the device-type check straight to BleManager without running initBleManager
        // first.
        return bleManagerInterface.checkDeviceConnect(type);
    }

    /**
     * 连接设备
     *
     * @param type bleType
     * @return Ble type
     */
    public int connectDevice(int type, String mac, HashMap params, int time, Activity activity, View container, MiaoConnectBleListener miaoConnectBleListener) {
        // The listener is replaced before connecting, so any status or data notification that
        // arrives afterwards goes to this caller.
        this.miaoConnectBleListener = miaoConnectBleListener;
        int bleStatic = bleManagerInterface.initBleManager(context, type);
        // Defaults apply when params is null or a key is missing. With a null params, age stays 20
        // and the birthday stays at its default.
        int sex = 0;
        int height = 180;
        int weight = 60;
        int age = 20;
        String birthday = "1996-1-1";
        if (params != null) {
            if (params.containsKey("sex")) {
                // The value must be a boxed Integer. Any other type fails the cast, and a key
                // mapped to null fails when unboxed; both exceptions escape this method.
                sex = (int) params.get("sex");
            } else {
                sex = 0;
            }
            if (params.containsKey("birthday")) {
                // Any value is turned into a string; a key mapped to null becomes the text "null",
                // which has no dash, so age stays 20.
                birthday = params.get("birthday") + "";
            } else {
                // Age and birthday already hold these defaults, so this branch only restates them.
                age = 20;
                birthday = "1996-1-1";
            }
            if (params.containsKey("height")) {
                height = (int) params.get("height");
            } else {
                height = 180;
            }
            if (params.containsKey("weight")) {
                weight = (int) params.get("weight");
            } else {
                weight = 60;
            }
            // Only the year matters: after a split into at least three parts, age = current year −
            // first part. For a first part of 1990 that is the current year minus 1990, whatever
            // the month and day. A non-numeric year is caught and leaves age at 20 while the
            // birthday string is still passed on.
            if (!TextUtils.isEmpty(birthday) && birthday.contains("-")) {
                String str[] = birthday.split("-");
                if (str != null && str.length >= 3) {
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    try {
                        int birth_year = Integer.parseInt(str[0]);
                        age = year - birth_year;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Sets the user profile before the connect call below. It runs even when the status does
        // not allow connecting.
        bleManagerInterface.setUserData(sex, height, birthday, age, weight);
        // Applies the caller's time value before connecting; getHeartRate skips this step.
        bleManagerInterface.setTime(time);
        // Connects only for statuses 1 and 2; both branches make the same call.
        switch (bleStatic) {
            case 1:
                bleManagerInterface.connectDevice(mac, activity, container);
                break;
            case 2:
                bleManagerInterface.connectDevice(mac, activity, container);
                break;
        }
        return bleStatic;
    }

    /**
     * 获取心率的测量
     *
     * @param type bleType
     * @return Ble type
     */
    public int getHeartRate(int type, String mac, HashMap params, MiaoConnectBleListener miaoConnectBleListener) {
        // Reads params exactly as connectDevice does, including defaults and age from the birth
        // year, but sets no time and requests a heart-rate reading instead of a connection.
        this.miaoConnectBleListener = miaoConnectBleListener;
        int bleStatic = bleManagerInterface.initBleManager(context, type);
        int sex = 0;
        int height = 180;
        int weight = 60;
        int age = 20;
        String birthday = "1996-1-1";
        if (params != null) {
            if (params.containsKey("sex")) {
                sex = (int) params.get("sex");
            } else {
                sex = 0;
            }
            if (params.containsKey("birthday")) {
                birthday = params.get("birthday") + "";
            } else {
                age = 20;
                birthday = "1996-1-1";
            }
            if (params.containsKey("height")) {
                height = (int) params.get("height");
            } else {
                height = 180;
            }
            if (params.containsKey("weight")) {
                weight = (int) params.get("weight");
            } else {
                weight = 60;
            }
            if (!TextUtils.isEmpty(birthday) && birthday.contains("-")) {
                String str[] = birthday.split("-");
                if (str != null && str.length >= 3) {
                    Calendar c = Calendar.getInstance();
                    int year = c.get(Calendar.YEAR);
                    try {
                        int birth_year = Integer.parseInt(str[0]);
                        age = year - birth_year;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Profile must be set before getHeartRate below so the reading uses these user values.
        bleManagerInterface.setUserData(sex, height, birthday, age, weight);
        switch (bleStatic) {
            case 1:
                bleManagerInterface.getHeartRate(mac);
                break;
            case 2:
                bleManagerInterface.getHeartRate(mac);
                break;
        }
        return bleStatic;
    }

    /**
     * 初始化瑞康设备
     */
    public int initRuikangDevice(int type, Activity activity, View container) {
        // Does not touch either listener, so any callbacks this setup produces go to whichever
        // connect listener was registered last.
        int bleStatic = bleManagerInterface.initBleManager(context, type);
        switch (bleStatic) {
            case 1:
                bleManagerInterface.initRuikangDevice(activity, container);
                break;
            case 2:
                bleManagerInterface.initRuikangDevice(activity, container);
                break;
        }
        return bleStatic;
    }

    /**
     * 停止扫描方法
     */
    public void stopScan() {
        // Only stops scanning; the scan listener stays registered.
        bleManagerInterface.stopScanBluetooth();

    }

    /**
     * 停止连接方法
     */
    public void disConnected() {
        // The listener is kept. Any disconnect notification BleManager posts still reaches it and
        // can trigger the averaged blood-oxygen send.
        bleManagerInterface.disConnected();
    }

    /**
     * 开始测量
     */
    public void startMeasure() {
        // Forwarded as-is; readings arrive later through update() with what =
        // WHAT_INT_BLUETOOTH_DATA.
        bleManagerInterface.startMeasure();
    }

    /**
     * 关闭测量
     */
    public void stopMeasure() {
        // Forwarded as-is; it does not clear the blood-oxygen buffer or the duplicate-check state.
        bleManagerInterface.stopMeasure();
    }


    /**
     * 处理 BleManager 发来的通知
     */
    @Override
    public void update(Observable o, Object arg) {
        // Only BleManager notifications are handled; other Observables are ignored.
        if (o instanceof BleManager) {
            // The argument must be a HashMap with an Integer under "what". A missing "what" fails
            // on unboxing in the switch and the exception propagates to the notifier.
            HashMap<String, Object> hashMap = (HashMap<String, Object>) arg;
            switch ((int) hashMap.get("what")) {
                case WHAT_INT_BLUETOOTH_SCAN:// 扫描
                    // "result" maps a key to a per-device map holding "name" and "mac". The list
                    // order follows HashMap iteration, so it is not stable between scans.
                    HashMap<String, HashMap<String, Object>> deviceList = (HashMap<String, HashMap<String, Object>>) hashMap.get("result");
                    ArrayList<HashMap<String, String>> arraylist = new ArrayList<>();

                    Iterator<Map.Entry<String, HashMap<String, Object>>> iter = deviceList.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry<String, HashMap<String, Object>> entry = iter.next();
                        HashMap<String, String> deviceHashMap = new HashMap<>();
                        // Looking up entry.getKey() returns the same map as entry.getValue(); each
                        // device becomes a two-key map of name and mac.
                        deviceHashMap.put("name", (String) deviceList.get(entry.getKey()).get("name"));
                        deviceHashMap.put("mac", (String) deviceList.get(entry.getKey()).get("mac"));
                        arraylist.add(deviceHashMap);
                    }
                    // If no scan listener is registered, the built list is dropped.
                    if (miaoScanBleListener != null) {
                        miaoScanBleListener.onScanbleResponse(arraylist);
                    }
                    break;
                case WHAT_INT_BLUETOOTH_CONNECT_SUCCESS://connectSuccess():连接成功
                    String successMsg = "连接成功";
                    if (miaoConnectBleListener != null) {
                        miaoConnectBleListener.onBleStatusChange(WHAT_INT_BLUETOOTH_CONNECT_SUCCESS, successMsg);
                    }
                    break;
                case WHAT_INT_BLUETOOTH_SERVICE_DISCOVERED://serviceDiscovered :发现服务
                    String discoverMsg = "发现服务";
                    // 清除上次数据
                    spo2DataList.clear();
                    hasSpo2Data = false;
                    if (miaoConnectBleListener != null) {
                        miaoConnectBleListener.onBleStatusChange(WHAT_INT_BLUETOOTH_SERVICE_DISCOVERED, discoverMsg);
                    }
                    break;
                case WHAT_INT_BLUETOOTH_CONNECT_FAILURE://connectFailure():连接失败；
                    String msg = "连接失败";
                    if (miaoConnectBleListener != null) {
                        miaoConnectBleListener.onBleStatusChange(WHAT_INT_BLUETOOTH_CONNECT_FAILURE, msg);
                    }
                    break;
                case WHAT_INT_BLUETOOTH_CONNECT_STATIC://connectStatus(boolean):连接状态改变；
                    // Only a change to disconnected reaches the listener; a change to connected
                    // produces no callback.
                    boolean isConnected = (boolean) hashMap.get("isConnected");
                    String statusMsg = "连接状态改变 " + isConnected;
                    if (!isConnected) {
                        String connectMsg = "连接中断";
                        // 连接中断时发送血氧平均数据
                        checkSendSpo2Data();
                        if (miaoConnectBleListener != null) {
                            miaoConnectBleListener.onBleStatusChange(WHAT_INT_BLUETOOTH_CONNECT_STATIC, connectMsg);
                        }
                    }
                    break;
                case WHAT_INT_BLUETOOTH_BIND:// 绑定设备
                    // Bind results reuse the scan callback: the bound id is sent as a one-item
                    // device list with both name and mac set to the id.
                    HashMap mapBinging = (HashMap) hashMap.get("result");
                    String id = (String) mapBinging.get("id");
                    String bindMsg = "绑定设备 " + id;
                    //发送绑定信息
                    ArrayList<HashMap<String, String>> arraylistBind = new ArrayList<>();
                    HashMap<String, String> deviceHashMap = new HashMap<>();
                    deviceHashMap.put("name", id);
                    deviceHashMap.put("mac", id);
                    arraylistBind.add(deviceHashMap);
                    if (miaoScanBleListener != null) {
                        miaoScanBleListener.onScanbleResponse(arraylistBind);
                    }
                    break;
                case WHAT_INT_BLUETOOTH_DEVICE_MSG:// 设备提示消息
                    if (miaoConnectBleListener != null) {
                        // Code and message are read only when a listener exists and are passed on
                        // unchanged; the message may be of any type.
                        int code = (int) hashMap.get("code");
                        Object msgStr = hashMap.get("msg");
                        miaoConnectBleListener.onBleDeviceMsg(code, msgStr);
                    }
                    break;
                case WHAT_INT_BLUETOOTH_DATA:// 获取测量的值

                    if (miaoConnectBleListener != null) {
                        // A payload is dropped only when it equals the last non-empty payload,
                        // goes to the same listener, and UUID_TYPE is not -1. For example, two
                        // identical payloads with UUID_TYPE 3 to the same listener deliver once;
                        // with UUID_TYPE -1 both are delivered; after setting a new listener, the
                        // repeat is delivered once more.
                        String dataValue = (String) hashMap.get("dataValue");
                        int uuid = (int) hashMap.get("UUID_TYPE");
                        // 去掉重复的数据 不过注册的MiaoConnectBleListener改变后还是需要对新设置进行一次重复
                        if (!TextUtils.isEmpty(dataValueOld) && dataValueOld.equals(dataValue)) {
                            if (miaoConnectBleListenerOld != null
                                    && miaoConnectBleListenerOld.equals(miaoConnectBleListener)) {
                                if (uuid != -1) {
                                    return;
                                }
                            }
                        }
                        // Recorded before parsing, so a malformed payload also counts as "last
                        // seen" and an identical retry to the same listener is dropped.
                        dataValueOld = dataValue;
                        miaoConnectBleListenerOld = miaoConnectBleListener;
                        JSONObject object;
                        try {
                            // A null or malformed dataValue throws here. It lands in the catch
                            // below and the listener gets onError.
                            object = new JSONObject(dataValue);
                            // A missing key gives 0. Values with no branch below (such as 0 or 6)
                            // produce no callback at all.
                            int deviceType = object.optInt("deviceType");
                            Log.e("niujunjie", "deviceType:"+deviceType);
                            if (deviceType == 1) {// 运动
                                Log.e("niujunjie", "deviceType:"+deviceType);
                                SportBeanImpl sportBeanImpl = new SportBeanImpl();
                                int steps=object.optInt("step", 0);
                                sportBeanImpl.setSteps(steps);
                                sportBeanImpl.setCalories(object.optDouble("calorie", 0));
                                sportBeanImpl.setDistance(object.optDouble("dist", 0));
                                // The date stamp is built from the receive time, not from any time
                                // in the payload.
                                sportBeanImpl.setDate_time(Utils.getTime(System.currentTimeMillis() + "", "yyyy-MM-dd"));
                              miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_SPORT, sportBeanImpl);
                            } else if (deviceType == 2) {// 睡眠
                                SleepBeanImpl sleepBeanImpl = new SleepBeanImpl();
                                final int deepTime = object.optInt("deepSleep", 0);
                                final int lightTime = object.optInt("lightSleep", 0);
                                final int effectDuration = object.optInt("effectDuration", 0);
                                final int duration = object.optInt("duration", 0);
                                final int takeOff = object.optInt("takeOff", 0);
                                // optString returns an empty string for a missing key, and unlike
                                // the deviceType 11 branch, empty values are passed on as they
                                // are.
                                String start_at = object.optString("start_at");
                                String end_at = object.optString("end_at");
                                sleepBeanImpl.setEffect_duration(effectDuration);
                                sleepBeanImpl.setDuration(duration);
                                sleepBeanImpl.setDeep_time(deepTime);
                                sleepBeanImpl.setLight_time(lightTime);
                                sleepBeanImpl.setStart_at(start_at);
                                sleepBeanImpl.setEnd_at(end_at);
                                sleepBeanImpl.setDate_time(Utils.getTime(System.currentTimeMillis() + "", "yyyy-MM-dd"));
                                // Measure time comes from the payload's "startMinutes", or 0 when
                                // missing, unlike the other branches, which use the receive time.
                                sleepBeanImpl.setMeasure_time(object.optLong("startMinutes"));
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_SLEEP, sleepBeanImpl);
                            } else if (deviceType == 3) {// 血压
                                BloodPressureBeanImpl boodPressureBeanImpl = new BloodPressureBeanImpl();
                                // Each of these keys defaults to 0 when absent, so a partial
                                // payload still produces a bean.
                                boodPressureBeanImpl.setHigh_press(object.optInt("gaoya", 0));
                                boodPressureBeanImpl.setLow_press(object.optInt("diya", 0));
                                boodPressureBeanImpl.setHeart_rate(object.optInt("xinlv", 0));
                                boodPressureBeanImpl.setMeasure_time(System.currentTimeMillis());
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_BLOOD_PRESSURE, boodPressureBeanImpl);
                            } else if (deviceType == 4) {// 血糖
                                // optDouble without a default gives NaN for a missing key. NaN
                                // fails the < 1000 test, just as readings of 1000 or more do, so
                                // no callback is made.
                                float glucoseValue = (float) object.optDouble("glucoseValue");
                                if (glucoseValue < 1000) {
                                    BloodGlucoseBean boodglucoseBeanImpl = new BloodGlucoseBeanImpl();
                                    boodglucoseBeanImpl.setGlucose_value(glucoseValue);
                                    boodglucoseBeanImpl.setMeasure_time(System.currentTimeMillis());
                                    // The part of day is computed from the receive time, not from
                                    // any field in the payload.
                                    boodglucoseBeanImpl.setPart_of_day(Utils.getPartOfDay(System.currentTimeMillis()));
                                    miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_BLOOD_GLUCOSE, boodglucoseBeanImpl);
                                }
                            } else if (deviceType == 5) {// 体温
                                TemperatureBeanImpl boodglucoseBeanImpl = new TemperatureBeanImpl();
                                // A missing temperature becomes 0 rather than skipping the
                                // callback.
                                boodglucoseBeanImpl.setTemperature((float) object.optDouble("temperature", 0));
                                boodglucoseBeanImpl.setMeasure_time(System.currentTimeMillis());
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_TEMPERATURE, boodglucoseBeanImpl);
                            } else if (deviceType == 7) {// 体重秤
                                // Defaults to -1, so a payload without operationType fails the
                                // check below and is ignored.
                                int operationType = object.optInt("operationType", -1);
                                // 只处理操作类型 0、1、2
                                if (operationType == 0 || operationType == 1 || operationType == 2) {
                                    SlimmingBeanImpl slimmingBeanImpl = new SlimmingBeanImpl();
                                    slimmingBeanImpl.setBone_mass((float) object.optDouble("bone", 0));
                                    slimmingBeanImpl.setFat_ratio((float) object.optDouble("inFat", 0));
                                    // The bean's scale is the payload index plus one: bodyFat 0,
                                    // or a missing key, gives 1; bodyFat 3 gives 4.
                                    slimmingBeanImpl.setFat_scale(object.optInt("bodyFat", 0) + 1);
                                    slimmingBeanImpl.setOperationType(operationType);
                                    slimmingBeanImpl.setMoisture((float) object.optDouble("water", 0));
                                    double w = object.optDouble("weight", 0);
                                    // Locale.US keeps the separator a dot so Double.parseDouble
                                    // can read the formatted text back on any device locale. The
                                    // pattern always gives two decimals, e.g. 62.3456 becomes
                                    // "62.35" and then 62.35.
                                    DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
                                    slimmingBeanImpl.setWeight(Double.parseDouble(df.format(w)));
                                    slimmingBeanImpl.setMuscle((float) object.optDouble("muscle", 0));
                                    slimmingBeanImpl.setMetabolism((float) object.optDouble("bmr", 0));
                                    slimmingBeanImpl.setBmi((float) object.optDouble("bmi", 0));
                                    slimmingBeanImpl.setMeasure_time(System.currentTimeMillis());
                                    miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_SLIMMING, slimmingBeanImpl);
                                }
                            } else if (deviceType == 8) {// 心率 呼吸
                                HeartBeanImpl heartBeanImpl = new HeartBeanImpl();
                                // Key spelling differs by device: this branch reads "HeartRate",
                                // while the blood-oxygen branch reads "heartRate". A missing key
                                // gives 0.
                                heartBeanImpl.setHeart_rate(object.optInt("HeartRate"));
                                heartBeanImpl.setBreath_times(object.optInt("breath_times"));
                                heartBeanImpl.setMeasure_time(System.currentTimeMillis());
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_HEART, heartBeanImpl);
                            } else if (deviceType == 9) {// 血氧
                                // Marks that this connection has blood-oxygen data to average at
                                // disconnect.
                                hasSpo2Data = true;
                                SPO2BeanImpl spo2tBean = new SPO2BeanImpl();
                                spo2tBean.setBlood_oxygen(object.optInt("spO2"));
                                spo2tBean.setHeart_rate(object.optInt("heartRate"));
                                spo2tBean.setMeasure_time(System.currentTimeMillis());
                                // 需要留取数据
                                spo2DataList.add(spo2tBean);
                                // 只保留最近10个数据
                                if (spo2DataList.size() > 10) {
                                    spo2DataList.remove(0);
                                }
                                // Every reading is also sent at once as DATA_SPO2; the averaged
                                // SEND_DATA_SPO2 value comes only on disconnect.
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_SPO2, spo2tBean);
                            } else if (deviceType == 10) {// 尿检
                                UrinalysisBeanImpl urinalysisBeanImpl = new UrinalysisBeanImpl();
                                urinalysisBeanImpl.setMeasure_time(System.currentTimeMillis());
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_URINALYSIS, urinalysisBeanImpl);
                            } else if (deviceType == 11) {// 专业睡眠
                                final int deepTime = object.optInt("deepSleep", 0);
                                final int deep_percent = object.optInt("deep_percent", 0);
                                final int lightTime = object.optInt("lightSleep", 0);
                                final int light_percent = object.optInt("light_percent", 0);
                                final int effectDuration = object.optInt("effectDuration", 0);
                                final int duration = object.optInt("duration", 0);
                                final int awake_duration = object.optInt("awake_duration", 0);
                                final int awake_percent = object.optInt("awake_percent", 0);
                                final int moderate_duration = object.optInt("moderate_duration", 0);
                                final int moderate_percent = object.optInt("moderate_percent", 0);
                                final int avg_heart_rate = object.optInt("avg_heart_rate", 0);
                                final int avg_breath = object.optInt("avg_breath", 0);
                                final int apnea_times = object.optInt("apnea_times", 0);
                                final int apnea_duration = object.optInt("apnea_duration", 0);
                                final int movement_times = object.optInt("movement_times", 0);
                                String start_at = object.optString("start_at");
                                String end_at = object.optString("end_at");
                                // Empty or missing times become "0" for this bean, so it never
                                // receives an empty start or end.
                                if (TextUtils.isEmpty(start_at)) {
                                    start_at = "0";
                                }
                                if (TextUtils.isEmpty(end_at)) {
                                    end_at = "0";
                                }
                                SleepBeanProImpl sleepBeanProImpl = new SleepBeanProImpl();
                                sleepBeanProImpl.setEffect_duration(effectDuration);
                                sleepBeanProImpl.setDuration(duration);
                                sleepBeanProImpl.setDeep_duration(deepTime);
                                sleepBeanProImpl.setDeep_percent(deep_percent);
                                sleepBeanProImpl.setLight_duration(lightTime);
                                sleepBeanProImpl.setLight_percent(light_percent);
                                sleepBeanProImpl.setStart_at(start_at);
                                sleepBeanProImpl.setEnd_at(end_at);
                                sleepBeanProImpl.setAwake_duration(awake_duration);
                                sleepBeanProImpl.setAwake_percent(awake_percent);
                                sleepBeanProImpl.setModerate_duration(moderate_duration);
                                sleepBeanProImpl.setModerate_percent(moderate_percent);
                                sleepBeanProImpl.setAvg_heart_rate(avg_heart_rate);
                                sleepBeanProImpl.setAvg_breath(avg_breath);
                                sleepBeanProImpl.setApnea_times(apnea_times);
                                sleepBeanProImpl.setApnea_duration(apnea_duration);
                                sleepBeanProImpl.setMovement_times(movement_times);
                                // Like the basic sleep branch, the date stamp is the receive time.
                                sleepBeanProImpl.setDate_time(Utils.getTime(System.currentTimeMillis() + "", "yyyy-MM-dd"));
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_SLEEP_PRO, sleepBeanProImpl);
                            } else if (deviceType == 12) {// 胎心
                                FetalBeanImpl fetalBeanImpl = new FetalBeanImpl();
                                fetalBeanImpl.setHeart_rate(object.optInt("fetal_hr"));
                                fetalBeanImpl.setMeasure_time(System.currentTimeMillis());
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_FETAL_HR, fetalBeanImpl);
                            } else if (deviceType == 13) {// 心电
                                ECGBeanImpl ecgBeanImpl = new ECGBeanImpl();
                                ecgBeanImpl.setAge(object.optInt("age"));
                                ecgBeanImpl.setGender(object.optInt("gender"));
                                ecgBeanImpl.setHeight(object.optInt("height"));
                                ecgBeanImpl.setWeight(object.optInt("weight"));
                                ecgBeanImpl.setBegin_time(object.optLong("begin_time"));
                                ecgBeanImpl.setEnd_time(object.optLong("end_time"));
                                ecgBeanImpl.setAvg_hr(object.optInt("avg_hr"));
                                ecgBeanImpl.setEcg_img_url(object.optString("ecg_img"));
                                // When the payload omits them, sensitivity falls back to 10 and
                                // paper speed to 25.
                                ecgBeanImpl.setSensitivity(object.optInt("sensitivity", 10));
                                ecgBeanImpl.setPaper_speed(object.optInt("paper_speed", 25));
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_ECG_DATA, ecgBeanImpl);
                            } else if (deviceType == 14) {// 血脂
                                BTBeanImpl btBeanImpl = new BTBeanImpl();
                                // optString gives "" for a missing key and Float.parseFloat throws
                                // on it, so a blood-lipid payload missing any of these four keys
                                // ends in onError.
                                btBeanImpl.setTc(Float.parseFloat(object.optString("tc")) * 100 / 100f);
                                btBeanImpl.setHdl_c(Float.parseFloat(object.optString("hdl_c")) * 100 / 100f);
                                btBeanImpl.setLdl_c(Float.parseFloat(object.optString("ldl_c")) * 100 / 100f);
                                btBeanImpl.setTg(Float.parseFloat(object.optString("tg")) * 100 / 100f);
                                // The symbol keys are mapped as: "symbol" to tc, "symbol2" to tg,
                                // "symbol1" to hdl_c.
                                btBeanImpl.setTc_symbol(object.optInt("symbol"));
                                btBeanImpl.setTg_symbol(object.optInt("symbol2"));
                                btBeanImpl.setHdlc_symbol(object.optInt("symbol1"));
                                btBeanImpl.setMeasure_time(System.currentTimeMillis());
                                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.DATA_BT_DATA, btBeanImpl);
                            } else if (deviceType == -1) {
                                // 数据错误
                                Log.e(TAG, "onBleDataErr:" + "deviceType=" + deviceType);
                                // Only an explicit -1 is treated as a device error; other unknown
                                // types are ignored silently.
                                miaoConnectBleListener.onError(0, "获取数据失败");
                            }
                        } catch (Exception e) {
                            // The try also wraps the listener callbacks, so an exception thrown
                            // inside onBleDataResponse is reported back to the same listener as
                            // onError.
                            e.printStackTrace();
                            miaoConnectBleListener.onError(0, "获取数据失败");
                        }
                    }
                    break;
                case WHAT_INT_BLUETOOTH_OPEN_STATIC:
                    // Reads the open state, and a missing key fails on unboxing; no listener is
                    // called for this code.
                    boolean isOpen = (boolean) hashMap.get("isOpen");
                    break;
            }
        }
    }

    /**
     * Sends one integer average of the buffered readings. For example, oxygen values 97, 98, 98
     * give 293 / 3 = 97, and heart rates 72 and 75 give 147 / 2 = 73. The size check keeps the
     * division from being by zero. Neither the buffer nor the flag is reset here, so another
     * disconnect notice before the next service discovery sends the same average again.
     */
    private void checkSendSpo2Data() {
        if (hasSpo2Data && spo2DataList.size() > 0) {
            int tempSpo2 = 0;
            int tempHeart = 0;
            for (SPO2BeanImpl spo2BeanImpl : spo2DataList) {
                tempSpo2 += spo2BeanImpl.getBlood_oxygen();
                tempHeart += spo2BeanImpl.getHeart_rate();
            }
            // 只发一份平均值
            SPO2BeanImpl spo2tBean = new SPO2BeanImpl();
            spo2tBean.setBlood_oxygen(tempSpo2 / spo2DataList.size());
            spo2tBean.setHeart_rate(tempHeart / spo2DataList.size());
            spo2tBean.setMeasure_time(System.currentTimeMillis());
            if (miaoConnectBleListener != null) {
                miaoConnectBleListener.onBleDataResponse(DataTypeEnum.SEND_DATA_SPO2, spo2tBean);
            }
        }
    }

}
