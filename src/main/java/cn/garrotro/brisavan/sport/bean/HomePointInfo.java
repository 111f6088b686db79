/*
 * Holds one point of the weight curve, pairing a date label with the weight for it.
 */
package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;

/** One point of the weight curve: date and weight. */
public class HomePointInfo implements Serializable {
    /**
     * Kept as text, so its format is whatever the setter was given; nothing here parses it.
     */
    private String date;
    private double weight;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
