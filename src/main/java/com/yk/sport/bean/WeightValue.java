package com.yk.sport.bean;

/**
 * One entry of an equipment's weight list: the weight and the serial number it is read under.
 */
public class WeightValue {

    private float weight;
    private int number;

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
