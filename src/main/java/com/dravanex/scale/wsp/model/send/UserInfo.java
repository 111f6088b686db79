/*
 * A mutable bean for the user values sent to the scale. Each field has a plain getter and setter
 * with no range checks, so any int or double is stored as given.
 */
package com.dravanex.scale.wsp.model.send;

import java.util.Date;

/**
 * The user record sent to the scale: gender 0 = male, 1 = female (the device's coding).
 */
public class UserInfo {

    /**
     * Height is the only double. Every other number is an int, so a fractional height passes
     * through unchanged.
     */
    private double height;
    private int userIndex;
    private int gender;
    private int age;
    private int key;
    private int algorithm;
    /**
     * The same Date object is stored and returned with no copy. Changing it through either
     * reference changes what this bean holds.
     */
    private Date date;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(int algorithm) {
        this.algorithm = algorithm;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public int getSportLevel() {
        return sportLevel;
    }

    public void setSportLevel(int sportLevel) {
        this.sportLevel = sportLevel;
    }
}
