/*
 * Pairs a double fat_ratio with its measure_date string. The ratio reads 0 and the date reads null
 * until set.
 */
package cn.priravex.plus.bean;

public class MPFatHistoryBean {

    private double fat_ratio;
    private String measure_date;

    public double getFat_ratio() {
        return fat_ratio;
    }

    public void setFat_ratio(double fat_ratio) {
        this.fat_ratio = fat_ratio;
    }

    public String getMeasure_date() {
        return measure_date;
    }

    public void setMeasure_date(String measure_date) {
        this.measure_date = measure_date;
    }
}
