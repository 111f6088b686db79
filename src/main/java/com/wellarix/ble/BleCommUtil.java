/*
 * Frames commands and checks replies in the device's format: a header byte, then a length byte
 * counting the payload plus the CRC, then the payload, then a CRC8 over all bytes before it.
 * validData and reverseData work on that outer frame. checkCrc checks the 5AA5-terminated content
 * of a reassembled package.
 */
package com.wellarix.ble;

/**
 *  Description  生成标准的读写命令，提取数据，CRC校验
 */
public class BleCommUtil {

	public static final char NO_ANSWER = 0x80;
	public static final byte ANSWER = 0;
	
	//========= 生成命令通用方法 ======================================================
	
	public static byte[] compriseReadCmd(byte header) {
		// Gives [header, 0x01, CRC8 of the first two bytes].
		byte[] send = new byte[3];
		send[0] = header;
		send[1] = 0x01;
		send[2] = CRC.calcCrc8(send, 0, 2);
		return send;
	}
	
	public static byte[] compriseWriteCmd(byte header, byte[] data) {
		byte[] send = new byte[data.length + 3];
		send[0] = header;
		// E.g. 2 data bytes give [h, 3, d0, d1, crc].
		send[1] = (byte) ((data.length + 1) & 0xff);
		for (int i = 0; i < data.length; i++) {
			send[i+2] = data[i];
		}
		send[send.length - 1] = CRC.calcCrc8(send, 0, send.length - 1);
		return send;
	}
	
	//========= 生成命令通用方法 == End ===================================================
	
	
	//========= 解析命令返回数据通用方法 ======================================================
	
	public static byte[] reverseData(byte[] data) {
		// The length byte minus the CRC, clamped to the array. Payload bytes 2..dataLen+1 are
		// copied in reverse, e.g. [h, 3, A, B, crc] gives [B, A].
		int dataLen = data.length < 2 ? 0 : Math.max(0, Math.min(data[1] - 1, data.length - 2));
		byte[] reverse = new byte[dataLen];
		for (int i = 0; i < dataLen; i++) {
			reverse[i] = data[dataLen+1-i];
		}
		return reverse;
	}
	
	public static boolean validData(byte[] data) {
		if (null == data || data.length < 2) {
			return false;
		} else {
			
			int dataLen = data[1];
			// A length byte of 0x80 or more reads as negative; together with a CRC position past
			// the end, it fails the check.
			if (dataLen < 0 || dataLen + 1 >= data.length) {
				return false;
			}
			byte crc = CRC.calcCrc8(data,0,dataLen+1);

			// ANSWER is 0, so the header's high bit must be clear.
			return (crc == data[dataLen+1]) && ((data[0] & 0x80) == ANSWER);
		}
	}

	
	//以下为有效载荷数据校验
	public static boolean checkCrc(byte[] data){
		if ((null == data) || (0 == data.length)) return false;
		
		String dataString = ByteUtil.bytes2HexString(data);
		// CRC8 covers everything through the 5AA5 marker (on a 2-byte sample boundary, as the
		// parsers read it) and must equal the following byte.
		int index = dataString.indexOf("5AA5");
		while (index >= 0 && index % 4 != 0) {
			index = dataString.indexOf("5AA5", index + 1);
		}
		if (index < 0) return false;
		// E.g. a marker at hex index 8 means bytes 0..5 are covered and byte 6 must hold the CRC;
		// false if byte 6 lies past the array.
		int length = index/2 + 2;
		if (length >= data.length) return false;
		byte[] tmpVar = new byte[length];
		for(int i=0;i<tmpVar.length;i++) {
			tmpVar[i] = data[i];
		}
		byte crc = CRC.calcCrc8(tmpVar,0,tmpVar.length);
		return (crc == data[tmpVar.length]);
	}
	
	//========= 解析命令返回数据通用方法 == End ====================================================

}
