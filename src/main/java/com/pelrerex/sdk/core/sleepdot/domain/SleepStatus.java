/*
 * Holds the two status bytes the sleep dot reports, sleep and wake-up, as raw signed bytes;
 * nothing here maps their values.
 */
package com.pelrerex.sdk.core.sleepdot.domain;

/** Sleep and wake-up state the sleep dot reports. */
public class SleepStatus {
	private byte sleepStatus;
	private byte wakeupStatus;

	public byte getSleepStatus() {
		return sleepStatus;
	}

	public void setSleepStatus(byte sleepStatus) {
		this.sleepStatus = sleepStatus;
	}

	public byte getWakeupStatus() {
		return wakeupStatus;
	}

	public void setWakeupStatus(byte wakeupStatus) {
		this.wakeupStatus = wakeupStatus;
	}
}
