/*
 * Holds the decoded fields of one MO scale advertisement, filled through its setters, and joins
 * them into one readable line for debugging.
 */
package com.zalsarel.lib.core.scan.protocal;

import android.content.Context;

/**
 * Advertisement of the MO scale: display and scale flag bytes with their bit fields, weight and
 * impedance (raw units) and the MAC.
 */
public class DTOScaleManafactureV1 extends DTOManafactureBase {
    /**
     * Fixed so that serialized objects keep deserializing while the class's fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Raw units, as carried in the advertisement; the int defaults to 0 when never set.
     */
    private int impedance;

    public int getImpedance() {
        return impedance;
    }

    public void setImpedance(int impedance) {
        this.impedance = impedance;
    }

    /**
     * The flags are Integer, not int, so a flag that was never set stays null and prints as null
     * in the debug line.
     */
    private Integer scaleModeFlag;

    public Integer getScaleModeFlag() {
        return scaleModeFlag;
    }

    public void setScaleModeFlag(Integer scaleModeFlag) {
        this.scaleModeFlag = scaleModeFlag;
    }

    private Integer statusFlag;

    public Integer getStatusFlag() {
        return statusFlag;
    }

    public void setStatusFlag(Integer statusFlag) {
        this.statusFlag = statusFlag;
    }

    private int weight;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    private Integer deviceFlag;

    public Integer getDeviceFlag() {
        return deviceFlag;
    }

    public void setDeviceFlag(Integer deviceFlag) {
        this.deviceFlag = deviceFlag;
    }

    /**
     * Raw advertisement byte, signed in Java, so mask it with 0xff before reading it as a number
     * or testing its bits.
     */
    private byte displayByte;

    public byte getDisplayByte() {
        return displayByte;
    }

    public void setDisplayByte(byte displayByte) {
        this.displayByte = displayByte;
    }

    private Integer dspFlag;

    public Integer getDspFlag() {
        return dspFlag;
    }

    public void setDspFlag(Integer dspFlag) {
        this.dspFlag = dspFlag;
    }

    private String mac;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Like displayByte, kept raw and signed.
     */
    private byte scaleByte;

    public byte getScaleByte() {
        return scaleByte;
    }

    public void setScaleByte(byte scaleByte) {
        this.scaleByte = scaleByte;
    }

    private Integer timeFlag;

    public Integer getTimeFlag() {
        return timeFlag;
    }

    public void setTimeFlag(Integer timeFlag) {
        this.timeFlag = timeFlag;
    }

    private Integer wifiFlag;

    public Integer getWifiFlag() {
        return wifiFlag;
    }

    public void setWifiFlag(Integer wifiFlag) {
        this.wifiFlag = wifiFlag;
    }

    /**
     * The context is not used; the line leaves out the raw display and scale bytes, and an unset
     * mac prints as null.
     */
    @Override
    public String getDebugDisplayedString(Context context) {
        return "MO scale " + mac + ": weight " + weight + ", impedance " + impedance + ", mode " + scaleModeFlag
                + ", status " + statusFlag + ", device " + deviceFlag + ", dsp " + dspFlag + ", time " + timeFlag
                + ", wifi " + wifiFlag;
    }
}
