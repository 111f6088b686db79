/*
 * Adapts a Mio heart-rate and activity device to the DeviceInfo model by driving the vendor SDK
 * rather than raw GATT access. A MioDeviceManager scan works in one of two ways. When no target
 * MAC is set, it collects each named device into mScanDeviceLists. When a target MAC is set, it
 * opens a MioDeviceConnection to the matching device, registers every listener on it and connects.
 * Once connected, a background thread requests today's activity totals and then workout or Alpha2
 * records, and the values are merged into one shared JSONObject that is passed to mIDeviceCallback
 * as a string. scanStatus, find and isManualReconnect decide whether a finished scan or a
 * disconnect is reported as a failure, as a scan result or not at all.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.ConnectException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.mioglobal.android.ble.sdk.MioBikeSensorCallBack;
import com.mioglobal.android.ble.sdk.MioBikeSensorInterface;
import com.mioglobal.android.ble.sdk.MioBikeSensorSetting;
import com.mioglobal.android.ble.sdk.MioDeviceCallBack;
import com.mioglobal.android.ble.sdk.MioDeviceConnection;
import com.mioglobal.android.ble.sdk.MioDeviceInterface;
import com.mioglobal.android.ble.sdk.MioDeviceManager;
import com.mioglobal.android.ble.sdk.MioUserSetting;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the SDK manager and connection, the target name and MAC that switch the scan callback
 * between listing and connecting, and the state shared between the SDK listeners and the
 * background sync thread.
 */
public class MIOSdkInfo extends DeviceInfo {

    /**
     * Created for the target device once a scan sees its MAC and null until then, which
     * isConnected and closeBluetoothGatt check for.
     */
    private MioDeviceConnection mMIODeviceConnection;
    /**
     * Obtained in the constructor, where its scan callback is also registered; every scan start
     * and stop goes through it.
     */
    private MioDeviceManager mioDeviceManager;

    /**
     * Starts as the placeholder name that the constructor pushes to the base class. After a match
     * it holds the advertised name, whose prefix and suffix choose DFU mode and which record type
     * is synced.
     */
    private String deviceName = "MIO";
    /**
     * An empty value makes the next scan only list devices. A non-empty value makes the scan
     * connect to the device whose MAC equals it exactly, compared with String.equals, so letter
     * case matters.
     */
    private String deviceMac = "";
    /**
     * Holds the uuid reported by OnDeviceConnected_MIO.
     */
    private String UID;

    /**
     * Connection listener from connectDevice; it receives success on connect, and failure on a
     * disconnect or on a targeted scan that ends without a match.
     */
    private MMBleGattCallback callback;
    /**
     * Receives the collected device list when a scan completes; while it is null, scan completion
     * is ignored.
     */
    private IScanCallback mIScanCallback;

    /**
     * Set only when the target MAC is seen. Cleared each time a new scan starts.
     */
    private boolean  find = false;//是否找到了设备

    /**
     * True only inside the reconnect thread in connectDevice, so the disconnect that thread causes
     * itself is not reported as a connection failure.
     */
    private boolean isManualReconnect = false;

    /**
     * Average heart rate taken from the first qualifying record summary of a sync.
     */
    private int HR = 0;   //  心率
    /**
     * Shared across listeners so each report carries everything gathered so far: deviceType, step,
     * calorie and dist from today's record, plus hr from a record summary. It is never cleared, so
     * keys from an earlier sync remain until they are overwritten.
     */
    private JSONObject jsonObject = new JSONObject();
    /**
     * Written by stopScanBluetooth, scanBluetooth and connectDevice; OnScanCompleted_MIO reads it
     * to tell a stopped scan, a listing scan and a connect scan apart.
     */
    private int scanStatus = 0;// 0 默认 1 扫描 2 连接

    /**
     * Delegates with a null MMBluetooth.
     */
    public MIOSdkInfo(Context context) {
        this(context, null);
    }

