// Stand-in for the Bosma BLE thermometer/scale SDK (not served by any registry): it decodes the frames a
// Bosma device sends over its notify characteristic, in a layout chosen here (the SDK's own is not
// known): thermometer A2 TT TT, a live temperature in 0.01 degC; scale A3 WW WW, a weight in 0.1 jin
// (half kilograms); big-endian. Other frames are reported as errors (10001).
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
