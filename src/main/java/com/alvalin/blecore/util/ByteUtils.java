/*
 * Formats raw bytes as uppercase hex text, two digits per byte.
 */
package com.alvalin.blecore.util;

/**
 * Hex text of BLE data.
 */
public class ByteUtils {

    public static String bytesToHex(byte[] data) {
        // A null array gives an empty string instead of throwing.
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // b & 0xff widens the signed byte to 0..255, so -1 gives 255, written "FF", and 10
            // gives "0A".
            sb.append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
