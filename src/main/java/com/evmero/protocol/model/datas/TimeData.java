/*
 * Stores a date and clock time in six public int fields and renders them as zero-padded text, and
 * toString returns the combined date-and-clock form. The constructors fill year through minute,
 * reading the current year when none is given. No constructor here sets second, and none of the
 * text forms include it.
 */
package com.evmero.protocol.model.datas;

import java.util.Calendar;
import java.util.Locale;

/**
 * A date and clock time of band data, with the text forms the protocol stores it under.
 */
public class TimeData {

    /**
     * These fields are public and also reachable through getters and setters. Both paths change
     * the same value, and neither checks ranges.
     */
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    public TimeData() {
    }

    /**
     * Leaves hour and minute at 0, so getColck gives 00:00.
     */
    public TimeData(int year, int month, int day) {
        this(year, month, day, 0, 0);
    }

    /** A time of the current year (the band sends sleep times without the year). */
    public TimeData(int month, int day, int hour, int minute) {
        // The year is read from the system clock at construction time. A time built just after New
        // Year therefore takes the new year.
        this(Calendar.getInstance().get(Calendar.YEAR), month, day, hour, minute);
    }

    public TimeData(int year, int month, int day, int hour, int minute) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
    }

    public static int getSysYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getSysHour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getSysMiute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /** "yyyy-MM-dd". */
    public String getDateForDb() {
        // Pads to four, two and two digits: year 5, month 3, day 7 gives 0005-03-07. Wider values
        // are not cut, so month 123 prints as 123.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    /** "HH:mm". */
    public String getColck() {
        // Hour 9, minute 5 gives 09:05. Values past 23 or 59 are printed exactly as stored.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /** "yyyy-MM-dd HH:mm". */
    public String getDateAndClockForDb() {
        return getDateForDb() + " " + getColck();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public String toString() {
        return getDateAndClockForDb();
    }
}
