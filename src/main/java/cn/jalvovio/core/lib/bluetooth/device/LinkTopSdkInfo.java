/*
 * Wraps an SDK thermometer that reports temperature through a scan, with no GATT connection made
 * here. connectDevice() starts a temperature scan for the stored MAC and immediately reports
 * success and service discovery to the caller, so "connected" is only a flag kept in this class.
 * Scan results for that MAC are clamped, wrapped in JSON and passed to the stored IDeviceCallback.
 * The end-of-scan callback may hand the base class's device list to the scan callback, depending
 * on scanStatus. The read, write and notify methods only record the callback.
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

import com.zendatro.bleutil.LtThermometerApi;
import com.zendatro.bleutil.intf.OnScanTemperatureCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkTopSdkInfo extends DeviceInfo{

    private String deviceName = "LinkTC";
    private String deviceMac = "";
    /**
     * Set by connectDevice() and cleared by closeBluetoothGatt(). isConnected() returns it without
     * checking any link.
     */
    private boolean connectState;
    private LtThermometerApi thermometerApi;
    private MMBleGattCallback callback;
    private IScanCallback mIScanCallback;

    /**
     * Set to 0 by stopScanBluetooth() and to 2 by connectDevice(); OnNoTemperature() also tests
     * for 1.
     */
    private int scanStatus = 0;
    public LinkTopSdkInfo(Context mContext) {
        this(mContext, null);
    }

    public LinkTopSdkInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        thermometerApi = LtThermometerApi.getInstance(mContext);
    }

    @Override
    public void closeBluetoothGatt() {
        // Both scans stop, and the stored connect callback receives a failure; that failure is how
        // closing is reported to it.
        connectState = false;
        if(thermometerApi!=null){
            thermometerApi.stopScanLeDevice();
            thermometerApi.stopScanTemperature();
            if(callback!=null) {
                callback.onConnectFailure(new ConnectException(null, 0));
            }
        }
    }

    @Override
    public void stopScanBluetooth() {
        scanStatus = 0;
        BleLog.e(TAG,"stopScanBluetooth 1 ");
        if(thermometerApi!=null){
            thermometerApi.stopScanLeDevice();
        }
    }

    @Override
    public void connectDevice(final MMBleGattCallback callback, IScanCallback scanCallback, Activity mActivity, View btnView) {
        // Nothing further happens unless a MAC is set and the name contains "LinkTC". Otherwise
        // neither success nor failure is reported.
        scanStatus = 2;
        BleLog.e(TAG,"connectDevice bod ");
        this.callback = callback;
        this.mIScanCallback = scanCallback;

        if(!TextUtils.isEmpty(deviceMac) && deviceName.contains("LinkTC")){
            thermometerApi.scanTemperature(deviceMac,scanLeDeviceCallback);
            connectState = true;
            // Reported as soon as the scan starts, before any reading arrives.
            callback.onConnectSuccess(null,2);
            callback.onServicesDiscovered(null,3);
        }
    }

    @Override
    public boolean isConnected() {
        return connectState;
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);

        BleLog.e(TAG,"deviceName   " + deviceName);
        BleLog.e(TAG,"deviceMac  " + deviceMac);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        // Kept locally as well, because connectDevice() and the scan callback read these fields.
        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    /**
     * 扫描蓝牙回调
     */
    OnScanTemperatureCallback scanLeDeviceCallback = new OnScanTemperatureCallback() {

        @Override
        public void onScanTemperatureResult(String s, double v, int i) {

            BleLog.e(TAG,"s=============== " + s);
            BleLog.e(TAG,"v=============== " + v);
            BleLog.e(TAG,"i=============== " + i);

            // Results for any other device are dropped.
            if(deviceMac.equals(s)){
                // Readings below 32 are raised to 32: 30.5 is sent as 32.0, while 36.7 stays 36.7.
                double tem = v>=32?v:32;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("deviceType", 5);
                    jsonObject.put("temperature", tem+"");
                }catch (JSONException e){
                    e.printStackTrace();
                }
                BleLog.e(TAG,"tem=============== " + tem);
                if(mIDeviceCallback!=null){
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                }

            }
        }

        @Override
        public void OnNoTemperature() {

            BleLog.e(TAG,"onScanEnd " + mIScanCallback);

            if (mIScanCallback == null) {
                return;
            }

            BleLog.e(TAG,"onScanEnd  1" );

            BleLog.e(TAG,"onScanEnd  2" );
            if(scanStatus==0) {
                BleLog.e(TAG,"onScanEnd  3" );
                return;
            }
            // With scanStatus 2 and a MAC set, a connection scan is running and the device list is
            // not reported.
            if(TextUtils.isEmpty(deviceMac) || scanStatus ==1) {
                BleLog.e(TAG,"onScanEnd  4" );
                mIScanCallback.onScanResult(mScanDeviceLists);
            }else{
                BleLog.e(TAG,"onScanEnd  5" );
            }
        }
    };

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
        // Readings arrive through the scan callback, so there is nothing to parse here.
        return null;
    }
}
