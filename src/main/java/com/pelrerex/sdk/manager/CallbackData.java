package com.pelrerex.sdk.manager;

/**
 * Result of one request or device push: status 0 is success; -1 not connected, -2 timeout,
 * -3 failed, -4 Bluetooth off (the managers also use 1, 3 and 5 as their own failure codes).
 */
public class CallbackData<T> {
	private int status;
	private short callbackType;
	private byte msgType;
	private T result;
	private byte[] data;

	public boolean isSuccess() {
		return status == 0;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public short getCallbackType() {
		return callbackType;
	}

	public void setCallbackType(short callbackType) {
		this.callbackType = callbackType;
	}

	public byte getMsgType() {
		return msgType;
	}

	public void setMsgType(byte msgType) {
		this.msgType = msgType;
	}

	public T getResult() {
		return result;
	}

	@SuppressWarnings("unchecked")
	public void setResult(Object result) {
		this.result = (T) result;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "CallbackData{status=" + status + ", callbackType=" + callbackType + ", msgType=" + msgType
				+ ", result=" + result + "}";
	}
}
