/*
 * Adapts a Bluetooth body-weight scale, driven through a vendor SDK, to the common DeviceInfo
 * interface. The constructor builds the SDK, binds its measurement service and registers the scan
 * listener. scanBluetooth (mode 1) or connectDevice (mode 2) then starts a scan, with scanStatus
 * telling the scan listener whether to collect devices or connect to the stored MAC. Once the SDK
 * reports that reading and writing are ready, the user profile is sent. Weight and
 * body-composition notifications are then turned into JSON strings for the IDeviceCallback stored
 * by the read, write and notify methods.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.ConnectException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.hcoor.sdk.BTNotReadyException;
import com.hcoor.sdk.BTStatusListener;
import com.hcoor.sdk.BluetoothSDKBase;
import com.hcoor.sdk.BodyInfo;
import com.hcoor.sdk.IDataListener;
import com.hcoor.sdk.bt.InnerScanListener;
import com.hcoor.sdk.bt.scan.BluetoothScanService;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 米熊体重秤
 */
public class UbuntaSdkInfo extends DeviceInfo {
    /**
     * Default name given to the base class in the constructor; setDeviceName and setDevice replace
     * it.
     */
    private String deviceName = "hcoor hs 01";
    /**
     * Target MAC for connect mode; while it is empty, connect mode never connects and only
     * collects scanned devices.
     */
    private String deviceMac = "";
    private String UID;
    private MMBleGattCallback callback;
    private IScanCallback mIScanCallback;
    private BluetoothSDKBase bluetoothSDK;
    private BluetoothScanService scanService = BluetoothScanService.getInstance();
    /**
     * Result of the latest bindService call, from the constructor or the retry path in scanDevice;
     * it is only logged.
     */
    boolean bindS;
    private Context context;
    /**
     * Set by scanDevice once the target MAC is seen, and cleared by connectDevice, so scanFinished
     * can tell a found device from a missed one.
     */
    private boolean find = false;
    /**
     * Scan mode: 0 after stopScanBluetooth, 1 for scan-only from scanBluetooth, 2 for
     * scan-then-connect from connectDevice.
     */
    private int scanStatus = 0;

    /**
     * Receives raw scan events from the shared scan service and, depending on scanStatus, either
     * collects devices or connects to the target.
     */
    private InnerScanListener innerScanListener = new InnerScanListener() {
        @Override
        public void scanStart() {
            BleLog.e(TAG, "scanStart ");
        }

        @Override
        public void scanDevice(BluetoothDevice scanDevice) {
            // Matching uses contains, so any advertised name holding either model string is
            // accepted; devices with no name are ignored.
            if (scanDevice.getName() != null && (scanDevice.getName().contains("hcoor hs 01") || scanDevice.getName().contains("hcoor hs 02"))) {
                String tempDeviceName = scanDevice.getName();
                String tempDeviceMac = scanDevice.getAddress();
                BleLog.e(TAG, "scanDevice  " + tempDeviceName + "  " + tempDeviceMac);
                // Connect happens only in mode 2 with a MAC set; in every other case, including
                // mode 2 with an empty MAC, the device is collected instead.
                if (!TextUtils.isEmpty(deviceMac) && scanStatus == 2) {
                    BleLog.e(TAG, "scanDevice  deviceMac 不为null" + deviceMac + "  " + tempDeviceMac);
                    if (deviceMac.equals(tempDeviceMac)) {
                        BleLog.e(TAG, "scanDevice  找到设备，开始连接" + tempDeviceName + "  " + tempDeviceMac);
                        // find is set before stopping the scan so a later scanFinished does not
                        // report a connect failure for a device that was found.
                        find = true;
                        scanService.stopScan();
                        boolean r = bluetoothSDK.connectBT(tempDeviceName, tempDeviceMac);
                        BleLog.e(TAG, "bluetoothSDK  连接 "+r);
                        // When the first connect call returns false, the service is bound again
                        // and one more connect is tried; only a second refusal reaches
                        // onConnectFailure.
                        if (!r){
                            // 绑定蓝牙测量服务
                            bindS = bluetoothSDK.bindService();
                            if (!bindS) {
                                BleLog.e(TAG, " 米熊体重秤绑定服务失败");
                            }
                            if (!bluetoothSDK.connectBT(tempDeviceName, tempDeviceMac)) {
                                if (callback != null){
                                    callback.onConnectFailure(new ConnectException(null, 0));
                                }
                            }
                        }
                    }

                } else {
                    // Entry keyed by name and MAC, for example "hcoor hs 01:AA:BB:CC:DD:EE:FF"; a
                    // device seen again overwrites its earlier entry, so the list holds one entry
                    // per device.
                    HashMap<String, Object> hashMap = new HashMap<String, Object>();
                    hashMap.put("device", scanDevice);
                    hashMap.put("name", tempDeviceName);
                    hashMap.put("mac", tempDeviceMac);
                    mScanDeviceLists.put(tempDeviceName + ":" + tempDeviceMac, hashMap);
                }
            }
        }

        @Override
        public void scanFinished(BluetoothDevice bluetoothDevice) {
            BleLog.e(TAG, " scanFinished " + scanStatus + "  " + mIScanCallback);
            // In connect mode, reaching the end of the scan without matching the target MAC counts
            // as a connect failure.
            if (scanStatus == 2 && !find && callback != null) {
                callback.onConnectFailure(new ConnectException(null, 0));
            }
            if (mIScanCallback == null)return;
            // The collected list is delivered only in scan-only mode. In connect mode the scan
            // ends in a connect attempt or, when no device matched, in a connect failure.
            if (scanStatus == 1) {
                mIScanCallback.onScanResult(mScanDeviceLists);
            }
        }
    };

