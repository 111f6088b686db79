/*
 * Carries the device id and hardware version strings from a login through plain accessors; both
 * stay null until set and are stored without parsing or validation.
 */
package com.pelrerex.sdk.core.heartbreath.domain;

/** Answer of a heart/breath monitor login. */
public class LoginBean {
	private String deviceId;
	private String hardwareVersion;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getHardwareVersion() {
		return hardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		this.hardwareVersion = hardwareVersion;
	}
}
