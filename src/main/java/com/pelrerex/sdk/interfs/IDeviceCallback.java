package com.pelrerex.sdk.interfs;

import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.DeviceManager;

/** A listener of BleHelper; it is told only while its master is the link's master. */
public interface IDeviceCallback {
	DeviceManager getMaster();

	void onStateChanged(IDeviceManager manager, CONNECTION_STATE state);

	void handleData(byte[] data);
}
