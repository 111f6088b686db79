/*
 * Holds the parameters of one connection request to a scale: the target address, the command type,
 * Wi-Fi SSID and password, display and M2 configuration, auto-zero, hardware and software
 * versions, and a WeChat-mode UUID flag. It can be filled through setters, through the
 * two-argument constructor, or through Builder, whose build copies the builder's fields into a new
 * instance. The retry counter is handled apart from the Builder: callers set it, and
 * shouldProceedRetry checks it against a fixed limit. Java serialization of an instance works only
 * if DisplayConfig and M2ScaleConfiguration are themselves serializable.
 */
package com.zalsarel.lib.core;

import com.zalsarel.lib.core.entity.DisplayConfig;
import com.zalsarel.lib.core.entity.M2ScaleConfiguration;
import com.zalsarel.lib.core.response.BaseAppResponseV2.ResponseCommandType;

import java.io.Serializable;

public class ConnectRequestInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * shouldProceedRetry uses <=, so counter values 0 through 5 allow a retry.
	 */
	private static final int FIXED_RETRY_TIMES = 5;
	/**
	 * The Builder never sets this, so every instance starts at 0.
	 */
	private int mRetryTimes = 0;
	private String mTargetDevice;
	private ResponseCommandType mCommandType;
	/**
	 * Index 0 holds the SSID and index 1 the password; a default-constructed instance has two null
	 * slots.
	 */
	private String[] mWifiParameter = new String[2];
	private DisplayConfig mDisplayConfigParameter;
	private boolean autoZero;
	private int hwVersion;
	private byte[] swVersion;
	private boolean isWechatModeServiceUUID = false;
	private M2ScaleConfiguration m2ScaleConfiguration;
	private byte hardWareHighVersion;
	private byte hardWareLowVersion;

	public ConnectRequestInfo() {
		super();
	}

	public ConnectRequestInfo(String target, ResponseCommandType type) {

		this.mTargetDevice = target;
		this.mCommandType = type;
	}

	/**
	 * References are copied, not contents: the Wi-Fi and software-version arrays are shared with
	 * the builder and with any other instance built from it. The retry count is not copied.
	 */
	public ConnectRequestInfo(Builder builder) {
		
		this.mTargetDevice = builder.mTargetDevice;
		this.mCommandType = builder.mCommandType;
		this.mWifiParameter = builder.mWifiParameter;
		this.mDisplayConfigParameter = builder.mDisplayConfigParameter;
		this.m2ScaleConfiguration = builder.m2ScaleConfiguration;
		this.autoZero = builder.autoZero;
		this.hwVersion = builder.hwVersion;
		this.swVersion = builder.swVersion;
		this.isWechatModeServiceUUID = builder.isWechatModeServiceUUID;
		this.hardWareHighVersion = builder.hardWareHighVersion;
		this.hardWareLowVersion = builder.hardWareLowVersion;
	}

	public int getRetryTimes() {
		return mRetryTimes;
	}

	public String getTargetDevice() {
		return mTargetDevice;
	}

	public ResponseCommandType getCommandType() {
		return mCommandType;
	}

	/**
	 * Returns the internal array itself, so a caller's writes change this request.
	 */
	public String[] getWifiParameter() {
		return mWifiParameter;
	}

	public DisplayConfig getDisplayConfigParameter() {
		return mDisplayConfigParameter;
	}

	public void setRetryTimes(int times) {
		this.mRetryTimes = times;
	}

	public void setTargetDevice(String device) {
		this.mTargetDevice = device;
	}

	public void setCommandType(ResponseCommandType type) {
		this.mCommandType = type;
	}

	/**
	 * Writes into the existing array rather than replacing it. An array of fewer than two elements
	 * supplied through the Builder makes this throw ArrayIndexOutOfBoundsException, and a null one
	 * makes it throw NullPointerException.
	 */
	public void setWifiParameter(String ssid, String pwd) {
		this.mWifiParameter[0] = ssid;
		this.mWifiParameter[1] = pwd;
	}
	
	public void setAutoZeroParameter(boolean autoZero) {
		this.autoZero = autoZero;
	}
	
	public boolean isAutoZero() {
		return autoZero;
	}
	
	public void setHwVersion(int hwVersion) {
		this.hwVersion = hwVersion;
	}
	
	public int getHwVersion(){
		return this.hwVersion;
	}
	
	/**
	 * Stores the caller's array by reference.
	 */
	public void setSwVersion(byte[] swVersion) {
		this.swVersion = swVersion;
	}
	
	public byte[] getSwVersion(){
		return swVersion;
	}

	public void setDisplayConfigParameter(DisplayConfig displayConfig) {
		this.mDisplayConfigParameter = displayConfig;
	}

	/**
	 * A null target never matches. The comparison ignores case, so "aa:bb" matches "AA:BB".
	 */
	public boolean matchTarget(String scanedAddress) {
		return mTargetDevice != null
				&& mTargetDevice.equalsIgnoreCase(scanedAddress);
	}

	/**
	 * Example: with the retry count set to 5 this returns true; set to 6 it returns false.
	 */
	public boolean shouldProceedRetry() {
		return this.mRetryTimes <= FIXED_RETRY_TIMES;
	}
	
	public void setM2ScaleConfiguration(M2ScaleConfiguration m2ScaleConfiguration){
		this.m2ScaleConfiguration = m2ScaleConfiguration;
	}
	
	public M2ScaleConfiguration getM2ScaleConfiguration(){
		return m2ScaleConfiguration;
	}

	public void setWechatModeServiceUUID(boolean isWechatModeServiceUUID) {
		this.isWechatModeServiceUUID = isWechatModeServiceUUID;
	}
	
	public boolean isWechatModeServiceUUID() {
		return isWechatModeServiceUUID;
	}
	
	public void setHardWareHighVersion(byte hardWareHighVersion) {
		this.hardWareHighVersion = hardWareHighVersion;
	}
	
	public void setHardWareLowVersion(byte hardWareLowVersion) {
		this.hardWareLowVersion = hardWareLowVersion;
	}
	
	public byte getHardWareHighVersion() {
		return hardWareHighVersion;
	}
	
	public byte getHardWareLowVersion() {
		return hardWareLowVersion;
	}
	
	/**
	 * Mirrors every field except the retry count. Each setter returns the builder for chaining,
	 * and build reads the fields as they are at that moment.
	 */
	public static class Builder {
		private byte hardWareHighVersion;
		private byte hardWareLowVersion;
		private String mTargetDevice;
		private ResponseCommandType mCommandType;
		/**
		 * Two builds from one builder share this array, so setWifiParameter on either built
		 * request changes both.
		 */
		private String[] mWifiParameter = new String[2];
		private DisplayConfig mDisplayConfigParameter;
		private boolean autoZero;
		private int hwVersion;
		private byte[] swVersion;
		private boolean isWechatModeServiceUUID = false;
		private M2ScaleConfiguration m2ScaleConfiguration;

		public Builder() {

		}
		
		public Builder(String target, ResponseCommandType type) {
			this.mTargetDevice = target;
			this.mCommandType = type;
		}
		
		public Builder setmTargetDevice(String mTargetDevice) {
			this.mTargetDevice = mTargetDevice;
			return this;
		}
		public Builder setmCommandType(ResponseCommandType mCommandType) {
			this.mCommandType = mCommandType;
			return this;
		}

		public Builder setmWifiParameter(String[] mWifiParameter) {
			this.mWifiParameter = mWifiParameter;
			return this;
		}

		public Builder setmDisplayConfigParameter(
				DisplayConfig mDisplayConfigParameter) {
			this.mDisplayConfigParameter = mDisplayConfigParameter;
			return this;
		}
		
		public Builder setM2ScaleConfiguration(M2ScaleConfiguration m2ScaleConfiguration) {
			this.m2ScaleConfiguration = m2ScaleConfiguration;
			return this;
		}

		public Builder setAutoZero(boolean autoZero) {
			this.autoZero = autoZero;
			return this;
		}

		public Builder setHwVersion(int hwVersion) {
			this.hwVersion = hwVersion;
			return this;
		}

		public Builder setSwVersion(byte[] swVersion) {
			this.swVersion = swVersion;
			return this;
		}

		public Builder setWechatModeServiceUUID(boolean isWechatModeServiceUUID) {
			this.isWechatModeServiceUUID = isWechatModeServiceUUID;
			return this;
		}
		
		public Builder setHardWareHighVersion(byte hardWareHighVersion) {
			this.hardWareHighVersion = hardWareHighVersion;
			return this;
		}
		
		public Builder setHardWareLowVersion(byte hardWareLowVersion) {
			this.hardWareLowVersion = hardWareLowVersion;
			return this;
		}

		/**
		 * Can be called more than once; each call makes a new request holding the same references.
		 */
		public ConnectRequestInfo build() {
			return new ConnectRequestInfo(this);
		}
	}

}
