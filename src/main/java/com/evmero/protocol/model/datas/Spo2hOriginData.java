/*
 * Holds one record of origin samples: fourteen ints (rate, sport, oxygen, apnea and hypoxia
 * values, heart value, HR variation, steps, respiration rate, temp1 and two pack counters), plus a
 * date string and a TimeData. No value is range-checked. Each field is filled either by the full
 * constructor or by its own setter, and the no-argument constructor leaves ints at 0 and objects
 * null.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class Spo2hOriginData {
    public Spo2hOriginData() {
    }

    /**
     * Takes sixteen arguments, fourteen of them int. The order is date, mTime, then rateValue
     * through currentPackNumber. Two neighbouring ints passed in swapped order compile silently
     * and land in the wrong fields.
     */
    public Spo2hOriginData(String date, TimeData mTime, int rateValue, int sportValue, int oxygenValue, int apneaResult, int isHypoxia, int hypoxiaTime, int hypopnea, int heartValue, int hRVariation, int stepValue, int respirationRate, int temp1, int allPackNumner, int currentPackNumber) {
        this.date = date;
        this.mTime = mTime;
        this.rateValue = rateValue;
        this.sportValue = sportValue;
        this.oxygenValue = oxygenValue;
        this.apneaResult = apneaResult;
        this.isHypoxia = isHypoxia;
        this.hypoxiaTime = hypoxiaTime;
        this.hypopnea = hypopnea;
        this.heartValue = heartValue;
        this.hRVariation = hRVariation;
        this.stepValue = stepValue;
        this.respirationRate = respirationRate;
        this.temp1 = temp1;
        this.allPackNumner = allPackNumner;
        this.currentPackNumber = currentPackNumber;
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

    private int oxygenValue;

    public int getOxygenValue() {
        return oxygenValue;
    }

    public void setOxygenValue(int oxygenValue) {
        this.oxygenValue = oxygenValue;
    }

    private int apneaResult;

    public int getApneaResult() {
        return apneaResult;
    }

    public void setApneaResult(int apneaResult) {
        this.apneaResult = apneaResult;
    }

    /**
     * Kept as an int rather than a boolean, so whatever number the source gives is stored
     * unchanged.
     */
    private int isHypoxia;

    public int getIsHypoxia() {
        return isHypoxia;
    }

    public void setIsHypoxia(int isHypoxia) {
        this.isHypoxia = isHypoxia;
    }

    private int hypoxiaTime;

    public int getHypoxiaTime() {
        return hypoxiaTime;
    }

    public void setHypoxiaTime(int hypoxiaTime) {
        this.hypoxiaTime = hypoxiaTime;
    }

    private int hypopnea;

    public int getHypopnea() {
        return hypopnea;
    }

    public void setHypopnea(int hypopnea) {
        this.hypopnea = hypopnea;
    }

    private int heartValue;

    public int getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(int heartValue) {
        this.heartValue = heartValue;
    }

    /**
     * The accessors capitalise the first letter: getHRVariation and setHRVariation.
     */
    private int hRVariation;

    public int getHRVariation() {
        return hRVariation;
    }

    public void setHRVariation(int hRVariation) {
        this.hRVariation = hRVariation;
    }

    private int stepValue;

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    private int respirationRate;

    public int getRespirationRate() {
        return respirationRate;
    }

    public void setRespirationRate(int respirationRate) {
        this.respirationRate = respirationRate;
    }

    private int temp1;

    public int getTemp1() {
        return temp1;
    }

    public void setTemp1(int temp1) {
        this.temp1 = temp1;
    }

    /**
     * Stored beside currentPackNumber with no check tying the two together, for example that
     * current is at most all. The spelling Numner carries into the accessor names.
     */
    private int allPackNumner;

    public int getAllPackNumner() {
        return allPackNumner;
    }

    public void setAllPackNumner(int allPackNumner) {
        this.allPackNumner = allPackNumner;
    }

    private int currentPackNumber;

    public int getCurrentPackNumber() {
        return currentPackNumber;
    }

    public void setCurrentPackNumber(int currentPackNumber) {
        this.currentPackNumber = currentPackNumber;
    }

    /**
     * Kept apart from mTime, which has its own year, month and day. Nothing here keeps the two in
     * agreement.
     */
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * The accessors keep the m prefix: getmTime and setmTime.
     */
    private TimeData mTime;

    public TimeData getmTime() {
        return mTime;
    }

    public void setmTime(TimeData mTime) {
        this.mTime = mTime;
    }

}
