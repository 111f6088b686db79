/*
 * Holds one night's sleep analysis as plain mutable fields, each read and written through its own
 * getter/setter pair with no checks and no derived values. Counts, totals, rates, percentages and
 * scores are ints, the md_ values are floats, and series are arrays kept by reference, so a caller
 * that changes a returned array changes this object's state. Nothing here computes one field from
 * another. Unset ints and floats read 0, and unset arrays and algorithmVer read null.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

/** Sleep analysis of one night of the heart/breath monitor (times in minutes, time stamps in seconds). */
public class Analysis {
	/**
	 * No constructor assigns it, so it stays null until setAlgorithmVer runs.
	 */
	private String algorithmVer;
	/**
	 * The average, minimum and maximum rates for breath and heart are independent ints. Nothing
	 * keeps min <= average <= max, so a caller that fills only some of them leaves the rest at 0.
	 */
	private int averageBreathRate;
	private int averageHeartBeatRate;
	/**
	 * bodyMovementTimes and trunOverTimes are separate counts, and neither is derived from
	 * turnOverStatusAry.
	 */
	private int bodyMovementTimes;
	/**
	 * Each ...AllTime total is set apart from its ...Times count and nothing ties them, so a count
	 * of 0 with a total of 5 is accepted as given.
	 */
	private int breathPauseAllTime;
	private int breathPauseTimes;
	private int breathRateFastAllTime;
	private int breathRateSlowAllTime;
	/**
	 * This and the other array fields keep whatever reference their setter receives, and nothing
	 * requires them to share a length or be non-null.
	 */
	private int[] breathRateStatusAry;
	private int deepSleepAllTime;
	/**
	 * Percentages are whole ints with no 0..100 check, and the deep, light, in-sleep and wake
	 * percentages are not checked to add up to anything.
	 */
	private int deepSleepPerc;
	/**
	 * Not derived from the two time stamps: with fallsleepTimeStamp 1000 and wakeupTimeStamp 4600
	 * the gap is 3600 s, or 60 minutes, but duration keeps whatever value was set.
	 */
	private int duration;
	private int fallAlseepAllTime;
	/**
	 * Time stamps are signed ints of seconds, so the largest they can hold is 2147483647.
	 */
	private int fallsleepTimeStamp;
	private int heartBeatPauseAllTime;
	private int heartBeatPauseTimes;
	private int heartBeatRateFastAllTime;
	private int heartBeatRateSlowAllTime;
	private int[] heartRateStatusAry;
	/**
	 * Not computed from the deep and light totals; for example, deep 90 and light 200 do not force
	 * it to 290.
	 */
	private int inSleepAllTime;
	private int inSleepPerc;
	/**
	 * The leave-bed count, the leave-bed total and leftBedStatusAry are set separately, so the
	 * array need not show as many entries as leaveBedTimes.
	 */
	private int leaveBedAllTime;
	private int leaveBedTimes;
	private int[] leftBedStatusAry;
	private int lightSleepAllTime;
	private int lightSleepPerc;
	private int maxBreathRate;
	private int maxHeartBeatRate;
	/**
	 * The fifteen md_ floats are plain values with no bounds, and NaN, negative or infinite values
	 * are stored and returned unchanged.
	 */
	private float md_body_move_decrease_scale;
	private float md_breath_high_decrease_scale;
	private float md_breath_low_decrease_scale;
	private float md_breath_stop_decrease_scale;
	private float md_fall_asleep_time_decrease_scale;
	private float md_heart_high_decrease_scale;
	private float md_heart_low_decrease_scale;
	private float md_heart_stop_decrease_scale;
	private float md_leave_bed_decrease_scale;
	private float md_perc_deep_decrease_scale;
	private float md_perc_effective_sleep_decrease_scale;
	private float md_sleep_time_decrease_scale;
	private float md_sleep_time_increase_scale;
	private float md_start_time_decrease_scale;
	private float md_wake_cnt_decrease_scale;
	private int minBreathRate;
	private int minHeartBeatRate;
	/**
	 * Stored as given; no code here reads it or acts on it.
	 */
	private int reportFlag;
	/**
	 * Holds float values, unlike the int status arrays, and no check ties its indexes to
	 * sleepCurveStatusArray.
	 */
	private float[] sleepCurveArray;
	private int[] sleepCurveStatusArray;
	/**
	 * Not computed from the md_ factors or the percentages; it is whatever the caller sets.
	 */
	private int sleepScore;
	private int trunOverTimes;
	private int[] turnOverStatusAry;
	private int wakeAllTime;
	/**
	 * A separate total, independent of wakeAllTime and leaveBedAllTime.
	 */
	private int wakeAndLeaveBedBeforeAllTime;
	private int wakeSleepPerc;
	/**
	 * wakeTimes is a count set apart from wakeAllTime and wakeSleepPerc, and none of them is
	 * recomputed when another changes.
	 */
	private int wakeTimes;
	private int wakeupTimeStamp;