    /**
     * Connection-state events from the SDK; they are forwarded to the MMBleGattCallback that
     * connectDevice stored.
     */
    private BTStatusListener onBtStatusListener = new BTStatusListener() {

        @Override
        public void onScanStart() {
            BleLog.e(TAG, "onScanStart ");
        }

        @Override
        public void onScanEnd(boolean b) {
            BleLog.e(TAG, "onScanEnd " + b);
        }

        @Override
        public void onConnectStart() {
            BleLog.e(TAG, "onConnectStart ");
        }

        @Override
        public void onConnecting() {
            BleLog.e(TAG, "onConnecting ");
        }

        @Override
        public void onConnectSuccess(String name, String mac) {
            BleLog.e(TAG, "onConnectSuccess " + name + " " + mac);
            // A null gatt and states 2 and 3 are passed because the SDK owns the connection; a
            // single SDK success stands for both the connect and the service-discovery steps.
            if (callback != null){
                callback.onConnectSuccess(null, 2);
                callback.onServicesDiscovered(null, 3);
            }
        }

        @Override
        public void onConnectFailed() {
            BleLog.e(TAG, "onConnectFailed ");
            // The SDK connection is closed before the failure is reported, so a caller that
            // reconnects from the callback starts from a disconnected state.
            closeBluetoothGatt();
            if (callback != null){
                callback.onConnectFailure(new ConnectException(null, 0));
            }
        }

        @Override
        public void onDisconnected() {
            // A disconnect is reported to the caller as a connect failure, the same as a failed
            // connect.
            BleLog.e(TAG, "onDisconnected ");
            closeBluetoothGatt();
            if (callback != null) {
                callback.onConnectFailure(new ConnectException(null, 0));
            }
        }

        @Override
        public void onReadWriteStatus(boolean isReadInited, boolean isWriteInited) {
            BleLog.e(TAG, "onReadWriteStatus " + isReadInited + "　" + isWriteInited);
            // The profile can be sent only when both channels are ready; sex 1 selects the male
            // profile and any other value the female one, with height and age from personBean.
            if (isReadInited && isWriteInited) {
                try {
                    // 必须设置用户信息
                    if (personBean.getSex() == 1){
                        bluetoothSDK.weightVisitorMan(personBean.getHeight(), personBean.getAge());
                    } else {
                        bluetoothSDK.weightVisitorWoman(personBean.getHeight(), personBean.getAge());
                    }
                } catch (BTNotReadyException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * True until the first non-zero weight of a measurement has triggered a profile resend;
     * body-info delivery sets it back to true for the next measurement.
     */
    private boolean firstData = true;
    private IDataListener dataListener = new IDataListener() {

        @Override
        public void onReadHardwareID(String s) {
            BleLog.e(TAG, "onReadHardwareID " + s);
        }

        @Override
        public void onSetHardwareId(int i) {
            BleLog.e(TAG, "onSetHardwareId " + i);
        }

        @Override
        public void onResetHardwareId(int i) {
            BleLog.e(TAG, "onResetHardwareId " + i);
        }

        @Override
        public void onReadHardwareSoftVar(int i) {
            BleLog.e(TAG, "onReadHardwareSoftVar ");
        }

        @Override
        public void onScaleUser(int i) {
            BleLog.e(TAG, "onScaleUser " + i);
        }

        @Override
        public void onNotificationWeight(int i, float v) {
            BleLog.e(TAG, "onNotificationWeight " + i + " " + v);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceType", 7);
                jsonObject.put("bodyFat", 1);
                // A first argument of 0 is reported as operationType "1", and any other value as
                // "0"; the weight is sent as a string in kg.
                if (i == 0) {
                    jsonObject.put("operationType", "1");
                } else {
                    // Sends the profile again once per measurement, on its first non-zero weight
                    // notification; a BTNotReadyException is only printed and does not stop the
                    // weight from being delivered.
                    if (firstData) {
                        try {
                            if (personBean.getSex() == 1){
                                bluetoothSDK.weightVisitorMan(personBean.getHeight(), personBean.getAge());
                            } else {
                                bluetoothSDK.weightVisitorWoman(personBean.getHeight(), personBean.getAge());
                            }
                        } catch (BTNotReadyException e) {
                            e.printStackTrace();
                        }
                        firstData = false;
                    }
                    jsonObject.put("operationType", "0");
                }
                jsonObject.put("weight", ""+v);
                jsonObject.put("unit", "kg");
                BleLog.e(TAG, "parseResult " + jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The JSON is delivered even after a JSONException, holding whatever fields were put
            // before the failure.
            if (mIDeviceCallback != null) {
                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
            }
        }

        @Override
        public void onNotificationBodyInfo(BodyInfo bodyInfo) {
            BleLog.e(TAG, "onNotificationBodyInfo " + bodyInfo.toString());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceType", 7);
                jsonObject.put("operationType", "2");
                jsonObject.put("bodyFat",1);
                jsonObject.put("weight",bodyInfo.weight);
                jsonObject.put("bone",bodyInfo.bone);
                jsonObject.put("inFat",bodyInfo.inFat);
                jsonObject.put("water",bodyInfo.water);
                // Muscle is converted from a percentage of body weight to kilograms: 40 at 70 kg
                // gives 40/100*70 = 28.
                jsonObject.put("muscle",bodyInfo.muscle/100.0f*bodyInfo.weight );
                jsonObject.put("bmr",bodyInfo.bmr);
                // BMI is the weight divided by the square of the height in metres: 70 kg at height
                // 175 gives 70/(1.75*1.75), about 22.86, sent as a string.
                jsonObject.put("bmi", "" +
                        (float) (bodyInfo.weight/(
                                (float)personBean.getHeight()/100.0*
                                        ((float)personBean.getHeight()/100.0)
                        )));
                jsonObject.put("unit", "kg");
                BleLog.e(TAG, "parseResult " + jsonObject.toString());
                // The callback sits inside the try, so nothing is delivered when building the JSON
                // fails.
                if (mIDeviceCallback != null) {
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Body info ends a measurement, so the next non-zero weight sends the profile again.
            firstData = true;
        }

    };

    public UbuntaSdkInfo(Context mContext) {
        this(mContext, null);
    }

    public UbuntaSdkInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        context = mContext;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        // The SDK gets both listeners here; every connection and data event for this instance
        // arrives through them.
        bluetoothSDK = new BluetoothSDKBase(context, onBtStatusListener, dataListener);
        BleLog.e(TAG, "connectDevice bindService ");
        // 绑定蓝牙测量服务
        bindS = bluetoothSDK.bindService();
        if (!bindS) {
            BleLog.e(TAG, " 米熊体重秤绑定服务失败");
        }

        // The scan service is a shared instance, and init registers this object's scan listener
        // with it.
        scanService.init(context, -1, null, innerScanListener);
    }

    @Override
    public void closeBluetoothGatt() {
        // Throwable is caught so that closing during connect-failure and disconnect handling
        // cannot stop the failure callback that follows it.
        try{
            if (bluetoothSDK != null) {
                bluetoothSDK.disconnectBT();
            }
        } catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 连接设备
     */
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity,View bluetoothPairingCode) {
        // The mode and find are reset before the connected check, so a stale result from an
        // earlier scan cannot affect this attempt.
        this.scanStatus = 2;
        find = false;
        BleLog.e(TAG, "connectDevice bod ");
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        // When the SDK is already connected, the new callbacks are stored but nothing is reported
        // and no scan starts.
        if (isConnected()) {
            BleLog.e(TAG, "connectDevice isConnected ");
            return;
        }
        BleLog.e(TAG, "connectDevice bod 2");
        BleLog.e(TAG, "connectDevice bod 扫描 " + scanService);
        // The list is cleared before every scan, so it holds only devices from the scan about to
        // start.
        mScanDeviceLists.clear();
        if (scanService != null) {
            scanService.startScan();
        }
    }

    @Override
    public void stopScanBluetooth() {
        // With the mode reset to 0, a scanFinished that follows neither reports a connect failure
        // nor delivers the list.
        this.scanStatus = 0 ;
        BleLog.e(TAG, "stopScanBluetooth 1 ");
        if (scanService != null){
            scanService.stopScan();
        }
    }

    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, long millis) {
        this.mIScanCallback = mIScanCallback;
        // Mode 1 makes scanFinished deliver the collected list; when already connected, nothing is
        // delivered.
        this.scanStatus = 1;
        BleLog.e(TAG, "scanBluetooth 1 ");
        if (isConnected()) {
            return;
        }
        if (scanService != null) {
            mScanDeviceLists.clear();
            scanService.startScan();
            BleLog.e(TAG, "startScan 1 ");
        }  else {
            BleLog.e("deviceName" + deviceName);
            BleLog.e("deviceMac" + deviceMac);
            // With no scan service, the current list is returned at once and is not cleared first.
            if (mIScanCallback == null) return;
            mIScanCallback.onScanResult(mScanDeviceLists);
        }
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        enableNotificationOfCharacteristic(mIDeviceCallback);
    }

    @Override
    public boolean isConnected() {
        BleLog.e(TAG, "isConnected 0");
        // The connection state comes from the SDK alone; this class keeps no flag of its own.
        if (!bluetoothSDK.isConnectedBT()) {
            return false;
        }

        BleLog.e(TAG, "isConnected 1");
        return true;
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        // The local setters also update the fields that scan matching reads, so the next connect
        // targets this MAC.
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName   " + deviceName);
        BleLog.e(TAG, "deviceMac  " + deviceMac);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        // Kept in step with the base class so connect mode compares against the same value the
        // base class holds.
        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] bytes) {
        // The read, write and notify methods send nothing to the device; each one only stores the
        // callback that receives the JSON built by the data listener.
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] bytes) {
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
    public String parse(int resultCode, String data) {
        // Results are built and delivered by the data listener, so nothing is parsed here and null
        // is returned.
        return null;
    }

}
