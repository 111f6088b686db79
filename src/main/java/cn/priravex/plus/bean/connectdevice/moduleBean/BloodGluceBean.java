/*
 * Holds one blood glucose reading as a String, null until setGlucoseValue is called.
 */
package cn.priravex.plus.bean.connectdevice.moduleBean;

public class BloodGluceBean {
    //血糖值
    private String glucoseValue;

    public String getGlucoseValue() {
        return glucoseValue;
    }

    public void setGlucoseValue(String glucoseValue) {
        this.glucoseValue = glucoseValue;
    }
}
