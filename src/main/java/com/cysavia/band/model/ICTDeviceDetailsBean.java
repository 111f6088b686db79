/*
 * Serializable holder for the identity, firmware and hardware versions, connection state, level
 * and password of one device, exposed through plain getters and setters that do no validation.
 * Equality is decided by serial number and MAC address alone. The nested OperateState constants
 * supply display strings that can be stored in the state field.
 */
package com.cysavia.band.model;

import java.io.Serializable;

public class ICTDeviceDetailsBean implements Serializable{
	/**
	 * Same value as ICTDeviceScanBean's serialVersionUID; changing it makes previously serialized
	 * instances of this class unreadable.
	 */
	private static final long serialVersionUID = -3101610455273965670L;  
	private String deviceName;	
	private String serialNumber;
	private String macAddress;
	private String firmwareMAVersion;
	private String firmwareMBVersion;
	private String firmwareMCVersion;
	private String firmwareMDVersion;
	private String firmwareMEVersion;
	private String protocolVersion;
	private String manufacture;
	private String capability;
	private String operateState;
	private String hWVersion;
	/**
	 * Primitive int, so it reads 0 until set, while every String field starts as null.
	 */
	private int elecLevel;
	private String pwd;
	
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
	public String getMacAddress() {
		return macAddress;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	public String getFirmwareMAVersion() {
		return firmwareMAVersion;
	}
	public void setFirmwareMAVersion(String firmwareMAVersion) {
		this.firmwareMAVersion = firmwareMAVersion;
	}
	public String getFirmwareMBVersion() {
		return firmwareMBVersion;
	}
	public void setFirmwareMBVersion(String firmwareMBVersion) {
		this.firmwareMBVersion = firmwareMBVersion;
	}
	public String getFirmwareMCVersion() {
		return firmwareMCVersion;
	}
	public void setFirmwareMCVersion(String firmwareMCVersion) {
		this.firmwareMCVersion = firmwareMCVersion;
	}
	public String getFirmwareMDVersion() {
		return firmwareMDVersion;
	}
	public void setFirmwareMDVersion(String firmwareMDVersion) {
		this.firmwareMDVersion = firmwareMDVersion;
	}
	public String getFirmwareMEVersion() {
		return firmwareMEVersion;
	}
	public void setFirmwareMEVersion(String firmwareMEVersion) {
		this.firmwareMEVersion = firmwareMEVersion;
	}
	public String getProtocolVersion() {
		return protocolVersion;
	}
	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}
	public String getManufacture() {
		return manufacture;
	}
	public void setManufacture(String manufacture) {
		this.manufacture = manufacture;
	}
	public String getCapability() {
		return capability;
	}
	public void setCapability(String capability) {
		this.capability = capability;
	}
	public String gethWVersion() {
		return hWVersion;
	}
	public void sethWVersion(String hWVersion) {
		this.hWVersion = hWVersion;
	}
	public String getOperateState() {
		return operateState;
	}
	public void setOperateState(String operateState) {
		this.operateState = operateState;
	}
	public int getElecLevel() {
		return elecLevel;
	}
	public void setElecLevel(int elecLevel) {
		this.elecLevel = elecLevel;
	}
	/**
	 * Chinese display texts: CONNECTED reads connected, CONNECTING reads connecting, and
	 * FINDED_YES holds the text for not connected.
	 */
	public interface OperateState {
		public final static String CONNECTED = "已连接";
		public final static String CONNECTING = "连接中";
		public final static String FINDED_YES = "未连接";
	}
	
	/**
	 * Name, versions, state, level and password play no part, so two beans for the same serial
	 * number and MAC compare equal. This bean's serial number and MAC address must be non-null or
	 * a NullPointerException is thrown; a null in the other bean just gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o instanceof ICTDeviceDetailsBean) {
			ICTDeviceDetailsBean tmpBean = (ICTDeviceDetailsBean) o;
			return this.getSerialNumber().equals(tmpBean.getSerialNumber())&& this.getMacAddress().equals(tmpBean.getMacAddress());
		} else {
			return false;
		}
	}
	/**
	 * Kept as a plain String and written out with the rest of the bean when it is serialized.
	 */
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
	
}
