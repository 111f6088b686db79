/*
 * Holds one weighing as a plain data bean: callers fill it through the setters and read it back
 * through the getters, and no method checks, converts or copies a value.
 */
package com.zalsarel.android.api.net.dto;

import com.zalsarel.lib.core.BleScannerJB.ScaleMode;

/**
 * A locked weighing sent to the cloud for analysis: weight (g), impedance, the scale and its mode,
 * and who stood on it.
 */
public class MeasurementRequest extends BaseObject {
    private static final long serialVersionUID = 1L;

    private String externalUserId;
    /**
     * A primitive, so an impedance that was never set reads as 0 rather than null.
     */
    private double impedance;
    /**
     * Boxed, unlike impedance and weight, so it stays null until a caller sets it.
     */
    private Boolean scaleImpFlag;
    private String scaleMac;
    private ScaleMode scaleMode;
    private DTOGuestInfo guest;
    /**
     * Also a primitive: 0 until set.
     */
    private double weight;

    public String getExternalUserId() {
        return externalUserId;
    }

    public void setExternalUserId(String externalUserId) {
        this.externalUserId = externalUserId;
    }

    public double getImpedance() {
        return impedance;
    }

    public void setImpedance(double impedance) {
        this.impedance = impedance;
    }

    public Boolean getScaleImpFlag() {
        return scaleImpFlag;
    }

    public void setScaleImpFlag(Boolean scaleImpFlag) {
        this.scaleImpFlag = scaleImpFlag;
    }

    public String getScaleMac() {
        return scaleMac;
    }

    public void setScaleMac(String scaleMac) {
        this.scaleMac = scaleMac;
    }

    public ScaleMode getScaleMode() {
        return scaleMode;
    }

    public void setScaleMode(ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public DTOGuestInfo getGuest() {
        return guest;
    }

    public void setGuest(DTOGuestInfo guest) {
        this.guest = guest;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
