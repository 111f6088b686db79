/*
 * Holds a time window from startHour:startMinute to endHour:endMinute together with two ints,
 * level and otherLeverl; it only stores values, so a window crossing midnight or an out-of-range
 * hour is passed through as given.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class ScreenSetting {
    public ScreenSetting() {
    }

    /**
     * Parameter order is start hour, start minute, end hour, end minute, level, otherLeverl; the
     * fields are declared alphabetically, not in this order, so compare by name when editing.
     */
    public ScreenSetting(int startHour, int startMinute, int endHour, int endMinute, int level, int otherLeverl) {
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.level = level;
        this.otherLeverl = otherLeverl;
    }

    private int endHour;

    public int getEndHour() {
        return endHour;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    private int endMinute;

    public int getEndMinute() {
        return endMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * otherLeverl keeps this spelling in its getter and setter, so renaming the field also changes
     * the public accessors.
     */
    private int otherLeverl;

    public int getOtherLeverl() {
        return otherLeverl;
    }

    public void setOtherLeverl(int otherLeverl) {
        this.otherLeverl = otherLeverl;
    }

    private int startHour;

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    private int startMinute;

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

}
