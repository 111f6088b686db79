/*
 * Holds a date string with four totals. Calories and distance are doubles while steps and time are
 * floats, so a caller that shows steps as a whole number must round or cast them itself. No units
 * or ranges are checked here.
 */
package cn.priravex.plus.bean;

/** # One day's sport totals. */
public class MPSportHistoryItem {
    /**
     * date_time is kept as text; nothing here parses or validates it.
     */
    private String date_time;
    private double total_calories;
    private float total_steps;
    private float total_time;
    private double total_distance;

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public double getTotal_calories() {
        return total_calories;
    }

    public void setTotal_calories(double total_calories) {
        this.total_calories = total_calories;
    }

    public float getTotal_steps() {
        return total_steps;
    }

    public void setTotal_steps(float total_steps) {
        this.total_steps = total_steps;
    }

    public float getTotal_time() {
        return total_time;
    }

    public void setTotal_time(float total_time) {
        this.total_time = total_time;
    }

    public double getTotal_distance() {
        return total_distance;
    }

    public void setTotal_distance(double total_distance) {
        this.total_distance = total_distance;
    }
}
