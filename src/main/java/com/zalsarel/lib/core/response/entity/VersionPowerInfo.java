/*
 * Mutable holder filled field by field through its setters and then handed on whole; fields stay
 * null or 0 until set.
 */
package com.zalsarel.lib.core.response.entity;

/**
 * Firmware versions and battery of the scale.
 */
public class VersionPowerInfo {

    /**
     * Dotted numbers as text, e.g. "1.2" for the hardware version.
     */
    private String hardwareVersion;
    private String firmwareVersion;
    /**
     * Battery in percent; 0 until set.
     */
    private int power;

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    @Override
    public String toString() {
        return "VersionPowerInfo{hardware=" + hardwareVersion + ", firmware=" + firmwareVersion + ", power=" + power + "}";
    }
}
