// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): a scan finds the
// bands the host presents whose name starts with "MIO" (standin.StandInDevices); a connected band answers
// the record requests with its readings (ADLTodayData, WorkoutRecord, ExerciseRecord).
package com.mioglobal.android.ble.sdk;

public interface MioDeviceInterface {
    enum CMD_TYPE { CMD_TYPE_NONE, CMD_TYPE_SYNC, CMD_TYPE_SETTING }
}
