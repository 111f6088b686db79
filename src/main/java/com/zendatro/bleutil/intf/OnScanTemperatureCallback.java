package com.zendatro.bleutil.intf;

/**
 * Temperatures read from one thermometer's advertisements.
 */
public interface OnScanTemperatureCallback {

    void onScanTemperatureResult(String deviceAddress, double temperature, int battery);

    void OnNoTemperature();
}
