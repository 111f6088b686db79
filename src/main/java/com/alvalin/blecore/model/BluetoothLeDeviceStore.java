package com.alvalin.blecore.model;

public class BluetoothLeDeviceStore {
    private int deviceMap;

    public int getDeviceMap() {
        return deviceMap;
    }

    public void setDeviceMap(int deviceMap) {
        this.deviceMap = deviceMap;
    }

}
