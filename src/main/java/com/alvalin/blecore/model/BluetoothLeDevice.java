/*
 * An immutable record of a found or remembered watch: the platform device plus the RSSI and raw
 * advertisement bytes from its last sighting.
 */
package com.alvalin.blecore.model;

import android.bluetooth.BluetoothDevice;

/**
 * A found or remembered watch, with the signal and advertisement of its last sighting.
 */
public class BluetoothLeDevice {

    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;

    public BluetoothLeDevice(BluetoothDevice device) {
        // A remembered device has no sighting, so RSSI is 0 and the scan record is null.
        this(device, 0, null);
    }

    public BluetoothLeDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getAddress() {
        return device.getAddress();
    }

    public String getName() {
        // The platform can return null here when the device's name is not known.
        return device.getName();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }
}
