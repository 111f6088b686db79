package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Heart-rate warning (command 0x24) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: enable (1), high (1), low (1).
 */
public class IWHeartWarning {
    private int enable;
    private int high;
    private int low;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        enable = ByteUtil.le(data, 4, 1);
        high = ByteUtil.le(data, 5, 1);
        low = ByteUtil.le(data, 6, 1);
    }
}
