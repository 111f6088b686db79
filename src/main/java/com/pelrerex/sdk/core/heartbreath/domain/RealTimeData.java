/*
 * Holds one real-time reading through plain accessors with no conversion: rates as shorts, status
 * as a byte, and statusValue and the two flags as ints. A caller holding an int rate must cast it
 * to short, and values outside short range wrap on that cast, so 40000 becomes -25536.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

/** Real-time reading of the monitor. */
public class RealTimeData {
	private short breathRate;
	private short heartRate;
	/**
	 * A signed byte, so a raw status of 0xFF reads back as -1 unless it is masked with 0xFF.
	 */
	private byte status;
	private int statusValue;
	private int sleepFlag;
	private int wakeFlag;

	public short getBreathRate() {
		return breathRate;
	}

	public void setBreathRate(short breathRate) {
		this.breathRate = breathRate;
	}

	public short getHeartRate() {
		return heartRate;
	}

	public void setHeartRate(short heartRate) {
		this.heartRate = heartRate;
	}

	public byte getStatus() {
		return status;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	public int getSleepFlag() {
		return sleepFlag;
	}

	public void setSleepFlag(int sleepFlag) {
		this.sleepFlag = sleepFlag;
	}

	public int getWakeFlag() {
		return wakeFlag;
	}

	public void setWakeFlag(int wakeFlag) {
		this.wakeFlag = wakeFlag;
	}
}
