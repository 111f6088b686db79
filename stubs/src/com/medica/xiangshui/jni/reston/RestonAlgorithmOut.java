// Stand-in for the result structure of the sleep monitors' native algorithm (see AlgorithmUtils).
package com.medica.xiangshui.jni.reston;

public class RestonAlgorithmOut {
	public int major, minor, minor_2;
	public int MdAverBreathRate, MdAverHeartRate, MdBodyMoveCnt, MdBreathRateHigthAllTime, MdBreathRateLowAllTime,
			MdBreathRateMax, MdBreathRateMin, MdBreathStopAllTime, MdBreathStopCnt, MdDeepAllTime, MdDeepSleepPerc,
			MdFallasleepTime, MdHeartRateHigthAllTime, MdHeartRateLowAllTime, MdHeartRateMax, MdHeartRateMin,
			MdHeartStopAllTime, MdHeartStopCnt, MdLeaveBedAllTime, MdLeaveBedCnt, MdLightAllTime, MdLightSleepPerc,
			MdRemAllTime, MdRemSleepPerc, MdTurnOverCnt, MdWakeAllTime, MdWakeAllTimes, MdWakeSleepPerc, MdWakeUpTime,
			mdSleepAllTime, sleepScore, md_is_sleep_time_long;
	public float md_body_move_decrease_scale, md_breath_high_decrease_scale, md_breath_low_decrease_scale,
			md_breath_stop_decrease_scale, md_fall_asleep_time_decrease_scale, md_heart_high_decrease_scale,
			md_heart_low_decrease_scale, md_heart_stop_decrease_scale, md_leave_bed_decrease_scale,
			md_perc_deep_decrease_scale, md_perc_effective_sleep_decrease_scale, md_sleep_time_decrease_scale,
			md_start_time_decrease_scale, md_wake_cnt_decrease_scale;
	public float[] SleepCycle_plot;
	public int[] SleepFlag_array;
}
