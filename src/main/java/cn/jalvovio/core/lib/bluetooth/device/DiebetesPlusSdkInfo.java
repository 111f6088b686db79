/*
 * Adapts a scan-and-read device library to the DeviceInfo interface used by the Bluetooth layer.
 * Scanning and connecting each start a new background thread and return at once. The scan thread
 * initialises DiebetesPlusService, gets a DiebetesPlus device and passes its MAC to the scan
 * callback. The connect thread repeats that scan, reports connection and service discovery to the
 * gatt callback stored by connectDevice, reads the device's records and sends the first one as
 * JSON to the stored device callback. The GATT-style read, write and notify overrides only store
 * that device callback, which must be set before the connect thread reaches its report.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.ConnectException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.a91jkys.diebetes.DiebetesPlus;
import com.a91jkys.diebetes.DiebetesPlusData;
import com.a91jkys.diebetes.DiebetesPlusException;
import com.a91jkys.diebetes.DiebetesPlusService;
import com.a91jkys.diebetes.ExampleListener;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiebetesPlusSdkInfo extends DeviceInfo {
    /**
     * Default name pushed into DeviceInfo by the constructor until setDevice or setDeviceName
     * replaces it.
     */
    private String deviceName = "TANGPLUS_CODE";
    private String deviceMac = "";
    private DiebetesPlusService mDiebetesPlusService;
    private DiebetesPlus mDiebetesPlus;
    private IScanCallback mIScanCallback;
    private IDeviceCallback mIDeviceCallback;
    private int scanStatus = 0;//0未扫描 2待连接
    /**
     * Set to true by the connect thread once scan succeeds, and to false on its exception or in
     * closeBluetoothGatt.
     */
    private boolean connectState;//目前设备状态
    /**
     * Set only in connectDevice, then read by the connect thread and by closeBluetoothGatt.
     */
    private MMBleGattCallback callback;

    public DiebetesPlusSdkInfo(Context mContext) {
        this(mContext, null);
    }

    /**
     * Calls the overridden setters so the base class and the local fields hold the same name and
     * MAC from the start.
     */
    public DiebetesPlusSdkInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        mDiebetesPlusService = new DiebetesPlusService();
    }


    @Override
    public void scanBluetooth(final IScanCallback mIScanCallback, long scanPeriod) {
        this.mIScanCallback = mIScanCallback;
        scanTangPlus();
    }

    public void scanTangPlus() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleLog.i(TAG, "scanBluetooth======");
                try {
                    mDiebetesPlusService.init(mContext);
                    // scan() either returns a device or throws; the result is kept in the field so
                    // stopScanBluetooth and closeBluetoothGatt can close it.
                    mDiebetesPlus = mDiebetesPlusService.scan();
                    if (mIScanCallback != null) {
                        // The device MAC goes under the key "id".
                        HashMap<String, String> map = new HashMap<>();
                        map.put("id", mDiebetesPlus.getMac());
                        mIScanCallback.onScanResultId(map);
                    }
                } catch (DiebetesPlusException e) {
                    e.printStackTrace();
                    if (mIScanCallback != null) {
                        // On failure, the base class's mScanDeviceLists is reported in place of an
                        // id map.
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }

            }
        }).start();
    }

    public void connectTangPlus() {
        // Closes any service and device left from a scan before the new thread initialises the
        // service again.
        stopScanBluetooth();
        new Thread(new Runnable() {
            @Override
            public void run() {
                BleLog.i(TAG, "connectTangPlus======");
                try {
                    mDiebetesPlusService.init(mContext);
                    mDiebetesPlus = mDiebetesPlusService.scan();
                    connectState = true;
                    // Reports success and service discovery with a null gatt, since no GATT object
                    // exists on this path.
                    callback.onConnectSuccess(null, 2);
                    callback.onServicesDiscovered(null, 3);
                    mDiebetesPlus.onProgress(new ExampleListener());
                    // The service is closed once the device is obtained, before the records are
                    // read from the device itself.
                    mDiebetesPlusService.close();
                    List<DiebetesPlusData> list = mDiebetesPlus.readData();
                    String value = "";
                    String time = "";
                    // Only the first record is used; a null or empty list leaves value and time as
                    // empty strings in the JSON.
                    if (list != null && list.size() > 0) {
                        DiebetesPlusData data = list.get(0);
                        BleLog.i(TAG, "bg last value=======" + data.getValue().intValue() / 100f);
                        BleLog.i(TAG, "bg last time=======" + data.getTime().getTime());
                        // The integer value is divided by 100 as a float, so 560 becomes "5.6".
                        value = data.getValue().intValue() / 100f + "";
                        time = data.getTime().getTime() + "";
                    }
                    if (mIDeviceCallback != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("deviceType", 4);
                            jsonObject.put("glucoseValue", value);
                            jsonObject.put("time", time);
                            jsonObject.put("needTime", true);
                            if (mIDeviceCallback != null) {
                                // The JSON is delivered only when some device callback was stored
                                // earlier through one of the overrides below.
                                mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (DiebetesPlusException e) {
                    e.printStackTrace();
                    BleLog.i(TAG, "DiebetesPlusException=======" + e);
                    // Marks the device disconnected and reports failure with a null exception.
                    connectState = false;
                    callback.onConnectFailure(null);
                }

            }
        }).start();
    }

    @Override
    public void closeBluetoothGatt() {
        // Whenever the service exists, this closes it, clears connectState and reports failure
        // with ConnectException(null, 0), even if no connection was made.
        if (mDiebetesPlusService != null) {
            mDiebetesPlusService.close();
            connectState = false;
            if (callback != null) {
                BleLog.i(TAG, "closeBluetoothGatt  onConnectFailure=======");
                callback.onConnectFailure(new ConnectException(null, 0));
            }
        }
        if (mDiebetesPlus != null) {
            mDiebetesPlus.close();
        }
    }

    @Override
    public void stopScanBluetooth() {
        // Resets the state to not scanning; each close is guarded by a null check because the scan
        // may never have run.
        scanStatus = 0;
        BleLog.e(TAG, "stopScanBluetooth 1 ");
        if (mDiebetesPlusService != null) {
            mDiebetesPlusService.close();
        }
        if (mDiebetesPlus != null) {
            mDiebetesPlus.close();
        }
    }


    @Override
    public void connectDevice(MMBleGattCallback mmBleGattCallback, IScanCallback mIScanCallback, Activity activity, View progressView) {
        // The gatt callback must be stored before connectTangPlus starts its thread, because the
        // thread calls it.
        scanStatus = 2;
        BleLog.e(TAG, "connectDevice bod ");
        callback = mmBleGattCallback;
        this.mIScanCallback = mIScanCallback;
        connectTangPlus();
    }


    /**
     * 判断设备是否连接上
     */
    @Override
    public boolean isConnected() {
        return connectState;
    }


    @Override
    public void setDevice(String name, String mac) {
        // The setter calls after super.setDevice keep the local copies in step with the base
        // class.
        super.setDevice(name, mac);
        BleLog.e(TAG, "deviceName   " + name);
        BleLog.e(TAG, "deviceMac  " + mac);
        setDeviceName(name);
        setDeviceMac(mac);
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
    public String parse(int UUID_TYPE, String value) {
        // Always null; readings reach the caller as JSON from the connect thread rather than
        // through parsed characteristic values.
        return null;
    }


    // 以下方法只保存回调，数据由连接线程上报
    @Override
    public void onServicesDiscovered(IDeviceCallback mDeviceCallback) {
        mIDeviceCallback = mDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback deviceCallback, byte[] writeValue) {
        // writeValue is ignored and nothing is sent to the device.
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback deviceCallback, byte[] writeValue) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback deviceCallback) {
        // All of these overrides write the same field, so the callback from the most recent call
        // receives the reading.
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }


    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback cBack) {
        mIDeviceCallback = cBack;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback cBack) {
        mIDeviceCallback = cBack;
    }
}
