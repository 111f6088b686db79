/*
 * A plain serializable record. value is an int, so any fraction is dropped before it gets here.
 */
package cn.priravex.sport.bean;

import java.io.Serializable;

/** One point of the history chart: its index, date and value. */
public class Point implements Serializable {
    /**
     * index is stored apart from the point's place in any list, so the two can differ.
     */
    private int index;
    private String date;
    private int value;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
