package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Per-minute health record (command 0x61, ctrl 1) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 5: seq (2), time (4), steps (2), calorie (2), heartRate (1), sleepState (1).
 */
public class HealthMinData {
    private int seq;
    private int time;
    private int steps;
    private int calorie;
    private int heartRate;
    private int sleepState;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        seq = ByteUtil.le(data, 5, 2);
        time = ByteUtil.le(data, 7, 4);
        steps = ByteUtil.le(data, 11, 2);
        calorie = ByteUtil.le(data, 13, 2);
        heartRate = ByteUtil.le(data, 15, 1);
        sleepState = ByteUtil.le(data, 16, 1);
    }
}
