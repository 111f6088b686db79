/*
 * The sport-type envelope: data is a single SportWayItem, not a list, and stays null until it is
 * set. status defaults to 0.
 */
package cn.priravex.sport.bean;

import java.io.Serializable;

/** Sport type list answer. */
public class SportWayBean implements Serializable {
    private int status;
    private SportWayItem data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public SportWayItem getData() {
        return data;
    }

    public void setData(SportWayItem data) {
        this.data = data;
    }
}
