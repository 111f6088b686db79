/*
 * Holds a scale's cloud record: MAC address, model, firmware version and battery, with plain
 * getters and setters. ISDKApi.retrieveDeviceByMacAddress delivers it through a RequestCallback.
 */
package com.zalsarel.android.api.net.dto;

/**
 * A scale as the cloud knows it.
 */
public class DTODevice extends BaseObject {
    /**
     * A fixed serialVersionUID lets Java serialization accept instances written before compatible
     * field changes.
     */
    private static final long serialVersionUID = 1L;

    private String macAddress;
    private String model;
    private String firmwareVersion;
    private float battery;

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public float getBattery() {
        return battery;
    }

    public void setBattery(float battery) {
        this.battery = battery;
    }
}
