/*
 * Extends DeviceInfo with overrides for service discovery, characteristic and descriptor reads and
 * writes, and notification setup, each returning without acting, so subclasses can override only
 * the ones they need.
 */
package cn.jalvovio.core.lib.bluetooth.device.kangtaiBP;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.device.DeviceInfo;

public class KangTaiBaseInfo extends DeviceInfo{

	/**
	 * Starts as an empty string rather than null, so subclasses can read it before a name is
	 * assigned.
	 */
	protected String deviceName = "";
	public KangTaiBaseInfo(Context mContext) {
		super(mContext);
	}
	
	public KangTaiBaseInfo(Context mContext, MMBluetooth mBluetooth) {
		super(mContext, mBluetooth);
	}

	@Override
	public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
		
	}

	@Override
	public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback,
			byte[] data) {
		
	}

	@Override
	public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback,
			byte[] data) {
		
	}

	@Override
	public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
		
	}

	@Override
	public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
		
	}

	@Override
	public void enableNotificationOfCharacteristic(
			IDeviceCallback mIDeviceCallback) {
		
	}

	@Override
	public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
		
	}
	
	@Override
	public String parse(int type,String data) {
		// Ignores both type and data, so every call yields null.
		return null;
	}

}
