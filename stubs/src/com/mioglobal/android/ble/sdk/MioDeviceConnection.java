// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): a scan finds the
// bands the host presents whose name starts with "MIO" (standin.StandInDevices); a connected band answers
// the record requests with its readings (ADLTodayData, WorkoutRecord, ExerciseRecord).
package com.mioglobal.android.ble.sdk;

import android.content.Context;

import standin.StandInDevices;

/** Link to one band; a band that is not present is reported as disconnected. */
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
    private MioDeviceCallBack callBack;
    private StandInDevices.Device band;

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
        this.callBack = callBack;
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
        band = StandInDevices.at(address);
        StandInDevices.later(() -> {
            if (connectionCallback != null && band != null) {
                connectionCallback.OnDeviceConnected_MIO(address, deviceUID);
            } else if (connectionCallback != null) {
                connectionCallback.OnDeviceDisconnected_MIO(address, deviceUID);
            }
        });
    }

    public void Disconnect_MIO() {
        band = null;
    }

    public boolean isConnected() {
        return band != null;
    }

    /** The band's first record of a kind, when a band is connected; it answers after the request returns. */
    private <T> T record(Class<T> kind) {
        StandInDevices.Device asked = band;
        return asked == null || callBack == null ? null : asked.reading(kind);
    }

    public boolean GetTodayADLRecord_MIO() {
        MioUserSetting.ADLTodayData record = record(MioUserSetting.ADLTodayData.class);
        if (record != null) {
            StandInDevices.later(() -> callBack.onGetTodayADLRecord(record, (byte) 0));
        }
        return record != null;
    }

    public boolean GetWorkoutRecord_MIO(boolean next) {
        MioUserSetting.WorkoutRecord record = record(MioUserSetting.WorkoutRecord.class);
        if (record != null) {
            StandInDevices.later(() -> callBack.onGetWorkoutRecord(record, (short) 1, (short) 1, (byte) 0));
        }
        return record != null;
    }

    public boolean GetAlpha2Record_MIO(boolean next) {
        MioUserSetting.ExerciseRecord record = record(MioUserSetting.ExerciseRecord.class);
        if (record != null) {
            StandInDevices.later(() -> callBack.onGetAlpha2Record(record, (short) 1, (short) 1, (byte) 0));
        }
        return record != null;
    }

    public boolean EndSYNC_MIO() {
        return false;
    }
}
