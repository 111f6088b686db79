package cn.priravex.plus.bean.connectdevice.moduleBean;

/** # A blood-pressure reading from a device (gaoya systolic, diya diastolic, xinlv heart rate). */
public class BloodPressBean {
    private String gaoya;
    private String diya;
    private String xinlv;

    public String getGaoya() {
        return gaoya;
    }

    public void setGaoya(String gaoya) {
        this.gaoya = gaoya;
    }

    public String getDiya() {
        return diya;
    }

    public void setDiya(String diya) {
        this.diya = diya;
    }

    public String getXinlv() {
        return xinlv;
    }

    public void setXinlv(String xinlv) {
        this.xinlv = xinlv;
    }
}
