// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): a scan finds the
// bands the host presents whose name starts with "MIO" (standin.StandInDevices); a connected band answers
// the record requests with its readings (ADLTodayData, WorkoutRecord, ExerciseRecord).
package com.mioglobal.android.ble.sdk;

import java.util.List;

public interface MioDeviceCallBack {
    void onGetUserInfo(MioUserSetting.UserInfo userInfo, byte b);
    void onSetUserInfo(byte b);
    void onSetDeviceName(byte b);
    void onGetDeviceName(String s, byte b);
    void onSetRTCTime(byte b);
    void onGetRTCTime(MioUserSetting.RTCSetting rtcSetting, byte b);
    void onSendGpsData(byte b);
    void onSetDisplay(byte b);
    void onGetDisplay(MioUserSetting.FuseDisplay fuseDisplay, byte b);
    void onSetDailyGoal(byte b);
    void onGetDailyGoal(MioUserSetting.GoalSetting goalSetting, byte b);
    void onGetTodayADLRecord(MioUserSetting.ADLTodayData adlTodayData, byte b);
    void onResetTodayADLRecord(byte b);
    void onGetDeviceStatus(byte b, MioUserSetting.FuseDeviceStatus fuseDeviceStatus);
    void onGetRecordOfDailyADL(MioUserSetting.ADLDailyData adlDailyData, short i, short i1, byte b);
    void onGetTotalNumbersOfWorkoutRecord(short total, byte b);
    void onGetWorkoutRecord(MioUserSetting.WorkoutRecord workoutRecord, short i, short i1, byte b);
    void onDeleteRecord(MioUserSetting.RType rType, MioUserSetting.DelOPType delOPType, byte b);
    void onAirplaneModeEnable(byte b);
    void onGetExerciseSetting(MioUserSetting.ExerciseSetting exerciseSetting, byte b);
    void onSetExerciseSetting(byte b);
    void onGetUserScreen(MioUserSetting.UserScreenData userScreenData, byte b);
    void onSetUserScreen(byte b);
    void onGetAlpha2Record(MioUserSetting.ExerciseRecord exerciseRecord, short total, short i, byte b);
    void onDeleteAlpha2Record(MioUserSetting.DelOPType delOPType, byte b);
    void onSendRunCmd_MIO(byte b);
    void onResumeDownLoadTask();
    void onSyncRecordTimeOut(int i);
    void onSyscTimerSenserData_MIO(int i, MioUserSetting.ExerciseTimerSyncData exerciseTimerSyncData);
    void OnSyscDeviceSensorData_MIO(int i, MioUserSetting.ExerciseTimerSyncData exerciseTimerSyncData);
    void onSetStrideCali(byte b);
    void onGetStrideCali(byte b, MioUserSetting.StridCaliData stridCaliData);
    void onSendCMD(MioDeviceInterface.CMD_TYPE cmd_type, byte b);
    void DidSetMisc1_MIO(byte b);
    void DidGetMisc1_MIO(MioUserSetting.MIOMisc1Data mioMisc1Data, byte b);
    void onGetVeloDeviceStatus(byte b, MioUserSetting.VeloDeviceStatus veloDeviceStatus);
    void onGetVeloRecord(MioUserSetting.VeloRecordData veloRecordData, short i, short i1, byte b);
    void onDeleteVeloRecord(MioUserSetting.RType rType, MioUserSetting.DelOPType delOPType, byte b);
    void DidGetSleepTrackList_MIO(List<MioUserSetting.OneHourSleepTracking> list, byte b);
    void DidDeleteAllActivityRecord_MIO(MioUserSetting.RType rType, MioUserSetting.DelOPType delOPType, byte b);
    void DidSetDeviceOption_MIO(byte b);
    void DidGetDeviceOption_MIO(byte b, byte b1);
    void DidSendCMDTimeOut_MIO();
    void DidEndSYNC(byte b);
}
