/*
 * Stores three read arguments, dayInt, watchDataDay and the readOneDay flag, with no checks; the
 * no-argument constructor leaves them 0 and false.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class ReadSleepSetting {
    public ReadSleepSetting() {
    }

    /**
     * Arguments go dayInt, readOneDay, watchDataDay; the two ints are split by the flag, so keep
     * that order when calling positionally.
     */
    public ReadSleepSetting(int dayInt, boolean readOneDay, int watchDataDay) {
        this.dayInt = dayInt;
        this.readOneDay = readOneDay;
        this.watchDataDay = watchDataDay;
    }

    private int dayInt;

    public int getDayInt() {
        return dayInt;
    }

    public void setDayInt(int dayInt) {
        this.dayInt = dayInt;
    }

    private int watchDataDay;

    public int getWatchDataDay() {
        return watchDataDay;
    }

    public void setWatchDataDay(int watchDataDay) {
        this.watchDataDay = watchDataDay;
    }

    private boolean readOneDay;

    public boolean isReadOneDay() {
        return readOneDay;
    }

    public void setReadOneDay(boolean readOneDay) {
        this.readOneDay = readOneDay;
    }

}
