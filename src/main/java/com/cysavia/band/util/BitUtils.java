package com.cysavia.band.util;

/**
 * Bit helpers.
 */
public class BitUtils {

    /** The bit at pos (0 = lowest) of value, 0 or 1. */
    public static int getPosBitValue(int value, int pos) {
        return (value >> pos) & 1;
    }
}
