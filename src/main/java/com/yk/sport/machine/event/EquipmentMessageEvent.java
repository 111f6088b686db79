/*
 * Carries one state-machine event together with the sample it came with and the group figures that
 * handlers fill in through setters. Type, save flag and optional session id go to EventMsg's
 * constructors. Apart from getWeightSource, which reads through to the bean, the fields are plain
 * stored values. SportDataUploadManager reads the bean, baseValue, lastErrorTotalData, groupCount,
 * mSportTime and actionId from these events when it settles a group.
 */
package com.yk.sport.machine.event;

import com.yk.sport.bean.WifiSportDataBean;
import com.ykcx.statemachine.EventMsg;

/**
 * An equipment or user event of the workout state machine, with the sample it carries and the
 * group figures the handlers work out for it.
 */
public class EquipmentMessageEvent extends EventMsg {

    /**
     * May be null; SportDataUploadManager checks this on the base event, and getWeightSource
     * returns null in that case.
     */
    private WifiSportDataBean mBean;
    private String actionName;
    private String kcalFormula;
    /**
     * When uploading, this is preferred over the bean's action id whenever it is non-null.
     */
    private String actionId;
    /**
     * Added onto a group's count when this event is passed to calculateCount as the error
     * argument.
     */
    private int lastErrorTotalData;
    private int allGroupTotal;
    /**
     * For value-based equipment, subtracted from the last sample's value to give the count.
     */
    private int baseValue;
    private int baseCount;
    private long baseTime;
    /**
     * Sent as the group's startTime when this event is the base sample.
     */
    private long mSportTime;
    /**
     * Sent as groupIndex when this event is the base sample.
     */
    private int groupCount;
    private long time;
    private int totalMancuernaEnhet;
    private int mMancuernaEnhet;
    private int weightFlag;

    /**
     * The session id, type and save flag are handled entirely by EventMsg.
     */
    public EquipmentMessageEvent(String sessionID, int type, boolean save) {
        super(sessionID, type, save);
    }

    public EquipmentMessageEvent(int type, boolean save) {
        super(type, save);
    }

    public WifiSportDataBean getmBean() {
        return mBean;
    }

    public void setmBean(WifiSportDataBean mBean) {
        this.mBean = mBean;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getKcalFormula() {
        return kcalFormula;
    }

    public void setKcalFormula(String kcalFormula) {
        this.kcalFormula = kcalFormula;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getLastErrorTotalData() {
        return lastErrorTotalData;
    }

    public void setLastErrorTotalData(int lastErrorTotalData) {
        this.lastErrorTotalData = lastErrorTotalData;
    }

    public int getAllGroupTotal() {
        return allGroupTotal;
    }

    public void setAllGroupTotal(int allGroupTotal) {
        this.allGroupTotal = allGroupTotal;
    }

    public int getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(int baseValue) {
        this.baseValue = baseValue;
    }

    public int getBaseCount() {
        return baseCount;
    }

    public void setBaseCount(int baseCount) {
        this.baseCount = baseCount;
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
    }

    public long getmSportTime() {
        return mSportTime;
    }

    public void setmSportTime(long mSportTime) {
        this.mSportTime = mSportTime;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTotalMancuernaEnhet() {
        return totalMancuernaEnhet;
    }

    public void setTotalMancuernaEnhet(int totalMancuernaEnhet) {
        this.totalMancuernaEnhet = totalMancuernaEnhet;
    }

    public int getmMancuernaEnhet() {
        return mMancuernaEnhet;
    }

    public void setmMancuernaEnhet(int mMancuernaEnhet) {
        this.mMancuernaEnhet = mMancuernaEnhet;
    }

    public int getWeightFlag() {
        return weightFlag;
    }

    public void setWeightFlag(int weightFlag) {
        this.weightFlag = weightFlag;
    }

    /** The weight list (JSON) of the equipment the sample came from. */
    public String getWeightSource() {
        return mBean != null ? mBean.getWeight() : null;
    }
}
