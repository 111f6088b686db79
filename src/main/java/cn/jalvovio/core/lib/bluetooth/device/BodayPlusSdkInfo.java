/*
 * Adapts the BodyPlus SDK's connection manager to the DeviceInfo contract, so scanning, connecting
 * and readings arrive through SDK listener events instead of GATT calls. The constructor
 * initialises the shared manager and, half a second later through mainHandler, registers the inner
 * listener; scanBluetooth likewise asks the SDK to search three seconds later. Search results
 * either fill the scan map for the scan callback or, while a connect is in progress, start a
 * connection to the device whose MAC equals deviceMac. Once the SDK reports a connection, the gatt
 * callback is told of success and discovery, and heart-rate and breath values are then pushed as
 * JSON to the IDeviceCallback stored last by the read, write and notify overrides.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cc.bodyplus.sdk.ble.manger.BleConnectionInterface;
import cc.bodyplus.sdk.ble.manger.BleConnectionManger;
import cc.bodyplus.sdk.ble.utils.MyBleDevice;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过 BodyPlus SDK 接入的设备
 */
public class BodayPlusSdkInfo extends DeviceInfo {

    private String deviceName = "BodyP";
    /**
     * Local copy of the MAC that each search result is compared with while connecting; it stays
     * empty until setDevice or setDeviceMac supplies one.
     */
    private String deviceMac = "";
    /**
     * Set only by connectDevice; the listener calls it without a null check on connection (111)
     * and on disconnect, so connectDevice must run before those events.
     */
    private MMBleGattCallback callback;
    /**
     * Latest device info from the SDK, replaced on connection (111) and on reconnect.
     */
    private cc.bodyplus.sdk.ble.utils.DeviceInfo mDeviceInfo;

