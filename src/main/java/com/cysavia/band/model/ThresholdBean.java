/*
 * One threshold entry; IBandService.sendThresholdToICTBand takes a list of these. The six int
 * fields are independent, and the setters accept any value without checking how the limits relate.
 */
package com.cysavia.band.model;

public class ThresholdBean {
    private int big;

    public int getBig() {
        return big;
    }

    public void setBig(int big) {
        this.big = big;
    }

    private int highLimt;

    public int getHighLimt() {
        return highLimt;
    }

    public void setHighLimt(int highLimt) {
        this.highLimt = highLimt;
    }

    private int less;

    public int getLess() {
        return less;
    }

    public void setLess(int less) {
        this.less = less;
    }

    private int little;

    public int getLittle() {
        return little;
    }

    public void setLittle(int little) {
        this.little = little;
    }

    private int lowLimt;

    public int getLowLimt() {
        return lowLimt;
    }

    public void setLowLimt(int lowLimt) {
        this.lowLimt = lowLimt;
    }

    /**
     * Identifies the entry; the code does not enforce unique ids within a list.
     */
    private int thresholdId;

    public int getThresholdId() {
        return thresholdId;
    }

    public void setThresholdId(int thresholdId) {
        this.thresholdId = thresholdId;
    }

}
