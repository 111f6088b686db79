/*
 * Mutable holder for one OriginData record: a date String, package counters allPackage and
 * packageNumber, a TimeData, eight int readings, two doubles and an int calcType. The three
 * constructors fill different subsets. The no-argument one sets nothing, the nine-argument one
 * stops at lowValue, and the fourteen-argument one adds wear, tempOne, tempTwo, disValue and
 * calValue. No constructor sets calcType, so it stays 0 unless setCalcType is called.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class OriginData {
    /**
     * Arguments go date, allPackage, packageNumber, mTime, rateValue, sportValue, stepValue,
     * highValue, lowValue, wear, tempOne, tempTwo, disValue, calValue. sportValue comes before
     * stepValue, the reverse of HalfHourSportData, so positional copies need care.
     */
    public OriginData(String date, int allPackage, int packageNumber, TimeData mTime, int rateValue, int sportValue, int stepValue, int highValue, int lowValue, int wear, int tempOne, int tempTwo, double disValue, double calValue) {
        this.date = date;
        this.allPackage = allPackage;
        this.packageNumber = packageNumber;
        this.mTime = mTime;
        this.rateValue = rateValue;
        this.sportValue = sportValue;
        this.stepValue = stepValue;
        this.highValue = highValue;
        this.lowValue = lowValue;
        this.wear = wear;
        this.tempOne = tempOne;
        this.tempTwo = tempTwo;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    /**
     * wear, tempOne and tempTwo are ints stored as given. After the nine-argument constructor all
     * three read back 0, which cannot be told apart from a real reading of 0.
     */
    private int wear;

    public int getWear() {
        return wear;
    }

    public void setWear(int wear) {
        this.wear = wear;
    }

    private int tempOne;

    public int getTempOne() {
        return tempOne;
    }

    public void setTempOne(int tempOne) {
        this.tempOne = tempOne;
    }

    private int tempTwo;

    public int getTempTwo() {
        return tempTwo;
    }

    public void setTempTwo(int tempTwo) {
        this.tempTwo = tempTwo;
    }

    /**
     * Leaves date and mTime null and every number at 0, so every value must come from the setters.
     */
    public OriginData() {
    }

    /**
     * For example, new OriginData(date, 10, 3, time, r, sp, st, h, l) leaves getWear(),
     * getTempOne() and getTempTwo() at 0, and getDisValue() and getCalValue() at 0.0.
     */
    public OriginData(String date, int allPackage, int packageNumber, TimeData mTime, int rateValue, int sportValue, int stepValue, int highValue, int lowValue) {
        this.date = date;
        this.allPackage = allPackage;
        this.packageNumber = packageNumber;
        this.mTime = mTime;
        this.rateValue = rateValue;
        this.sportValue = sportValue;
        this.stepValue = stepValue;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    private int allPackage;

    public int getAllPackage() {
        return allPackage;
    }

    public void setAllPackage(int allPackage) {
        this.allPackage = allPackage;
    }

    private double calValue;

    public double getCalValue() {
        return calValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private double disValue;

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    private int highValue;

    public int getHighValue() {
        return highValue;
    }

    public void setHighValue(int highValue) {
        this.highValue = highValue;
    }

    private int lowValue;

    public int getLowValue() {
        return lowValue;
    }

    public void setLowValue(int lowValue) {
        this.lowValue = lowValue;
    }

    /**
     * Nothing checks packageNumber against allPackage, so any pair is kept as given.
     */
    private int packageNumber;

    public int getPackageNumber() {
        return packageNumber;
    }

    public void setPackageNumber(int packageNumber) {
        this.packageNumber = packageNumber;
    }

    private int rateValue;

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

    private int sportValue;

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    private int stepValue;

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    /**
     * The accessors follow the field name mTime, giving getmTime and setmTime, as in
     * HRVOriginData.
     */
    private TimeData mTime;

    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

    private int calcType;

    public int getCalcType() {
        return calcType;
    }

    public void setCalcType(int calcType) {
        this.calcType = calcType;
    }

}
