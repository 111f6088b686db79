/*
 * Plain mutable holder for a device's name and address; both stay null until set, and the address
 * format is not checked.
 */
package com.wellarix.entity;

/**
 * A bound device: its advertised name and its address.
 */
public class SmartDevice {

    private String deviceName;
    private String deviceAddress;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }
}
