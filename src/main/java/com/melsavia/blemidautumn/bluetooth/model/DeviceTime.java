package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Device clock (command 0x11) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: year (2), month (1), day (1), hour (1), minute (1), second (1).
 */
public class DeviceTime {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        year = ByteUtil.le(data, 4, 2);
        month = ByteUtil.le(data, 6, 1);
        day = ByteUtil.le(data, 7, 1);
        hour = ByteUtil.le(data, 8, 1);
        minute = ByteUtil.le(data, 9, 1);
        second = ByteUtil.le(data, 10, 1);
    }
}
