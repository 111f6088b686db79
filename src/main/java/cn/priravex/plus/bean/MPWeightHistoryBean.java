/*
 * Pairs a date_time string with a double weight; the date text is stored unparsed and the weight
 * unchecked.
 */
package cn.priravex.plus.bean;

/** # One day's weight. */
public class MPWeightHistoryBean {
    private String date_time;
    private double weight;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
