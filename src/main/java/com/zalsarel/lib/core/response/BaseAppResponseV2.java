/*
 * Builds the binary message the app sends and splits it into frames of at most 20 bytes. A
 * subclass supplies a two-byte command id and a data body, then calls initializeAuthResponse from
 * its constructor. That call builds checksum, command id, length and data, puts an 8-byte header
 * in front and counts the frames. Callers then loop on hasMoreFrame and getNextFrame.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.utils.Trace;

import java.nio.ByteBuffer;
import java.util.Arrays;

public abstract class BaseAppResponseV2 {
	public static enum ResponseCommandType {
		request_config_wifi, request_config_display, request_scale_FOA,
		request_history_data, request_pull_version_power, request_scale_reset,
		request_display_FOA, request_scale_log,
		request_force_upgrade_scale_hardware, request_scale_clear,
		request_M2_scale_wifi,request_M2_scale_config,
		request_M2_scale_upgradeWifi, request_M2_scale_upgradeBLE
	}
	private byte[] mtotalResponseBody;
	private int totalFrames;
	private int currentFrame = 0;

	/**
	 * Calls the abstract methods, so subclasses must set their own fields before calling it.
	 */
	protected final void initializeAuthResponse() {
		byte[] body = getResponseBody();
		int mTotalContentLength = body.length + 8;// 8 is header length
		byte[] header = getResponseHeaderWithLength(mTotalContentLength);
		mtotalResponseBody = BinaryUtil.combineArrays(header, body);

		totalFrames = parserTotalFrame(mTotalContentLength);
	}

	public abstract byte[] getResponseCommandId();

	/**
	 * Real data body of the response
	 * 
	 * @return
	 */
	public abstract byte[] getRealDataBody();

	public final byte[] getResponseBody() {
		byte[] commandId = getResponseCommandId();
		byte[] dataBody = getRealDataBody();

		// The 4 extra bytes hold a two-byte command id plus two length bytes; the data length goes
		// only into the low byte, so bodies longer than 255 bytes wrap.
		ByteBuffer byteSumBody = ByteBuffer.allocate(dataBody.length + 4);
		byteSumBody.put(commandId);// 命令ID
		byteSumBody.put((byte) 0x00);// 内容长度高字节

		byteSumBody.put((byte) dataBody.length);// 内容长度低字节
		byteSumBody.put(dataBody);// 数据实体内容
		byte[] array = byteSumBody.array();

		// 计算校验和
		byte[] checkSum = BinaryUtil.checkSum(array, array.length);
		// The checksum goes before the command id, not after the data.
		ByteBuffer contentBuffer = ByteBuffer
				.allocate(array.length + checkSum.length);
		contentBuffer.put(checkSum);
		contentBuffer.put(array);
		return contentBuffer.array();
	}

	public final byte[] getResponseHeaderWithLength(int mTotalLength) {
		Trace.w("App push response lenght: " + mTotalLength);

		String hexLength = Integer.toHexString(mTotalLength);
		byte[] header = new byte[8];
		
		header[0] = (byte) 0xfe;
		header[1] = 0x01;
		header[2] = 0x00;
		// The total length is stored as a single unsigned byte. Bytes 6 and 7 stay 0.
		header[3] = (byte) Integer.parseInt(hexLength, 16);
		header[4] = 0x75;
		header[5] = 0x31;
		return header;
	}

	// frames are at most 20 bytes each
	private static int parserTotalFrame(int length) {
		// Example: 45 bytes gives 2 full frames plus 1 partial, so 3 frames.
		int mod = length % 20;
		int totalFrame = length / 20 + (mod > 0 ? 1 : 0);
		return totalFrame;
	}

	public final boolean hasMoreFrame() {
		return currentFrame < totalFrames? true : false;
	}

	public final byte[] getTotalResponseBody() {
		return mtotalResponseBody;

	}

	/**
	 * Advances the shared counter, so check hasMoreFrame first; for 45 bytes the third call
	 * returns bytes 40 to 44, and calling past the end returns an empty array or throws.
	 */
	public final byte[] getNextFrame() {
		currentFrame++;
		int start = (currentFrame - 1) * 20;
		int fullEnd = currentFrame * 20;

		byte[] result = Arrays.copyOfRange(mtotalResponseBody, start,
				Math.min(fullEnd, mtotalResponseBody.length));
		return result;
	}

}
