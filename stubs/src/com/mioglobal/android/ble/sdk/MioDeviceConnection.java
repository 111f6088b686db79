// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): scans with the platform adapter; no Mio band answers a connection here.
package com.mioglobal.android.ble.sdk;

import android.content.Context;

/** Link to one band; no band answers here, so Connect_MIO reports a disconnection. */
public class MioDeviceConnection {

    public interface MioDeviceConnectionCallback {
        void OnDeviceConnected_MIO(String address, String uuid);

        void OnDeviceDisconnected_MIO(String address, String uuid);

        void OnBluetoothClosed_MIO(String address, String uuid);
    }

    public interface MioDeviceHRMCallback {
        void OnDeviceHRMChanged_MIO(int heartRate);
    }

    public interface MioDeviceRSSICallback {
        void OnDeviceRSSIChanged_MIO(int rssi);
    }

    public interface MioDeviceBatteryCallback {
        void OnDeviceBatteryChanged_MIO(int battery);
    }

    private final String name;
    private final String address;
    private String deviceUID;
    private boolean enterDFUMode;
    private MioDeviceConnectionCallback connectionCallback;

    MioDeviceConnection(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public void setDeviceUID(String deviceUID) {
        this.deviceUID = deviceUID;
    }

    public void setIsEnterDFUMode(boolean enterDFUMode) {
        this.enterDFUMode = enterDFUMode;
    }

    public void setMioDeviceCallBack(MioDeviceCallBack callBack) {
    }

    public void SetBikeSensorCallBack_MIO(MioBikeSensorCallBack callBack) {
    }

    public void SetMioDeviceConnectionCallback_MIO(MioDeviceConnectionCallback callback) {
        this.connectionCallback = callback;
    }

    public void SetMioDeviceHRMCallback_MIO(MioDeviceHRMCallback callback) {
    }

    public void SetMioDeviceRSSICallback_MIO(MioDeviceRSSICallback callback) {
    }

    public void SetMioDeviceBatteryCallback_MIO(MioDeviceBatteryCallback callback) {
    }

    public void Connect_MIO(Context context) {
        if (connectionCallback != null) {
            connectionCallback.OnDeviceDisconnected_MIO(address, deviceUID);
        }
    }

    public void Disconnect_MIO() {
    }

    public boolean isConnected() {
        return false;
    }

    public boolean GetTodayADLRecord_MIO() {
        return false;
    }

    public boolean GetWorkoutRecord_MIO(boolean next) {
        return false;
    }

    public boolean GetAlpha2Record_MIO(boolean next) {
        return false;
    }

    public boolean EndSYNC_MIO() {
        return false;
    }
}
