/*
 * Plain holder for one sleep entry, made of three ints and a String. Values come from the
 * four-argument constructor or the setters, and the getters return them unchanged. The no-argument
 * constructor leaves the ints at 0 and content null.
 */
package com.evmero.protocol.model;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class SingleSleepItem {
    public SingleSleepItem() {
    }

    /**
     * Arguments go position, sleepCount, whichDay, content, which is not the order the fields are
     * declared in, so the three ints are easy to swap.
     */
    public SingleSleepItem(int position, int sleepCount, int whichDay, String content) {
        this.position = position;
        this.sleepCount = sleepCount;
        this.whichDay = whichDay;
        this.content = content;
    }

    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private int whichDay;

    public int getWhichDay() {
        return whichDay;
    }

    public void setWhichDay(int whichDay) {
        this.whichDay = whichDay;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private int sleepCount;

    public int getSleepCount() {
        return sleepCount;
    }

    public void setSleepCount(int sleepCount) {
        this.sleepCount = sleepCount;
    }

}
