/*
 * Has only the implicit constructor, so step and both doubles start at zero until their setters
 * run. toString prints all three fields in one line.
 */
package com.evmero.protocol.model.datas;

/**
 * Today's steps with their distance (km) and calories (kcal).
 */
public class SportData {

    private int step;
    /**
     * A double, so fractional values are kept. toString prints it in Java's default double form,
     * for example 1.5 or 0.0.
     */
    private double dis;
    private double kcal;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public double getDis() {
        return dis;
    }

    public void setDis(double dis) {
        this.dis = dis;
    }

    public double getKcal() {
        return kcal;
    }

    public void setKcal(double kcal) {
        this.kcal = kcal;
    }

    @Override
    public String toString() {
        return "SportData{step=" + step + ", dis=" + dis + ", kcal=" + kcal + "}";
    }
}
