/*
 * One serializable day record. The answer fields have getters and setters with no checks, and x
 * and y are extra drawing coordinates that code can set directly.
 */
package cn.priravex.sport.bean;

import java.io.Serializable;

/**
 * One day of sport history: date, steps, time (s), distance (m) and kcal. x and y are where the
 * history chart draws it.
 */
public class SportHistoryItem implements Serializable {
    private String date_time;
    /**
     * Steps and time are ints, while distance and calories are doubles, so only the latter keep
     * fractions.
     */
    private int total_steps;
    private int total_time;
    private double total_distance;
    private double total_calories;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public int getTotal_steps() {
        return total_steps;
    }

    public void setTotal_steps(int total_steps) {
        this.total_steps = total_steps;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public double getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(double total_distance) {
        this.total_distance = total_distance;
    }

    public double getTotal_calories() {
        return total_calories;
    }

    public void setTotal_calories(double total_calories) {
        this.total_calories = total_calories;
    }

    /**
     * x and y are public as well as having setters, so code can write them directly; both default
     * to 0.
     */
    public int x;
    public int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
