/*
 * Sorting uses compareTo, and clone gives a quick per-bar copy.
 */
package cn.priravex.sleep.widget.chart;

import android.graphics.PointF;

/**
 * One bar of the sleep history chart: the night's total (value), its date, the four stacked
 * points (deep, light, wake, total) and its index once selected. Ordered by value.
 */
public class ChartData implements Comparable<ChartData>, Cloneable {
    private float value;
    private String date;
    private boolean mutiY;
    private PointF XY;
    private PointF x2y2;
    private PointF x3y3;
    private PointF x4y4;
    private int position;

    /**
     * Only the constructor sets value, since there is no setter, so an instance's sort key never
     * changes after it is built.
     */
    public ChartData(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isMutiY() {
        return mutiY;
    }

    public void setMutiY(boolean mutiY) {
        this.mutiY = mutiY;
    }

    public PointF getXY() {
        return XY;
    }

    public void setXY(PointF XY) {
        this.XY = XY;
    }

    public PointF getX2y2() {
        return x2y2;
    }

    public void setX2y2(PointF x2y2) {
        this.x2y2 = x2y2;
    }

    public PointF getX3y3() {
        return x3y3;
    }

    public void setX3y3(PointF x3y3) {
        this.x3y3 = x3y3;
    }

    public PointF getX4y4() {
        return x4y4;
    }

    public void setX4y4(PointF x4y4) {
        this.x4y4 = x4y4;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public int compareTo(ChartData o) {
        // Bars are ordered by value alone. Two bars with the same value but different dates
        // compare as 0, and Float.compare puts NaN above every other value.
        return Float.compare(value, o.value);
    }

    @Override
    public ChartData clone() {
        // Object.clone makes a shallow copy: the copy shares the same PointF objects. Changing a
        // point's x or y through one bar shows in the other, while calling setXY on one does not.
        try {
            return (ChartData) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; an AssertionError marks
            // that.
            throw new AssertionError(e);
        }
    }
}
