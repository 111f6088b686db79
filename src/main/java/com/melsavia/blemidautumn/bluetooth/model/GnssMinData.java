package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Per-minute GNSS record (command 0x62, ctrl 1) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 5: seq (2), time (4), latitude (4), longitude (4), altitude (2).
 */
public class GnssMinData {
    private int seq;
    private int time;
    private int latitude;
    private int longitude;
    private int altitude;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        seq = ByteUtil.le(data, 5, 2);
        time = ByteUtil.le(data, 7, 4);
        latitude = ByteUtil.le(data, 11, 4);
        longitude = ByteUtil.le(data, 15, 4);
        altitude = ByteUtil.le(data, 19, 2);
    }
}
