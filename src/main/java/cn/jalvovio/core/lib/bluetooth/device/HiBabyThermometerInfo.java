/*
 * Reads a thermometer that never opens a GATT link and only broadcasts readings in its
 * advertisements. connectDevice stores the gatt callback and starts a timed LE scan. The scan
 * callback picks out advertisements from the configured MAC and reports a simulated connect and
 * service discovery on the first one. Each later packet's temperature is sent as deviceType 5 JSON
 * to whichever IDeviceCallback the GATT-style overrides last stored. closeBluetoothGatt stops the
 * scan and resets the connected flag.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodScanCallback;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class HiBabyThermometerInfo extends DeviceInfo {

    private static final String MI_SERVICE_ID = "000056ef-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "000034e2-0000-1000-8000-00805f9b34fb";
    private String deviceName = "hibaby";
    private String deviceMac = "";
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Stored by connectDevice and used to report the simulated connection and, in
     * closeBluetoothGatt, a failure.
     */
    private MMBleGattCallback mCallback;

    public HiBabyThermometerInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
    }

    public HiBabyThermometerInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        // The local name and MAC copies are updated along with the superclass, because the scan
        // callback compares against the local deviceMac field.
        super.setDevice(deviceName, deviceMac);

        BleLog.e(TAG, "deviceName   " + deviceName);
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

    /**
     * Set on the first matching advertisement, so the connect and discovery callbacks fire only
     * once per scan session.
     */
    private boolean isConnect;

    @Override
    public void closeBluetoothGatt() {
        // The flag is cleared before the scan stops, so a later connectDevice reports the
        // simulated connection again.
        isConnect = false;
        getBluetooth().stopScan(periodScanCallback);
        if (mCallback != null)
            mCallback.onConnectFailure(null);
    }

    @Override
    public void connectDevice(MMBleGattCallback mIGattCallback, IScanCallback mIScanCallback, Activity mContext, final View view) {
        mCallback = mIGattCallback;
        Log.i(TAG, "deviceMac=" + deviceMac);
        scanBluetooth();
    }

    private void scanBluetooth() {
        mBluetooth = getBluetooth();
        // A scan is not started when isConnected() already reports true, or when no MMBluetooth is
        // available.
        if (isConnected())
            return;
        if (mBluetooth != null)
            mBluetooth.startLeScan(periodScanCallback);
    }

    // 温度计不建立连接，温度值从广播数据中解析
    private PeriodScanCallback periodScanCallback = new PeriodScanCallback(20 * 60 * 1000) {

        // The scan callback was built with 20 * 60 * 1000 ms, which is 20 minutes. On timeout the
        // event is only logged, and no failure is reported.
        @Override
        public void onScanTimeout() {
            BleLog.d(TAG, deviceMac + " ：扫描时间结束... " + timeoutMillis);
        }

        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            final String mac = bluetoothDevice.getAddress();
            if (TextUtils.isEmpty(mac)) {
                return;
            }
            // Advertisements from every other device are ignored, so deviceMac must be set through
            // setDevice or setDeviceMac before scanning.
            if (mac.equals(deviceMac)) {

                if (!isConnect) {
                    if (mCallback != null) {
                        mCallback.onConnectSuccess(null, 2);
                        mCallback.onServicesDiscovered(null, 3);
                    }
                }
                isConnect = true;
                BleLog.d(TAG, "scanRecord: " + resolveData(scanRecord));
                String sum[] = resolveData(scanRecord).split(" ");
                // The decoded advertisement must have at least 26 byte tokens, because the reading
                // sits in tokens 24 and 25.
                if (sum.length < 26) {
                    return;
                }
                int temperatureInt;
                try {
                    // The two tokens are joined high byte first and read as hundredths of a
                    // degree. For example, "0E" and "42" give 0x0E42 = 3650, which becomes 36.5.
                    temperatureInt = Integer.parseInt(sum[24] + sum[25], 16);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                BleLog.d(TAG, "temperatureInt: " + temperatureInt);

                JSONObject jo = new JSONObject();
                // Readings below 2000 (20.00 degrees) are reported as 20.0.
                String tem = new DecimalFormat("0.0").format(temperatureInt < 2000 ? 20.00f : (float) temperatureInt / 100);
                try {
                    jo.put("deviceType", 5);
                    jo.put("temperature", "" + tem);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

                // Readings are delivered only after one of the overrides below has stored a device
                // callback. Before that, they are dropped.
                if (mIDeviceCallback != null) {
                    mIDeviceCallback.onParseCallback(0, jo.toString(), true);
                }
            }
        }
    };

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] data) {
        this.mIDeviceCallback = mIDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] data) {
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
    public String parse(int charcteristicuuid, String data) {
        return "";
    }
}
