package com.zendatro.bleutil;

/**
 * Commands written to the thermometer.
 */
public class BLEcommend {

    /** Connection confirmation. */
    public static final byte[] CMD_CONFIRM = {0x01};
}
