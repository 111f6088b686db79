// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): frames from a device are taken and logged; no Bosma device is present here.
package com.bosma.blesdk.business.bean;

/** User data the scale computes body composition for. */
public class RequestData {

    private String userid;
    private String height;
    private String age;
    private String gender;
    private String mac;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
