/*
 * Holds an integer aqi, a condition string and an integer temp, all read-only.
 */
package cn.priravex.bean;

public class TodayWeatherBean {
    private int aqi;
    private String condition;
    private int temp;
    public int getAqi() { return aqi; }
    public String getCondition() { return condition; }
    public int getTemp() { return temp; }
}
