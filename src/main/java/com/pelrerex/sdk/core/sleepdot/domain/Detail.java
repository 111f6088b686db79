package com.pelrerex.sdk.core.sleepdot.domain;

/** Per-minute records of one night of the sleep dot: two motion features, status flags, humidity and temperature (502T). */
public class Detail {
	private int[] feature1;
	private int[] feature2;
	private int[] statusFlag;
	private int[] eHumidity;
	private int[] eTemp;

	public int[] getFeature1() {
		return feature1;
	}

	public void setFeature1(int[] feature1) {
		this.feature1 = feature1;
	}

	public int[] getFeature2() {
		return feature2;
	}

	public void setFeature2(int[] feature2) {
		this.feature2 = feature2;
	}

	public int[] getStatusFlag() {
		return statusFlag;
	}

	public void setStatusFlag(int[] statusFlag) {
		this.statusFlag = statusFlag;
	}

	public int[] geteHumidity() {
		return eHumidity;
	}

	public void seteHumidity(int[] eHumidity) {
		this.eHumidity = eHumidity;
	}

	public int[] geteTemp() {
		return eTemp;
	}

	public void seteTemp(int[] eTemp) {
		this.eTemp = eTemp;
	}
}
