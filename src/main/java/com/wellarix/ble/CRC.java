/*
 * Computes an MSB-first CRC-8 over data[offset] to data[offset + len - 1], with no final XOR; len
 * 0 gives 0.
 */
package com.wellarix.ble;

/**
 * CRC-8 (polynomial 0x07, start 0) over the frame bytes.
 */
public class CRC {

    public static byte calcCrc8(byte[] data, int offset, int len) {
        int crc = 0;
        for (int i = offset; i < offset + len; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xff : (crc << 1) & 0xff;
            }
        }
        return (byte) crc;
    }
}
