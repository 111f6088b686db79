/*
 * Holds the brand name, machine type and sn string that readDeviceInfos yields; each field is null
 * until set, and the setters store values as given.
 */
package com.alvalin.protocal.model;

public class DeviceInfos {
    private String brandName;

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    private String machineType;

    public String getMachineType() {
        return machineType;
    }

    public void setMachineType(String machineType) {
        this.machineType = machineType;
    }

    private String sn;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

}
