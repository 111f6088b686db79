// Stand-in for the Mio heart-rate band SDK (com.mioglobal, not served by any registry): a scan finds the
// bands the host presents whose name starts with "MIO" (standin.StandInDevices); a connected band answers
// the record requests with its readings (ADLTodayData, WorkoutRecord, ExerciseRecord).
package com.mioglobal.android.ble.sdk;

/** Records and settings a Mio band reports. */
public class MioUserSetting {
    public static class UserInfo {}
    public static class RTCSetting {}
    public static class FuseDisplay {}
    public static class GoalSetting {}
    public static class FuseDeviceStatus {}
    public static class ADLDailyData {
        public int year;
        public int month;
        public int day;
        public int step;
        public int calorie;
        public int dist;
    }
    public static class ExerciseSetting {}
    public static class UserScreenData {}
    public static class ExerciseTimerSyncData {}
    public static class StridCaliData {}
    public static class MIOMisc1Data {}
    public static class VeloDeviceStatus {}
    public static class VeloRecordData {}
    public static class OneHourSleepTracking {}
    public static class VeloMemoryState {}

    /** Today's activity: steps, active calories and resting metabolic calories (cal), distance. */
    public static class ADLTodayData {
        public int step;
        public int calorie;
        public int rmr;
        public int dist;

        @Override
        public String toString() {
            return "ADLTodayData{step=" + step + ", calorie=" + calorie + ", rmr=" + rmr + ", dist=" + dist + "}";
        }
    }

    public static class WorkoutRecordSummary {
        public int aHR;
    }

    public static class WorkoutRecord {
        public WorkoutRecordSummary workoutRecordSummary;
    }

    public static class ExerciseSummary {
        public int averageHR;
    }

    public static class ExerciseRecord {
        public ExerciseSummary exerciseSummary;
    }

    public enum RType { ADL, WORKOUT, SLEEP, VELO }

    public enum DelOPType { DELETE_ALL, DELETE_ONE }
}
