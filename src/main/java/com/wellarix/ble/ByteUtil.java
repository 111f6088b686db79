package com.wellarix.ble;

/**
 * Byte helpers of the pregnancy device protocol (big-endian).
 */
public class ByteUtil {

    /** Upper-case hex without separators, e.g. {0x5A, 0xA5} gives "5AA5". */
    public static String bytes2HexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }

    /** Up to 4 bytes, high byte first. */
    public static int byteArrayToInt(byte[] b) {
        int value = 0;
        for (int i = 0; i < b.length && i < 4; i++) {
            value = (value << 8) | (b[i] & 0xff);
        }
        return value;
    }

    /** 4 bytes, high byte first. */
    public static byte[] intToByteArray(int i) {
        return new byte[]{(byte) (i >> 24), (byte) (i >> 16), (byte) (i >> 8), (byte) i};
    }
}