	public String getAlgorithmVer() {
		return algorithmVer;
	}

	public void setAlgorithmVer(String algorithmVer) {
		this.algorithmVer = algorithmVer;
	}

	public int getAverageBreathRate() {
		return averageBreathRate;
	}

	public void setAverageBreathRate(int averageBreathRate) {
		this.averageBreathRate = averageBreathRate;
	}

	public int getAverageHeartBeatRate() {
		return averageHeartBeatRate;
	}

	public void setAverageHeartBeatRate(int averageHeartBeatRate) {
		this.averageHeartBeatRate = averageHeartBeatRate;
	}

	public int getBodyMovementTimes() {
		return bodyMovementTimes;
	}

	public void setBodyMovementTimes(int bodyMovementTimes) {
		this.bodyMovementTimes = bodyMovementTimes;
	}

	public int getBreathPauseAllTime() {
		return breathPauseAllTime;
	}

	public void setBreathPauseAllTime(int breathPauseAllTime) {
		this.breathPauseAllTime = breathPauseAllTime;
	}

	public int getBreathPauseTimes() {
		return breathPauseTimes;
	}

	public void setBreathPauseTimes(int breathPauseTimes) {
		this.breathPauseTimes = breathPauseTimes;
	}

	public int getBreathRateFastAllTime() {
		return breathRateFastAllTime;
	}

	public void setBreathRateFastAllTime(int breathRateFastAllTime) {
		this.breathRateFastAllTime = breathRateFastAllTime;
	}

	public int getBreathRateSlowAllTime() {
		return breathRateSlowAllTime;
	}

	public void setBreathRateSlowAllTime(int breathRateSlowAllTime) {
		this.breathRateSlowAllTime = breathRateSlowAllTime;
	}

	/**
	 * Returns the stored array itself, so writing into the result changes this Analysis; it
	 * returns null if never set.
	 */
	public int[] getBreathRateStatusAry() {
		return breathRateStatusAry;
	}

	/**
	 * Keeps the caller's reference, so later changes by the caller show through, and passing null
	 * clears the field.
	 */
	public void setBreathRateStatusAry(int[] breathRateStatusAry) {
		this.breathRateStatusAry = breathRateStatusAry;
	}

	public int getDeepSleepAllTime() {
		return deepSleepAllTime;
	}

	public void setDeepSleepAllTime(int deepSleepAllTime) {
		this.deepSleepAllTime = deepSleepAllTime;
	}

	public int getDeepSleepPerc() {
		return deepSleepPerc;
	}

	public void setDeepSleepPerc(int deepSleepPerc) {
		this.deepSleepPerc = deepSleepPerc;
	}

	public int getDuration() {
		return duration;
	}

	/**
	 * Only assigns; fallsleepTimeStamp and wakeupTimeStamp are left unchanged.
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * Under JavaBeans naming this pair defines the property fallAlseepAllTime, so renaming the
	 * method changes the property name that introspection reports.
	 */
	public int getFallAlseepAllTime() {
		return fallAlseepAllTime;
	}

