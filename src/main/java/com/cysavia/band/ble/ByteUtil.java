/*
 * Converts between byte arrays, numbers and text for the band protocol, reading multi-byte numbers
 * most significant byte first. Each method is a standalone static helper that works on its inputs
 * only and keeps no state.
 */
package com.cysavia.band.ble;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the band protocol; multi-byte numbers are big-endian.
 */
public class ByteUtil {

    /** Bytes start (inclusive) to end (exclusive). */
    public static byte[] cutByte(byte[] src, int start, int end) {
        // The end is clamped to the array length and a start past the end yields an empty array.
        // Example: cutByte({1,2,3,4}, 1, 9) gives end 4, len 3, {2,3,4}.
        int len = Math.max(0, Math.min(end, src.length) - start);
        byte[] out = new byte[len];
        System.arraycopy(src, start, out, 0, len);
        return out;
    }

    public static short byte2Short(byte[] b) {
        // Needs at least two bytes and reads only the first two. Example: {0x01,0x2C} gives 256 +
        // 44 = 300.
        return (short) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
    }

    public static byte[] short2Byte(short v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    /**
     * Folds in at most the first four bytes, each shifting the earlier ones up by 8 bits. Example:
     * {0x01,0x00} gives 256, and an empty array gives 0.
     */
    public static int byte2Int(byte[] b) {
        int v = 0;
        for (int i = 0; i < b.length && i < 4; i++) {
            v = (v << 8) | (b[i] & 0xff);
        }
        return v;
    }

    public static byte[] byteReverse(byte[] b) {
        byte[] out = new byte[b.length];
        for (int i = 0; i < b.length; i++) {
            out[i] = b[b.length - 1 - i];
        }
        return out;
    }

    public static byte[] byteMerger(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** The unsigned big-endian value as decimal text, e.g. {0x55} gives "85". */
    public static String bytesToIntStr(byte[] b) {
        // Same folding as byte2Int but over up to eight bytes into a long. Example:
        // {0x01,0x00,0x00} gives "65536".
        long v = 0;
        for (int i = 0; i < b.length && i < 8; i++) {
            v = (v << 8) | (b[i] & 0xff);
        }
        return String.valueOf(v);
    }

    /** ASCII text of the bytes, up to the first zero byte. */
    public static String asciiToStr(byte[] b) {
        int end = 0;
        // Stops at the first zero byte, so trailing zero padding is dropped. An array with no zero
        // byte is used whole.
        while (end < b.length && b[end] != 0) {
            end++;
        }
        return new String(b, 0, end, StandardCharsets.US_ASCII);
    }

    /** Text of len bytes from offset. */
    public static String bytesToString(byte[] b, int offset, int len) {
        return new String(b, offset, len, StandardCharsets.UTF_8);
    }

    public static String bytesToHexString(byte[] b) {
        if (b == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            // Each byte becomes exactly two uppercase digits. Example: {0x0A, (byte) 0xFF} gives
            // "0AFF".
            sb.append(String.format("%02X", x & 0xff));
        }
        return sb.toString();
    }
}
