package cn.priravex.plus.bean;

/**
 * Holds two int averages and the time label they belong to. Unset averages read as 0 and the label
 * reads as null.
 */
public class MPBpHistoryBean {
    private int high_avg;//高压均值
    private int low_avg;//低压均值
    private String date_time;//对应时间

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