	public void setFallAlseepAllTime(int fallAlseepAllTime) {
		this.fallAlseepAllTime = fallAlseepAllTime;
	}

	public int getFallsleepTimeStamp() {
		return fallsleepTimeStamp;
	}

	public void setFallsleepTimeStamp(int fallsleepTimeStamp) {
		this.fallsleepTimeStamp = fallsleepTimeStamp;
	}

	public int getHeartBeatPauseAllTime() {
		return heartBeatPauseAllTime;
	}

	public void setHeartBeatPauseAllTime(int heartBeatPauseAllTime) {
		this.heartBeatPauseAllTime = heartBeatPauseAllTime;
	}

	public int getHeartBeatPauseTimes() {
		return heartBeatPauseTimes;
	}

	public void setHeartBeatPauseTimes(int heartBeatPauseTimes) {
		this.heartBeatPauseTimes = heartBeatPauseTimes;
	}

	public int getHeartBeatRateFastAllTime() {
		return heartBeatRateFastAllTime;
	}

	public void setHeartBeatRateFastAllTime(int heartBeatRateFastAllTime) {
		this.heartBeatRateFastAllTime = heartBeatRateFastAllTime;
	}

	public int getHeartBeatRateSlowAllTime() {
		return heartBeatRateSlowAllTime;
	}

	public void setHeartBeatRateSlowAllTime(int heartBeatRateSlowAllTime) {
		this.heartBeatRateSlowAllTime = heartBeatRateSlowAllTime;
	}

	/**
	 * Follows the same by-reference rule as getBreathRateStatusAry, so a caller that wants a
	 * snapshot must clone the array.
	 */
	public int[] getHeartRateStatusAry() {
		return heartRateStatusAry;
	}

	public void setHeartRateStatusAry(int[] heartRateStatusAry) {
		this.heartRateStatusAry = heartRateStatusAry;
	}

	public int getInSleepAllTime() {
		return inSleepAllTime;
	}

	public void setInSleepAllTime(int inSleepAllTime) {
		this.inSleepAllTime = inSleepAllTime;
	}

	public int getInSleepPerc() {
		return inSleepPerc;
	}

	public void setInSleepPerc(int inSleepPerc) {
		this.inSleepPerc = inSleepPerc;
	}

	public int getLeaveBedAllTime() {
		return leaveBedAllTime;
	}

	public void setLeaveBedAllTime(int leaveBedAllTime) {
		this.leaveBedAllTime = leaveBedAllTime;
	}

	public int getLeaveBedTimes() {
		return leaveBedTimes;
	}

	public void setLeaveBedTimes(int leaveBedTimes) {
		this.leaveBedTimes = leaveBedTimes;
	}

	public int[] getLeftBedStatusAry() {
		return leftBedStatusAry;
	}

	public void setLeftBedStatusAry(int[] leftBedStatusAry) {
		this.leftBedStatusAry = leftBedStatusAry;
	}

	public int getLightSleepAllTime() {
		return lightSleepAllTime;
	}

	public void setLightSleepAllTime(int lightSleepAllTime) {
		this.lightSleepAllTime = lightSleepAllTime;
	}

	public int getLightSleepPerc() {
		return lightSleepPerc;
	}

	public void setLightSleepPerc(int lightSleepPerc) {
		this.lightSleepPerc = lightSleepPerc;
	}

	public int getMaxBreathRate() {
		return maxBreathRate;
	}

	public void setMaxBreathRate(int maxBreathRate) {
		this.maxBreathRate = maxBreathRate;
	}

	public int getMaxHeartBeatRate() {
		return maxHeartBeatRate;
	}

	public void setMaxHeartBeatRate(int maxHeartBeatRate) {
		this.maxHeartBeatRate = maxHeartBeatRate;
	}

