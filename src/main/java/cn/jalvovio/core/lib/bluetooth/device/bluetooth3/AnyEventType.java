/*
 * Immutable event holding one message string fixed at construction.
 */
package cn.jalvovio.core.lib.bluetooth.device.bluetooth3;

public class AnyEventType {
	private String mMsg;
	public AnyEventType(String msg) {
		mMsg = msg;
	}
	public String getMsg() {
		return mMsg;
	}

}
