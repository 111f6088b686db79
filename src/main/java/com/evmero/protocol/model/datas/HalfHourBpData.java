/*
 * Mutable holder for one HalfHourBpData point: a TimeData plus ints highValue and lowValue. The
 * no-argument constructor leaves time null and both ints at 0. The three-argument one takes time,
 * highValue and lowValue in that order.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class HalfHourBpData {
    public HalfHourBpData() {
    }

    public HalfHourBpData(TimeData time, int highValue, int lowValue) {
        this.time = time;
        this.highValue = highValue;
        this.lowValue = lowValue;
    }

    private TimeData time;

    public TimeData getTime() {
        return time;
    }

    public void setTime(TimeData time) {
        this.time = time;
    }

    /**
     * Nothing keeps highValue above lowValue, and both are stored as given.
     */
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

}
