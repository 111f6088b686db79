/*
 * Mutable holder for a fatigue reading: an EDeviceStatus, a FatigueStatus from FatigueOperate, an
 * int progress and an int value. It has no constructor of its own, so both enums start null and
 * both ints start at 0.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.FatigueOperate.FatigueStatus;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class FatigueData {
    private EDeviceStatus deviceState;

    public EDeviceStatus getDeviceState() {
        return deviceState;
    }

    public void setDeviceState(EDeviceStatus deviceState) {
        this.deviceState = deviceState;
    }

    private FatigueStatus fatigueState;

    public FatigueStatus getFatigueState() {
        return fatigueState;
    }

    public void setFatigueState(FatigueStatus fatigueState) {
        this.fatigueState = fatigueState;
    }

    /**
     * progress and value are plain ints with no range check, and the getter returns whatever the
     * setter received.
     */
    private int progress;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

}
