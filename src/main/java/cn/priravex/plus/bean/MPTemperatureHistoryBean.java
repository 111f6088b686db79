/*
 * Holds one temperature history point, a date string and a double max_value, both stored exactly
 * as set.
 */
package cn.priravex.plus.bean;

public class MPTemperatureHistoryBean {

    private String date;
    private double max_value;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public double getMax_value() {
        return max_value;
    }

    public void setMax_value(double max_value) {
        this.max_value = max_value;
    }
}
