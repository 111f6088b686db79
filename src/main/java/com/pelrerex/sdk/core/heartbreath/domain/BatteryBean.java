/*
 * Holds the charging state and percent as two bytes through plain accessors; both read 0 until
 * set, and neither is range-checked.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

/** Battery of the monitor: charging state and percent. */
public class BatteryBean {
	private byte chargingState;
	private byte quantity;

	public byte getChargingState() {
		return chargingState;
	}

	public void setChargingState(byte chargingState) {
		this.chargingState = chargingState;
	}

	public byte getQuantity() {
		return quantity;
	}

	public void setQuantity(byte quantity) {
		this.quantity = quantity;
	}
}