    /**
     * Instance field initializers, including the anonymous listeners declared below, run after
     * super(...) and before the rest of this body, so mioDeviceScanCallback already exists when it
     * is registered. The two setters also push the default name and the empty MAC into the base
     * class.
     */
    public MIOSdkInfo(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        mioDeviceManager = MioDeviceManager.GetMioDeviceManager_MIO();
        mioDeviceManager.SetMioDeviceScanCallback_MIO(mioDeviceScanCallback);
    }



    /**
     * 扫描结果回调
     */
    MioDeviceManager.MioDeviceScanCallback mioDeviceScanCallback = new MioDeviceManager.MioDeviceScanCallback() {
        // Called for each advertisement. In listing mode the key name:mac means a device seen
        // repeatedly keeps a single entry holding its latest rssi, and devices without a name are
        // skipped.
        @Override
        public void OnDeviceFound_MIO(String name, String mac, String deviceUID, String device, String dfuType, int rssi) {
            BleLog.e(TAG,"OnDeviceFound_MIO ");
            BleLog.e(TAG,"name "+name+" address "+mac+" deviceUID "+
                   deviceUID+" device "+device+" dfuType "+dfuType+" rssi "+rssi);
            String tempDeviceName = name;
            String tempDeviceMac = mac;
            if(TextUtils.isEmpty(deviceMac)){
                if (!TextUtils.isEmpty(tempDeviceName)) {

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("device", null);
                    map.put("name", tempDeviceName);
                    map.put("mac", tempDeviceMac);
                    map.put("deviceUID", deviceUID);
                    map.put("dfuType", dfuType);
                    map.put("rssi", rssi);
                    map.put("deviceString",device);

                    BleLog.d(TAG, "device: " + tempDeviceName + "  mac: " + tempDeviceMac);
                    mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, map);
                }
            }else {
                // Target mode: every other device is ignored, and only an exact MAC match starts a
                // connection.
                if(deviceMac.equals(mac)){
                    find = true;
                    // deviceName takes the advertised name here; the DFU test below and the record
                    // choice after connecting both read it.
                    deviceName = tempDeviceName;
                    BleLog.e(TAG, "找到需要连接的设备在，准备连接*****************************"+tempDeviceMac);
                    BleLog.e(TAG, "找到需要连接的设备在，准备连接*****************************"+tempDeviceName);
                    mMIODeviceConnection =  mioDeviceManager.GetMioDeviceConnection_MIO(name,mac);
                    // A non-empty advertised UID is handed to the connection; otherwise the UID is
                    // set to null.
                    if (!TextUtils.isEmpty(deviceUID)&&null != mMIODeviceConnection) {
                        mMIODeviceConnection.setDeviceUID(deviceUID);
                    }else {
                        mMIODeviceConnection.setDeviceUID(null);
                    }

                    //UP , ALPHA2_OTA 才是true
                    if (deviceName.startsWith("MIOUP")
                            || deviceName.endsWith("ALPHA2_OTA")
                            ) {
                        mMIODeviceConnection.setIsEnterDFUMode(true);
                    } else {
                        mMIODeviceConnection.setIsEnterDFUMode(false);
                    }
                    // All six listeners are registered before Connect_MIO is called, and the scan
                    // is stopped only after the connect has started.
                    mMIODeviceConnection.setMioDeviceCallBack(mioDeviceCallBack);
                    mMIODeviceConnection.SetBikeSensorCallBack_MIO(mioBikeSensorCallBack);
                    mMIODeviceConnection.SetMioDeviceConnectionCallback_MIO(mioDeviceConnectionCallback);
                    mMIODeviceConnection.SetMioDeviceHRMCallback_MIO(mioDeviceHRMCallback);
                    mMIODeviceConnection.SetMioDeviceRSSICallback_MIO(mioDeviceRSSICallback);
                    mMIODeviceConnection.SetMioDeviceBatteryCallback_MIO(mioDeviceBatteryCallback);
                    mMIODeviceConnection.Connect_MIO(mContext);
                    mioDeviceManager.StopDeviceScan_MIO();
                }
            }

        }

