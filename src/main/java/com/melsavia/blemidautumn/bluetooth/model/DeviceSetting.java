package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Settings a ZG band reports in three packets (command 0x85, sequence 1, 2, 3; the third completes
 * them). The band's own layout is not in the source; defined here on the ZG frame command (1, bit 7 set in answers) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian. Packet 1: time format (4), unit (5), language (6), wrist-up (7); packet 2: step goal
 * (4, 4), screen time (8); packet 3: firmware version (4, 2), hardware version (6, 2).
 */
public class DeviceSetting {
    private static DeviceSetting sInstance;
    private int timeFormat;
    private int unit;
    private int language;
    private int wristUp;
    private int stepGoal;
    private int screenTime;
    private int firmwareVersion;
    private int hardwareVersion;

    public static synchronized DeviceSetting getInstance() {
        if (sInstance == null) sInstance = new DeviceSetting();
        return sInstance;
    }

    public void init_01_data(byte[] data) {
        timeFormat = ByteUtil.le(data, 4, 1);
        unit = ByteUtil.le(data, 5, 1);
        language = ByteUtil.le(data, 6, 1);
        wristUp = ByteUtil.le(data, 7, 1);
    }

    public void init_82_data(byte[] data) {
        stepGoal = ByteUtil.le(data, 4, 4);
        screenTime = ByteUtil.le(data, 8, 1);
    }

    public void init_83_data(byte[] data) {
        firmwareVersion = ByteUtil.le(data, 4, 2);
        hardwareVersion = ByteUtil.le(data, 6, 2);
    }
}
