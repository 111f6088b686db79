/*
 * Implements ProtocalCallBack with an empty body for each method, so a listener can extend it and
 * override only the events it needs. The class keeps no state, ignores every argument and never
 * calls back into the protocol layer.
 */
package com.solmeza.multi.util;

import com.solmeza.multi.ble.ProtocalCallBack;
import com.solmeza.multi.entity.ConnParamReply;
import com.solmeza.multi.entity.ControlGpsReply;
import com.solmeza.multi.entity.DeviceChangedPara;
import com.solmeza.multi.entity.GPSInfo;
import com.solmeza.multi.entity.GpsHotStartParam;
import com.solmeza.multi.entity.GpsStatus;
import com.solmeza.multi.entity.SportData;
import com.solmeza.multi.entity.SwitchDataAppBleEnd;
import com.solmeza.multi.entity.SwitchDataAppBlePause;
import com.solmeza.multi.entity.SwitchDataAppBleRestore;
import com.solmeza.multi.entity.SwitchDataAppEndReply;
import com.solmeza.multi.entity.SwitchDataAppIngReply;
import com.solmeza.multi.entity.SwitchDataAppPauseReply;
import com.solmeza.multi.entity.SwitchDataAppRestoreReply;
import com.solmeza.multi.entity.SwitchDataAppStartReply;
import com.solmeza.multi.entity.SwitchDataBleEnd;
import com.solmeza.multi.entity.SwitchDataBleIng;
import com.solmeza.multi.entity.SwitchDataBlePause;
import com.solmeza.multi.entity.SwitchDataBleRestore;
import com.solmeza.multi.entity.SwitchDataBleStart;
import com.solmeza.multi.jsonprotocol.BPCalibrationReply;
import com.solmeza.multi.jsonprotocol.BPMeasureReply;
import com.solmeza.multi.nativedatabase.BasicInfos;
import com.solmeza.multi.nativedatabase.DeviceSummarySoftVersionInfo;
import com.solmeza.multi.nativedatabase.FitnessData;
import com.solmeza.multi.nativedatabase.FunctionInfos;
import com.solmeza.multi.nativedatabase.GsensorParam;
import com.solmeza.multi.nativedatabase.HealthBloodPressed;
import com.solmeza.multi.nativedatabase.HealthBloodPressedAndItems;
import com.solmeza.multi.nativedatabase.HealthGps;
import com.solmeza.multi.nativedatabase.HealthGpsItem;
import com.solmeza.multi.nativedatabase.HealthHeartRate;
import com.solmeza.multi.nativedatabase.HealthHeartRateAndItems;
import com.solmeza.multi.nativedatabase.HealthSport;
import com.solmeza.multi.nativedatabase.HealthSportAndItems;
import com.solmeza.multi.nativedatabase.HrSensorParam;
import com.solmeza.multi.nativedatabase.RealTimeHealthData;
import com.solmeza.multi.nativedatabase.healthSleep;
import com.solmeza.multi.nativedatabase.healthSleepAndItems;

import java.util.List;

/**
 * It is not abstract, so it can also be passed directly wherever a callback is required and all
 * events should be ignored; overrides need not call super because nothing happens there.
 */
public class ProtocolBaseCallBack implements ProtocalCallBack{

    /**
     * Receives raw bytes; unless a subclass overrides this method, the bytes go nowhere.
     */
    @Override
    public void onWriteDataToBle(byte[] data) {

    }

    @Override
    public void onDeviceInfo(BasicInfos basicInfos) {

    }

    /**
     * healthData, onSensorData and onLogData hand over undecoded byte arrays, while most other
     * callbacks receive parsed entity objects.
     */
    @Override
    public void healthData(byte[] data) {

    }

    @Override
    public void onSensorData(byte[] data) {

    }

    @Override
    public void onGsensorParam(GsensorParam gsensorParam) {

    }

    @Override
    public void onHrSensorParam(HrSensorParam mHrSensorParam) {

    }

    @Override
    public void onFuncTable(FunctionInfos functionInfos) {

    }

    /**
     * The sleep, sport, heart-rate and blood-pressure callbacks each pass a summary object
     * together with its matching AndItems object.
     */
    @Override
    public void onSleepData(healthSleep health_sleep, healthSleepAndItems healthSleepAndItemsList) {

    }

    @Override
    public void onHealthSport(HealthSport healthSport, HealthSportAndItems healthSportAndItemsList) {

    }

    @Override
    public void onHealthHeartRate(HealthHeartRate healthHeartRate, HealthHeartRateAndItems healthHeartRateAndItems) {

    }

    @Override
    public void onBloodPressed(HealthBloodPressed healthBloodPressed, HealthBloodPressedAndItems healthBloodPressedAndItems) {

    }

    /**
     * onGps instead pairs the summary with a List of HealthGpsItem; onSyncGpsProgress reports only
     * an int counter, and syncGpsFinish takes no argument.
     */
    @Override
    public void onGps(HealthGps mHealthGps, List<HealthGpsItem> mHealthGpsItems) {

    }