        // Runs when a scan ends. If find is true nothing is reported, because the connection
        // listeners take over. Otherwise: scanStatus 0 (stopped) reports nothing; status 2 with a
        // target MAC reports a connection failure; status 1, or status 2 without a MAC, hands
        // mScanDeviceLists to the scan callback.
        @Override
        public void OnScanCompleted_MIO() {
            BleLog.e(TAG,"OnScanCompleted_MIO " + mIScanCallback);
            if(null == mIScanCallback){
                return;
            }
            BleLog.e(TAG,"OnScanCompleted_MIO  1");
            if(!find){
                BleLog.e(TAG,"OnScanCompleted_MIO  2");
                if (scanStatus == 0) {
                    BleLog.e(TAG,"OnScanCompleted_MIO  3");
                    return;
                }
                if (!TextUtils.isEmpty(deviceMac)&&scanStatus!=1) {
                    BleLog.e(TAG,"OnScanCompleted_MIO  5");
                    // scanStatus can only be 2 on this path, and connectDevice, the one place that
                    // sets 2, also sets callback.
                    callback.onConnectFailure(new ConnectException(null, 0));
                }else {
                    BleLog.e(TAG, "OnScanCompleted_MIO  4");
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }
        }

        // Asks the SDK to turn Bluetooth back on. mContext is cast here, so the owning context
        // must be an Activity.
        @Override
        public void OnBluetoothClosed_MIO() {
            BleLog.e(TAG,"OnBluetoothClosed_MIO ");
            mioDeviceManager.enableBluetooth((Activity) mContext);
        }
    };

