/*
 * Holds a date and time as six separate int fields, set together through the six-argument
 * constructor or one at a time through setters; nothing checks ranges or that the fields form a
 * real date.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class DeviceTimeSetting {
    /**
     * Leaves every field 0 until the setters fill it.
     */
    public DeviceTimeSetting() {
    }

    /**
     * Arguments go year, month, day, hour, minute, second, while the fields below are declared
     * alphabetically, so match by name rather than by position when adding a field.
     */
    public DeviceTimeSetting(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    private int day;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    private int hour;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    private int minute;

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    private int month;

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    private int second;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    private int year;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
