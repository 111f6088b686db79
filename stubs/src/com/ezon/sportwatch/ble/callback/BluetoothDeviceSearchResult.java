// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.callback;

import android.bluetooth.BluetoothDevice;

public class BluetoothDeviceSearchResult {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;

    public BluetoothDeviceSearchResult(BluetoothDevice device, String name, int rssi) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }
}
