// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): scans with the platform adapter; no Mio band answers a connection here.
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
