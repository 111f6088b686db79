/*
 * Builds the clear-history command, whose single data byte is 1 for on and 0 for off.
 */
package com.zalsarel.lib.core.response;

public class ScaleClearResponse extends BaseAppResponseV2 {

	private byte switchFlag = 1;

	public ScaleClearResponse(boolean isOn) {
		switchFlag = (byte) (isOn ? 1 : 0);
		initializeAuthResponse();
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x90, (byte) 0x70 };// 清除历史数据命令
	}

	@Override
	public byte[] getRealDataBody() {

		return new byte[] { switchFlag };
	}

}
