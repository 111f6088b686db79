package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Battery (command 0x01) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: power (1), charging (1).
 */
public class Power {
    private int power;
    private int charging;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        power = ByteUtil.le(data, 4, 1);
        charging = ByteUtil.le(data, 5, 1);
    }
}
