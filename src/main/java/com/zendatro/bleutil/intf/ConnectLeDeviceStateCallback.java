package com.zendatro.bleutil.intf;

/**
 * Link state of a connected thermometer.
 */
public interface ConnectLeDeviceStateCallback {

    void onConnected(String deviceAddress);

    void onServicesDiscovered(String deviceAddress);

    void onDisconnected(String deviceAddress);
}
