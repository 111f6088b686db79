package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Do-not-disturb (command 0x06) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: enable (1), startHour (1), startMinute (1), endHour (1), endMinute (1).
 */
public class QuietModeInfo {
    private int enable;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        enable = ByteUtil.le(data, 4, 1);
        startHour = ByteUtil.le(data, 5, 1);
        startMinute = ByteUtil.le(data, 6, 1);
        endHour = ByteUtil.le(data, 7, 1);
        endMinute = ByteUtil.le(data, 8, 1);
    }
}
