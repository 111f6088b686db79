/*
 * Holds one temperature and one humidity reading as ints through plain accessors, with no unit
 * conversion or range check; both read 0 until set.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

/** Room temperature and humidity the monitor measures. */
public class EnvironmentData {
	private int temperature;
	private int humidity;

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	public int getHumidity() {
		return humidity;
	}

	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}
}
