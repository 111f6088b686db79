/*
 * Holds display settings with defaults: units, time format, time zone, weather panel choice,
 * refresh intervals, power-saving window, a retrieve timestamp and a base time. Values are read
 * through getters; getWeatherPttern turns the two panel flags into one code, and getPowerStart and
 * getPowerEnd split a minute-of-day value into a minutes byte and an hours byte. It has no
 * daylight saving, server index or last retrieve time fields.
 */
package com.zalsarel.lib.core.entity;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class _DisplayConfig_bak implements Serializable {
	public static final String COLUMN_SCALE_MAC_ADDRESS = "scaleMacAddress";

	private static final long serialVersionUID = 1L;

	/**
	 * Allowed values for the time format, temperature unit, weight unit and background fields.
	 */
	public static final String[] CONFIG_OPTION_TIME_FORMAT = { "12", "24" };
	public static final String[] CONFIG_OPTION_TEMPRETURE_UNIT = { "C", "F" };
	public static final String[] CONFIG_OPTION_WEIGHT_UNIT = { "KG", "LB" };
	public static final String[] CONFIG_OPTION_BACKGROUND_THEME = { "W", "B" };

	/**
	 * cityId and timeZone are numeric strings kept as text; code that parses them needs digits
	 * only.
	 */
	public String cityId = "2";
	public String weightUnit = "KG";
	public String tempUnit = "C";
	public String timeFormat = "24";
	public String timeZone = "480";
	/**
	 * Boxed flags; getWeatherPttern unboxes both, so null throws NullPointerException.
	 */
	public Boolean showInner = true;
	public Boolean showOutter = false;
	public Boolean enableBackgroundColor = false;
	private int timeSyncFreq = 7;
	private int outdoorFreq = 60;
	private int indoorFreq = 5;
	private String scaleMacAddress;

	private String backgroundColor = "W";
	/**
	 * Minutes since midnight; 60 means 01:00.
	 */
	private int savePowerStart = 60;
	private int savePowerEnd = 60;
	private long lastlastRetrieveTime;
	private int baseTime;

	public void setTimeSyncFreq(int timeSyncFreq) {
		this.timeSyncFreq = timeSyncFreq;
	}

	public void setBaseTime(int baseTime) {
		this.baseTime = baseTime;
	}

	public void setOutdoorFreq(int outdoorFreq) {
		this.outdoorFreq = outdoorFreq;
	}

	public void setIndoorFreq(int indoorFreq) {
		this.indoorFreq = indoorFreq;
	}

	public void setScaleMacAddress(String scaleMacAddress) {
		this.scaleMacAddress = scaleMacAddress;
	}

	public void setLastlastRetrieveTime(long lastlastRetrieveTime) {
		this.lastlastRetrieveTime = lastlastRetrieveTime;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setSavePowerStart(int savePowerStart) {
		this.savePowerStart = savePowerStart;
	}

	public void setSavePowerEnd(int savePowerEnd) {
		this.savePowerEnd = savePowerEnd;
	}

	public String getCityId() {
		return cityId;
	}

	public String getWeightUnit() {
		return weightUnit;
	}

	public String getTempUnit() {
		return tempUnit;
	}

	public String getTimeFormat() {
		return timeFormat;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public Boolean getShowInner() {
		return showInner;
	}

	public Boolean getShowOutter() {
		return showOutter;
	}

	public Boolean getEnableBackgroundColor() {
		return enableBackgroundColor;
	}

	public int getTimeSyncFreq() {
		return timeSyncFreq;
	}

	public int getBaseTime() {
		return baseTime;
	}

	public int getOutdoorFreq() {
		return outdoorFreq;
	}

	public int getIndoorFreq() {
		return indoorFreq;
	}

	public String getScaleMacAddress() {
		return scaleMacAddress;
	}

	public long getLastlastRetrieveTime() {
		return lastlastRetrieveTime;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * return "1" for "only inner", "3" for "only outter" , "2" for both.
	 */
	public String getWeatherPttern() {
		// If neither panel is enabled, "1" is returned, the same code as inner only.
		if (showInner && showOutter) {
			return "2";
		} else if (showInner) {
			return "1";
		} else if (showOutter) {
			return "3";
		} else {
			return "1";
		}
	}

	public byte[] getPowerStart() {
		return toShortBytes(savePowerStart);
	}

	public byte[] getPowerEnd() {
		return toShortBytes(savePowerEnd);
	}

	// minutes of day as { remaining minutes, hours }
	private static byte[] toShortBytes(int timeInMinute) {

		// Example: 605 minutes gives hours 10 and remainMinutes 5, so the result is {5, 10}.
		int hours = (int) TimeUnit.MINUTES.toHours(timeInMinute);
		int remainMinutes = timeInMinute - (hours * 60);
		return new byte[] { (byte) remainMinutes, (byte) hours };
	}

}
