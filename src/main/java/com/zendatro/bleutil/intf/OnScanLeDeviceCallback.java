package com.zendatro.bleutil.intf;

/**
 * Thermometers found by a device scan.
 */
public interface OnScanLeDeviceCallback {

    void onScanResult(String deviceName, String deviceAddress);

    void onScanEnd();
}
