/*
 * Connects to a wristband through a vendor SDK (scanner, connector and performer objects) and
 * reports its data as JSON strings. Scanning runs in one of two modes chosen by isConnect: list
 * mode gathers matching devices for the IScanCallback, and connect mode waits for the device whose
 * address equals deviceMac, then stops scanning and connects. A successful connect starts a data
 * sync. Today's totals come back as sleep and sport JSON, then real-time health data is opened and
 * one heart-rate JSON follows. The GATT overrides only store the IDeviceCallback that receives
 * these results.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;
import cn.imengya.bluetoothle.scanner.ScanDeviceWrapper;
import cn.imengya.bluetoothle.scanner.ScannerListener;
import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.ConnectException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.bracelet.User;
import com.htsmart.wristband.WristbandApplication;
import com.htsmart.wristband.bean.SyncRawData;
import com.htsmart.wristband.bean.TodayTotalData;
import com.htsmart.wristband.bean.WristbandConfig;
import com.htsmart.wristband.connector.ConnectorListener;
import com.htsmart.wristband.connector.IDeviceConnector;
import com.htsmart.wristband.performer.IDevicePerformer;
import com.htsmart.wristband.performer.SimplePerformerListener;
import com.htsmart.wristband.scanner.IDeviceScanner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BraceletSdkInfo extends DeviceInfo {
    private final String TAG = BraceletSdkInfo.class.getSimpleName();
    /**
     * onScan tests whether the lowercased advertised name contains this value, so it must be
     * lowercase to match; for example "HCK11S-01" matches the default.
     */
    private String deviceName = "hck11s";
    private String deviceMac = "";
    private int bleState = 0;
    /**
     * Selects the scan mode: true while connectDevice is waiting for deviceMac. It is cleared when
     * that device is seen or when the scan stops.
     */
    private boolean isConnect = false;
    /**
     * Limits heart-rate reports to one per connectDevice call, which resets it.
     */
    private boolean isGetHeart = false;
    /**
     * Only the first connectDevice call on an instance delays its scan by 6000 ms.
     */
    private boolean isFirstConnect = true;

    private BluetoothDevice bluetoothDevice;
    /**
     * Built by initUser on each connectDevice and passed to the SDK's login or bind connect.
     */
    private User mFakeUser;
    private Context mContext;

    /**
     * Set by connectDevice. The connector listener uses it without a null check, which relies on
     * connect() being reached only from a connect-mode scan that connectDevice started.
     */
    private MMBleGattCallback callback;
    private IScanCallback mIScanCallback;
    private IDeviceCallback mIDeviceCallback;

    private final BluetoothManager bluetoothManager;
    private IDeviceScanner mDeviceScanner;
    private IDeviceConnector mDeviceConnector;
    private IDevicePerformer mDevicePerformer;


    public BraceletSdkInfo(Context context){
        this(context, null);
    }
    /**
     * Initialises the SDK with the application context and registers all three listeners. They
     * stay registered until closeBluetoothGatt removes them, and only this constructor adds them.
     */
    public BraceletSdkInfo(Context context, MMBluetooth mMMBluetooth) {
        super(context, mMMBluetooth);
        mContext = context;
        getUser();
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        bluetoothManager = (BluetoothManager) mContext.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        WristbandApplication.init((Application) mContext.getApplicationContext());
        mDeviceScanner = WristbandApplication.getDeviceScanner();
        WristbandApplication.setDebugEnable(true);
        // 15 * 1000 gives a scan period of 15000 ms, and the timeout passed to scanBluetooth does
        // not change it.
        WristbandApplication.getDeviceScanner().setScanPeriods(15 * 1000);
        WristbandApplication.getDeviceConnector().setTryTimeStrategy(new TryTimeStrategy() {
            @Override
            public int nextTryTimes(int tryCount) {
                // Returns 1000 whatever tryCount is, so each retry gets the same value.
                return 1000;
            }
        });
        mDeviceScanner.addScannerListener(mScannerListener);
        mDeviceConnector = WristbandApplication.getDeviceConnector();
        mDevicePerformer = WristbandApplication.getDevicePerformer();
        mDeviceConnector.addConnectorListener(mConnectorListener);
        mDevicePerformer.addPerformerListener(mPerformerListener);

    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        if (mDeviceConnector.isConnect()) {
            mDeviceConnector.close();
        }
        mDeviceConnector.removeConnectorListener(mConnectorListener);
        mDevicePerformer.removePerformerListener(mPerformerListener);
        mDeviceScanner.removeScannerListener(mScannerListener);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        return null;
    }

    private void startScanning(){
        // Clearing the list means each scan reports only the devices it saw itself.
        mScanDeviceLists.clear();
        mDeviceScanner.start();
    }

    private void stopScanning(){
        mDeviceScanner.stop();
        // Also closes the real-time health data opened after the totals sync, so stopping a scan
        // ends heart-rate delivery as well.
        mDevicePerformer.closeHealthyRealTimeData(0);
    }

    private ScannerListener mScannerListener = new ScannerListener() {

        @Override
        public void onScan(ScanDeviceWrapper scanDeviceWrapper) {
            // Devices without a name are skipped. The name match uses a lowercase substring, not
            // equality.
            BluetoothDevice device = scanDeviceWrapper.getDevice();
            BleLog.e(TAG, "device   " + device.getName());
            if (device.getName() != null && device.getName().toLowerCase().contains(deviceName)) {
                String tempDeviceName = device.getName();
                String tempDeviceMac = device.getAddress();
                if (isConnect) {
                    // In connect mode only an exact address match counts. isConnect is cleared
                    // before stopScanning, so an onStop that the stop may raise reports no
                    // failure.
                    if (tempDeviceMac.equals(deviceMac)) {
                        isConnect = false;
                        bluetoothDevice = device;
                        BleLog.e(TAG, "bluetoothDevice   " + bluetoothDevice);
                        stopScanning();
                        connect();
                    }
                } else {
                    // In list mode the key is the name, a colon and the address, and the first
                    // entry for a key is kept. The callback gets the whole map on every matching
                    // result, including repeats.
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("device", device);
                    hashMap.put("name", tempDeviceName);
                    hashMap.put("mac", tempDeviceMac);
                    if (!mScanDeviceLists.containsKey(tempDeviceName + ":" + tempDeviceMac)) {
                        mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, hashMap);
                    }
                    if (mIScanCallback != null) {
                        BleLog.e(TAG, "mScanDeviceLists size   " + mScanDeviceLists.size());
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }
            }
        }

        @Override
        public void onStop() {
            stopScanning();
            // A scan in connect mode that ends without seeing deviceMac reports a connect failure.
            if (isConnect) {
                isConnect = false;
                if (callback != null) {
                    callback.onConnectFailure(new ConnectException(null, 0));
                }
            }
        }

    };

    private ConnectorListener mConnectorListener = new ConnectorListener() {
        @Override
        public void onConnect(WristbandConfig config) {
            // Marks this user and address as bound, so the next connect uses login instead of
            // bind. Success and services-discovered (value 3) are reported with a null gatt, and
            // the sync result arrives later through the performer listener.
            setUserBound(true);
            callback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
            callback.onServicesDiscovered(null, 3);
            boolean success = mDevicePerformer.syncData();
            if (success) {
                BleLog.e(TAG, "prepare_sync");
            } else {
                BleLog.e(TAG, "sync_data_cmd_failed");
            }
        }

        @Override
        public void onDisconnect(boolean byUser, boolean byError) {

        }

        @Override
        public void onConnectFailed(int errorCode) {
            // errorCode is not passed on, so callers see the same exception as when a scan ends
            // without finding the device.
            callback.onConnectFailure(new ConnectException(null, 0));
        }
    };

    private SimplePerformerListener mPerformerListener = new SimplePerformerListener() {
        @Override
        public void onCommandSend(boolean success, int commandType) {
            Log.e(TAG, "onCommandSend  success:" + success + "   commandType:" + commandType);
        }

        @Override
        public void onResponseBattery(int percentage, int charging) {
            Log.e(TAG, "onResponseBattery  percentage:" + percentage + "    charging:" + charging);
        }

        @Override
        public void onFindPhone() {
            Log.e(TAG, "onFindPhone");
        }

        @Override
        public void onUserUnBind(boolean success) {
            BleLog.e(TAG, "onUserUnBind  success:" + success);
            // After a successful unbind the stored flag is cleared, so the next connect binds
            // again.
            if (success) {
                setUserBound(false);
            }
        }

        @Override
        public void onSyncDataStart(int result) {
            // A result of 0 means the sync started; any other value is logged as a failure.
            if (result == 0) {
                BleLog.e(TAG, "SYNC_STARTED");
            } else {
                BleLog.e(TAG, "SYNC_FILED");
            }

        }

        @Override
        public void onSyncDataEnd(boolean success) {
            BleLog.d(TAG, "onSyncDataEnd:" + success);
        }

        @Override
        public void onResultHealthyRealTimeData(int heartRate, int oxygen, int diastolicPressure, int systolicPressure, int respiratoryRate) {
            // Zero readings are ignored. The first non-zero rate becomes
            // {"deviceType":8,"HeartRate":n}, and later rates are dropped until connectDevice
            // resets isGetHeart.
            if (heartRate != 0 && !isGetHeart) {
                isGetHeart = true;
                JSONObject jsonHeart = new JSONObject();
                try {
                    jsonHeart.put("deviceType", 8);
                    jsonHeart.put("HeartRate", heartRate);
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, jsonHeart.toString(), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onSyncDataResult(List<SyncRawData> datas) {
            // Reads the type of the first entry only. An empty list throws
            // IndexOutOfBoundsException here.
            int dataType = datas.get(0).getType();
            BleLog.d(TAG, "dataType:" + dataType + "  size:" + datas.size());
        }

        @Override
        public void onSyncDataTodayTotalData(TodayTotalData data) {
            Log.d(TAG, "TodayTotalData:" + data);
            if (data != null) {
                JSONObject jsonSleep = new JSONObject();
                try {
                    jsonSleep.put("deviceType", 2);
                    // Values are multiplied by 60. For example, deepSleep 90 and lightSleep 120
                    // give 5400 and 7200, and both effectDuration and duration become 12600.
                    jsonSleep.put("deepSleep", data.getDeepSleep() * 60);
                    jsonSleep.put("lightSleep", data.getLightSleep() * 60);
                    jsonSleep.put("effectDuration", data.getDeepSleep() * 60 + data.getLightSleep() * 60);
                    jsonSleep.put("duration", data.getDeepSleep() * 60 + data.getLightSleep() * 60);
                    jsonSleep.put("takeOff", 0);
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, jsonSleep.toString(), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject jsonSport = new JSONObject();
                try {
                    jsonSport.put("deviceType", 1);
                    jsonSport.put("step", data.getSteps());
                    jsonSport.put("calorie", data.getCalories());
                    jsonSport.put("dist", data.getDistance());
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, jsonSport.toString(), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when data is null, so real-time readings and the heart-rate report follow
            // every totals callback. stopScanning closes them again.
            mDevicePerformer.openHealthyRealTimeData(0);
        }
    };

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long timeoutMillis) {
        BleLog.e(TAG, "scanBluetooth deviceMac====" + timeoutMillis);
        this.mIScanCallback = mIScanCallback;
        isConnect = false;
        startScanning();
    }

    @Override
    public void stopScanBluetooth() {
        stopScanning();
        bleState = 0;
        BleLog.e(TAG, "stopScanBluetooth 1 ");
    }

    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity mActivity, View highButton) {
        BleLog.e(TAG, "connextDevice deviceMac====" + deviceMac);
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        bleState = 2;
        isConnect = true;
        isGetHeart = false;
        initUser();
        if (isFirstConnect) {
            isFirstConnect = false;
            mHandler.sendEmptyMessageDelayed(CONNECT_MSG, 6000);
        } else {
            mHandler.sendEmptyMessage(CONNECT_MSG);
        }
    }

    private void connect() {
        // Requires bluetoothDevice from onScan and mFakeUser from initUser. The stored flag
        // chooses login (already bound) or bind (first time or after unbind).
        if (isUserBound()) {
            mDeviceConnector.connectWithLogin(bluetoothDevice, mFakeUser);
        } else {
            mDeviceConnector.connectWithBind(bluetoothDevice, mFakeUser);
        }
    }

    private boolean isUserBound() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // The key is the user id followed directly by deviceMac. With the default id it is "100"
        // plus the address, so each user and device pair has its own flag.
        return sharedPreferences.getBoolean(getUser() + deviceMac, false);
    }
    private void setUserBound(boolean isBound){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        sharedPreferences.edit().putBoolean(getUser() + deviceMac, isBound).apply();
    }
    private String getUser(){
        // Reads the id from a private preferences file, and "100" is used when no id is stored.
        SharedPreferences preferences = mContext.getSharedPreferences("MIAO_HEAL_SP", Context.MODE_PRIVATE);
        String user = "100";
        if (preferences!=null){
            user = preferences.getString("miao_plus_user_id", "100");
        }
        Log.e(TAG, "connextDevice user====" + user);
        return user;
    }
    private void initUser(){
        mFakeUser = new User();
        // The id is fixed at 100 whatever getUser returns. Height and weight come from the
        // inherited personBean.
        mFakeUser.setId(100);
        mFakeUser.setHeight(personBean.getHeight());
        mFakeUser.setWeight(personBean.getWeight());
        try {
            // Expects a yyyy-MM-dd birthday. If parsing fails, the exception is printed and the
            // user is still built without a birthday.
            mFakeUser.setBirthday(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(personBean.getBirthday()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        mFakeUser.setWearLeft(true);
    }

    private final int CONNECT_MSG = 0x01;
    /**
     * A Handler built with no Looper argument binds to the constructing thread's Looper, so the
     * instance must be created on a thread that has one, such as the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONNECT_MSG){
                startScanning();
            }
        }
    };
}
