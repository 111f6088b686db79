package com.pelrerex.sdk.interfs;

import com.pelrerex.sdk.manager.CONNECTION_STATE;

/** Told of every change of a manager's link to its device. */
public interface IConnectionStateCallback {
	void onStateChanged(IDeviceManager manager, CONNECTION_STATE state);
}
