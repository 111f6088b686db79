// Stand-in for the sleep monitors' native algorithm library (com.medica.xiangshui.jni; a native
// library, not in the source and served by no registry). Plain: the raw-data filter yields no
// points; the night analysis only counts records and takes averages/min/max of the rates, with
// every record counted as light sleep and no events found.
package com.medica.xiangshui.jni;

import com.medica.xiangshui.jni.reston.RestonAlgorithmOut;

public class AlgorithmUtils {

	public static void filterInit() {
	}

	public static void filterEnd() {
	}

	/** Filtered points, 4 floats each (breath, heart, two unused); none from the stand-in. */
	public static float[] filterParse(int[] raw, int flag) {
		return new float[0];
	}

	public static RestonAlgorithmOut reston(int startTime, int timezone, int sex, int monitorTime, int count,
			byte[] breath, byte[] heart, byte[] status, byte[] statusValue, byte deviceType) {
		RestonAlgorithmOut out = new RestonAlgorithmOut();
		int n = Math.max(0, count);
		out.SleepCycle_plot = new float[n];
		out.SleepFlag_array = new int[n];
		int[] hr = rates(heart, n);
		int[] br = rates(breath, n);
		out.MdAverHeartRate = hr[0];
		out.MdHeartRateMin = hr[1];
		out.MdHeartRateMax = hr[2];
		out.MdAverBreathRate = br[0];
		out.MdBreathRateMin = br[1];
		out.MdBreathRateMax = br[2];
		out.mdSleepAllTime = n;
		out.MdLightAllTime = n;
		out.MdLightSleepPerc = n > 0 ? 100 : 0;
		return out;
	}

	/** Average, minimum and maximum of the non-zero values among the first n. */
	private static int[] rates(byte[] values, int n) {
		int sum = 0, cnt = 0, min = 0, max = 0;
		for (int i = 0; values != null && i < n && i < values.length; i++) {
			int v = values[i] & 0xFF;
			if (v == 0) continue;
			sum += v;
			cnt++;
			min = cnt == 1 ? v : Math.min(min, v);
			max = Math.max(max, v);
		}
		return new int[] { cnt == 0 ? 0 : sum / cnt, min, max };
	}
}