	/**
	 * JavaBeans introspection reports this pair as the property md_body_move_decrease_scale, with
	 * the underscores kept to match the field name.
	 */
	public float getMd_body_move_decrease_scale() {
		return md_body_move_decrease_scale;
	}

	public void setMd_body_move_decrease_scale(float md_body_move_decrease_scale) {
		this.md_body_move_decrease_scale = md_body_move_decrease_scale;
	}

	public float getMd_breath_high_decrease_scale() {
		return md_breath_high_decrease_scale;
	}

	public void setMd_breath_high_decrease_scale(float md_breath_high_decrease_scale) {
		this.md_breath_high_decrease_scale = md_breath_high_decrease_scale;
	}

	public float getMd_breath_low_decrease_scale() {
		return md_breath_low_decrease_scale;
	}

	public void setMd_breath_low_decrease_scale(float md_breath_low_decrease_scale) {
		this.md_breath_low_decrease_scale = md_breath_low_decrease_scale;
	}

	public float getMd_breath_stop_decrease_scale() {
		return md_breath_stop_decrease_scale;
	}

	public void setMd_breath_stop_decrease_scale(float md_breath_stop_decrease_scale) {
		this.md_breath_stop_decrease_scale = md_breath_stop_decrease_scale;
	}

	public float getMd_fall_asleep_time_decrease_scale() {
		return md_fall_asleep_time_decrease_scale;
	}

	public void setMd_fall_asleep_time_decrease_scale(float md_fall_asleep_time_decrease_scale) {
		this.md_fall_asleep_time_decrease_scale = md_fall_asleep_time_decrease_scale;
	}

	public float getMd_heart_high_decrease_scale() {
		return md_heart_high_decrease_scale;
	}

	public void setMd_heart_high_decrease_scale(float md_heart_high_decrease_scale) {
		this.md_heart_high_decrease_scale = md_heart_high_decrease_scale;
	}

	public float getMd_heart_low_decrease_scale() {
		return md_heart_low_decrease_scale;
	}

	public void setMd_heart_low_decrease_scale(float md_heart_low_decrease_scale) {
		this.md_heart_low_decrease_scale = md_heart_low_decrease_scale;
	}

	public float getMd_heart_stop_decrease_scale() {
		return md_heart_stop_decrease_scale;
	}

	public void setMd_heart_stop_decrease_scale(float md_heart_stop_decrease_scale) {
		this.md_heart_stop_decrease_scale = md_heart_stop_decrease_scale;
	}

	public float getMd_leave_bed_decrease_scale() {
		return md_leave_bed_decrease_scale;
	}

	public void setMd_leave_bed_decrease_scale(float md_leave_bed_decrease_scale) {
		this.md_leave_bed_decrease_scale = md_leave_bed_decrease_scale;
	}

	public float getMd_perc_deep_decrease_scale() {
		return md_perc_deep_decrease_scale;
	}

	public void setMd_perc_deep_decrease_scale(float md_perc_deep_decrease_scale) {
		this.md_perc_deep_decrease_scale = md_perc_deep_decrease_scale;
	}

	public float getMd_perc_effective_sleep_decrease_scale() {
		return md_perc_effective_sleep_decrease_scale;
	}

	public void setMd_perc_effective_sleep_decrease_scale(float md_perc_effective_sleep_decrease_scale) {
		this.md_perc_effective_sleep_decrease_scale = md_perc_effective_sleep_decrease_scale;
	}

	public float getMd_sleep_time_decrease_scale() {
		return md_sleep_time_decrease_scale;
	}

	public void setMd_sleep_time_decrease_scale(float md_sleep_time_decrease_scale) {
		this.md_sleep_time_decrease_scale = md_sleep_time_decrease_scale;
	}

	public float getMd_sleep_time_increase_scale() {
		return md_sleep_time_increase_scale;
	}

	public void setMd_sleep_time_increase_scale(float md_sleep_time_increase_scale) {
		this.md_sleep_time_increase_scale = md_sleep_time_increase_scale;
	}

