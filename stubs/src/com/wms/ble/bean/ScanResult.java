// Stand-in for the wms BLE library (com.wms.ble, not served by any registry) used by the ECG card SDK.
package com.wms.ble.bean;

import android.bluetooth.BluetoothDevice;

public class ScanResult {
    private final BluetoothDevice device;
    private final int rssi;

    public ScanResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() { return device; }
    public int getRssi() { return rssi; }
}
