package com.zalsarel.lib.core.scan.parser;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the scale protocol. A frame from the scale is: 0xFE, the 16-bit sub-command id
 * (e.g. 0x1031 version and power), the frame length, a 16-bit big-endian checksum (the sum of all
 * bytes after it), then the body.
 */
public class BinaryUtil {

    /** Upper-case hex without separators. */
    public static String byteArrayToHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02X", b & 0xff));
            }
        }
        return sb.toString();
    }

    public static byte[] combineArrays(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** The 16-bit sum of the first len bytes, big-endian. */
    public static byte[] checkSum(byte[] data, int len) {
        int sum = 0;
        for (int i = 0; i < len && i < data.length; i++) {
            sum += data[i] & 0xff;
        }
        return new byte[]{(byte) (sum >> 8), (byte) sum};
    }

    /** Whether bytes 4-5 of a frame from the scale hold the checksum of the bytes after them. */
    public static boolean checkSumForRequestData(byte[] data) {
        if (data == null || data.length < 6) {
            return false;
        }
        int sum = 0;
        for (int i = 6; i < data.length; i++) {
            sum += data[i] & 0xff;
        }
        int stored = ((data[4] & 0xff) << 8) | (data[5] & 0xff);
        return (sum & 0xffff) == stored;
    }

    /** The bytes as text (the scale's log lines are ASCII), without trailing zero padding. */
    public static String convert(byte[] data) {
        int end = data.length;
        while (end > 0 && data[end - 1] == 0) {
            end--;
        }
        return new String(data, 0, end, StandardCharsets.US_ASCII);
    }
}
