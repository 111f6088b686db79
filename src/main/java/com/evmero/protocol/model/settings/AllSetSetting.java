/*
 * Describes a start-to-end window (hour and minute for each end), with an int open state, an int
 * oprate code and an EAllSetType. There is only the implicit constructor, so every field starts at
 * 0 or null and must be set one by one.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class AllSetSetting {
    /**
     * No check requires the end to fall after the start. A window from 22:00 to 07:00 is stored
     * exactly as given.
     */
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

    private int openState;

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    /**
     * A raw int rather than an enum, so the setter accepts any value.
     */
    private int oprate;

    public int getOprate() {
        return oprate;
    }

    public void setOprate(int oprate) {
        this.oprate = oprate;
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

    private EAllSetType type;

    public EAllSetType getType() {
        return type;
    }

    public void setType(EAllSetType type) {
        this.type = type;
    }

}
