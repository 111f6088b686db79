/*
 * Holds one reading as strings for weight, inFat, muscle, bone, water and bmr, plus an int sex.
 * The measurements stay text, so any arithmetic or comparison needs parsing by the caller, and an
 * empty or non-numeric value is not rejected here. sex is 0 until it is set.
 */
package cn.priravex.plus.bean.connectdevice.moduleBean;

/** # A scale reading: weight and body composition. */
public class SlimmingBean {
    private String weight;
    private String inFat;
    private String muscle;
    private String bone;
    private String water;
    private String bmr;
    private int sex;

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getInFat() {
        return inFat;
    }

    public void setInFat(String inFat) {
        this.inFat = inFat;
    }

    public String getMuscle() {
        return muscle;
    }

    public void setMuscle(String muscle) {
        this.muscle = muscle;
    }

    public String getBone() {
        return bone;
    }

    public void setBone(String bone) {
        this.bone = bone;
    }

    public String getWater() {
        return water;
    }

    public void setWater(String water) {
        this.water = water;
    }

    public String getBmr() {
        return bmr;
    }

    public void setBmr(String bmr) {
        this.bmr = bmr;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
