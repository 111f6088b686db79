// Stand-in for the Lakala/Landi band SDK (com.lakala, com.landicorp, not served by any registry): it connects
// to the band the host presents at the "btaddr" address (standin.StandInDevices), which answers the record
// reads with its readings: LDSleepRecord (the one dated today is the current night, the others its
// history), LDHeartRateRecord and LDSportRecord.
package com.landicorp.android.landibandb3sdk.bean;

public class LDPersonalInfo {
    public enum SEX { SEX_MALE, SEX_FEMALE }

    private SEX sex;
    private String birthday;
    private int height;
    private int weight;

    public void setSex(SEX sex) { this.sex = sex; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public void setHeight(int height) { this.height = height; }
    public void setWeight(int weight) { this.weight = weight; }
    public SEX getSex() { return sex; }
    public String getBirthday() { return birthday; }
    public int getHeight() { return height; }
    public int getWeight() { return weight; }
}
