/*
 * Mutable holder for one HRVOriginData record: a date String, a TimeData, two package numbers, a
 * String rate, and ints hrvValue and tempValue. The seven-argument constructor sets all of them.
 * The no-argument one leaves date, mTime and rate null and the ints at 0.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class HRVOriginData {
    public HRVOriginData() {
    }

    /**
     * Arguments go date, mTime, allCurrentPackNumber, currentPackNumber, rate, hrvValue,
     * tempValue. Nothing checks that currentPackNumber lies within allCurrentPackNumber, so any
     * pair is kept as given.
     */
    public HRVOriginData(String date, TimeData mTime, int allCurrentPackNumber, int currentPackNumber, String rate, int hrvValue, int tempValue) {
        this.date = date;
        this.mTime = mTime;
        this.allCurrentPackNumber = allCurrentPackNumber;
        this.currentPackNumber = currentPackNumber;
        this.rate = rate;
        this.hrvValue = hrvValue;
        this.tempValue = tempValue;
    }

    /**
     * rate is a String, unlike the int rateValue in HalfHourRateData and OriginData, and its text
     * is stored without parsing.
     */
    private String rate;

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    private int hrvValue;

    public int getHrvValue() {
        return hrvValue;
    }

    public void setHrvValue(int hrvValue) {
        this.hrvValue = hrvValue;
    }

    private int tempValue;

    public int getTempValue() {
        return tempValue;
    }

    public void setTempValue(int tempValue) {
        this.tempValue = tempValue;
    }

    private int allCurrentPackNumber;

    public int getAllCurrentPackNumber() {
        return allCurrentPackNumber;
    }

    public void setAllCurrentPackNumber(int allCurrentPackNumber) {
        this.allCurrentPackNumber = allCurrentPackNumber;
    }

    private int currentPackNumber;

    public int getCurrentPackNumber() {
        return currentPackNumber;
    }

    public void setCurrentPackNumber(int currentPackNumber) {
        this.currentPackNumber = currentPackNumber;
    }

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private TimeData mTime;

    /**
     * The accessor names follow the field name mTime, giving getmTime and setmTime.
     */
    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

}
