package cn.priravex.bean;

import java.io.Serializable;

/**
 * One day of a plan's calendar strip: date (yyyy-MM-dd), day of month, weekday, its index in
 * the plan, and whether it is today / not in the future.
 */
public class PlanCalendarBean implements Serializable {
    private String date;
    private String day;
    private String week;
    private int index;
    private boolean today;
    private boolean today_and_before;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    public boolean isToday_and_before() {
        return today_and_before;
    }

    public void setToday_and_before(boolean today_and_before) {
        this.today_and_before = today_and_before;
    }
}
