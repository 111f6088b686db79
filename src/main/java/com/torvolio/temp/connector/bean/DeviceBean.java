package com.torvolio.temp.connector.bean;

/**
 * A thermometer found by a scan: its address and device type.
 */
public class DeviceBean {

    private String macaddress;
    private int deviceType;

    public DeviceBean(String macaddress, int deviceType) {
        this.macaddress = macaddress;
        this.deviceType = deviceType;
    }

    public String getMacaddress() {
        return macaddress;
    }

    public int getDeviceType() {
        return deviceType;
    }
}
