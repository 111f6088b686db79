/*
 * Turns each Error constant into a Chinese text for display. Any other value, including null,
 * fails every identity comparison and falls through to the generic unknown-error text.
 */
package com.solmeza.multi.ble;

public class BluetoothError {
	public static String error(Error e) {
		if (e == Error.BLUETOOTH_NOT_OPEN) {
			return "蓝牙未打开";
		} else if (e == Error.MAC_EMPTY) {
			return "蓝牙地址为空";
		} else if (e == Error.CONNECTED) {
			return "已连接";
		} else if (e == Error.CONNECTING) {
			return "连接中";
		} else {
			return "未知错误";
		}
	}

	public enum Error {
		/**
		 * 蓝牙未打开
		 */
		BLUETOOTH_NOT_OPEN,
		/**
		 * MAC地址为空
		 */
		MAC_EMPTY,
		/**
		 * 蓝牙已连接
		 */
		CONNECTED,
		/**
		 * 正在连接
		 */
		CONNECTING;
	}
}
