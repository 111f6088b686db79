/*
 * Mutable holder for an EAllSetType entry: a start and end time as hour and minute ints, an int
 * oprate, an EAllSetStatus and an int isOpen. Values come from the eight-argument constructor or
 * the setters. The no-argument constructor leaves both enums null and every int 0.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class AllSetData {
    public AllSetData() {
    }

    /**
     * Nothing here checks ranges, so hours and minutes are stored as given; an end earlier than
     * the start, or an hour of 25, is kept as is.
     */
    public AllSetData(EAllSetType type, int startHour, int startMinute, int endHour, int endMinute, int oprate, EAllSetStatus status, int isOpen) {
        this.type = type;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.oprate = oprate;
        this.status = status;
        this.isOpen = isOpen;
    }

    private EAllSetType type;

    public EAllSetType getType() {
        return type;
    }

    public void setType(EAllSetType type) {
        this.type = type;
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

    private int oprate;

    public int getOprate() {
        return oprate;
    }

    public void setOprate(int oprate) {
        this.oprate = oprate;
    }

    private EAllSetStatus status;

    public EAllSetStatus getStatus() {
        return status;
    }

    public void setStatus(EAllSetStatus status) {
        this.status = status;
    }

    /**
     * isOpen is an int rather than a boolean, and no code here limits it to 0 or 1.
     */
    private int isOpen;

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

}
