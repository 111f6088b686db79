// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): a scan finds the
// bands the host presents whose name starts with "MIO" (standin.StandInDevices); a connected band answers
// the record requests with its readings (ADLTodayData, WorkoutRecord, ExerciseRecord).
package com.mioglobal.android.ble.sdk;

public interface MioBikeSensorCallBack {
    void onBikeSensorScan(int i, int i1, short i2, short i3);
    void onBikeSensorSetting(short i);
    void onBikeSensorGetting(MioBikeSensorSetting mioBikeSensorSetting);
    void onNotificationSensorData(short i, int i1, int i2);
    void onNotificationBikeSpeed(float v, float v1);
    void onNotificationBikeCadence(int i);
    void onVeloWorkModeSet(short i);
    void onVeloWorkModeGet(MioBikeSensorInterface.VeloAppType veloAppType, MioBikeSensorInterface.BikeNum bikeNum, MioUserSetting.VeloMemoryState veloMemoryState, short i);
}
