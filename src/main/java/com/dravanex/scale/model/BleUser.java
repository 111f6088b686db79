/*
 * Describes one scale user for the app, with getters and setters for the stored fields plus an age
 * derived from the birthday. Only calcAge computes anything; every other method stores or returns
 * a field unchanged.
 */
package com.dravanex.scale.model;

import java.util.Calendar;
import java.util.Date;

/**
 * A scale user as the app describes it: gender 0 = female, 1 = male; height in cm.
 */
public class BleUser {

    /**
     * Held in centimetres, per the class comment, as a double so fractions are kept.
     */
    private double height;
    private int userIndex;
    private int gender;
    /**
     * May be null; calcAge then reports 0.
     */
    private Date birthday;
    private int userKey;
    private int algorithm;
    private int sportLevel;

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public int getUserKey() {
        return userKey;
    }

    public void setUserKey(int userKey) {
        this.userKey = userKey;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    public void setSportLevel(int sportLevel) {
        this.sportLevel = sportLevel;
    }

    /**
     * Age in whole years on today's date; 0 without a birthday.
     */
    public int calcAge() {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // Starts with the difference in calendar years, then takes one off if this year's birthday
        // has not yet come. Example: born 15 June 2000, on 10 June 2024 the month matches, 10 <
        // 15, so 24 becomes 23.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative age, so the result is clamped to 0.
        return Math.max(age, 0);
    }
}
