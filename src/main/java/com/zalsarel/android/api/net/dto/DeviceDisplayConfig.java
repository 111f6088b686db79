/*
 * Holds a device's screen display settings (indoor and outdoor info, low-power mode, its start and
 * end values, and the city ID). It is built either empty with the field defaults or copied field
 * by field from a DTODeviceConfig, and toString prints the settings as labelled lines.
 */
package com.zalsarel.android.api.net.dto;

/**
 * 设备屏幕显示相关配置
 */
public class DeviceDisplayConfig extends BaseObject {
    private static final long serialVersionUID = 1L;

    // 是否显示室内信息
    private Boolean showInner = true;
    // 是否显示室外信息
    private Boolean showOutter = false;
    // 是否开始低功耗模式
    private boolean showSleepMode;
    // 低功耗模式开始时间
    private int sleepStartTime = 0x00<<1*8 | 60;
    // 低功耗模式结束时间
    private int sleepEndTime = 0x00<<1*8 | 60;
    //城市ID 0不同步室外信息
    private String cityId = "0";

    public DeviceDisplayConfig() {
    }

    public DeviceDisplayConfig(DTODeviceConfig deviceConfig) {
        // Field initializers run through this call, but the lines below overwrite every field, so
        // the defaults only survive in the no-argument constructor; deviceConfig must be non-null.
        this();
        this.cityId = deviceConfig.getCityId();
        this.showInner = deviceConfig.isShowInner();
        this.showOutter = deviceConfig.isShowOutter();
        this.showSleepMode = deviceConfig.isEnableSleepMode();

        // The savePower values are copied unchanged, so they share the sleep fields' int encoding;
        // the field default is 60, since 0x00<<1*8 | 60 computes 1*8, shifts 0 left by 8, then ORs
        // in 60.
        this.sleepStartTime = deviceConfig.getSavePowerStart();
        this.sleepEndTime = deviceConfig.getSavePowerEnd();
    }

    public Boolean getShowInner() {
        return showInner;
    }

    public String getCityId() {
        return cityId;
    }

    /**
     * Package-private, so only classes in this package can change cityId after construction.
     */
    void setCityId(String cityId) {
        this.cityId = cityId;
    }


    public void setShowInner(Boolean showInner) {
        this.showInner = showInner;
    }

    public Boolean getShowOutter() {
        return showOutter;
    }

    public void setShowOutter(Boolean showOutter) {
        this.showOutter = showOutter;
    }

    public boolean isShowSleepMode() {
        return showSleepMode;
    }

    public void setShowSleepMode(boolean showSleepMode) {
        this.showSleepMode = showSleepMode;
    }

    public int getSleepStartTime() {
        return sleepStartTime;
    }

    public void setSleepStartTime(int sleepStartTime) {
        this.sleepStartTime = sleepStartTime;
    }

    public int getSleepEndTime() {
        return sleepEndTime;
    }

    public void setSleepEndTime(int sleepEndTime) {
        this.sleepEndTime = sleepEndTime;
    }

    @Override
    public String toString() {
        // cityId is not included in this text.
        return  "屏幕配置："+
                "\n 是否显示室内信息:"+showInner +
                "\n是否显示室外信息:" + showOutter+
                "\n是否开始省电模式:" + showSleepMode+
                "\n省电模式开始时间:" + sleepStartTime +
                "\n省电模式结束时间:" + sleepEndTime;
    }
}
