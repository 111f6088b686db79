// Stand-in for BluetoothKit (com.inuker.bluetooth, not served by any registry): one device found by a scan.
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {

    public final BluetoothDevice device;
    public final int rssi;
    public final byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }
}
