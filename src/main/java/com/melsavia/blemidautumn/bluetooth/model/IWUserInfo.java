package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * User profile (command 0x21) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: sex (1), age (1), height (1), weight (1), stride (1).
 */
public class IWUserInfo {
    private int sex;
    private int age;
    private int height;
    private int weight;
    private int stride;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        sex = ByteUtil.le(data, 4, 1);
        age = ByteUtil.le(data, 5, 1);
        height = ByteUtil.le(data, 6, 1);
        weight = ByteUtil.le(data, 7, 1);
        stride = ByteUtil.le(data, 8, 1);
    }
}
