/*
 * Connection lifecycle states, each paired with a fixed integer code that getCode returns,
 * starting at -1 for not yet started.
 */
package com.alvalin.blecore.common;

public enum ConnectState {
	CONNECT_INIT(-1),//尚未开始连接
	CONNECT_PROCESS(0),//正在连接
	CONNECT_SUCCESS(1),//连接成功
	CONNECT_FAILURE(2),//连接失败
	CONNECT_TIMEOUT(3),//连接超时
	CONNECT_DISCONNECT(4);//连接断开
	
	private int mCode;
	
	private ConnectState(int code) {
		mCode = code;
	}
	
	public int getCode() {
		return mCode;
	}
	
}
