package com.pelrerex.sdk.core.sleepdot.util;

import com.pelrerex.sdk.core.sleepdot.domain.Analysis;
import com.pelrerex.sdk.core.sleepdot.domain.Detail;
import com.pelrerex.sdk.core.sleepdot.domain.HistoryData;
import com.pelrerex.sdk.core.sleepdot.domain.Summary;

/**
 * Night analysis of the sleep dot from its per-minute records. The device maker's algorithm is not
 * in the source; this one is defined here: status flag bit 0 awake, bit 1 out of bed, bit 2 body
 * movement; a sleeping minute is deep when feature 1 (motion) is below 10, light below 30, else
 * shallow ("in sleep").
 */
public class AnalysisUtil {
	public static final int FLAG_AWAKE = 0x01;
	public static final int FLAG_LEFT_BED = 0x02;
	public static final int FLAG_MOVE = 0x04;

	/** null when the night has no summary or no records. */
	public static Analysis analysData(HistoryData data) {
		if (data == null || data.getSummary() == null || data.getDetail() == null) {
			return null;
		}
		Summary summ = data.getSummary();
		Detail detail = data.getDetail();
		int[] motion = detail.getFeature1();
		int[] flags = detail.getStatusFlag();
		int n = Math.min(summ.getRecordCount(), Math.min(motion == null ? 0 : motion.length, flags == null ? 0 : flags.length));
		int deep = 0, light = 0, shallow = 0, wake = 0, moves = 0, leaveBed = 0, wakeTimes = 0;
		int firstSleep = -1, lastSleep = -1;
		boolean wasAwake = false;
		int[] curveStatus = new int[n];
		for (int i = 0; i < n; i++) {
			int f = flags[i];
			curveStatus[i] = f;
			if ((f & FLAG_MOVE) != 0) moves++;
			if ((f & FLAG_LEFT_BED) != 0) {
				leaveBed++;
				continue;
			}
			if ((f & FLAG_AWAKE) != 0) {
				if (firstSleep >= 0) {
					wake++;
					if (!wasAwake) wakeTimes++;
				}
				wasAwake = true;
				continue;
			}
			wasAwake = false;
			if (firstSleep < 0) firstSleep = i;
			lastSleep = i;
			if (motion[i] < 10) deep++;
			else if (motion[i] < 30) light++;
			else shallow++;
		}
		Analysis a = new Analysis();
		a.setDeepSleepAllTime(deep);
		a.setLightSleepAllTime(light);
		a.setInSleepAllTime(shallow);
		a.setWakeAllTime(wake);
		a.setWakeTimes(wakeTimes);
		a.setBodyMovementTimes(moves);
		a.setLeaveBedAllTime(leaveBed);
		int fallAsleep = firstSleep < 0 ? 0 : firstSleep;
		int duration = firstSleep < 0 ? 0 : lastSleep - firstSleep + 1;
		a.setFallAlseepAllTime(fallAsleep);
		a.setDuration(duration);
		int sleep = deep + light + shallow;
		if (sleep > 0) {
			a.setDeepSleepPerc(deep * 100 / sleep);
			a.setLightSleepPerc(light * 100 / sleep);
			a.setInSleepPerc(shallow * 100 / sleep);
		}
		a.setMd_body_move_decrease_scale(moves);
		a.setFallsleepTimeStamp(summ.getStartTime() + fallAsleep * 60);
		a.setWakeupTimeStamp(summ.getStartTime() + (fallAsleep + duration) * 60);
		a.setReportFlag(n >= 3 * 60 ? 1 : 2);
		a.setSleepCurveStatusArray(curveStatus);
		return a;
	}
}
