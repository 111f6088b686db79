/*
 * Reads a Bluetooth thermometer through the TempConnectorManager SDK behind the DeviceInfo
 * interface. A timed scan collects devices keyed by mac and reports the map to the IScanCallback,
 * both on each find and when the scan stops. Connecting registers a status listener, which reports
 * link state to the MMBleGattCallback, and a data listener, which turns each nonzero temperature
 * into a JSON message for the IDeviceCallback stored by the notify, read or write methods.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.torvolio.temp.connector.TempConnectorManager;
import com.torvolio.temp.connector.bean.DeviceBean;
import com.torvolio.temp.connector.bluetooth.BleConnector;
import com.torvolio.temp.connector.bluetooth.callback.OnScanListener;
import com.torvolio.temp.connector.interfaces.ConnectStatusListener;
import com.torvolio.temp.connector.interfaces.DataListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智子科技体温sdk
 */
public class ZhiZiKeJiThermometerSdkInfo extends DeviceInfo {
    private MMBleGattCallback callback;
    private IDeviceCallback mIDeviceCallback;
    private IScanCallback mIScanCallback;
    private String deviceName = "";
    /**
     * Found devices keyed "mac:mac"; a device seen again overwrites its entry.
     */
    protected final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<String, HashMap<String, Object>>();
    public Handler mHandler = new Handler();// 超时处理
    private TempConnectorManager manager;
    private String deviceMac;
    private Context mContext;

    public ZhiZiKeJiThermometerSdkInfo(Context context) {
        this(context, null);
    }

    public ZhiZiKeJiThermometerSdkInfo(Context context, MMBluetooth mMBluetooth) {
        super(context, mMBluetooth);
        mContext = context;
        setDeviceName(deviceName);
        // Field initializers have already run here, so an empty name and a null mac are pushed
        // into the base class until the real values are set.
        setDeviceMac(deviceMac);

        initSDK();
    }

    private void initSDK() {
        TempConnectorManager.init(mContext.getApplicationContext());
    }

    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    public void setDeviceMac(String mac) {
        super.setDeviceMac(mac);
        this.deviceMac = mac;
    }

    @Override
    public void scanBluetooth(IScanCallback callback, long duration) {
        mIScanCallback = callback;
        BleLog.e(TAG, "===scanBluetooth===");
        scanDevice(duration);
    }

    private void scanDevice(long duration) {
        mScanDeviceLists.clear();
        // 停止扫描
        mHandler.removeCallbacksAndMessages(null);
        // The Thread wrapper is only used as a Runnable, so its run method executes on the
        // Handler's looper after duration milliseconds, stops the scan and sends the final map.
        mHandler.postDelayed(
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                       BleConnector.stopScan();
                        if (mIScanCallback == null)
                            return;
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }), duration);

       BleConnector.scanDevice(new OnScanListener() {
            @Override
            public void onDeviceFound(DeviceBean deviceBean) {
                BleLog.e(TAG, deviceBean.getDeviceType() + "----" + deviceBean.getMacaddress());
                final HashMap<String, Object> deviceMap = new HashMap<String, Object>();
                // The SDK result provides no platform device object, so the entry holds null for
                // the device and uses the mac as its name.
                deviceMap.put("device", null);
                deviceMap.put("name", deviceBean.getMacaddress());
                deviceMap.put("mac", deviceBean.getMacaddress());
                mScanDeviceLists.put(deviceBean.getMacaddress() + ":" + deviceBean.getMacaddress(), deviceMap);
                if (mIScanCallback == null)
                    return;
                mIScanCallback.onScanResult(mScanDeviceLists);
            }


        });
    }

    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback scanCallback, Activity activity, View view) {
        this.callback = callback;
        mIScanCallback = scanCallback;
        // Without a mac the call returns silently, and no connection result is reported.
        if (TextUtils.isEmpty(deviceMac)) {
            return;
        }
        doConnect();

    }

    private void doConnect() {
        manager = TempConnectorManager.getInstance(deviceMac);
        ConnectStatusListener connectStatusListener = new ConnectStatusListener() {
            @Override
            public void onConnectSuccess() {
                // Success is reported as connected and then as services discovered with status 3,
                // passing null in place of GATT objects.
                callback.onConnectSuccess(null, BluetoothProfile.STATE_CONNECTED);
                callback.onServicesDiscovered(null, 3);

            }

            @Override
            public void onConnectFaild() {
                callback.onConnectFailure(null);
            }

            @Override
            public void onDisconnect() {
                callback.onConnectFailure(null);
                // A drop is reported like a failed connect, and the data listeners are removed.
                manager.removeAllDataListener();
            }
        };

        DataListener dataListener = new DataListener() {
            @Override
            public void receiveCurrentTemp(float currentTemp) {
                // A reading of exactly 0 is only logged; other values are sent as device type 5,
                // with the temperature as a string.
                if (currentTemp != 0) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("deviceType", 5);
                        object.put("temperature", String.valueOf(currentTemp));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    // Readings that arrive before a callback has been stored are dropped.
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, object.toString(), true);
                    }
                }
                Log.w(TAG, "receiveCurrentTemp: 当前温度:" + currentTemp);
            }

            @Override
            public void receiveBattery(Integer battery) {

            }

            @Override
            public void receiveCharge(boolean isCharge) {

            }

            @Override
            public void receiveSerial(String serial) {

            }

            @Override
            public void receiveHardVersion(String hardVersion) {

            }
        };

        // 注册连接状态监听和数据监听
       manager.connect(connectStatusListener, dataListener);
    }

    private void doDisconnect() {
        if (manager != null) {
            // Disconnects the manager of the last connect; before any connect, manager is null and
            // nothing happens.
            manager.disConnect();
        }
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        doDisconnect();
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback callback) {
        // This and the methods below only store the callback that receives temperatures; the byte
        // values passed are not sent to the device.
        mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback callback, byte[] values) {
        mIDeviceCallback = callback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback callback, byte[] values) {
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
    public String parse(int mDataType, String value) {
        return null;
    }



}
