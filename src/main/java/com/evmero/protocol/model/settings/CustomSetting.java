/*
 * Holds device switches in two forms: nine EFunctionStatus fields and four plain booleans. There
 * is only the implicit constructor, so the enum fields start null and the booleans false. Each
 * field has its own getter and setter, and none of them reads or changes another field. Several of
 * these switches also appear in CustomSettingData, sometimes under a different type.
 */
package com.evmero.protocol.model.settings;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class CustomSetting {
    /**
     * Despite the is prefix this is an EFunctionStatus, not a boolean. Null, UNKONW and UNSUPPORT
     * are all possible values, so it cannot serve directly as a condition.
     */
    private EFunctionStatus isOpenAutoHRV;

    public EFunctionStatus getIsOpenAutoHRV() {
        return isOpenAutoHRV;
    }

    public void setIsOpenAutoHRV(EFunctionStatus isOpenAutoHRV) {
        this.isOpenAutoHRV = isOpenAutoHRV;
    }

    private EFunctionStatus isOpenAutoInCall;

    public EFunctionStatus getIsOpenAutoInCall() {
        return isOpenAutoInCall;
    }

    public void setIsOpenAutoInCall(EFunctionStatus isOpenAutoInCall) {
        this.isOpenAutoInCall = isOpenAutoInCall;
    }

    private EFunctionStatus isOpenDisconnectRemind;

    public EFunctionStatus getIsOpenDisconnectRemind() {
        return isOpenDisconnectRemind;
    }

    public void setIsOpenDisconnectRemind(EFunctionStatus isOpenDisconnectRemind) {
        this.isOpenDisconnectRemind = isOpenDisconnectRemind;
    }

    private EFunctionStatus isOpenFindPhoneUI;

    public EFunctionStatus getIsOpenFindPhoneUI() {
        return isOpenFindPhoneUI;
    }

    public void setIsOpenFindPhoneUI(EFunctionStatus isOpenFindPhoneUI) {
        this.isOpenFindPhoneUI = isOpenFindPhoneUI;
    }

    private EFunctionStatus isOpenSpo2hLowRemind;

    public EFunctionStatus getIsOpenSpo2hLowRemind() {
        return isOpenSpo2hLowRemind;
    }

    public void setIsOpenSpo2hLowRemind(EFunctionStatus isOpenSpo2hLowRemind) {
        this.isOpenSpo2hLowRemind = isOpenSpo2hLowRemind;
    }

    private EFunctionStatus isOpenSportRemain;

    public EFunctionStatus getIsOpenSportRemain() {
        return isOpenSportRemain;
    }

    public void setIsOpenSportRemain(EFunctionStatus isOpenSportRemain) {
        this.isOpenSportRemain = isOpenSportRemain;
    }

    private EFunctionStatus isOpenStopWatch;

    public EFunctionStatus getIsOpenStopWatch() {
        return isOpenStopWatch;
    }

    public void setIsOpenStopWatch(EFunctionStatus isOpenStopWatch) {
        this.isOpenStopWatch = isOpenStopWatch;
    }

    private EFunctionStatus isOpenVoiceBpHeart;

    public EFunctionStatus getIsOpenVoiceBpHeart() {
        return isOpenVoiceBpHeart;
    }

    public void setIsOpenVoiceBpHeart(EFunctionStatus isOpenVoiceBpHeart) {
        this.isOpenVoiceBpHeart = isOpenVoiceBpHeart;
    }

    private EFunctionStatus isOpenWearDetectSkin;

    public EFunctionStatus getIsOpenWearDetectSkin() {
        return isOpenWearDetectSkin;
    }

    public void setIsOpenWearDetectSkin(EFunctionStatus isOpenWearDetectSkin) {
        this.isOpenWearDetectSkin = isOpenWearDetectSkin;
    }

    /**
     * The accessors are named is24Hour and set24Hour rather than after the field name hour24.
     */
    private boolean hour24;

    public boolean is24Hour() {
        return hour24;
    }

    public void set24Hour(boolean hour24) {
        this.hour24 = hour24;
    }

    /**
     * A boolean here, whereas CustomSettingData keeps an EFunctionStatus field of the same name.
     * Copying between the two needs a conversion.
     */
    private boolean metricSystem;

    public boolean isMetricSystem() {
        return metricSystem;
    }

    public void setMetricSystem(boolean metricSystem) {
        this.metricSystem = metricSystem;
    }

    /**
     * A plain boolean, so unlike the EFunctionStatus fields it cannot express unsupported or
     * unknown. False covers both off and never set.
     */
    private boolean openAutoBpDetect;

    public boolean isOpenAutoBpDetect() {
        return openAutoBpDetect;
    }

    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        this.openAutoBpDetect = openAutoBpDetect;
    }

    private boolean openAutoHeartDetect;

    public boolean isOpenAutoHeartDetect() {
        return openAutoHeartDetect;
    }

    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        this.openAutoHeartDetect = openAutoHeartDetect;
    }

}
