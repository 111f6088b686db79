/*
 * Holds a scale's display settings as the cloud returns them through retrieveConfigurations.
 * copyToDisplayConfig converts them into the DisplayConfig sent to the scale. The fields are plain
 * getters and setters, and the conversion rules all live in copyToDisplayConfig.
 */
package com.zalsarel.android.api.net.dto;

import com.zalsarel.lib.core.entity.DisplayConfig;

/**
 * The display settings of a scale kept on the cloud.
 */
public class DTODeviceConfig extends BaseObject {
    private static final long serialVersionUID = 1L;

    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    private int savePowerEnd;

    public int getSavePowerEnd() {
        return savePowerEnd;
    }

    public void setSavePowerEnd(int savePowerEnd) {
        this.savePowerEnd = savePowerEnd;
    }

    private int savePowerStart;

    public int getSavePowerStart() {
        return savePowerStart;
    }

    public void setSavePowerStart(int savePowerStart) {
        this.savePowerStart = savePowerStart;
    }

    /**
     * Gates the power-saving window: when this is false, copyToDisplayConfig sends zeros instead
     * of the stored start and end.
     */
    private boolean enableSleepMode;

    public boolean isEnableSleepMode() {
        return enableSleepMode;
    }

    public void setEnableSleepMode(boolean enableSleepMode) {
        this.enableSleepMode = enableSleepMode;
    }

    /**
     * Boxed so that an absent value stays null and can be told apart from false.
     */
    private Boolean showInner;

    public Boolean isShowInner() {
        return showInner;
    }

    public void setShowInner(Boolean showInner) {
        this.showInner = showInner;
    }

    private Boolean showOutter;

    public Boolean isShowOutter() {
        return showOutter;
    }

    public void setShowOutter(Boolean showOutter) {
        this.showOutter = showOutter;
    }

    private String scaleMacAddress;

    public String getScaleMacAddress() {
        return scaleMacAddress;
    }

    public void setScaleMacAddress(String scaleMacAddress) {
        this.scaleMacAddress = scaleMacAddress;
    }

    /** The settings in the form sent to the scale. */
    public DisplayConfig copyToDisplayConfig() {
        DisplayConfig c = new DisplayConfig();
        // A null city id leaves DisplayConfig's own value in place, and the same holds for null
        // showInner and showOutter below.
        if (cityId != null) {
            c.cityId = cityId;
        }
        if (showInner != null) {
            c.showInner = showInner;
        }
        if (showOutter != null) {
            c.showOutter = showOutter;
        }
        // With sleep mode off, start 22 and end 7 are sent as 0 and 0; with it on, they are sent
        // as 22 and 7.
        c.setSavePowerStart(enableSleepMode ? savePowerStart : 0);
        c.setSavePowerEnd(enableSleepMode ? savePowerEnd : 0);
        // The MAC address is copied as is, even when it is null.
        c.setScaleMacAddress(scaleMacAddress);
        return c;
    }
}
