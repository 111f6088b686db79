/*
 * Holds the arguments of a read: a day, a position, a watchday value and a flag for reading one
 * day only, set through the four-argument constructor or setters; the class stores them and checks
 * none.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class ReadOriginSetting {
    public ReadOriginSetting() {
    }

    /**
     * The constructor takes readOneDay before watchday, unlike the field order, so positional
     * callers must keep day, position, readOneDay, watchday.
     */
    public ReadOriginSetting(int day, int position, boolean readOneDay, int watchday) {
        this.day = day;
        this.position = position;
        this.readOneDay = readOneDay;
        this.watchday = watchday;
    }

    private int day;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int watchday;

    public int getWatchday() {
        return watchday;
    }

    public void setWatchday(int watchday) {
        this.watchday = watchday;
    }

    private boolean readOneDay;

    public boolean isReadOneDay() {
        return readOneDay;
    }

    public void setReadOneDay(boolean readOneDay) {
        this.readOneDay = readOneDay;
    }

}
