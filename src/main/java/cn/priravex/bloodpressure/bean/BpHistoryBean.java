/*
 * Plain data holder with two integer averages and a date-time string, read and written only
 * through its getters and setters.
 */
package cn.priravex.bloodpressure.bean;

public class BpHistoryBean {
    private int high_avg;
    private int low_avg;
    private String date_time;

    public int getHigh_avg() {
        return high_avg;
    }

    public void setHigh_avg(int high_avg) {
        this.high_avg = high_avg;
    }

    public int getLow_avg() {
        return low_avg;
    }

    public void setLow_avg(int low_avg) {
        this.low_avg = low_avg;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
}
