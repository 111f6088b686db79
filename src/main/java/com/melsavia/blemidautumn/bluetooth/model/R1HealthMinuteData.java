package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Per-minute record of the R1 heart-rate band (command 0x68, ctrl 1). The band's own layout is not in
 * the source; defined here on the Melsavia frame, little-endian, payload from byte 5: seq (2),
 * time (4), heart rate (1), steps (2), calorie (2).
 */
public class R1HealthMinuteData {
    private int seq;
    private int time;
    private int heartRate;
    private int steps;
    private int calorie;

    public void parseData(byte[] data) {
        if (data == null) return;
        seq = ByteUtil.le(data, 5, 2);
        time = ByteUtil.le(data, 7, 4);
        heartRate = ByteUtil.le(data, 11, 1);
        steps = ByteUtil.le(data, 12, 2);
        calorie = ByteUtil.le(data, 14, 2);
    }
}
