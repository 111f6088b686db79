package com.pelrerex.sdk.core.heartbreath.domain;

/** One stored night of the heart/breath monitor: start (s), record count (one a minute), stop mode. */
public class Summary {
	private int startTime;
	private int recordCount;
	private byte stopMode;

	public int getStartTime() {
		return startTime;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public int getRecordCount() {
		return recordCount;
	}

	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}

	public byte getStopMode() {
		return stopMode;
	}

	public void setStopMode(byte stopMode) {
		this.stopMode = stopMode;
	}
}