    @Override
    public void onSyncGpsProgress(int counter) {

    }

    @Override
    public void onGetGpsInfo(GPSInfo mGPSInfo) {

    }

    @Override
    public void onGetGpsStatus(GpsStatus status) {

    }

    @Override
    public void onGetHotStartGpsPara(GpsHotStartParam param) {

    }

    @Override
    public void onSetHotStartGpsPara(boolean b) {

    }

    @Override
    public void onSetConnParam(ConnParamReply mGetConnParam) {

    }

    @Override
    public void onControlGps(ControlGpsReply mControlGpsReply) {

    }

    @Override
    public void syncGpsFinish() {

    }

    @Override
    public void onLiveData(RealTimeHealthData realTimeHealthData) {

    }

    @Override
    public void onMacAddr(byte[] macValue) {

    }

    /**
     * Passes four plain ints rather than an entity object.
     */
    @Override
    public void onSysEvt(int evt_base, int evt_type, int error, int value) {

    }

    @Override
    public void onLogData(byte[] value, boolean flag) {

    }

    /**
     * Each onSwitchData callback takes a typed reply or data object plus an int state. The App
     * variants and the Ble variants use separate entity classes for their start, in-progress,
     * pause, restore and end steps.
     */
    @Override
    public void onSwitchDataAppStart(SwitchDataAppStartReply switchDataAppStartReply, int state) {

    }

    @Override
    public void onSwitchDataAppIng(SwitchDataAppIngReply switchDataAppIngReply, int state) {

    }

    @Override
    public void onSwitchDataAppPause(SwitchDataAppPauseReply switchDataAppStartReply, int state) {

    }

    @Override
    public void onSwitchDataAppRestore(SwitchDataAppRestoreReply switchDataAppStartReply, int state) {

    }

    /**
     * The three AppBle callbacks have their own entity types, SwitchDataAppBlePause,
     * SwitchDataAppBleRestore and SwitchDataAppBleEnd, rather than reusing the App or Ble ones.
     */
    @Override
    public void onSwitchDataAppBlePause(SwitchDataAppBlePause switchDataAppBlePause, int state) {

    }

    @Override
    public void onSwitchDataAppBleRestore(SwitchDataAppBleRestore switchDataAppBleRestore, int state) {

    }

    @Override
    public void onSwitchDataAppBleEnd(SwitchDataAppBleEnd switchDataAppBleEnd, int state) {

    }

    @Override
    public void onSwitchDataAppEnd(SwitchDataAppEndReply switchDataAppStartReply, int state) {

    }

    @Override
    public void onSwitchDataBleStart(SwitchDataBleStart switchDataBleStart, int state) {

    }

    @Override
    public void onSwitchDataBleIng(SwitchDataBleIng switchDataBleIng, int state) {

    }

    @Override
    public void onSwitchDataBlePause(SwitchDataBlePause switchDataBleStart, int state) {

    }

    @Override
    public void onSwitchDataBleRestore(SwitchDataBleRestore switchDataBleStart, int state) {

    }

    @Override
    public void onSwitchDataBleEnd(SwitchDataBleEnd switchDataBleStart, int state) {

    }

    /**
     * Follows the same object-plus-state shape, using SportData.
     */
    @Override
    public void onActivityData(SportData sportData, int state) {

    }

    @Override
    public void bloodPressedCalibration(BPCalibrationReply bpCalibrationReply) {

    }

    @Override
    public void bloodPressedMeasureReply(BPMeasureReply bpMeasureReply) {

    }

    @Override
    public void getFitnessData(FitnessData fitnessData) {

    }

    /**
     * This callback and the following ones through setHandModeReply carry only a boolean result.
     */
    @Override
    public void setUpHandGestrueReply(boolean result) {

    }

    @Override
    public void setSportGoalReply(boolean result) {

    }

    @Override
    public void setUserInfoReply(boolean result) {

    }

    @Override
    public void setClockReply(boolean result) {

    }

    @Override
    public void getMacAddressReply(boolean result) {

    }

    @Override
    public void setMusicOnoffReply(boolean result) {

    }

    @Override
    public void setHandModeReply(boolean result) {

    }

    /**
     * Unlike its neighbours, this callback has no parameter.
     */
    @Override
    public void setMaxHeartRateEarlyWarningReply() {

    }

    /**
     * Takes an int state in addition to the boolean result.
     */
    @Override
    public void setCustomAntiLostParaReply(int state, boolean result) {

    }

    @Override
    public void setCustomAntiLostSwitchReply(boolean result) {

    }

    /**
     * The last two callbacks hand over parsed entities, a DeviceSummarySoftVersionInfo and a
     * DeviceChangedPara object.
     */
    @Override
    public void getDeviceSummarySoftInfo(DeviceSummarySoftVersionInfo deviceSummarySoftVersionInfo) {

    }

    @Override
    public void onDeviceParaChanged(DeviceChangedPara deviceChangedPara) {

    }
}
