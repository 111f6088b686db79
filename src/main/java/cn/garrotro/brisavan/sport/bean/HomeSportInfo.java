/*
 * Holds the day's sport totals and the daily step target, read and written through plain getters
 * and setters.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** The day's sport: kcal, distance, minutes, steps and the step target. */
public class HomeSportInfo implements Serializable {
    /**
     * Kilocalories as a double, so fractional totals are kept.
     */
    private double calories;
    private double distance;
    private int sportMinutes;
    private int steps;
    /**
     * The daily step goal; a caller that derives progress as steps / target, e.g. 6000 / 8000 =
     * 0.75, must guard against target being 0, its default.
     */
    private int target;

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getSportMinutes() {
        return sportMinutes;
    }

    public void setSportMinutes(int sportMinutes) {
        this.sportMinutes = sportMinutes;
    }

    public int getSteps() {
        return steps;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
