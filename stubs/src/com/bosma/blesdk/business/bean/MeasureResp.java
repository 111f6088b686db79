// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): frames from a device are taken and logged; no Bosma device is present here.
package com.bosma.blesdk.business.bean;

/** Final scale result (values as text). */
public class MeasureResp {

    private String weight = "0";
    private String bodyFat = "0";
    private String bone = "0";
    private String tbw = "0";
    private String bmi = "0";
    private String kCal = "0";
    private String boneMuscle = "0";

    public String getWeight() {
        return weight;
    }

    public String getBodyFat() {
        return bodyFat;
    }

    public String getBone() {
        return bone;
    }

    public String getTbw() {
        return tbw;
    }

    public String getBmi() {
        return bmi;
    }

    public String getkCal() {
        return kCal;
    }

    public String getBoneMuscle() {
        return boneMuscle;
    }
}
