// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): it decodes the frames a
// Bosma device sends over its notify characteristic, in a layout chosen here (the SDK's own is not
// known): thermometer A2 TT TT, a live temperature in 0.01 degC; scale A3 WW WW, a weight in 0.1 jin
// (half kilograms); big-endian. Other frames are reported as errors (10001).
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
