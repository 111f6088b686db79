package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Day totals of a ZG band (16 bytes after the head of answer 0x89/0x81/0x10). The band's own layout
 * is not in the source; defined here, little-endian: steps (4), distance in m (4), calorie (4),
 * active minutes (2), reserved (2).
 */
public class bh_totalinfo {
    private int steps;
    private int distance;
    private int calorie;
    private int activeMinutes;

    public static bh_totalinfo GetInstanceFromBytes(byte[] data) {
        bh_totalinfo t = new bh_totalinfo();
        t.steps = ByteUtil.le(data, 0, 4);
        t.distance = ByteUtil.le(data, 4, 4);
        t.calorie = ByteUtil.le(data, 8, 4);
        t.activeMinutes = ByteUtil.le(data, 12, 2);
        return t;
    }
}
