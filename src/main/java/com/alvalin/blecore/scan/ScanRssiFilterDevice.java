/*
 * Scan variant that keeps only devices whose advertised name matches a regex in full. By default
 * the regex accepts names made only of characters 0x00 to 0xFF. setRegularDeviceName can replace
 * the regex and returns this for chaining.
 */
package com.alvalin.blecore.scan;

import android.text.TextUtils;

import com.alvalin.blecore.model.BluetoothLeDevice;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanRssiFilterDevice extends ScanBase {
	// 扫描到的设备名需匹配的正则
	private String regularDeviceName;

	private Pattern pattern = Pattern.compile("^[\\x00-\\xff]*$");
	private Matcher matcher;

	public ScanRssiFilterDevice(IScanCallback scanCallback) {
		super(scanCallback);
	}

	public ScanRssiFilterDevice setRegularDeviceName(String regularDeviceName){
		this.regularDeviceName = regularDeviceName;
		// A null or empty regex leaves the previous pattern in place instead of compiling an empty
		// one.
		if(!TextUtils.isEmpty(regularDeviceName)){
			pattern = Pattern.compile(this.regularDeviceName);
		}
		return this;
	}

	@Override
	public BluetoothLeDevice onFilter(BluetoothLeDevice bluetoothLeDevice) {
		BluetoothLeDevice tempDevice = null;
		String tempName = bluetoothLeDevice.getName();
		// Devices that report no name are always dropped, whatever the pattern.
		if(null!=tempName){
			matcher = pattern.matcher(tempName);

			if (!matcher.matches()) {
				return tempDevice;
			}else {
				tempDevice = bluetoothLeDevice;
				return tempDevice;
			}
		}
		return tempDevice;
	}
}
