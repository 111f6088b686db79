/*
 * Mutable holder for one HalfHourSportData point: a TimeData, ints stepValue and sportValue, and
 * doubles disValue and calValue. The no-argument constructor leaves time null and every number at
 * 0.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class HalfHourSportData {
    public HalfHourSportData() {
    }

    /**
     * Arguments go time, stepValue, sportValue, disValue, calValue. OriginData's constructors take
     * sportValue before stepValue, so copying between the two by position would swap those values.
     */
    public HalfHourSportData(TimeData time, int stepValue, int sportValue, double disValue, double calValue) {
        this.time = time;
        this.stepValue = stepValue;
        this.sportValue = sportValue;
        this.disValue = disValue;
        this.calValue = calValue;
    }

    private TimeData time;

    public TimeData getTime() {
        return time;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    private int stepValue;

    public int getStepValue() {
        return stepValue;
    }

    public void setStepValue(int stepValue) {
        this.stepValue = stepValue;
    }

    private int sportValue;

    public int getSportValue() {
        return sportValue;
    }

    public void setSportValue(int sportValue) {
        this.sportValue = sportValue;
    }

    /**
     * disValue and calValue are doubles, so fractional values are kept, while the two int fields
     * hold only whole numbers.
     */
    private double disValue;

    public double getDisValue() {
        return disValue;
    }

    public void setDisValue(double disValue) {
        this.disValue = disValue;
    }

    private double calValue;

    public double getCalValue() {
        return calValue;
    }

    public void setCalValue(double calValue) {
        this.calValue = calValue;
    }

}
