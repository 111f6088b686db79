/*
 * Pairs a day string with an int state; both are private, with no accessors.
 */
package cn.priravex.widget;

/**
 * 日期状态实体类
 */
public class DayState {
    private int state;
    private String day;
}