    /**
     * 获取各种数据 回调
     */
    private  MioDeviceCallBack mioDeviceCallBack = new MioDeviceCallBack() {
        // Most methods of this listener only log. The ones that act are today's ADL record, the
        // daily ADL record, workout records and Alpha2 records.
        @Override
        public void onGetUserInfo(MioUserSetting.UserInfo userInfo, byte b) {
            BleLog.e(TAG, "onGetUserInfo");
        }

        @Override
        public void onSetUserInfo(byte b) {
            BleLog.e(TAG, "onSetUserInfo");
        }

        @Override
        public void onSetDeviceName(byte b) {
            BleLog.e(TAG, "onSetDeviceName");
        }

        @Override
        public void onGetDeviceName(String s, byte b) {
            BleLog.e(TAG, "onGetDeviceName");
        }

        @Override
        public void onSetRTCTime(byte b) {
            BleLog.e(TAG, "onSetRTCTime");
        }

        @Override
        public void onGetRTCTime(MioUserSetting.RTCSetting rtcSetting, byte b) {
            BleLog.e(TAG, "onGetRTCTime");
        }

        @Override
        public void onSendGpsData(byte b) {
            BleLog.e(TAG, "onSendGpsData "+b);
        }

        @Override
        public void onSetDisplay(byte b) {
            BleLog.e(TAG, "onSetDisplay");
        }

        @Override
        public void onGetDisplay(MioUserSetting.FuseDisplay fuseDisplay, byte b) {
            BleLog.e(TAG, "onGetDisplay");
        }

        @Override
        public void onSetDailyGoal(byte b) {
            BleLog.e(TAG, "onSetDailyGoal");
        }

        @Override
        public void onGetDailyGoal(MioUserSetting.GoalSetting goalSetting, byte b) {
            BleLog.e(TAG, "onGetDailyGoal");
        }

        // First step of the sync started in OnDeviceConnected_MIO. It resets the record counter so
        // the coming record summary can publish hr, writes today's totals into the shared object
        // and reports it.
        @Override
        public void onGetTodayADLRecord(MioUserSetting.ADLTodayData adlTodayData, byte b) {
            BleLog.e(TAG, "onGetTodayADLRecord "+b);
            WorkoutRecordNumber = 0;
            if (adlTodayData != null) {

                BleLog.e(TAG, "onGetTodayADLRecord  " + adlTodayData.toString());
                BleLog.e(TAG, "onGetTodayADLRecord " + adlTodayData.toString());
                BleLog.e(TAG, "onGetTodayADLRecord step " + adlTodayData.step); // 当前步数
                BleLog.e(TAG, "onGetTodayADLRecord calorie " + adlTodayData.calorie); // 当前卡路里
                BleLog.e(TAG, "onGetTodayADLRecord rmr " + adlTodayData.rmr);
                BleLog.e(TAG, "onGetTodayADLRecord dist " + adlTodayData.dist);
                try {
                    jsonObject.put("deviceType", 1);
                    jsonObject.put("step", adlTodayData.step);
                    // Calorie and rmr are summed and divided by 1000.00 as a double, then
                    // formatted with one decimal using US symbols, so the decimal mark is always a
                    // dot. Example: 123456 + 4000 = 127456, divided by 1000 is 127.456, formatted
                    // as 127.5.
                    double de = (adlTodayData.calorie + adlTodayData.rmr) / 1000.00;
                    BleLog.e(TAG, " calorie ------------ " + de / 10);
                    jsonObject.put("calorie", new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(de));
                    jsonObject.put("dist", adlTodayData.dist);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            // Sent even when adlTodayData is null; the object then carries only what earlier
            // callbacks put into it.
            mIDeviceCallback.onParseCallback(0,jsonObject.toString(),true);
        }

        @Override
        public void onResetTodayADLRecord(byte b) {
            BleLog.e(TAG, "onResetTodayADLRecord");
        }

        @Override
        public void onGetDeviceStatus(byte b, MioUserSetting.FuseDeviceStatus fuseDeviceStatus) {
            BleLog.e(TAG, "onGetDeviceStatus");
        }

        // Logs the daily record if one is present, then ends the sync at once.
        @Override
        public void onGetRecordOfDailyADL(MioUserSetting.ADLDailyData adlDailyData, short numberOfRecord, short recordIndex, byte respCode) {
            BleLog.e(TAG, "onGetRecordOfDailyADL  numberOfRecord "+numberOfRecord +"  recordIndex "+recordIndex+ " respCode " +respCode);
            if(adlDailyData != null) {
                BleLog.e(TAG, "onGetRecordOfDailyADL " + adlDailyData.toString());
                BleLog.e(TAG, "onGetRecordOfDailyADL " + adlDailyData.year);
                BleLog.e(TAG, "onGetRecordOfDailyADL " + adlDailyData.month);
                BleLog.e(TAG, "onGetRecordOfDailyADL " + adlDailyData.day);
                BleLog.e(TAG, "onGetRecordOfDailyADL " + adlDailyData.step);
                BleLog.e(TAG, "onGetRecordOfDailyADL " + adlDailyData.calorie);
                BleLog.e(TAG, "onGetRecordOfDailyADL " + adlDailyData.dist);
            }
            mMIODeviceConnection.EndSYNC_MIO();

        }

        @Override
        public void onGetTotalNumbersOfWorkoutRecord(short total, byte b) {
            BleLog.e(TAG, "onGetTotalNumbersOfWorkoutRecord " + total);

        }
        // One counter serves both workout and Alpha2 records and is reset when today's ADL record
        // arrives at the start of each sync. So only the first qualifying summary per sync publishes "hr".
        private int WorkoutRecordNumber = 0 ;
        // Example: with numberOfRecord 3, recordIndex 1 and 2 are skipped. recordIndex 3 passes,
        // and if its summary exists and it is the first counted this sync, its aHR becomes hr and
        // the shared object is reported.
        @Override
        public void onGetWorkoutRecord(MioUserSetting.WorkoutRecord workoutRecord, short numberOfRecord, short recordIndex, byte respCode) {
            BleLog.e(TAG, "onGetWorkoutRecord  " + numberOfRecord + "  " + recordIndex+" "+respCode);
            // A record counts only when numberOfRecord is non-zero and not larger than
            // recordIndex.
            if(numberOfRecord != 0 && numberOfRecord <= recordIndex) {
                if(null != workoutRecord && workoutRecord.workoutRecordSummary != null) {
                    WorkoutRecordNumber++;
                    if (WorkoutRecordNumber == 1) {
                        HR = workoutRecord.workoutRecordSummary.aHR;
                        try {
                            jsonObject.put("hr",HR);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mIDeviceCallback.onParseCallback(0,jsonObject.toString(),true);
                    }
                }
            }
        }

        @Override
        public void onDeleteRecord(MioUserSetting.RType rType, MioUserSetting.DelOPType delOPType, byte b) {
            BleLog.e(TAG, "onDeleteRecord");
        }

        @Override
        public void onAirplaneModeEnable(byte b) {
            BleLog.e(TAG, "onAirplaneModeEnable");
        }

        @Override
        public void onGetExerciseSetting(MioUserSetting.ExerciseSetting exerciseSetting, byte b) {
            BleLog.e(TAG, "onGetExerciseSetting");
        }

        @Override
        public void onSetExerciseSetting(byte b) {
            BleLog.e(TAG, "onSetExerciseSetting");
        }

        @Override
        public void onGetUserScreen(MioUserSetting.UserScreenData userScreenData, byte b) {
            BleLog.e(TAG, "onGetUserScreen");
        }

        @Override
        public void onSetUserScreen(byte b) {
            BleLog.e(TAG, "onSetUserScreen");
        }

        // Same rule as workout records, using total and i. Only once i reaches total and a summary
        // exists does averageHR count, and only the first count in a sync is reported.
        @Override
        public void onGetAlpha2Record(MioUserSetting.ExerciseRecord exerciseRecord, short total, short i, byte b) {
            BleLog.e(TAG,"onGetAlpha2Record Sync ");
            if (total != 0 && exerciseRecord != null) {
                BleLog.e(TAG,"onGetAlpha2Record  "+(exerciseRecord.exerciseSummary != null ? exerciseRecord.exerciseSummary.averageHR : null));
                if(total <= i){
                    BleLog.e(TAG,"onGetAlpha2Record  11111111111111111111");
                    if(null != exerciseRecord && exerciseRecord.exerciseSummary != null) {
                        WorkoutRecordNumber++;

                        if (WorkoutRecordNumber == 1) {
                            HR = exerciseRecord.exerciseSummary.averageHR;
                            try {
                                jsonObject.put("hr",HR);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            BleLog.e(TAG, "onGetAlpha2Record HR  " + HR);
                            mIDeviceCallback.onParseCallback(0,jsonObject.toString(),true);
                        }
                    }
                }

            }

        }

        @Override
        public void onDeleteAlpha2Record(MioUserSetting.DelOPType delOPType, byte b) {
            BleLog.e(TAG, "onDeleteAlpha2Record");
        }

        @Override
        public void onSendRunCmd_MIO(byte b) {
            BleLog.e(TAG, "onSendRunCmd_MIO");
        }

        @Override
        public void onResumeDownLoadTask() {
            BleLog.e(TAG, "onResumeDownLoadTask");
        }

        @Override
        public void onSyncRecordTimeOut(int i) {
            BleLog.e(TAG, "onSyncRecordTimeOut");
        }

        @Override
        public void onSyscTimerSenserData_MIO(int i, MioUserSetting.ExerciseTimerSyncData exerciseTimerSyncData) {
            BleLog.e(TAG, "onSyscTimerSenserData_MIO");
        }

        @Override
        public void OnSyscDeviceSensorData_MIO(int i, MioUserSetting.ExerciseTimerSyncData exerciseTimerSyncData) {
            BleLog.e(TAG, "OnSyscDeviceSensorData_MIO");
        }

        @Override
        public void onSetStrideCali(byte b) {
            BleLog.e(TAG, "onSetStrideCali");
        }

        @Override
        public void onGetStrideCali(byte b, MioUserSetting.StridCaliData stridCaliData) {
            BleLog.e(TAG, "onGetStrideCali");
        }

        @Override
        public void onSendCMD(MioDeviceInterface.CMD_TYPE cmd_type, byte b) {
            BleLog.e(TAG, "onSendCMD");
        }

        @Override
        public void DidSetMisc1_MIO(byte b) {
            BleLog.e(TAG, "DidSetMisc1_MIO");
        }

        @Override
        public void DidGetMisc1_MIO(MioUserSetting.MIOMisc1Data mioMisc1Data, byte b) {
            BleLog.e(TAG, "DidGetMisc1_MIO");
        }

        @Override
        public void onGetVeloDeviceStatus(byte b, MioUserSetting.VeloDeviceStatus veloDeviceStatus) {
            BleLog.e(TAG, "onGetVeloDeviceStatus");
        }

        @Override
        public void onGetVeloRecord(MioUserSetting.VeloRecordData veloRecordData, short i, short i1, byte b) {
            BleLog.e(TAG, "onGetVeloRecord");
        }

        @Override
        public void onDeleteVeloRecord(MioUserSetting.RType rType, MioUserSetting.DelOPType delOPType, byte b) {
            BleLog.e(TAG, "onDeleteVeloRecord");
        }

        @Override
        public void DidGetSleepTrackList_MIO(List<MioUserSetting.OneHourSleepTracking> list, byte b) {
            BleLog.e(TAG, "DidGetSleepTrackList_MIO  "+b);
        }

        @Override
        public void DidDeleteAllActivityRecord_MIO(MioUserSetting.RType rType, MioUserSetting.DelOPType delOPType, byte b) {
            BleLog.e(TAG, "DidDeleteAllActivityRecord_MIO");
        }

        @Override
        public void DidSetDeviceOption_MIO(byte b) {
            BleLog.e(TAG, "DidSetDeviceOption_MIO");
        }

        @Override
        public void DidGetDeviceOption_MIO(byte b, byte b1) {
            BleLog.e(TAG, "DidGetDeviceOption_MIO");
        }

        @Override
        public void DidSendCMDTimeOut_MIO() {
            BleLog.e(TAG, "DidSendCMDTimeOut_MIO");
        }

        // Only logged; the sync thread does not wait for this confirmation.
        @Override
        public void DidEndSYNC(byte b) {
            BleLog.e(TAG, "DidEndSYNC");
        }
    };

    /**
     *  自行车传感器回调
     */
    private MioBikeSensorCallBack mioBikeSensorCallBack = new MioBikeSensorCallBack() {
        // The bike sensor listener is registered on the connection, but its methods only log and
        // none of its events reach mIDeviceCallback.
        @Override
        public void onBikeSensorScan(int i, int i1, short i2, short i3) {
            BleLog.e(TAG, "onBikeSensorScan");
        }

        @Override
        public void onBikeSensorSetting(short i) {
            BleLog.e(TAG, "onBikeSensorSetting");
        }

        @Override
        public void onBikeSensorGetting(MioBikeSensorSetting mioBikeSensorSetting) {
            BleLog.e(TAG, "onBikeSensorGetting");
        }

        @Override
        public void onNotificationSensorData(short i, int i1, int i2) {
            BleLog.e(TAG, "onNotificationSensorData");
        }

        @Override
        public void onNotificationBikeSpeed(float v, float v1) {
            BleLog.e(TAG, "onNotificationBikeSpeed");
        }

        @Override
        public void onNotificationBikeCadence(int i) {
            BleLog.e(TAG, "onNotificationBikeCadence");
        }

        @Override
        public void onVeloWorkModeSet(short i) {
            BleLog.e(TAG, "onVeloWorkModeSet");
        }

        @Override
        public void onVeloWorkModeGet(MioBikeSensorInterface.VeloAppType veloAppType, MioBikeSensorInterface.BikeNum bikeNum, MioUserSetting.VeloMemoryState veloMemoryState, short i) {
            BleLog.e(TAG, "onVeloWorkModeGet");
        }
    };

    /**
     * 连接情况回调
     */
    private MioDeviceConnection.MioDeviceConnectionCallback mioDeviceConnectionCallback = new MioDeviceConnection.MioDeviceConnectionCallback() {
        // Reports connection success and service discovery together, then starts a background sync
        // paced by fixed sleeps. After 1 s it requests today's ADL record; 3 s later it requests
        // records; 12 s after that it calls EndSYNC_MIO, so the sync ends about 16 s after
        // connecting.
        @Override
        public void OnDeviceConnected_MIO(String address, String uuid) {
            BleLog.e(TAG, "OnDeviceConnected_MIO");
            // 发送连接成功信息
            UID = uuid;
            if (callback != null) {
                callback.onConnectSuccess(null, 2);
                callback.onServicesDiscovered(null, 3);
            }
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    BleLog.e(TAG, "RestHRTakeMeasurement_MIO");
                    BleLog.e(TAG, "GetTodayADLRecord_MIO");
                    // Its callback resets the record counter, so this request is issued before the
                    // record request.
                    mMIODeviceConnection.GetTodayADLRecord_MIO();

                    try {
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // Names ending in FUSE request workout records, answered by
                    // onGetWorkoutRecord; any other name requests Alpha2 records, answered by
                    // onGetAlpha2Record.
                    if (deviceName.endsWith("FUSE")) {
                        BleLog.e(TAG, "GetWorkoutRecord_MIO " + mMIODeviceConnection.GetWorkoutRecord_MIO(false));
                    }else {
                        BleLog.e(TAG, "GetAlpha2Record_MIO "+mMIODeviceConnection.GetAlpha2Record_MIO(false));
                    }
                    try {
                        sleep(12000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Ends the sync whether or not records arrived; onGetRecordOfDailyADL can also
                    // call EndSYNC_MIO earlier.
                    mMIODeviceConnection.EndSYNC_MIO();
                }
            }.start();
        }

        // A disconnect reports failure unless it was caused by the reconnect thread in
        // connectDevice.
        @Override
        public void OnDeviceDisconnected_MIO(String address, String uuid) {
            BleLog.e(TAG, "OnDeviceDisconnected_MIO");
            if(callback != null && !isManualReconnect)
                callback.onConnectFailure(new ConnectException(null, 0));
        }

        @Override
        public void OnBluetoothClosed_MIO(String address, String uuid) {
            BleLog.e(TAG, "OnBluetoothClosed_MIO");
        }
    };

    /**
     * 心率回调
     */
    private MioDeviceConnection.MioDeviceHRMCallback mioDeviceHRMCallback = new MioDeviceConnection.MioDeviceHRMCallback() {

        // Each heart-rate reading goes out in its own new object with deviceType 8, so it is kept
        // apart from the shared daily object.
        @Override
        public void OnDeviceHRMChanged_MIO(int i) {
            BleLog.e(TAG, "测试心率返回  " + i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceType",8);
                jsonObject.put("HeartRate", i);
                mIDeviceCallback.onParseCallback(0,jsonObject.toString(),true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     *  信号强度回调
     */
    private MioDeviceConnection.MioDeviceRSSICallback mioDeviceRSSICallback = new MioDeviceConnection.MioDeviceRSSICallback() {

        // The signal strength value is not used; the event is only logged.
        @Override
        public void OnDeviceRSSIChanged_MIO(int i) {
            BleLog.e(TAG, "OnDeviceRSSIChanged_MIO");

        }
    };

    /**
     * 电量
     */
    private MioDeviceConnection.MioDeviceBatteryCallback mioDeviceBatteryCallback = new MioDeviceConnection.MioDeviceBatteryCallback() {

        // The battery level is only logged and not passed on.
        @Override
        public void OnDeviceBatteryChanged_MIO(int i) {
            BleLog.e(TAG, "电量返回  " + i);
        }

    };
    /**
     * 关闭连接
     */
    @Override
    public void closeBluetoothGatt() {
        // Disconnects the SDK connection if one exists, then closes the GATT held by the shared
        // MMBluetooth instance.
        if(null != mMIODeviceConnection)
            mMIODeviceConnection.Disconnect_MIO();
        MMBluetooth bluetooth = MMBluetooth.getInstance(mContext);
        if(null != bluetooth) {
            bluetooth.closeBluetoothGatt();
        }
    }

    /**
     * 停止扫描
     */
    @Override
    public void stopScanBluetooth() {
        // Resetting to 0 makes a completion event that arrives after the stop report nothing.
        scanStatus = 0;
        BleLog.e(TAG,"stopScanBluetooth 1 ");
        if(null != mioDeviceManager)
            mioDeviceManager.StopDeviceScan_MIO();
    }

    /**
     * 扫描设备，一次性
     * @param scanCallback 回调
     * @param time 超时时间（毫秒）
     */
    @Override
    public void scanBluetooth(IScanCallback scanCallback, long time) {
        // find is cleared so a target found by an earlier connect does not silence this scan.
        find = false;
        mIScanCallback = scanCallback;
        // Status 1 makes completion deliver the device list even when a target MAC is set.
        scanStatus = 1;
        mScanDeviceLists.clear();
        // The timeout in milliseconds is cut to whole seconds by integer division: 15000 gives 15,
        // 1500 gives 1, and anything below 1000 gives 0.
        mioDeviceManager.StartDeviceScan_MIO(mContext, 1,(int)(time / 1000));
    }

    /**
     * 连接
     * @param callback 连接回调
     * @param scanCallback 扫描回调
     */
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback scanCallback, Activity activity, View device) {
        // Status 2 makes a scan that ends without a match on the target MAC finish in
        // onConnectFailure.
        scanStatus = 2;
        BleLog.e(TAG,"connectDevice bod ");
        this.callback = callback;
        this.mIScanCallback = scanCallback;
        getBluetooth();
        BleLog.e(TAG,"connectDevice mMIODeviceConnection "+ mMIODeviceConnection);
        // Already connected: reconnect on a background thread. isManualReconnect is raised before
        // closeBluetoothGatt so OnDeviceDisconnected_MIO stays silent, then lowered after a 3 s
        // pause before Connect_MIO, so later disconnects are reported again.
        if (isConnected() && mMIODeviceConnection != null ) {
            BleLog.e(TAG,"connectDevice isConnected ");
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    isManualReconnect = true;
                    closeBluetoothGatt();
                    try {
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    isManualReconnect = false;
                    mMIODeviceConnection.Connect_MIO(mContext);
                }
            }.start();
        }else {
            BleLog.e(TAG,"connectDevice bod 2");
            BleLog.e(TAG,"connectDevice bod 扫描 ");
            // Otherwise scan for 20 seconds. The scan callback connects when the target MAC
            // appears, and clearing find lets a completion without a match be reported.
            mScanDeviceLists.clear();
            find = false;
            mioDeviceManager.StartDeviceScan_MIO(mContext, 1,20);
        }
    }

    /**
     * Returns null for every input; readings arrive through the SDK listeners above rather than as
     * raw data.
     */
    @Override
    public String parse(int type, String data) {
        return null;
    }

    /**
     * Only stores the callback through enableNotificationOfCharacteristic; no GATT work happens
     * here.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback deviceCallback) {
        enableNotificationOfCharacteristic(deviceCallback);
    }

    /**
     * The data bytes are not used. Like the read and notification methods below, this only records
     * the callback that the SDK listeners report to, so one of these methods must run before
     * device data arrives.
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback deviceCallback,byte[] data) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback deviceCallback,byte[] data) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }


    /**
     * False while no connection object exists; otherwise the SDK's own connection state.
     */
    @Override
    public boolean isConnected() {
        BleLog.e(TAG,"isConnected 0");
        if(null == mMIODeviceConnection)
            return false;
        BleLog.e(TAG,"isConnected 1");
        return mMIODeviceConnection.isConnected();
    }

    /**
     * setDeviceName and setDeviceMac call the base setters again, and also update the local fields
     * that the scan callback reads.
     */
    @Override
    public void setDevice(String device, String MAC) {
        super.setDevice(device,MAC);
        BleLog.e(TAG,"deviceName   "+device);
        BleLog.e(TAG,"deviceMac  "+MAC);
        setDeviceName(device);
        setDeviceMac(MAC);
    }

    @Override
    public void setDeviceName(String name) {
        super.setDeviceName(name);
        deviceName = name;
    }

    /**
     * An empty MAC switches the next scan to listing mode.
     */
    @Override
    public void setDeviceMac(String mac) {
        super.setDeviceMac(mac);
        deviceMac = mac;
    }
}
