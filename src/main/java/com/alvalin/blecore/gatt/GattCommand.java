/*
 * Base for queued GATT operations: subclasses must supply execute and onError, and may override
 * the no-op callbacks; by default onRead returns false.
 */
package com.alvalin.blecore.gatt;

import android.bluetooth.BluetoothGatt;

abstract class GattCommand {
	String mCmd;

	public GattCommand(String cmd) {
		mCmd = cmd;
	}

	public void onWrite() {

	}

	public boolean onRead(byte[] value) {
		return false;
	}

	public void onServicesDiscovered() {
	}

	public void onDescriptorWrite() {
	}

	public abstract void execute(BluetoothGatt gatt);

	public abstract void onError(Throwable e);

	protected void doTestLog(String cmd, byte[] value) {

	}

}
