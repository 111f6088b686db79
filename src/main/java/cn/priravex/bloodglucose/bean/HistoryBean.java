/*
 * Holds one history entry: two averages, labelled before and after, plus a date string, with plain
 * accessors.
 */
package cn.priravex.bloodglucose.bean;

public class HistoryBean {

    /**
     * Explicit 0 is the same as the float default, so an entry with no data reads as 0 rather than
     * as missing.
     */
    private float before_avg=0;
    private float after_avg=0;
    private String date_time;

    public float getBefore_avg() {
        return before_avg;
    }

    public void setBefore_avg(float before_avg) {
        this.before_avg = before_avg;
    }

    public float getAfter_avg() {
        return after_avg;
    }

    public void setAfter_avg(float after_avg) {
        this.after_avg = after_avg;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
