/*
 * Mutable holder for a single int heart reading together with the long time it was measured, with
 * plain getters and setters and no validation.
 */
package cn.garrotro.brisavan.sport.bean;

public class HeartInputInfo {

    private int heart;
    private long measure_time;

    public int getHeart() {
        return heart;
    }

    public void setHeart(int heart) {
        this.heart = heart;
    }

    public long getMeasure_time() {
        return measure_time;
    }

    public void setMeasure_time(long measure_time) {
        this.measure_time = measure_time;
    }

}
