package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * ECG samples (command 0x64, ctrl 1) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 5: seq (2), time (4), values (rest, signed 2 each).
 */
public class ECG_Data {
    private int seq;
    private int time;
    private int[] values;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        seq = ByteUtil.le(data, 5, 2);
        time = ByteUtil.le(data, 7, 4);
        values = new int[Math.max(0, (data.length - 11) / 2)];
        for (int i = 0; i < values.length; i++) values[i] = (short) ByteUtil.le(data, 11 + 2 * i, 2);
    }
}
