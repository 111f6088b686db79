package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Key press of the band (command 0x40) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: key (1), action (1).
 */
public class KeyModel {
    private int key;
    private int action;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        key = ByteUtil.le(data, 4, 1);
        action = ByteUtil.le(data, 5, 1);
    }
}
