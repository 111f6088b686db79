/*
 * Holds the raw int samples and the two float curves as three independent arrays, stored and
 * returned by reference. Nothing links their lengths or fills them, so unset arrays read null.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

/** Raw sensor samples and the breath/heart curves filtered from them. */
public class OriginalData {
	private int[] rawData;
	private float[] breathRate;
	private float[] heartRate;

	public int[] getRawData() {
		return rawData;
	}

	public void setRawData(int[] rawData) {
		this.rawData = rawData;
	}

	public float[] getBreathRate() {
		return breathRate;
	}

	public void setBreathRate(float[] breathRate) {
		this.breathRate = breathRate;
	}

	public float[] getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(float[] heartRate) {
		this.heartRate = heartRate;
	}
}