    private IScanCallback mIScanCallback;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * delayed messages run there. What 11 registers the listener with the false flag, unlike
     * connectDevice which passes true; what 12 starts the SDK search.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    BleLog.e(TAG, "addConnectionListener 1 ");
                    BleConnectionManger.getInstance().addConnectionListener(mBodyResuleListener, false);
                    break;
                case 12:
                    BleConnectionManger.getInstance().searchDevice();
                    break;
            }
        }
    };


    /**
     * One instance is created per object and that same instance is added to and removed from the
     * manager, so registration and removal match.
     */
    private class BodyResuleListener implements BleConnectionInterface {

        @Override
        public void bleDispatchMessage(Message message) {
            BleLog.i(TAG, "bleDispatchMessage====" + message.what);
            switch (message.what) {
                // Message 110 carries the search results. While only scanning, each device is
                // keyed by name:mac in the shared scan map, so a repeated device overwrites its
                // earlier entry; the device slot is null.
                case 110: //当前设备扫描
                    ArrayList<MyBleDevice> rdevices = (ArrayList<MyBleDevice>) message.obj;

                    for (MyBleDevice device : rdevices) {
                        if (isConnect == false) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("device", null);
                            map.put("name", device.getDeviceName());
                            map.put("mac", device.getMacAddress());
                            mScanDeviceLists.put(device.getDeviceName() + ":" + device.getMacAddress(), map);
                        } else {
                            // While connecting, the first device whose address equals deviceMac is
                            // handed to the SDK and the loop stops, so later matches are ignored;
                            // with no match nothing happens for this batch.
                            String mac = device.getMacAddress();
                            BleLog.i(TAG, "mac====" + mac);
                            BleLog.i(TAG, "deviceMac====" + deviceMac);
                            if (deviceMac != null && deviceMac.equals(mac)) {
                                BleConnectionManger.getInstance().connectDevice(device);
                                break;
                            }
                        }
                    }
                    // The scan callback receives the whole accumulated map after each batch, and
                    // only when not connecting.
                    if (mIScanCallback != null && isConnect == false) {
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                    break;
                // 111 signals a connected device: the ECG channel is switched on, then the gatt
                // callback gets connect success and services discovered with null for the gatt
                // argument.
                case 111:
                    mDeviceInfo = (cc.bodyplus.sdk.ble.utils.DeviceInfo) message.obj;
                    BleConnectionManger.getInstance().switchEcgChannel(true);
                    callback.onConnectSuccess(null, 2);
                    callback.onServicesDiscovered(null, 3);
                    break;
            }
        }

        /**
         * Turns SDK readings into the JSON the device callback expects: type 3 becomes HeartRate
         * and type 4 breath_times, both with deviceType 8, and other types are dropped. A zero
         * value returns before the switch, so zero readings are never forwarded, and readings that
         * arrive before any callback is stored are lost.
         */
        @Override
        public void bleDataCallBack(int type, int value) {
            if (value == 0) {
                return;
            }
            JSONObject jsonObjectLog;
            switch (type) {
                case 3:
                    jsonObjectLog = new JSONObject();
                    try {
                        jsonObjectLog.put("deviceType", 8);
                        jsonObjectLog.put("HeartRate", value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, jsonObjectLog.toString(), true);
                    }
                    break;
                case 4:
                    jsonObjectLog = new JSONObject();
                    try {
                        jsonObjectLog.put("deviceType", 8);
                        jsonObjectLog.put("breath_times", value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, jsonObjectLog.toString(), true);
                    }
                    break;
            }
        }


        @Override
        public void bleHeartDataError() {
            BleLog.i(TAG, "bleHeartDataError+");
        }

        @Override
        public void blePowerLevel(byte level) {
            BleLog.i(TAG, "blePowerLevel====" + level);
        }

        /**
         * A reconnect only refreshes the stored info; no callback is notified.
         */
        @Override
        public void bleReConnectDevice(cc.bodyplus.sdk.ble.utils.DeviceInfo info) {
            BleLog.i(TAG, "bleReConnectDevice====" + info);
            mDeviceInfo = info;
        }

        @Override
        public void bleDeviceDisconnect() {
            // Every SDK disconnect is reported to the gatt callback as a connection failure.
            BleLog.i(TAG, "bleDeviceDisconnect====");
            callback.onConnectFailure(null);
        }

        @Override
        public void bleCoreModule(byte logEcgModule) {
            BleLog.i(TAG, "bleCoreModule====" + logEcgModule);
        }
    }

    private BodyResuleListener mBodyResuleListener = null;
    private boolean isConnect = false;

    public BodayPlusSdkInfo(Context context) {
        this(context, null);
    }

    /**
     * The order matters: the name and MAC defaults reach the superclass first, the listener must
     * exist before message 11 fires, and the SDK manager is initialised with the application
     * context before any registration or search.
     */
    public BodayPlusSdkInfo(Context context, MMBluetooth mMMBluetooth) {
        super(context, mMMBluetooth);
        this.setDeviceName(deviceName);
        this.setDeviceMac(deviceMac);
        mBodyResuleListener = new BodyResuleListener();
        BleConnectionManger.getInstance().init((Application) context.getApplicationContext());

        mainHandler.sendEmptyMessageDelayed(11, 500);
    }

    /**
     * Tears down in this order: stop receiving events, turn the ECG channel off, then disconnect;
     * connectDevice adds the listener again for the next connection.
     */
    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        BleConnectionManger.getInstance().removeConnectionListener(mBodyResuleListener);
        BleConnectionManger.getInstance().switchEcgChannel(false);
        BleConnectionManger.getInstance().disconnect();
    }

    @Override
    public void stopScanBluetooth() {
        BleLog.e(TAG, "stopScanBluetooth 1 ");
        // A search that scanBluetooth has not started yet is dropped.
        mainHandler.removeMessages(12);
        BleConnectionManger.getInstance().switchEcgChannel(false);
        BleConnectionManger.getInstance().disconnect();
    }

    @Override
    public void scanBluetooth(IScanCallback callback, long scanTimeout) {
        BleLog.e(TAG, "scanBluetooth bod " + BleConnectionManger.getInstance());
        isConnect = false;
        mIScanCallback = callback;
        mScanDeviceLists.clear();
        mainHandler.sendEmptyMessageDelayed(12, 3000);
    }


    @Override
    public void connectDevice(MMBleGattCallback gattCallback, IScanCallback scanCallback, Activity mActivity, final View v) {
        BleLog.e(TAG, "connectDevice bod ");
        callback = gattCallback;
        mIScanCallback = scanCallback;

        BleConnectionManger.getInstance().addConnectionListener(mBodyResuleListener, true);

        scanBluetooth(scanCallback, 10000);
        isConnect = true;
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName   " + deviceName);
        BleLog.e(TAG, "deviceMac  " + deviceMac);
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
    public void onServicesDiscovered(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback callback, byte[] orderNo) {
        mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback callback, byte[] value) {
        mIDeviceCallback = callback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback callback) {
        mIDeviceCallback = callback;
    }

    @Override
    public String parse(int orderNo, String data) {
        return null;
    }

}
