package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Sport mode list (command 26) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: count (1), types (rest, 1 each).
 */
public class SportType {
    private int count;
    private int[] types;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        count = ByteUtil.le(data, 4, 1);
        types = new int[Math.max(0, data.length - 5)];
        for (int i = 0; i < types.length; i++) types[i] = data[5 + i] & 0xFF;
    }
}
