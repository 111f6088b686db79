package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Sedentary reminder (command 0x17) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: enable (1), startHour (1), endHour (1), interval (1), weekMask (1).
 */
public class SedentaryInfo {
    private int enable;
    private int startHour;
    private int endHour;
    private int interval;
    private int weekMask;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        enable = ByteUtil.le(data, 4, 1);
        startHour = ByteUtil.le(data, 5, 1);
        endHour = ByteUtil.le(data, 6, 1);
        interval = ByteUtil.le(data, 7, 1);
        weekMask = ByteUtil.le(data, 8, 1);
    }
}
