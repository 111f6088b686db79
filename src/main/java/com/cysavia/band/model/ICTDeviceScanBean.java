/*
 * Serializable record of one device seen during a scan, with plain accessors for name, serial
 * number, signal strength, MAC address and an integer device type. Two results are equal when
 * type, serial number and MAC address all match, so repeated sightings of one device with
 * different signal strength compare equal.
 */
package com.cysavia.band.model;

import java.io.Serializable;

public class ICTDeviceScanBean implements Serializable{
	private static final long serialVersionUID = -3101610455273965670L;
	
	private String deviceName;	
	private String serialNumber;
	private int deviceRSSI;
	private String macAddress;
	private int mICTDeviceType;
	
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public int getDeviceRSSI() {
		return deviceRSSI;
	}
	public void setDeviceRSSI(int deviceRSSI) {
		this.deviceRSSI = deviceRSSI;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getmICTDeviceType() {
		return mICTDeviceType;
	}
	public void setmICTDeviceType(int mICTDeviceType) {
		this.mICTDeviceType = mICTDeviceType;
	}
	
	/**
	 * Types are compared first, so unequal types return false at once; when they match, a null
	 * serial number in this bean throws NullPointerException, as does a null MAC once the serial
	 * numbers match.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o instanceof ICTDeviceScanBean) {
			ICTDeviceScanBean tmpBean = (ICTDeviceScanBean) o;
			return this.getmICTDeviceType() == tmpBean.getmICTDeviceType() && this.getSerialNumber().equals(tmpBean.getSerialNumber()) && this.getMacAddress().equals(tmpBean.getMacAddress());
		} else {
			return false;
		}
	}
		
}
