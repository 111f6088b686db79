package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Day totals (command 0x60) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: year (2), month (1), day (1), steps (4), distance (4), calorie (4), sleepMinutes (2), avgHeartRate (1).
 */
public class HealthDailyData {
    private int year;
    private int month;
    private int day;
    private int steps;
    private int distance;
    private int calorie;
    private int sleepMinutes;
    private int avgHeartRate;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        year = ByteUtil.le(data, 4, 2);
        month = ByteUtil.le(data, 6, 1);
        day = ByteUtil.le(data, 7, 1);
        steps = ByteUtil.le(data, 8, 4);
        distance = ByteUtil.le(data, 12, 4);
        calorie = ByteUtil.le(data, 16, 4);
        sleepMinutes = ByteUtil.le(data, 20, 2);
        avgHeartRate = ByteUtil.le(data, 22, 1);
    }
}
