/*
 * Mutable input record for one sport entry: an int type number, an int sport time count, a
 * calories value, a date-time string and the mei_degreasing factor.
 */
package cn.garrotro.brisavan.sport.bean;

public class SportInputInfo {

    private int type_no;
    private int sport_times;
    private double calories;
    /**
     * Every new instance starts at 3.5, so a caller that never calls setMei_degreasing still
     * carries 3.5 rather than 0.
     */
    private double mei_degreasing = 3.5;
    private String date_time;

    public int getType_no() {
        return type_no;
    }

    public void setType_no(int type_no) {
        this.type_no = type_no;
    }

    public int getSport_times() {
        return sport_times;
    }

    public void setSport_times(int sport_times) {
        this.sport_times = sport_times;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public String getDate_time() {
        return date_time;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public double getMei_degreasing() {
        return mei_degreasing;
    }

    public void setMei_degreasing(double mei_degreasing) {
        this.mei_degreasing = mei_degreasing;
    }
}
