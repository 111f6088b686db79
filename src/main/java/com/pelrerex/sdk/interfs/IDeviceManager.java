package com.pelrerex.sdk.interfs;

import com.pelrerex.sdk.manager.CallbackData;

/**
 * Requests every device manager takes. The METHOD_ codes are the callback types of the results
 * (the helpers key their pending callbacks by them; the numbers are the ones the managers use).
 */
public interface IDeviceManager {
	short METHOD_LOGIN = 1000;
	short METHOD_DEVICE_VERSION_GET = 1001;
	short METHOD_DEVICE_INFO = 1002;
	short METHOD_UPGRADE = 1003;
	short METHOD_SET_MTU = 1006;
	short METHOD_DEVICE_OPER = 1007;

	void login(String deviceId, int userId, int timestamp, int timezone);

	void getDeviceVersion(int timeout);

	void getDeviceInfo(int timeout);

	void deviceOper(byte frameType, byte msgType, byte[] payload, int timeout, IResultCallback callback);

	CallbackData deviceOper(byte frameType, byte msgType, byte[] payload, int timeout);

	boolean isConnected();

	void disconnect();
}
