/*
 * Gives an empty body to each ProtocalCallBack method it overrides, so every callback returns at
 * once without reading its arguments or touching any state. The class has no fields and keeps
 * nothing between calls, so the callbacks can arrive in any order and any number of times. A
 * subclass can extend it and override only the events it needs, and the rest stay silent no-ops.
 */
package com.solmeza.multi.dfu;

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
 * The class is concrete, so it can be created directly as a listener that ignores every event. If
 * an abstract method is added to ProtocalCallBack, it needs a matching override here or this class
 * stops compiling.
 */
public class BaseDfuProtocolCallBack implements ProtocalCallBack{
    /**
     * The byte array is neither read nor kept. Nothing here checks it for null, so a null or empty
     * array passes through harmlessly until a subclass overrides this and starts using it.
     */
    @Override
    public void onWriteDataToBle(byte[] bytes) {

    }

    @Override
    public void onDeviceInfo(BasicInfos basicInfos) {

    }

    /**
     * The raw health bytes are dropped unparsed. An override receives the same array, and the
     * array isn't copied here, so any change the override makes is seen by whoever still holds it.
     */
    @Override
    public void healthData(byte[] data) {

    }

    @Override
    public void onSensorData(byte[] data) {

    }

    @Override
    public void onGsensorParam(GsensorParam gsp) {

    }

    @Override
    public void onHrSensorParam(HrSensorParam hsp) {

    }

    @Override
    public void onFuncTable(FunctionInfos functionInfos) {

    }

    /**
     * Both sleep objects are ignored together. An override that uses one should allow for the
     * other being null, because no check is made at this level.
     */
    @Override
    public void onSleepData(healthSleep mHealthSleep, healthSleepAndItems mSleepDataItems) {

    }

    @Override
    public void onHealthSport(HealthSport healthSport, HealthSportAndItems healthSportAndItems) {

    }

    @Override
    public void onHealthHeartRate(HealthHeartRate healthHeartRate, HealthHeartRateAndItems healthHeartRateAndItems) {

    }

    @Override
    public void onBloodPressed(HealthBloodPressed bloodPressed, HealthBloodPressedAndItems bloodPressedAndItems) {

    }

    /**
     * The list is left untouched, so an empty, null or very large list costs nothing here. An
     * override that iterates it takes on those cases itself.
     */
    @Override
    public void onGps(HealthGps heahthGps, List<HealthGpsItem> gpsDataMap) {

    }

    /**
     * The progress value is discarded without any range check. An override that shows it must
     * decide for itself what to do with negative or out-of-range numbers.
     */
    @Override
    public void onSyncGpsProgress(int progress) {

    }

    @Override
    public void onGetGpsInfo(GPSInfo mGPSInfo) {

    }

    @Override
    public void onGetGpsStatus(GpsStatus gpsStatus) {

    }

    @Override
    public void onGetHotStartGpsPara(GpsHotStartParam gpsHotStartParam) {

    }

    @Override
    public void onSetHotStartGpsPara(boolean isOk) {

    }

    @Override
    public void onSetConnParam(ConnParamReply data) {

    }

    @Override
    public void onControlGps(ControlGpsReply data) {

    }

    /**
     * Having no arguments, this acts as a bare signal. In this base class it has no effect on the
     * state of the other GPS callbacks.
     */
    @Override
    public void syncGpsFinish() {

    }

    @Override
    public void onLiveData(RealTimeHealthData realTimeHealthData) {

    }

    @Override
    public void onMacAddr(byte[] mac) {

    }

    /**
     * All four integers are ignored, so no error code is acted on here. A non-zero errorCode is
     * silently lost unless a subclass overrides this.
     */
    @Override
    public void onSysEvt(int evtBase, int evtType, int errorCode, int evtValue) {

    }

    @Override
    public void onLogData(byte[] logData, boolean flag) {

    }

    /**
     * Each onSwitchData method pairs a reply object with an errorCode, and all of them ignore
     * both. An override should inspect errorCode before trusting the reply.
     */
    @Override
    public void onSwitchDataAppStart(SwitchDataAppStartReply switchDataAppStartReply, int errorCode) {

    }

    @Override
    public void onSwitchDataAppIng(SwitchDataAppIngReply switchDataAppIngReply, int errorCode) {

    }

    @Override
    public void onSwitchDataAppPause(SwitchDataAppPauseReply switchDataAppPauseReply, int errorCode) {

    }

    @Override
    public void onSwitchDataAppRestore(SwitchDataAppRestoreReply switchDataAppRestoreReply, int errorCode) {

    }

    @Override
    public void onSwitchDataAppBlePause(SwitchDataAppBlePause switchDataAppBlePause, int errorCode) {

    }

    @Override
    public void onSwitchDataAppBleRestore(SwitchDataAppBleRestore switchDataAppBleRestore, int errorCode) {

    }

    @Override
    public void onSwitchDataAppBleEnd(SwitchDataAppBleEnd switchDataAppBleEnd, int errorCode) {

    }

    @Override
    public void onSwitchDataAppEnd(SwitchDataAppEndReply switchDataAppEndReply, int errorCode) {

    }

    @Override
    public void onSwitchDataBleStart(SwitchDataBleStart switchDataBleStart, int errorCode) {

    }

    @Override
    public void onSwitchDataBleIng(SwitchDataBleIng switchDataBleIng, int errorCode) {

    }

    @Override
    public void onSwitchDataBlePause(SwitchDataBlePause switchDataBlePause, int errorCode) {

    }

    @Override
    public void onSwitchDataBleRestore(SwitchDataBleRestore switchDataBleRestore, int errorCode) {

    }

    @Override
    public void onSwitchDataBleEnd(SwitchDataBleEnd switchDataBleEnd, int errorCode) {

    }

    @Override
    public void onActivityData(SportData sportData, int errorCode) {

    }

    @Override
    public void bloodPressedCalibration(BPCalibrationReply reply) {

    }

    @Override
    public void bloodPressedMeasureReply(BPMeasureReply replyData) {

    }

    @Override
    public void getFitnessData(FitnessData fitnessData) {

    }

    /**
     * The boolean results of the set and get replies are all dropped. A false, meaning the request
     * did not succeed, goes unnoticed unless the matching method is overridden.
     */
    @Override
    public void setUpHandGestrueReply(boolean b) {

    }

    @Override
    public void setSportGoalReply(boolean b) {

    }

    @Override
    public void setUserInfoReply(boolean b) {

    }

    @Override
    public void setClockReply(boolean b) {

    }

    @Override
    public void getMacAddressReply(boolean b) {

    }

    @Override
    public void setMusicOnoffReply(boolean b) {

    }

    @Override
    public void setHandModeReply(boolean b) {

    }

    /**
     * This reply carries no success flag, unlike the other set replies. An override can learn only
     * that the reply happened.
     */
    @Override
    public void setMaxHeartRateEarlyWarningReply(){

    }

    /**
     * Both the reminder mode and the success flag are ignored. An override should not assume any
     * particular range for reminderMode, since none is checked here.
     */
    @Override
    public void setCustomAntiLostParaReply(int reminderMode, boolean isOk) {

    }

    @Override
    public void setCustomAntiLostSwitchReply(boolean isOk) {

    }

    @Override
    public void getDeviceSummarySoftInfo(DeviceSummarySoftVersionInfo deviceDfuSummarySummary) {

    }

    /**
     * The changed parameters are discarded, so no device state is updated by default. A subclass
     * must override this to react to those changes.
     */
    @Override
    public void onDeviceParaChanged(DeviceChangedPara deviceChangedPara) {

    }
}
