package com.zendatro.bleutil;

import java.util.UUID;

/**
 * GATT layout of the thermometer.
 */
public class BLEstr {

    public static final UUID CST_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    /** Written with {@link BLEcommend#CMD_CONFIRM} to confirm the connection. */
    public static final UUID CST_TEMP_CONNECT_CONFIRM_CHAR_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    /** Client characteristic configuration descriptor. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
