package cn.priravex.bean;

public class UserHealthPlanBean {
    private int day;
    private long id;
    private String period;
    public int getDay() { return day; }
    public long getId() { return id; }
    public String getPeriod() { return period; }
}
