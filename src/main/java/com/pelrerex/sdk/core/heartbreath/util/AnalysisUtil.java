/*
 * Builds a sleep Analysis from a recorded session by passing its Summary and Detail to the native
 * reston algorithm and copying the results across. The Detail's int arrays are converted to byte
 * arrays and passed along with the start time, the local time-zone offset in seconds, sex, a fixed
 * monitor value of 60, the record count and the device type code. The returned totals,
 * percentages, score factors and per-record flag array fill the Analysis. The method then derives
 * the fall-asleep and wake-up timestamps and splits each record's status value into four event
 * arrays chosen by flag bits.
 */
package com.pelrerex.sdk.core.heartbreath.util;

import com.medica.xiangshui.jni.AlgorithmUtils;
import com.medica.xiangshui.jni.reston.RestonAlgorithmOut;
import com.pelrerex.sdk.core.heartbreath.domain.Analysis;
import com.pelrerex.sdk.core.heartbreath.domain.Detail;
import com.pelrerex.sdk.core.heartbreath.domain.Summary;
import com.pelrerex.sdk.manager.DeviceType;
import com.pelrerex.sdk.util.ByteUtil;
import com.pelrerex.sdk.util.TimeUtil;

public class AnalysisUtil {

    /**
     * 数据分析
     */
    public static Analysis analysData(Summary summ, Detail detail, int sex, DeviceType deviceType) {
        // Returns null instead of an empty Analysis when either the summary or the detail is
        // missing, so callers must check the result.
        if (summ == null || detail == null) {
            return null;
        }
        detail.checkArray();
        int startTime = summ.getStartTime();
        int monitorTime = 60;
        int timezone = TimeUtil.getTimeZoneSecond();
        // The native call takes byte arrays, so each per-record int array goes through
        // ByteUtil.int2ByteArray; the record count is passed separately to say how many records
        // there are.
        byte[] breathArray = ByteUtil.int2ByteArray(detail.getBreathRate());
        byte[] heartArray = ByteUtil.int2ByteArray(detail.getHeartRate());
        byte[] statusArray = ByteUtil.int2ByteArray(detail.getStatus());
        byte[] statusValueArray = ByteUtil.int2ByteArray(detail.getStatusValue());
        // The cast to byte below keeps only the low 8 bits of this type code.
        int type = deviceType.getType();
        // 分析结果
        RestonAlgorithmOut restonOut = AlgorithmUtils.reston(startTime, timezone, sex, monitorTime, summ.getRecordCount(),
                breathArray, heartArray, statusArray, statusValueArray, (byte) type);
        Analysis analysis = new Analysis();
        // The version is joined as major.minor.minor_2, so parts 1, 2 and 0 give "1.2.0".
        analysis.setAlgorithmVer(restonOut.major + "." + restonOut.minor + "." + restonOut.minor_2);
        analysis.setBreathPauseTimes(restonOut.MdBreathStopCnt);
        analysis.setBreathPauseAllTime(restonOut.MdBreathStopAllTime);
        analysis.setFallAlseepAllTime(restonOut.MdFallasleepTime);
        analysis.setAverageBreathRate(restonOut.MdAverBreathRate);
        analysis.setAverageHeartBeatRate(restonOut.MdAverHeartRate);
        analysis.setBodyMovementTimes(restonOut.MdBodyMoveCnt);
        analysis.setHeartBeatRateSlowAllTime(restonOut.MdHeartRateLowAllTime);
        analysis.setBreathRateSlowAllTime(restonOut.MdBreathRateLowAllTime);
        analysis.setDeepSleepAllTime(restonOut.MdDeepAllTime);
        analysis.setDuration(restonOut.mdSleepAllTime);
        analysis.setHeartBeatPauseTimes(restonOut.MdHeartStopCnt);
        analysis.setHeartBeatPauseAllTime(restonOut.MdHeartStopAllTime);
        analysis.setLightSleepAllTime(restonOut.MdLightAllTime);
        analysis.setMaxBreathRate(restonOut.MdBreathRateMax);
        analysis.setMaxHeartBeatRate(restonOut.MdHeartRateMax);
        analysis.setDeepSleepPerc(restonOut.MdDeepSleepPerc);
        analysis.setLightSleepPerc(restonOut.MdLightSleepPerc);
        analysis.setInSleepPerc(restonOut.MdRemSleepPerc);
        analysis.setWakeSleepPerc(restonOut.MdWakeSleepPerc);
        analysis.setWakeAndLeaveBedBeforeAllTime(restonOut.MdWakeUpTime);
        analysis.setMinBreathRate(restonOut.MdBreathRateMin);
        analysis.setMinHeartBeatRate(restonOut.MdHeartRateMin);
        analysis.setLeaveBedTimes(restonOut.MdLeaveBedCnt);
        analysis.setLeaveBedAllTime(restonOut.MdLeaveBedAllTime);
        analysis.setInSleepAllTime(restonOut.MdRemAllTime);
        analysis.setSleepScore(restonOut.sleepScore);
        analysis.setHeartBeatRateFastAllTime(restonOut.MdHeartRateHigthAllTime);
        analysis.setBreathRateFastAllTime(restonOut.MdBreathRateHigthAllTime);
        analysis.setTrunOverTimes(restonOut.MdTurnOverCnt);
        analysis.setWakeAllTime(restonOut.MdWakeAllTime);
        analysis.setWakeTimes(restonOut.MdWakeAllTimes);
        analysis.setMd_body_move_decrease_scale(restonOut.md_body_move_decrease_scale);
        analysis.setMd_leave_bed_decrease_scale(restonOut.md_leave_bed_decrease_scale);
        analysis.setMd_wake_cnt_decrease_scale(restonOut.md_wake_cnt_decrease_scale);
        analysis.setMd_start_time_decrease_scale(restonOut.md_start_time_decrease_scale);
        analysis.setMd_fall_asleep_time_decrease_scale(restonOut.md_fall_asleep_time_decrease_scale);
        analysis.setMd_perc_deep_decrease_scale(restonOut.md_perc_deep_decrease_scale);
        // The same md_sleep_time_decrease_scale value goes to the increase setter when the sleep
        // is longer than optimal and to the decrease setter when it is shorter; any other flag
        // value sets neither.
        if (restonOut.md_is_sleep_time_long == 1) { // 如果睡眠时间长度高于最佳值
            analysis.setMd_sleep_time_increase_scale(restonOut.md_sleep_time_decrease_scale);
        } else if (restonOut.md_is_sleep_time_long == 0) { // 如果睡眠时间长度低于最佳值
            analysis.setMd_sleep_time_decrease_scale(restonOut.md_sleep_time_decrease_scale);
        }
        analysis.setMd_breath_stop_decrease_scale(restonOut.md_breath_stop_decrease_scale);
        analysis.setMd_heart_stop_decrease_scale(restonOut.md_heart_stop_decrease_scale);
        analysis.setMd_heart_high_decrease_scale(restonOut.md_heart_high_decrease_scale);
        analysis.setMd_heart_low_decrease_scale(restonOut.md_heart_low_decrease_scale);
        analysis.setMd_breath_high_decrease_scale(restonOut.md_breath_high_decrease_scale);
        analysis.setMd_breath_low_decrease_scale(restonOut.md_breath_low_decrease_scale);
        analysis.setMd_perc_effective_sleep_decrease_scale(restonOut.md_perc_effective_sleep_decrease_scale);

        // The flag is 1 for 180 or more records and 2 for fewer, so 179 records give 2.
        if (summ.getRecordCount() >= 3 * 60) {// 不少于180条记录
            analysis.setReportFlag(1);
        } else {
            analysis.setReportFlag(2);
        }
        // Minutes are converted to seconds and added in sequence: a start of 1000, a fall-asleep
        // time of 15 and a duration of 420 give 1900 and then 1900 + 25200 = 27100.
        int fallsleepTimeStamp = startTime + analysis.getFallAlseepAllTime() * 60;// 分钟转秒
        int wakeupTimeStamp = fallsleepTimeStamp + analysis.getDuration() * 60;// 分钟转秒
        analysis.setFallsleepTimeStamp(fallsleepTimeStamp);
        analysis.setWakeupTimeStamp(wakeupTimeStamp);
        analysis.setSleepCurveArray(restonOut.SleepCycle_plot);
        analysis.setSleepCurveStatusArray(restonOut.SleepFlag_array);
        // Both the flag array from the algorithm and the status values are indexed up to the
        // record count, so each must hold at least that many entries.
        int dataLen = summ.getRecordCount();
        int[] breathRateStatusAry = new int[dataLen];
        int[] heartRateStatusAry = new int[dataLen];
        int[] leftBedStatusAry = new int[dataLen];
        int[] turnOverStatusAry = new int[dataLen];
        // Flag bits are tested in the fixed order 0x08, 0x10, 0x04, 0x02, and only the first match
        // receives the status value. A flag of 0x0A (0x08 | 0x02) therefore fills only the breath
        // array.
        for (int i = 0; i < dataLen; i++) {
            if ((analysis.getSleepCurveStatusArray()[i] & 0x08) == 0x08) {
                breathRateStatusAry[i] = detail.getStatusValue()[i];
            } else if ((analysis.getSleepCurveStatusArray()[i] & 0x10) == 0x10) {
                heartRateStatusAry[i] = detail.getStatusValue()[i];
            } else if ((analysis.getSleepCurveStatusArray()[i] & 0x04) == 0x04 && detail.getStatusValue()[i] > 0) {
                leftBedStatusAry[i] = detail.getStatusValue()[i];
            } else if ((analysis.getSleepCurveStatusArray()[i] & 0x02) == 0x02) {
                turnOverStatusAry[i] = detail.getStatusValue()[i];
            }
        }
        // Each array holds one entry per record and stays 0 where that record matched none of its
        // flag tests.
        analysis.setBreathRateStatusAry(breathRateStatusAry);
        analysis.setHeartRateStatusAry(heartRateStatusAry);
        analysis.setLeftBedStatusAry(leftBedStatusAry);
        analysis.setTurnOverStatusAry(turnOverStatusAry);

        return analysis;
    }

}
