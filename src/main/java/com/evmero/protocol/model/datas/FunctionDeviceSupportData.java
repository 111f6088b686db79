/*
 * Mutable holder of what a device reports it supports: five int fields and twenty-two
 * EFunctionStatus fields, each with a plain getter and setter. There is no constructor of its own,
 * so every int starts at 0 and every EFunctionStatus starts null. A null means the field was never
 * set, and callers must tell it apart from any EFunctionStatus constant. No field is derived from
 * another, so each must be set on its own.
 */
package com.evmero.protocol.model.datas;

import java.util.*;
import com.evmero.protocol.model.*;
import com.evmero.protocol.model.datas.*;
import com.evmero.protocol.model.settings.*;
import com.evmero.protocol.model.enums.*;

public class FunctionDeviceSupportData {
    /**
     * The five ints (allMsgLength, contactMsgLength, screenstyle, sportmodelday, wathcDay) are
     * stored as given with no range check. An unset field also reads back 0, so 0 alone does not
     * show whether a value was received.
     */
    private int allMsgLength;

    public int getAllMsgLength() {
        return allMsgLength;
    }

    public void setAllMsgLength(int allMsgLength) {
        this.allMsgLength = allMsgLength;
    }

    private int contactMsgLength;

    public int getContactMsgLength() {
        return contactMsgLength;
    }

    public void setContactMsgLength(int contactMsgLength) {
        this.contactMsgLength = contactMsgLength;
    }

    private int screenstyle;

    public int getScreenstyle() {
        return screenstyle;
    }

    public void setScreenstyle(int screenstyle) {
        this.screenstyle = screenstyle;
    }

    private int sportmodelday;

    public int getSportmodelday() {
        return sportmodelday;
    }

    public void setSportmodelday(int sportmodelday) {
        this.sportmodelday = sportmodelday;
    }

    /**
     * wathcDay and sportmodelday are separate ints, and nothing keeps them equal or ordered.
     */
    private int wathcDay;

    public int getWathcDay() {
        return wathcDay;
    }

    public void setWathcDay(int wathcDay) {
        this.wathcDay = wathcDay;
    }

    /**
     * Every field from here down is an EFunctionStatus. Each getter returns null until its setter
     * has run, so compare the result against constants rather than calling methods on it.
     */
    private EFunctionStatus alarm2;

    public EFunctionStatus getAlarm2() {
        return alarm2;
    }

    public void setAlarm2(EFunctionStatus alarm2) {
        this.alarm2 = alarm2;
    }

    /**
     * BpSettingData has a boolean field of the same name, while this one holds an EFunctionStatus;
     * nothing here converts one into the other.
     */
    private EFunctionStatus angioAdjuster;

    public EFunctionStatus getAngioAdjuster() {
        return angioAdjuster;
    }

    public void setAngioAdjuster(EFunctionStatus angioAdjuster) {
        this.angioAdjuster = angioAdjuster;
    }

    private EFunctionStatus beathFunction;

    public EFunctionStatus getBeathFunction() {
        return beathFunction;
    }

    public void setBeathFunction(EFunctionStatus beathFunction) {
        this.beathFunction = beathFunction;
    }

    private EFunctionStatus bp;

    public EFunctionStatus getBp() {
        return bp;
    }

    public void setBp(EFunctionStatus bp) {
        this.bp = bp;
    }

    private EFunctionStatus camera;

    public EFunctionStatus getCamera() {
        return camera;
    }

    public void setCamera(EFunctionStatus camera) {
        this.camera = camera;
    }

    private EFunctionStatus countDown;

    public EFunctionStatus getCountDown() {
        return countDown;
    }

    public void setCountDown(EFunctionStatus countDown) {
        this.countDown = countDown;
    }

    /**
     * drink and fatigue hold only a status. DrinkData and FatigueData carry their own fields and
     * are not referenced from this class.
     */
    private EFunctionStatus drink;

    public EFunctionStatus getDrink() {
        return drink;
    }

    public void setDrink(EFunctionStatus drink) {
        this.drink = drink;
    }

    private EFunctionStatus fatigue;

