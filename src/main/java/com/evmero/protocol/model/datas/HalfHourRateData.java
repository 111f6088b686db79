/*
 * Mutable holder for one HalfHourRateData point: a TimeData and an int rateValue, set by the
 * two-argument constructor or the setters. The no-argument constructor leaves time null and
 * rateValue at 0. The TimeData reference is stored, not copied.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class HalfHourRateData {
    public HalfHourRateData() {
    }

    public HalfHourRateData(TimeData time, int rateValue) {
        this.time = time;
        this.rateValue = rateValue;
    }

    private TimeData time;

    public TimeData getTime() {
        return time;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    private int rateValue;

    public int getRateValue() {
        return rateValue;
    }

    public void setRateValue(int rateValue) {
        this.rateValue = rateValue;
    }

}
