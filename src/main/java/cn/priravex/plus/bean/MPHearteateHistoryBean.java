/*
 * Pairs an int heart_rate with a date_time string label. Unlike the dated heart record bean, it
 * has no id and no numeric time.
 */
package cn.priravex.plus.bean;

public class MPHearteateHistoryBean {

    private int heart_rate;
    private String date_time;

    public int getHeart_rate() {
        return heart_rate;
    }

    public void setHeart_rate(int heart_rate) {
        this.heart_rate = heart_rate;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
