package com.zendatro.bleutil.intf;

/**
 * Signal strength of the connected device.
 */
public interface ReadRemoteRssiCallback {

    void onReadRemoteRssi(int rssi);
}
