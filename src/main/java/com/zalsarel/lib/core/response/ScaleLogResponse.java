/*
 * Builds the scale log request carrying one sequence byte, and parses the scale's log reply into a
 * ScaleLogEntity.
 */
package com.zalsarel.lib.core.response;

import com.zalsarel.lib.core.response.entity.ScaleLogEntity;
import com.zalsarel.lib.core.scan.parser.BinaryUtil;
import com.zalsarel.lib.core.utils.Trace;

import java.util.Arrays;

public class ScaleLogResponse extends BaseAppResponseV2 {

	public byte dataSequence;

	public ScaleLogResponse(byte value) {
		dataSequence = value;
		initializeAuthResponse();
	}

	@Override
	public byte[] getResponseCommandId() {
		return new byte[] { (byte) 0x10, (byte) 0x20 };
	}

	@Override
	public byte[] getRealDataBody() {

		return new byte[] { dataSequence };
	}

	/**
	 * Returns null when the checksum fails; data shorter than 6 bytes, or reply data shorter than
	 * 2 bytes, throws.
	 */
	public static ScaleLogEntity parserFromRequestData(byte[] data) {
		boolean checkSum = BinaryUtil.checkSumForRequestData(data);
		if (checkSum) {
			// The first 6 bytes are skipped; realData byte 0 is the sequence, byte 1 is skipped,
			// and the rest is the content.
			byte[] realData = Arrays.copyOfRange(data, 6, data.length);
			byte sequence = Arrays.copyOfRange(realData, 0, 2)[0];
			byte[] contentBytes = Arrays.copyOfRange(realData, 2,
					realData.length);
			String content = BinaryUtil.convert(contentBytes);
			ScaleLogEntity scaleLogEntity = new ScaleLogEntity(sequence,
					content);
			return scaleLogEntity;
		}else {
			Trace.e("Check sum of ScaleLog cannot be validated!");
			return null;
		}

	}
}
