/*
 * Holds one shared body-fat user profile. Whatever is written through the setters is what every
 * caller of getInstance reads. Fields start at 0, so an unset sex reads as male, and the setters
 * store values as given without range checks.
 */
package com.sellarel.mcloud.background.bodyfat;

/**
 * User profile the body-fat measurement is computed for (sex 0 = male, group, age, height in cm,
 * physical quality).
 */
public class BFData {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final BFData INSTANCE = new BFData();

    private int physicalQuality;
    private int sex;
    private int group;
    private int age;
    private int height;

    public static BFData getInstance() {
        return INSTANCE;
    }

    public int getPhysicalQuality() {
        return physicalQuality;
    }

    public void setPhysicalQuality(int physicalQuality) {
        this.physicalQuality = physicalQuality;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
