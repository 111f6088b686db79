/*
 * Holds custom settings as twelve EFunctionStatus fields, five booleans, an int skinLevel and a
 * DCStatus from CustomOprate. Auto Bp detect, auto heart detect and the metric system each appear
 * both as a boolean and as an EFunctionStatus. No code here keeps each such pair in step, so a
 * reader must choose which form to trust. Every field starts at its default and changes only
 * through its setter.
 */
package com.evmero.protocol.model.settings;

import com.evmero.protocol.operate.CustomOprate.DCStatus;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class CustomSettingData {
    private EFunctionStatus autoHrv;

    public EFunctionStatus getAutoHrv() {
        return autoHrv;
    }

    public void setAutoHrv(EFunctionStatus autoHrv) {
        this.autoHrv = autoHrv;
    }

    private EFunctionStatus autoIncall;

    public EFunctionStatus getAutoIncall() {
        return autoIncall;
    }

    public void setAutoIncall(EFunctionStatus autoIncall) {
        this.autoIncall = autoIncall;
    }

    private EFunctionStatus disconnectRemind;

    public EFunctionStatus getDisconnectRemind() {
        return disconnectRemind;
    }

    public void setDisconnectRemind(EFunctionStatus disconnectRemind) {
        this.disconnectRemind = disconnectRemind;
    }

    private EFunctionStatus findPhoneUi;

    public EFunctionStatus getFindPhoneUi() {
        return findPhoneUi;
    }

    public void setFindPhoneUi(EFunctionStatus findPhoneUi) {
        this.findPhoneUi = findPhoneUi;
    }

    /**
     * Together with metricSystemValue and the EFunctionStatus metricSystem, this is one of three
     * separate metric fields. Each setter writes only its own field.
     */
    private boolean haveMetricSystem;

    public boolean getHaveMetricSystem() {
        return haveMetricSystem;
    }

    public void setHaveMetricSystem(boolean haveMetricSystem) {
        this.haveMetricSystem = haveMetricSystem;
    }

    /**
     * The getter is getIs24Hour, not is24Hour, because the field name already carries the is
     * prefix.
     */
    private boolean is24Hour;

    public boolean getIs24Hour() {
        return is24Hour;
    }

    public void setIs24Hour(boolean is24Hour) {
        this.is24Hour = is24Hour;
    }

    private EFunctionStatus lowSpo2hRemain;

    public EFunctionStatus getLowSpo2hRemain() {
        return lowSpo2hRemain;
    }

    public void setLowSpo2hRemain(EFunctionStatus lowSpo2hRemain) {
        this.lowSpo2hRemain = lowSpo2hRemain;
    }

    private boolean metricSystemValue;

    public boolean getMetricSystemValue() {
        return metricSystemValue;
    }

    public void setMetricSystemValue(boolean metricSystemValue) {
        this.metricSystemValue = metricSystemValue;
    }

    /**
     * The boolean twin of autoBpDetect below. Setting one leaves the other unchanged, so this can
     * read true while autoBpDetect is null or UNSUPPORT.
     */
    private boolean openAutoBpDetect;

    public boolean getOpenAutoBpDetect() {
        return openAutoBpDetect;
    }

    public void setOpenAutoBpDetect(boolean openAutoBpDetect) {
        this.openAutoBpDetect = openAutoBpDetect;
    }

    /**
     * The boolean twin of autoHeartDetect, with the same lack of syncing as the Bp pair above.
     */
    private boolean openAutoHeartDetect;

    public boolean getOpenAutoHeartDetect() {
        return openAutoHeartDetect;
    }

    public void setOpenAutoHeartDetect(boolean openAutoHeartDetect) {
        this.openAutoHeartDetect = openAutoHeartDetect;
    }

    private EFunctionStatus secondsWatch;

    public EFunctionStatus getSecondsWatch() {
        return secondsWatch;
    }

    public void setSecondsWatch(EFunctionStatus secondsWatch) {
        this.secondsWatch = secondsWatch;
    }

    private EFunctionStatus skin;

    public EFunctionStatus getSkin() {
        return skin;
    }

    public void setSkin(EFunctionStatus skin) {
        this.skin = skin;
    }

    /**
     * Stored apart from skin with no range check. It stays 0 until set, whatever skin holds.
     */
    private int skinLevel;

    public int getSkinLevel() {
        return skinLevel;
    }

    public void setSkinLevel(int skinLevel) {
        this.skinLevel = skinLevel;
    }

    private EFunctionStatus sportOverRemain;

    public EFunctionStatus getSportOverRemain() {
        return sportOverRemain;
    }

    public void setSportOverRemain(EFunctionStatus sportOverRemain) {
        this.sportOverRemain = sportOverRemain;
    }

    /**
     * The type is the nested DCStatus of CustomOprate rather than an enum from the enums package,
     * which ties this model to that class.
     */
    private DCStatus status;

    public DCStatus getStatus() {
        return status;
    }

    public void setStatus(DCStatus status) {
        this.status = status;
    }

    private EFunctionStatus voiceBpHeart;

    public EFunctionStatus getVoiceBpHeart() {
        return voiceBpHeart;
    }

    public void setVoiceBpHeart(EFunctionStatus voiceBpHeart) {
        this.voiceBpHeart = voiceBpHeart;
    }

    private EFunctionStatus autoBpDetect;

    public EFunctionStatus getAutoBpDetect() {
        return autoBpDetect;
    }

    public void setAutoBpDetect(EFunctionStatus autoBpDetect) {
        this.autoBpDetect = autoBpDetect;
    }

    private EFunctionStatus autoHeartDetect;

    public EFunctionStatus getAutoHeartDetect() {
        return autoHeartDetect;
    }

    public void setAutoHeartDetect(EFunctionStatus autoHeartDetect) {
        this.autoHeartDetect = autoHeartDetect;
    }

    /**
     * Shares its name with CustomSetting's boolean metricSystem but is an EFunctionStatus here.
     * Moving a value between the two needs a conversion, not a plain assignment.
     */
    private EFunctionStatus metricSystem;

    public EFunctionStatus getMetricSystem() {
        return metricSystem;
    }

    public void setMetricSystem(EFunctionStatus metricSystem) {
        this.metricSystem = metricSystem;
    }

}
