/*
 * Joins byte arrays end to end into one new array in argument order, e.g. {1,2} and {3} give
 * {1,2,3}.
 */
package com.cynenix.micms.utils;

/**
 * Byte array helpers.
 */
public class ByteArrayUtil {

    public static byte[] concatAll(byte[] first, byte[]... rest) {
        int len = first.length;
        for (byte[] r : rest) {
            len += r.length;
        }
        byte[] out = new byte[len];
        System.arraycopy(first, 0, out, 0, first.length);
        int pos = first.length;
        for (byte[] r : rest) {
            System.arraycopy(r, 0, out, pos, r.length);
            pos += r.length;
        }
        return out;
    }
}
