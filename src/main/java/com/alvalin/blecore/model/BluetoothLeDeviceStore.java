package com.alvalin.blecore.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The devices found by one scan, by address.
 */
public class BluetoothLeDeviceStore {

    private final Map<String, BluetoothLeDevice> deviceMap = new LinkedHashMap<>();

    /** Keeps the device; false when its address was already found. */
    public boolean addDevice(BluetoothLeDevice device) {
        if (device == null || deviceMap.containsKey(device.getAddress())) {
            return false;
        }
        deviceMap.put(device.getAddress(), device);
        return true;
    }

    public Map<String, BluetoothLeDevice> getDeviceMap() {
        return deviceMap;
    }

    public void clear() {
        deviceMap.clear();
    }
}
