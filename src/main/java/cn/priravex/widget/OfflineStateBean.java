package cn.priravex.widget;

import java.io.Serializable;

/**
 * 线下日历里的一天：年月日、"yyyy-MM-dd"日期串，以及是否属于当前显示的月份
 */
public class OfflineStateBean implements Serializable {
    private int year;
    private int month;
    private int day;
    private String date;
    private boolean inThisMonth;
    /** 当天的前几条安排（第三条有内容时显示"更多"） */
    private String title1;
    private String title2;
    private String title3;

    public OfflineStateBean() {
    }

    public OfflineStateBean(int year, int month, int day, boolean inThisMonth) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.inThisMonth = inThisMonth;
        this.date = String.format(java.util.Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isInThisMonth() {
        return inThisMonth;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle3() {
        return title3;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }
}
