/*
 * User figures passed to IBandService.sendUserInfoToICTBand, as four ints that default to 0 and
 * are stored without validation.
 */
package com.cysavia.band.model;

public class UserInfoBean {
    private int agevalue;

    public int getAgevalue() {
        return agevalue;
    }

    public void setAgevalue(int agevalue) {
        this.agevalue = agevalue;
    }

    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    private int weight;

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

}