    public EFunctionStatus getFatigue() {
        return fatigue;
    }

    public void setFatigue(EFunctionStatus fatigue) {
        this.fatigue = fatigue;
    }

    /**
     * heartDetect and heartWaring are separate statuses. HeartWaringData carries heartHigh,
     * heartLow and an open flag, and this class sets none of them.
     */
    private EFunctionStatus heartDetect;

    public EFunctionStatus getHeartDetect() {
        return heartDetect;
    }

    public void setHeartDetect(EFunctionStatus heartDetect) {
        this.heartDetect = heartDetect;
    }

    private EFunctionStatus heartWaring;

    public EFunctionStatus getHeartWaring() {
        return heartWaring;
    }

    public void setHeartWaring(EFunctionStatus heartWaring) {
        this.heartWaring = heartWaring;
    }

    private EFunctionStatus hidFuction;

    public EFunctionStatus getHidFuction() {
        return hidFuction;
    }

    public void setHidFuction(EFunctionStatus hidFuction) {
        this.hidFuction = hidFuction;
    }

    private EFunctionStatus hrvFunction;

    public EFunctionStatus getHrvFunction() {
        return hrvFunction;
    }

    public void setHrvFunction(EFunctionStatus hrvFunction) {
        this.hrvFunction = hrvFunction;
    }

    private EFunctionStatus longseat;

    public EFunctionStatus getLongseat() {
        return longseat;
    }

    public void setLongseat(EFunctionStatus longseat) {
        this.longseat = longseat;
    }

    private EFunctionStatus newCalcSport;

    public EFunctionStatus getNewCalcSport() {
        return newCalcSport;
    }

    public void setNewCalcSport(EFunctionStatus newCalcSport) {
        this.newCalcSport = newCalcSport;
    }

    private EFunctionStatus nightTurnSetting;

    public EFunctionStatus getNightTurnSetting() {
        return nightTurnSetting;
    }

    public void setNightTurnSetting(EFunctionStatus nightTurnSetting) {
        this.nightTurnSetting = nightTurnSetting;
    }

    /**
     * screenLight and screenStyleFunction are independent fields: setting one leaves the other,
     * and the int screenstyle above, unchanged.
     */
    private EFunctionStatus screenLight;

    public EFunctionStatus getScreenLight() {
        return screenLight;
    }

    public void setScreenLight(EFunctionStatus screenLight) {
        this.screenLight = screenLight;
    }

    private EFunctionStatus screenStyleFunction;

    public EFunctionStatus getScreenStyleFunction() {
        return screenStyleFunction;
    }

    public void setScreenStyleFunction(EFunctionStatus screenStyleFunction) {
        this.screenStyleFunction = screenStyleFunction;
    }

    /**
     * spo2H and spo2HAdjuster are also independent, so either can be set while the other stays
     * null.
     */
    private EFunctionStatus spo2H;

    public EFunctionStatus getSpo2H() {
        return spo2H;
    }

    public void setSpo2H(EFunctionStatus spo2H) {
        this.spo2H = spo2H;
    }

    private EFunctionStatus spo2HAdjuster;

    public EFunctionStatus getSpo2HAdjuster() {
        return spo2HAdjuster;
    }

    public void setSpo2HAdjuster(EFunctionStatus spo2HAdjuster) {
        this.spo2HAdjuster = spo2HAdjuster;
    }

    /**
     * sportModel is independent of the int sportmodelday above; setting one leaves the other
     * unchanged.
     */
    private EFunctionStatus sportModel;

    public EFunctionStatus getSportModel() {
        return sportModel;
    }

    public void setSportModel(EFunctionStatus sportModel) {
        this.sportModel = sportModel;
    }

    private EFunctionStatus weChatSport;

    public EFunctionStatus getWeChatSport() {
        return weChatSport;
    }

    public void setWeChatSport(EFunctionStatus weChatSport) {
        this.weChatSport = weChatSport;
    }

    private EFunctionStatus women;

    public EFunctionStatus getWomen() {
        return women;
    }

    public void setWomen(EFunctionStatus women) {
        this.women = women;
    }

}
