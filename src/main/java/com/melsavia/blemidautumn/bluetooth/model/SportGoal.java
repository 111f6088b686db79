package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Daily goals (command 0x1c) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: stepGoal (4), calorieGoal (2), distanceGoal (2).
 */
public class SportGoal {
    private int stepGoal;
    private int calorieGoal;
    private int distanceGoal;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        stepGoal = ByteUtil.le(data, 4, 4);
        calorieGoal = ByteUtil.le(data, 8, 2);
        distanceGoal = ByteUtil.le(data, 10, 2);
    }
}
