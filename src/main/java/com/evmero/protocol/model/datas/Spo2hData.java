/*
 * Holds one Spo2h check state: whether a check is running, its progress, an EDeviceStatus, an
 * SPO2HStatus and an int value. Every field starts at its default and changes only through its
 * setter.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.Spo2hDetectOperate.SPO2HStatus;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class Spo2hData {
    private boolean checking;

    public boolean getChecking() {
        return checking;
    }

    public void setChecking(boolean checking) {
        this.checking = checking;
    }

    /**
     * No range check is made here, so any int is stored exactly as given.
     */
    private int checkingProgress;

    public int getCheckingProgress() {
        return checkingProgress;
    }

    public void setCheckingProgress(int checkingProgress) {
        this.checkingProgress = checkingProgress;
    }

    private EDeviceStatus deviceState;

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    /**
     * The type is the nested SPO2HStatus of Spo2hDetectOperate, which ties this model to that
     * class.
     */
    private SPO2HStatus spState;

    public SPO2HStatus getSpState() {
        return spState;
    }

    public void setSpState(SPO2HStatus spState) {
        this.spState = spState;
    }

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
