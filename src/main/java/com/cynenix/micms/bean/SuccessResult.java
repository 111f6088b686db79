/*
 * Holds device details returned on success: manufacturer name, serial number, hardware and
 * firmware versions, signal strength and battery level, plus four flags for stored history,
 * connection, data reception and sampling. Every field is read and written only through plain
 * getters and setters with no validation, so fields never set keep Java defaults: null strings,
 * zero numbers and false flags.
 */
package com.cynenix.micms.bean;

/**
 * 返回成功的结果封装体
 */
public class SuccessResult {
	private String mManuaFacturerName; // 生产厂商
	private String mSerialNum; // 序列号
	private String mHardwareVersion; // 硬件版本
	private String mFirmwareVersion;// 固件版本
	private int mRssi;// 信号强度
	/**
	 * Stored as a signed byte, so a value above 127 taken from unsigned data reads back negative,
	 * e.g. 200 becomes -56.
	 */
	private byte mBatteryLevel;// 电量值

	private boolean isExistRecord;// 是否存在历史记录
	private boolean isConnected;// 是否已经连接
	private boolean isReceivingData;// 是否正在被接收数据
	private boolean isSampling;// 是否正在被采样

	public String getManuaFacturerName() {
		return mManuaFacturerName;
	}

	public void setManuaFacturerName(String manuaFacturerName) {
		mManuaFacturerName = manuaFacturerName;
	}

	public String getSerialNum() {
		return mSerialNum;
	}

	public void setSerialNum(String serialNum) {
		mSerialNum = serialNum;
	}

	public String getHardwareVersion() {
		return mHardwareVersion;
	}

	public void setHardwareVersion(String hardwareVersion) {
		mHardwareVersion = hardwareVersion;
	}

	public String getFirmwareVersion() {
		return mFirmwareVersion;
	}

	public void setFirmwareVersion(String firmwareVersion) {
		mFirmwareVersion = firmwareVersion;
	}

	public int getRssi() {
		return mRssi;
	}

	public void setRssi(int rssi) {
		this.mRssi = rssi;
	}

	public byte getBatteryLevel() {
		return mBatteryLevel;
	}

	public void setBatteryLevel(byte batteryLevel) {
		mBatteryLevel = batteryLevel;
	}

	public boolean isExistRecord() {
		return isExistRecord;
	}

	public void setExistRecord(boolean isExistRecord) {
		this.isExistRecord = isExistRecord;
	}

	public boolean isConnected() {
		return isConnected;
	}

	public void setConnected(boolean isConnected) {
		this.isConnected = isConnected;
	}

	public boolean isReceivingData() {
		return isReceivingData;
	}

	public void setReceivingData(boolean isReceivingData) {
		this.isReceivingData = isReceivingData;
	}

	public boolean isSampling() {
		return isSampling;
	}

	public void setSampling(boolean isSampling) {
		this.isSampling = isSampling;
	}

}
