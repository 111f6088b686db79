/*
 * Mutable point of a heart-rate chart: a colour resource id, course name, heart rate value and
 * time label. Each field has a plain getter and setter.
 */
package cn.priravex.bean;

public class HeartRateChartBean {
    private int colorResId;
    private String courseName;
    private int heartRate;
    private String time;
    public int getColorResId() { return colorResId; }
    public void setColorResId(int colorResId) { this.colorResId = colorResId; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public void setHeartRate(int heartRate) { this.heartRate = heartRate; }
    public void setTime(String time) { this.time = time; }
    public String getCourseName() { return courseName; }
    public int getHeartRate() { return heartRate; }
    public String getTime() { return time; }
}