	public float getMd_start_time_decrease_scale() {
		return md_start_time_decrease_scale;
	}

	public void setMd_start_time_decrease_scale(float md_start_time_decrease_scale) {
		this.md_start_time_decrease_scale = md_start_time_decrease_scale;
	}

	public float getMd_wake_cnt_decrease_scale() {
		return md_wake_cnt_decrease_scale;
	}

	public void setMd_wake_cnt_decrease_scale(float md_wake_cnt_decrease_scale) {
		this.md_wake_cnt_decrease_scale = md_wake_cnt_decrease_scale;
	}

	public int getMinBreathRate() {
		return minBreathRate;
	}

	public void setMinBreathRate(int minBreathRate) {
		this.minBreathRate = minBreathRate;
	}

	public int getMinHeartBeatRate() {
		return minHeartBeatRate;
	}

	public void setMinHeartBeatRate(int minHeartBeatRate) {
		this.minHeartBeatRate = minHeartBeatRate;
	}

	public int getReportFlag() {
		return reportFlag;
	}

	public void setReportFlag(int reportFlag) {
		this.reportFlag = reportFlag;
	}

	/**
	 * Returns the live float array, not a copy, so callers must check for null before reading.
	 */
	public float[] getSleepCurveArray() {
		return sleepCurveArray;
	}

	public void setSleepCurveArray(float[] sleepCurveArray) {
		this.sleepCurveArray = sleepCurveArray;
	}

	public int[] getSleepCurveStatusArray() {
		return sleepCurveStatusArray;
	}

	/**
	 * Keeps the reference it is given; setting it does not touch sleepCurveArray.
	 */
	public void setSleepCurveStatusArray(int[] sleepCurveStatusArray) {
		this.sleepCurveStatusArray = sleepCurveStatusArray;
	}

	public int getSleepScore() {
		return sleepScore;
	}

	/**
	 * Accepts any int, including negatives or values above 100.
	 */
	public void setSleepScore(int sleepScore) {
		this.sleepScore = sleepScore;
	}

	/**
	 * Its JavaBeans property name is trunOverTimes, while the array pair below uses
	 * turnOverStatusAry.
	 */
	public int getTrunOverTimes() {
		return trunOverTimes;
	}

	public void setTrunOverTimes(int trunOverTimes) {
		this.trunOverTimes = trunOverTimes;
	}

	public int[] getTurnOverStatusAry() {
		return turnOverStatusAry;
	}

	/**
	 * Keeps the reference; nothing checks it against trunOverTimes.
	 */
	public void setTurnOverStatusAry(int[] turnOverStatusAry) {
		this.turnOverStatusAry = turnOverStatusAry;
	}

	public int getWakeAllTime() {
		return wakeAllTime;
	}

	public void setWakeAllTime(int wakeAllTime) {
		this.wakeAllTime = wakeAllTime;
	}

	public int getWakeAndLeaveBedBeforeAllTime() {
		return wakeAndLeaveBedBeforeAllTime;
	}

	public void setWakeAndLeaveBedBeforeAllTime(int wakeAndLeaveBedBeforeAllTime) {
		this.wakeAndLeaveBedBeforeAllTime = wakeAndLeaveBedBeforeAllTime;
	}

	public int getWakeSleepPerc() {
		return wakeSleepPerc;
	}

	public void setWakeSleepPerc(int wakeSleepPerc) {
		this.wakeSleepPerc = wakeSleepPerc;
	}

	public int getWakeTimes() {
		return wakeTimes;
	}

	public void setWakeTimes(int wakeTimes) {
		this.wakeTimes = wakeTimes;
	}

	/**
	 * Returned as stored, with no time-zone or unit conversion.
	 */
	public int getWakeupTimeStamp() {
		return wakeupTimeStamp;
	}

	public void setWakeupTimeStamp(int wakeupTimeStamp) {
		this.wakeupTimeStamp = wakeupTimeStamp;
	}
}
