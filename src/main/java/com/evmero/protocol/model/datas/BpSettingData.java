/*
 * Mutable holder combining a BPStatus from BPModelOprate, an EBPDetectModel, high and low pressure
 * ints, and a boolean angioAdjuster with an int progress. The four-argument constructor sets only
 * status, model and the two pressures. angioAdjuster stays false and angioAdjusterProgress stays 0
 * until their setters run.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.operate.BPModelOprate.BPStatus;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class BpSettingData {
    public BpSettingData() {
    }

    /**
     * Arguments go status, model, highPressure, lowPressure, and the two pressures are stored with
     * no check that high exceeds low.
     */
    public BpSettingData(BPStatus status, EBPDetectModel model, int highPressure, int lowPressure) {
        this.status = status;
        this.model = model;
        this.highPressure = highPressure;
        this.lowPressure = lowPressure;
    }

    private boolean angioAdjuster;

    public boolean getAngioAdjuster() {
        return angioAdjuster;
    }

    public void setAngioAdjuster(boolean angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    /**
     * No bound is applied here, so any int, negatives included, is stored as the progress value.
     */
    private int angioAdjusterProgress;

    public int getAngioAdjusterProgress() {
        return angioAdjusterProgress;
    }

    public void setAngioAdjusterProgress(int angioAdjusterProgress) {
        this.angioAdjusterProgress = angioAdjusterProgress;
    }

    private int highPressure;

    public int getHighPressure() {
        return highPressure;
    }

    public void setHighPressure(int highPressure) {
        this.highPressure = highPressure;
    }

    private int lowPressure;

    public int getLowPressure() {
        return lowPressure;
    }

    public void setLowPressure(int lowPressure) {
        this.lowPressure = lowPressure;
    }

    private EBPDetectModel model;

    public EBPDetectModel getModel() {
        return model;
    }

    public void setModel(EBPDetectModel model) {
        this.model = model;
    }

    private BPStatus status;

    public BPStatus getStatus() {
        return status;
    }

    public void setStatus(BPStatus status) {
        this.status = status;
    }

}
