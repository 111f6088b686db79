/*
 * Reads body temperature from a device's BLE advertisements instead of a GATT link, so each read,
 * write and notification method here only stores the device callback. With an empty MAC,
 * scanBluetooth collects devices that pass checkName into mScanDeviceLists, and onScanTimeout
 * hands that map to the scan callback. With a MAC set, connectDevice starts a 600000 ms scan and
 * at once reports connect success and services discovered. MyPeriodScanCallback.onLeScan then
 * turns each matching advertisement into temperature JSON for mIDeviceCallback. connectState is
 * set by onLeScan, checked through isConnected to block new scans, and cleared by both stop
 * methods.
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
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodScanCallback;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KidooSdkInfo extends DeviceInfo {

    private final String TAG = KidooSdkInfo.class.getSimpleName();

    private String deviceName = "KIDOO";
    /**
     * Empty means discovery mode, where onLeScan only collects devices and onScanTimeout delivers
     * the list; a non-empty MAC switches both to the single-device temperature path.
     */
    private String deviceMac = "";

    /**
     * Discovery and connection scans use separate callbacks, so stopScanBluetooth can stop a
     * discovery scan on its own while closeBluetoothGatt stops both.
     */
    private MyPeriodScanCallback scanPeriodScanCallback;
    private MyPeriodScanCallback connPeriodScanCallback;

    /**
     * Set true only in onLeScan, never by a GATT event; while it is true, connectDevice and
     * scanBluetooth return without starting a scan.
     */
    private boolean connectState;// 连接状态 true 连接成功 false 连接失败

    private IScanCallback mIScanCallback;
    private MMBleGattCallback callback;

    public KidooSdkInfo(Context mContext) {
        this(mContext, null);
    }

    public KidooSdkInfo(Context mContext, MMBluetooth mBlutoothInfo) {
        super(mContext, mBlutoothInfo);

        this.setDeviceName("KIDOO");
        this.setDeviceMac(deviceMac);
    }

    /**
     * 关闭连接(主动断开)
     */
    @Override
    public void closeBluetoothGatt() {
        // Clearing the state lets a later connectDevice or scanBluetooth scan again;
        // stopScanBluetooth stops only the discovery scan, so the connection scan is stopped
        // separately below.
        connectState = false;
        stopScanBluetooth();
        MMBluetooth bluetoothInfo = getBluetooth();
        bluetoothInfo.stopScan(connPeriodScanCallback);

        // The disconnect is reported as a connect failure with a null device, the same signal
        // onScanTimeout sends when a MAC is set.
        if(callback != null){
            callback.onConnectFailure(null);
        }
    }

    /**
     * 是否连接成功
     * @return  true 连接成功 false 连接失败
     */
    @Override
    public boolean isConnected(){
        return connectState;
    }

    @Override
    public void setDevice(String name, String mac) {
        super.setDevice(name, mac);
        BleLog.e(TAG,"deviceName   "+name);
        BleLog.e(TAG,"deviceMac  "+mac);

        // Local copies are kept because onLeScan and onScanTimeout read this class's deviceName
        // and deviceMac fields.
        this.setDeviceName(name);
        this.setDeviceMac(mac);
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
     * 连接蓝牙设备（通过扫描广播数据获取体温）
     * @param callback
     */
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback iScanCallback, Activity activity, View view){

        BleLog.e(TAG,"connectDevice bod ");
        // Both callbacks are stored before the isConnected check, so a repeated call while
        // connected still replaces them.
        this.callback = callback;
        this.mIScanCallback = iScanCallback;

        MMBluetooth bluetoothInfo = getBluetooth();
        BleLog.e(TAG,"scanBluetooth");
        if(isConnected()){
            return;
        }

        if(bluetoothInfo != null){
            // Drops results of an earlier discovery scan before the new scan starts.
            mScanDeviceLists.clear();

            if(connPeriodScanCallback==null){
                // Created once with a 600000 ms period and reused afterwards, so later calls do
                // not change the period.
                connPeriodScanCallback = new MyPeriodScanCallback(600000);
            }
            bluetoothInfo.startLeScan(connPeriodScanCallback);// 扫描回调
            // Success and service discovery are reported right after the scan starts, with no GATT
            // link; temperature then arrives only through onLeScan.
            callback.onConnectSuccess(null,2);
            callback.onServicesDiscovered(null,3);

        }else {
            BleLog.e("deviceName"+deviceNames.toString());
            BleLog.e("deviceMac"+deviceMac);

            if(callback == null) return;
            callback.onConnectFailure(null);
        }
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mDeviceCallback) {
        // Only keeps the callback that onLeScan sends temperature JSON to, since there is no GATT
        // service to prepare; the other GATT overrides below do the same and ignore their bytes.
        this.mIDeviceCallback = mDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mDeviceCallback, byte[] result) {
        this.mIDeviceCallback = mDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mDeviceCallback, byte[] result) {
        this.mIDeviceCallback = mDeviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mDeviceCallback) {
        this.mIDeviceCallback = mDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mDeviceCallback) {
        this.mIDeviceCallback = mDeviceCallback;
    }

    /**
     * 设置特征通知
     * @param mDeviceCallback
     */
    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mDeviceCallback) {
        this.mIDeviceCallback = mDeviceCallback;
    }

    /**
     * 设置描述通知
     * @param mDeviceCallback
     */
    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mDeviceCallback) {
        this.mIDeviceCallback = mDeviceCallback;
    }

    @Override
    public String parse(int handlerWhat, String strVal) {
        // Always null, because temperature is parsed from advertisements in onLeScan and not
        // through this method.
        return null;
    }

    @Override
    public void stopScanBluetooth() {
        BleLog.e(TAG,"stopScanBluetooth 1 ");
        // Clears the state but stops only the discovery scan; a connection scan started by
        // connectDevice keeps running.
        connectState = false;
        MMBluetooth mBleAdapterService = this.getBluetooth();
        mBleAdapterService.stopScan(scanPeriodScanCallback);
    }

    private class MyPeriodScanCallback extends PeriodScanCallback{
        public MyPeriodScanCallback(long time) {
            super(time);
            timeoutMillis = time;
        }

        /**
         * Lets scanBluetooth reuse one callback with the period given on each call.
         */
        void setTimeoutMillis(long time) {
            timeoutMillis = time;
        }

        @Override
        public void onScanTimeout() {
            BleLog.d(TAG, deviceMac  + " \uff1a\u626b\u63cf\u65f6\u95f4\u7ed3\u675f\uff0c\u505c\u6b62\u626b\u63cf... " + String.valueOf(mIScanCallback));

            // In discovery mode the collected map is delivered, even if empty; with a MAC set, the
            // end of the scan is reported as a connect failure instead.
            if(TextUtils.isEmpty(deviceMac)){
                connectState = false;

                if(mIScanCallback == null) return;
                mIScanCallback.onScanResult(mScanDeviceLists);
            }else{

                if( callback!= null)callback.onConnectFailure(null);
            }
        }

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            String mDeviceName = device.getName();
            String mDeviceMac = device.getAddress();
            // checkName filters both modes; in discovery mode the key is name and MAC joined by a
            // colon, so a device seen again overwrites its entry instead of adding a duplicate.
            if (checkName(mDeviceName)) {
                if (TextUtils.isEmpty(deviceMac)) {
                    BleLog.d(TAG, "deviceName: " + mDeviceName + "  mac: " + mDeviceMac);
                    HashMap<String, Object> deviceMap = new HashMap<String, Object>();
                    deviceMap.put("device", device);
                    deviceMap.put("name", mDeviceName);
                    deviceMap.put("mac", mDeviceMac);
                    mScanDeviceLists.put(mDeviceName + ":" + mDeviceMac, deviceMap);
                }else{
                    // The state turns true on any advertisement passing checkName while a MAC is
                    // set, before the length, name-prefix and MAC checks that follow.
                    connectState = true;

                    if (scanRecord.length != 62) {
                        return;
                    }
                    // 如果找到目标设备
                    if (mDeviceName == null || !mDeviceName.startsWith(deviceName)) {
                        return;
                    }
                    if (!deviceMac.equalsIgnoreCase(mDeviceMac)) {
                        return;
                    }


                    // 体温由广播数据中的整数部分和小数部分两个字节组成，低于32.0按32.0显示
                    int idx = 21+8;
                    // Java bytes are signed, so a value above 127 reads as negative; for example
                    // bytes 36 and 50 give 36 + 0.5 = 36.5, times 10 = 365.
                    Integer intTemp = (int) scanRecord[idx];
                    Integer moduloTemp = (int) scanRecord[idx+1];
                    Double temper = Double.valueOf(intTemp+moduloTemp*0.01);
                    temper = temper*10;
                    String tem;
                    DecimalFormat format = new DecimalFormat("0.0");

                    JSONObject params = new JSONObject();
                    int result = 320;
                    // intValue truncates, so hundredths are dropped: bytes 36 and 7 give 360.7,
                    // shown as "36.0"; bytes 31 and 50 give 315, raised to 320 and shown as
                    // "32.0".
                    if (temper.intValue() >= 320) {
                        result = temper.intValue();
                    }
                    tem = format.format(result / 10.0F);

                    try {
                        params.put("deviceType", 5);
                        params.put("temperature", tem+"");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    BleLog.e(TAG,"tem=============== "+tem);

                    // Every matching advertisement while the scan runs sends another result, each
                    // with handler code 0.
                    if(mIDeviceCallback != null)
                        mIDeviceCallback.onParseCallback(0, params.toString(), true);

                    BleLog.d(TAG, "data.displayTemperature = " + temper);
                }
            }
        }
    }

    /**
     * 扫描蓝牙设备 扫描指定时间之后蓝牙停止
     */
    @Override
    public void scanBluetooth(IScanCallback bleScanCallback, long time) {
        // The scan callback is stored before the isConnected check, so it is replaced even when no
        // scan starts.
        this.mIScanCallback = bleScanCallback;
        MMBluetooth bluetoothInfo = getBluetooth();
        BleLog.e(TAG,"scanBluetooth");
        if(isConnected()){
            return;
        }
        if(bluetoothInfo != null){
            mScanDeviceLists.clear();

            // Created once and reused; the timeout is updated to the time of each call.
            if(scanPeriodScanCallback == null){
                scanPeriodScanCallback = new MyPeriodScanCallback(time);
            }
            scanPeriodScanCallback.setTimeoutMillis(time);
            bluetoothInfo.startLeScan(scanPeriodScanCallback);// 扫描回调
        }else {
            BleLog.e("deviceName"+deviceNames.toString());
            BleLog.e("deviceMac"+deviceMac);

            // The map is not cleared in this branch, so whatever an earlier scan left in it is
            // returned.
            if(bleScanCallback == null) return;
            bleScanCallback.onScanResult(mScanDeviceLists);
        }
    }
}
