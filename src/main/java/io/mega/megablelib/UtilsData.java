/*
 * Converts between Java values and the fixed-size byte layouts of the ring protocol: fixed-width
 * ids and ints, joining and slicing arrays, and hex, unsigned and date text for logs and parsing.
 * Every helper builds a new array or string and leaves its input unchanged, and null inputs are
 * read as empty wherever the code checks for them.
 */
package io.mega.megablelib;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Byte helpers of the ring protocol.
 */
class UtilsData {

    /** The user id's ASCII bytes, cut or zero-padded to 12 bytes. */
    static byte[] userIdToBytes(String userId) {
        byte[] out = new byte[12];
        if (userId != null) {
            byte[] src = userId.getBytes(StandardCharsets.US_ASCII);
            // An id longer than 12 bytes is cut; "abc" fills bytes 0-2 and leaves 3-11 zero, and a
            // null id gives 12 zero bytes.
            System.arraycopy(src, 0, out, 0, Math.min(src.length, out.length));
        }
        return out;
    }

    /** Big-endian 4 bytes of an int. */
    static byte[] intToByte4(int value) {
        // Shifts keep the two's-complement bits, so 0x01020304 gives {1, 2, 3, 4} and -1 gives
        // four 0xFF bytes.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    /** The sub packages joined in the order of their sequence numbers. */
    static byte[] concat(Map<Integer, byte[]> parts) {
        byte[] out = new byte[0];
        // The TreeMap copy sorts by key, so parts stored under 2, 0, 1 are joined as 0, 1, 2; a
        // missing number just leaves its bytes out.
        for (byte[] part : new TreeMap<>(parts).values()) {
            out = concat(out, part);
        }
        return out;
    }

    static byte[] concat(byte[] a, byte[] b) {
        if (a == null) {
            a = new byte[0];
        }
        if (b == null) {
            b = new byte[0];
        }
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** len bytes from start; missing bytes past the end stay zero. */
    static byte[] subBytes(byte[] src, int start, int len) {
        byte[] out = new byte[Math.max(len, 0)];
        // With src of length 3, start 1 and len 5, two bytes are copied and three zeros follow; a
        // null source or a start at or past the end gives all zeros.
        if (src != null && start < src.length) {
            System.arraycopy(src, start, out, 0, Math.min(len, src.length - start));
        }
        return out;
    }

    static String bytesToHexString(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // The mask makes a negative byte print as two digits, so -1 becomes "FF"; trim drops
            // the last separator space.
            sb.append(String.format("%02X ", b & 0xff));
        }
        return sb.toString().trim();
    }

    static int[] bytesToUint8Array(byte[] data) {
        if (data == null) {
            return null;
        }
        int[] out = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = data[i] & 0xff;
        }
        return out;
    }

    static String intsJoin(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(values[i]);
        }
        return sb.toString();
    }

    /** Seconds since the epoch as local "yyyy-MM-dd HH:mm:ss". */
    static String stampToDate(long seconds) {
        // The seconds are turned into milliseconds for Date, and the text is in the JVM's default
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(seconds * 1000L));
    }
}
