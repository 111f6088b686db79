/*
 * Holds the latest body composition reading, its time, and the points that draw the weight curve,
 * all through plain getters and setters. The scalar fields are primitives, so an unset value reads
 * as 0, while points stays null until setPoints is called.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** The latest body composition and the weight curve. */
public class HomeWeightInfo implements Serializable {
    private double weight;
    private double bmi;
    private double fatRatio;
    private double muscle;
    private double boneMass;
    private double moisture;
    private double metabolism;
    private long timestamp;
    /**
     * One HomePointInfo per curve point; setPoints stores the caller's list as is.
     */
    private ArrayList<HomePointInfo> points;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public double getFatRatio() {
        return fatRatio;
    }

    public void setFatRatio(double fatRatio) {
        this.fatRatio = fatRatio;
    }

    public double getMuscle() {
        return muscle;
    }

    public void setMuscle(double muscle) {
        this.muscle = muscle;
    }

    public double getBoneMass() {
        return boneMass;
    }

    public void setBoneMass(double boneMass) {
        this.boneMass = boneMass;
    }

    public double getMoisture() {
        return moisture;
    }

    public void setMoisture(double moisture) {
        this.moisture = moisture;
    }

    public double getMetabolism() {
        return metabolism;
    }

    public void setMetabolism(double metabolism) {
        this.metabolism = metabolism;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object, and it may be
     * null.
     */
    public ArrayList<HomePointInfo> getPoints() {
        return points;
    }

    public void setPoints(ArrayList<HomePointInfo> points) {
        this.points = points;
    }
}
