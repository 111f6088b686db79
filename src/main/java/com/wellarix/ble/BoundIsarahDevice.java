/*
 * Stores the bound device's name and address in shared preferences behind a lazily created
 * singleton. Unbinding writes the literal cancelBound to both keys, and checkBoundState reads the
 * keys back to report the state.
 */
package com.wellarix.ble;

import android.content.Context;

import com.wellarix.entity.SmartDevice;
import com.wellarix.utils.SharePreferencesUtils;

/**
 *  Description  绑定智能艾拉设备
 */
public class BoundIsarahDevice implements BoundDevice {
	private Context mContext;
	private static BoundIsarahDevice mBoundSmartPregnantDevice;

	private BoundIsarahDevice(Context context) {

		mContext = context;

	}

	/**
	 * The first caller's Context is kept; later calls ignore their argument.
	 */
	public static BoundIsarahDevice getInstance(Context context) {
		if (mBoundSmartPregnantDevice == null) {
			mBoundSmartPregnantDevice = new BoundIsarahDevice(context);
		}
		return mBoundSmartPregnantDevice;
	}

	/*
	 * 检查是否绑了智能艾拉设备 如果没有，提示绑定
	 */
	@Override
	public int checkBoundState(Context context) {
		// Reads through the passed Context, not the cached one. Both keys empty give 1, both
		// cancelBound give 3, and any other mix gives 2.
		String deviceName = SharePreferencesUtils.getPreferenceString(context, "deviceName");
		String deviceAddress = SharePreferencesUtils.getPreferenceString(context, "deviceAddress");
		if ("".equals(deviceName) && "".equals(deviceAddress)) {
			return 1;// 1：第一次使用，未绑定
		} else if (deviceName.equals("cancelBound") && deviceAddress.equals("cancelBound")) {
			return 3;// 3:取消绑定
		} else {
			return 2;// 2：已经绑定智能艾拉设备
		}
	}

	/*
	 * 获取已经绑定智能艾拉的设备名称和地址
	 */
	@Override
	public SmartDevice getBoundedSmartDevice() {
		// Builds a new SmartDevice on each call, reading through the cached Context.
		SmartDevice smartDevice = new SmartDevice();
		smartDevice.setDeviceName(SharePreferencesUtils.getPreferenceString(mContext, "deviceName"));
		smartDevice.setDeviceAddress(SharePreferencesUtils.getPreferenceString(mContext, "deviceAddress"));
		return smartDevice;
	}

	@Override
	public void cancelBoundSmartDevice() {
		// Overwrites both keys rather than removing them.
		SharePreferencesUtils.setPreference(mContext, "deviceAddress", "cancelBound");
		SharePreferencesUtils.setPreference(mContext, "deviceName", "cancelBound");

	}

	/*
	 * 绑定智能艾拉，把设备名字和地址存入sharedpreference
	 */
	@Override
	public void setBoundedSmartDevice(SmartDevice smartDevice) {
		SharePreferencesUtils.setPreference(mContext, "deviceAddress", smartDevice.getDeviceAddress());
		SharePreferencesUtils.setPreference(mContext, "deviceName", smartDevice.getDeviceName());
	}

}
