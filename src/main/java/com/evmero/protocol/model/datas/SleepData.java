/*
 * Holds one sleep record: calibration flag, quality, wake count, three durations, a sleepLine
 * string, and two TimeData values for sleepDown and sleepUp. The nine-argument constructor fills
 * everything except date, which only setDate assigns. The static getSleepDate turns a sleepDown
 * time into a yyyy-MM-dd day key, and that key can be used for date.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class SleepData {
    public SleepData() {
    }

    /**
     * The argument order differs from field declaration order. Quality comes second, and the three
     * durations run deep, low, then all.
     */
    public SleepData(int caliFlag, int sleepQulity, int wakeCount, int deepSleepTime, int lowSleepTime, int allSleepTime, String sleepLine, TimeData sleepDown, TimeData sleepUp) {
        this.caliFlag = caliFlag;
        this.sleepQulity = sleepQulity;
        this.wakeCount = wakeCount;
        this.deepSleepTime = deepSleepTime;
        this.lowSleepTime = lowSleepTime;
        this.allSleepTime = allSleepTime;
        this.sleepLine = sleepLine;
        this.sleepDown = sleepDown;
        this.sleepUp = sleepUp;
    }

    private int caliFlag;

    public int getCaliFlag() {
        return caliFlag;
    }

    public void setCaliFlag(int caliFlag) {
        this.caliFlag = caliFlag;
    }

    private int wakeCount;

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    private int deepSleepTime;

    public int getDeepSleepTime() {
        return deepSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    private int lowSleepTime;

    public int getLowSleepTime() {
        return lowSleepTime;
    }

    public void setLowSleepTime(int lowSleepTime) {
        this.lowSleepTime = lowSleepTime;
    }

    private int allSleepTime;

    public int getAllSleepTime() {
        return allSleepTime;
    }

    public void setAllSleepTime(int allSleepTime) {
        this.allSleepTime = allSleepTime;
    }

    private String sleepLine;

    public String getSleepLine() {
        return sleepLine;
    }

    public void setSleepLine(String sleepLine) {
        this.sleepLine = sleepLine;
    }

    /**
     * Neither constructor touches this field, so it stays null until setDate is called.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private TimeData sleepDown;

    public TimeData getSleepDown() {
        return sleepDown;
    }

    public void setSleepDown(TimeData sleepDown) {
        this.sleepDown = sleepDown;
    }

    private int sleepQulity;

    public int getSleepQulity() {
        return sleepQulity;
    }

    public void setSleepQulity(int sleepQulity) {
        this.sleepQulity = sleepQulity;
    }

    private TimeData sleepUp;

    public TimeData getSleepUp() {
        return sleepUp;
    }

    public void setSleepUp(TimeData sleepUp) {
        this.sleepUp = sleepUp;
    }

    /**
     * The day a sleep counts for: the day it ends on, so a sleep that starts in the evening
     * counts for the next day ("yyyy-MM-dd").
     */
    public static String getSleepDate(TimeData sleepDown) {
        // getInstance starts from the current moment in the default time zone. Only year, month
        // and day are overwritten next. The leftover clock fields do not reach the result, because
        // the format below keeps only the date.
        java.util.Calendar c = java.util.Calendar.getInstance();
        // Calendar months count from 0, so the 1-based month is reduced by one. A null sleepDown
        // throws NullPointerException on this line.
        c.set(sleepDown.getYear(), sleepDown.getMonth() - 1, sleepDown.getDay());
        // Hour 12 and later roll to the next day, and Calendar carries the roll across month and
        // year ends. For example, day 31 of a 31-day month at hour 22 becomes day 1 of the next
        // month, while hour 2 keeps day 31.
        if (sleepDown.getHour() >= 12) {
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        // Locale.US keeps the digits ASCII under any default locale. The output has the same shape
        // as TimeData.getDateForDb.
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(c.getTime());
    }
}
