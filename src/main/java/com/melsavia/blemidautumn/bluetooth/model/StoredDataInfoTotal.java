package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Counts of stored data (command 0x08) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: sportCount (2), sleepCount (2), heartCount (2), bloodCount (2).
 */
public class StoredDataInfoTotal {
    private int sportCount;
    private int sleepCount;
    private int heartCount;
    private int bloodCount;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        sportCount = ByteUtil.le(data, 4, 2);
        sleepCount = ByteUtil.le(data, 6, 2);
        heartCount = ByteUtil.le(data, 8, 2);
        bloodCount = ByteUtil.le(data, 10, 2);
    }
}
