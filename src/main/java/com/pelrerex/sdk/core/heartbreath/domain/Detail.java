/*
 * Holds one night's records as six parallel int arrays, stored and returned by reference through
 * plain accessors. checkArray replaces any null array with zeros, so code that indexes all six
 * together does not hit null. It does not resize arrays that are already set, so their lengths can
 * still differ.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

/** Per-minute records of one night: breath and heart rate, status, status value, temperature (x100), humidity. */
public class Detail {
	private int[] breathRate;
	private int[] heartRate;
	private int[] status;
	private int[] statusValue;
	private int[] eTemp;
	private int[] eHumidity;

	public int[] getBreathRate() {
		return breathRate;
	}

	public void setBreathRate(int[] breathRate) {
		this.breathRate = breathRate;
	}

	public int[] getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(int[] heartRate) {
		this.heartRate = heartRate;
	}

	public int[] getStatus() {
		return status;
	}

	public void setStatus(int[] status) {
		this.status = status;
	}

	public int[] getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int[] statusValue) {
		this.statusValue = statusValue;
	}

	public int[] geteTemp() {
		return eTemp;
	}

	public void seteTemp(int[] eTemp) {
		this.eTemp = eTemp;
	}

	public int[] geteHumidity() {
		return eHumidity;
	}

	public void seteHumidity(int[] eHumidity) {
		this.eHumidity = eHumidity;
	}

	/** Gives every missing array the length of the breath-rate array, filled with 0. */
	public void checkArray() {
		// The length comes from breathRate, else from heartRate, else 0. For example, with
		// breathRate null and a heartRate of 480 entries, every other missing array becomes 480
		// zeros.
		int len = breathRate != null ? breathRate.length : heartRate != null ? heartRate.length : 0;
		if (breathRate == null) breathRate = new int[len];
		if (heartRate == null) heartRate = new int[len];
		if (status == null) status = new int[len];
		if (statusValue == null) statusValue = new int[len];
		if (eTemp == null) eTemp = new int[len];
		if (eHumidity == null) eHumidity = new int[len];
	}
}
