/*
 * Holds a plan id together with two integers, day and period, all read-only.
 */
package cn.priravex.bean;

public class UserHealthPlanBean {
    private int day;
    private long id;
    private int period;
    public int getDay() { return day; }
    public long getId() { return id; }
    public int getPeriod() { return period; }
}
