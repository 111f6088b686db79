/*
 * Connects a weighing scale driven through QNBleApi to the DeviceInfo interface. The constructor
 * starts SDK initialisation, and its result posts message 2000 to the main-thread handler, which
 * then registers the discovery, connection and data listeners. scanBluetooth collects discovered
 * devices into mScanDeviceLists and reports that map on each discovery and again when the scan
 * timeout fires. connectDevice rescans with isConnect set: a discovery whose MAC matches deviceMac
 * stops the scan and posts message 1000, and that message connects with a user built from
 * personBean. Connection events go to the MMBleGattCallback, and measurements go as JSON to
 * whichever IDeviceCallback was last passed to any of the read, write, notification or
 * onServicesDiscovered methods.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.TimeoutException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class YOLSdkInfonew extends DeviceInfo {

    private MMBleGattCallback callback;
    private Context mContext;
    private String deviceName = "";
    private String deviceMac;
    private QNBleApi qnBleApi;
    private QNBleDevice device;
    private QNUser user;
    /**
     * Selects what a discovery does: true while looking for the one device to connect to (set by
     * connectDevice), false while listing devices for scanBluetooth (set by scanDevice).
     */
    private boolean isConnect = false;
    /**
     * Set by the SDK's onStartScan and cleared on stop or scan failure; scanDevice will not start
     * a second scan while it is true, and onStopScan uses its earlier value to tell a scan that
     * ended on its own from one already stopped here.
     */
    private boolean isScanning;
    /**
     * Set once initSdk reports back, whatever the result code; until then startScan delays
     * discovery by two seconds.
     */
    private boolean isInitSDK = false;
    private IDeviceCallback mIDeviceCallback;
    private IScanCallback mIScanCallback;
    private Runnable mScanTimeout;
    /**
     * Discovered devices keyed as "name:mac", each entry holding the QNBleDevice with its name and
     * MAC; rediscovering a device replaces its entry, and every new scanDevice clears the map.
     */
    protected final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<>();
    /**
     * Runs on the main looper: message 1000 connects to the device the discovery listener stored,
     * and message 2000 registers the SDK listeners once initialisation has answered.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1000:
                    doConnect(device);
                    break;
                case 2000:
                    initBleConfig();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Reset by connectDevice so that each connection attempt reports success, and separately
     * disconnection, at most once to the callback, even if the SDK repeats the event.
     */
    private boolean mIsConnected = false;
    private boolean mIsDisConnected = false;
    /**
     * Latest weight seen, updated by unsteady readings and by the weight item of a final
     * measurement; the muscle value is scaled by it.
     */
    public double weight = 0;

    public YOLSdkInfonew(Context context) {
        this(context, null);
    }

    /**
     * Name and MAC start as "" and null, so a connect scan matches nothing until setDeviceMac has
     * given a non-null MAC.
     */
    public YOLSdkInfonew(Context context, MMBluetooth ble) {
        super(context, ble);
        this.mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);

        initSDK();

    }

    /**
     * Called through message 2000 after initSdk answers; it registers the discovery listener
     * first, then the connection and data listeners.
     */
    private void initBleConfig() {
        qnBleApi.setBleDeviceDiscoveryListener(new QNBleDeviceDiscoveryListener() {

            @Override
            public void onDeviceDiscover(QNBleDevice bleDevice) {
                Log.e(TAG, "onDeviceDiscover ===== ");
                BleLog.e(TAG, "===deviceMac===" + deviceMac + "       bleDevice.getMac()=" + bleDevice.getMac());
                // In connect mode only the device whose MAC equals deviceMac is used; the scan is
                // stopped first and the connection is posted 500 ms later instead of being made
                // inside the discovery callback.
                if (isConnect) {
                    if (deviceMac != null && deviceMac.equals(bleDevice.getMac())) {
                        device = bleDevice;
                        stopScan();
                        mHandler.sendEmptyMessageDelayed(1000, 500);
                    }
                } else {
                    // In listing mode every discovery is stored and the whole map is pushed to the
                    // scan callback, so the caller always sees the full list so far rather than
                    // just the new device.
                    HashMap<String, Object> deviceItem = new HashMap<>();
                    deviceItem.put("device", bleDevice);
                    deviceItem.put("name", bleDevice.getName());
                    deviceItem.put("mac", bleDevice.getMac());
                    mScanDeviceLists.put(bleDevice.getName() + ":" + bleDevice.getMac(), deviceItem);
                    if (mIScanCallback == null) return;
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }

            @Override
            public void onStartScan() {
                Log.e(TAG, "onStartScan ===== ");
                isScanning = true;
            }

            @Override
            public void onStopScan() {
                Log.e(TAG, "onStopScan ===== ");
                // When a connect-mode scan ends while isScanning is still true, the target was
                // never matched, because a match goes through stopScan and clears the flag first;
                // that case is reported as a connect timeout.
                boolean wasScanning = isScanning;
                isScanning = false;
                if (callback != null && isConnect && wasScanning) {
                    callback.onConnectFailure(new TimeoutException());
                }
            }

            @Override
            public void onScanFail(int i) {
                Log.e(TAG, "onScanFail ===== code:" + i);
                isScanning = false;
            }

            @Override
            public void onBroadcastDeviceDiscover(QNBleBroadcastDevice device) {
                Log.e(TAG, "onBroadcastDeviceDiscover ===== ");
            }

            @Override
            public void onKitchenDeviceDiscover(QNBleKitchenDevice qnBleKitchenDevice) {

            }
        });
        initBleConnectStatus();
        initUserData();
    }

    private void stopScan() {
        // Cleared before the SDK confirms the stop, so the following onStopScan sees wasScanning
        // false and does not report a failure.
        isScanning = false;
        qnBleApi.stopBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                if (code == CheckStatus.OK.getCode()) {
                    isScanning = false;
                }
            }
        });
    }

    private void startScan() {
        // Before initialisation has answered, discovery is started after 2 seconds; the delayed
        // call does not check isInitSDK again.
        if (!isInitSDK) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    qnBleStartBleDeviceDiscovery();
                }
            }, 2 * 1000);
        } else {
            qnBleStartBleDeviceDiscovery();
        }
    }

    private void qnBleStartBleDeviceDiscovery() {
        qnBleApi.startBleDeviceDiscovery(new QNResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                Log.e(TAG, "startScan onResult ===== code:" + code + ",msg:" + msg);
            }
        });
    }

    private void initBleConnectStatus() {
        qnBleApi.setBleConnectionChangeListener(new QNBleConnectionChangeListener() {
            @Override
            public void onConnecting(QNBleDevice device) {
                Log.e(TAG, "onConnecting ===== ");
            }

            @Override
            public void onConnected(QNBleDevice device) {
                Log.e(TAG, "onConnected ===== ");
                // Reports connect success with state 2 and services discovered with state 3 back
                // to back, both with a null gatt; mIsConnected limits this to once per
                // connectDevice.
                if (callback != null && !mIsConnected) {
                    mIsConnected = true;
                    callback.onConnectSuccess(null, 2);
                    callback.onServicesDiscovered(null, 3);
                }
            }

            @Override
            public void onServiceSearchComplete(QNBleDevice device) {
                Log.e(TAG, "onServiceSearchComplete ===== ");
            }

            @Override
            public void onDisconnecting(QNBleDevice device) {
                Log.e(TAG, "onDisconnecting ===== ");
            }

            @Override
            public void onDisconnected(QNBleDevice device) {
                Log.e(TAG, "onDisconnected ===== ");
                // Disconnection reaches the callback as onServicesDiscovered with state 0, once
                // per connection attempt.
                if (callback != null && !mIsDisConnected) {
                    mIsDisConnected = true;
                    callback.onServicesDiscovered(null, 0);
                }
            }

            @Override
            public void onConnectError(QNBleDevice device, int errorCode) {
                Log.e(TAG, "onConnectError ===== " + errorCode);
                // Every connect error becomes a TimeoutException whatever errorCode is, and this
                // path has no once-only guard.
                if (callback != null) {
                    callback.onConnectFailure(new TimeoutException());
                }
            }
        });

    }

    /**
     * Builds the SDK user passed to connectDevice: height comes from personBean, sex 0 becomes
     * "male" and any other value "female", and the birth date is fixed at 1990-01-01, falling back
     * to the current time if parsing fails.
     */
    private QNUser createQNUser() {
        UserShape userShape = UserShape.SHAPE_NONE;
        UserGoal userGoal = UserGoal.GOAL_NONE;
        String born = "1990-01-01";
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date bornDate = new Date();
        try {
            bornDate = format.parse(born);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        QNUser qnUser = qnBleApi.buildUser("YOUR_QN_APP_ID", personBean.getHeight(), personBean.getSex() == 0 ? "male" : "female", bornDate, 0, new QNResultCallback() {
            @Override
            public void onResult(int code, String message) {
                Log.i(TAG, "创建用户信息返回:" + message);
            }
        });
        return qnUser;
    }

    private void initUserData() {
        qnBleApi.setDataListener(new QNScaleDataListener() {
            @Override
            public void onGetUnsteadyWeight(QNBleDevice device, double weight) {
                YOLSdkInfonew.this.weight = weight;
                Log.e(TAG, "onGetUnsteadyWeight ===== " + weight);
            }

            // Turns a final measurement into JSON with fixed deviceType 7, operationType 2,
            // bodyFat 1 and unit "kg"; each SDK item is copied only when present, with index 1 as
            // weight, 2 bmi, 3 inFat, 6 water, 7 muscle, 8 bone and 9 bmr.
            @Override
            public void onGetScaleData(QNBleDevice device, QNScaleData scaleData) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("deviceType", 7);
                    obj.put("operationType", 2);
                    obj.put("bodyFat", 1);
                    QNScaleItemData item = scaleData.getItem(1);
                    if (item != null) {
                        weight = item.getValue();
                        Log.e(TAG, "onGetScaleData ===== " + weight);
                    }
                    // Weight is left out only while it is still zero; if item 1 is missing, the
                    // last unsteady reading is used instead.
                    if (weight != 0) {
                        obj.put("weight", weight);
                    }
                    obj.put("unit", "kg");
                    item = scaleData.getItem(3);
                    if (item != null) {
                        obj.put("inFat", item.getValue());
                    }
                    item = scaleData.getItem(2);
                    if (item != null) {
                        obj.put("bmi", item.getValue());
                    }
                    item = scaleData.getItem(6);
                    if (item != null) {
                        obj.put("water", item.getValue());
                    }
                    // Example: an item-7 value of 40 with a weight of 70.0 puts muscle 28.0 into
                    // the JSON.
                    item = scaleData.getItem(7);
                    if (item != null) {
                        // muscle is reported as a percentage of body weight
                        obj.put("muscle", item.getValue()*weight/100);
                    }
                    item = scaleData.getItem(9);
                    String bmrvalue = "";
                    if (item != null) {
                        obj.put("bmr", item.getValue());
                        bmrvalue = bmrvalue + item.getValue();
                    }
                    item = scaleData.getItem(8);
                    String bonevalue = "";
                    if (item != null) {
                        obj.put("bone", item.getValue());
                        bonevalue = bonevalue + item.getValue();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The callback receives the JSON even when a put threw partway, so the object may
                // hold only the fields written before the exception.
                if (mIDeviceCallback != null) {
                    mIDeviceCallback.onParseCallback(0, obj.toString(), true);
                }
            }

            @Override
            public void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> storedDataList) {

            }

            @Override
            public void onGetElectric(QNBleDevice device, int eleQuantity) {

            }

            @Override
            public void onScaleStateChange(QNBleDevice qnBleDevice, int i) {

            }

            @Override
            public void onScaleEventChange(QNBleDevice qnBleDevice, int i) {

            }
        });
    }

    /**
     * Runs only while isInitSDK is false, and that flag is set only inside the asynchronous
     * result, so the config below is applied right after the initSdk call rather than after it
     * answers. Most setters write back the current value; only the scan duration changes, to 10000
     * ms, before the config is saved.
     */
    private void initSDK() {
        if (!isInitSDK) {
            String appId = "YOUR_QN_APP_ID";
            String encryptFilePath = "file:///android_asset/YOUR_QN_APP_ID.qn";
            QNLogUtils.setLogEnable(true);
            QNLogUtils.setWriteEnable(true);
            qnBleApi = QNBleApi.getInstance(mContext);
            // Sets the flag and posts message 2000 whatever the code, so the listeners are
            // registered even when initialisation reports an error.
            qnBleApi.initSdk(appId, encryptFilePath, new QNResultCallback() {
                @Override
                public void onResult(int code, String msg) {
                    Log.e(TAG, "initSDK ===== code:" + code + ",msg:" + msg);
                    isInitSDK = true;
                    mHandler.sendEmptyMessage(2000);
                }
            });
            QNConfig mQnConfig = qnBleApi.getConfig();
            mQnConfig.setOnlyScreenOn(mQnConfig.isOnlyScreenOn());
            mQnConfig.setAllowDuplicates(mQnConfig.isAllowDuplicates());
            mQnConfig.setDuration(10000);
            mQnConfig.setConnectOutTime(mQnConfig.getConnectOutTime());
            mQnConfig.setUnit(mQnConfig.getUnit());
            mQnConfig.setEnhanceBleBroadcast(mQnConfig.isEnhanceBleBroadcast());
            mQnConfig.save(new QNResultCallback() {
                @Override
                public void onResult(int i, String s) {
                    Log.i(TAG, "mQnConfig.save ===== " + s);
                }
            });
        }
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
    public void scanBluetooth(IScanCallback cb, long duration) {
        this.mIScanCallback = cb;
        scanDevice(duration);
    }

    /**
     * Switches to listing mode. While a scan is already running it returns without clearing the
     * list or scheduling a new timeout. Otherwise it clears the list, schedules mScanTimeout after
     * duration ms on the main thread to stop the scan and push the final list, and then starts
     * discovery.
     */
    private void scanDevice(long duration) {
        isConnect = false;
        if (qnBleApi == null) {
            qnBleApi = QNBleApi.getInstance(mContext);
        }
        if (isScanning) {
            return;
        }
        mScanDeviceLists.clear();
        mScanTimeout = new Thread(new Runnable() {
            @Override
            public void run() {
                if (qnBleApi != null) {
                    stopScan();
                    if (mIScanCallback == null) return;
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }
        });
        mHandler.postDelayed(mScanTimeout, duration);
        startScan();
    }

    /**
     * Switches to connect mode and resets the once-only flags. The pending list timeout is removed
     * so it cannot stop the connect scan, and a running scan is stopped before a fresh one starts.
     */
    @Override
    public void connectDevice(MMBleGattCallback bleGattCallback, IScanCallback cb, Activity activity, View handler) {
        this.callback = bleGattCallback;
        this.mIScanCallback = cb;
        isConnect = true;
        mIsConnected = false;
        mIsDisConnected = false;
        if (qnBleApi == null) {
            qnBleApi = QNBleApi.getInstance(mContext);
        }
        mHandler.removeCallbacks(mScanTimeout);
        if (isScanning) {
            stopScan();
        }
        startScan();
    }

    /**
     * Reached through message 1000 with the device the discovery listener matched by MAC.
     */
    private void doConnect(QNBleDevice device) {
        if (qnBleApi == null) {
            qnBleApi = QNBleApi.getInstance(mContext);
        }
        qnBleApi.connectDevice(device, createQNUser(), new QNResultCallback() {
            @Override
            public void onResult(int code, String message) {
                Log.i(TAG, "连接设备返回:" + message);
            }
        });
    }

    /**
     * Disconnects by deviceMac, not by the stored QNBleDevice.
     */
    private void doDisconnect() {
        if (qnBleApi != null) {
            qnBleApi.disconnectDevice(deviceMac, new QNResultCallback() {
                @Override
                public void onResult(int code, String message) {
                    Log.i(TAG, "断开连接设备返回:" + message);
                }
            });
        }
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        doDisconnect();
    }

    /**
     * This method and the read, write and notification methods below only store the callback and
     * do no GATT work themselves; onGetScaleData later sends parsed values to it.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback cb) {
        mIDeviceCallback = cb;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback cb, byte[] UUID_CHAR_VALUE) {
        mIDeviceCallback = cb;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback cb, byte[] UUID_DESCRIPTOR_VALUE) {
        mIDeviceCallback = cb;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback cb) {
        mIDeviceCallback = cb;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback cb) {
        mIDeviceCallback = cb;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback cb) {
        mIDeviceCallback = cb;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback cb) {
        mIDeviceCallback = cb;
    }

    /**
     * Measurements already reach the callback as JSON from onGetScaleData, so nothing is parsed
     * here.
     */
    @Override
    public String parse(int UUID_TYPE, String value) {
        return null;
    }
}
