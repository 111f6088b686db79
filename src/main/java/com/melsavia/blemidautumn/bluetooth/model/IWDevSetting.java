package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Device settings (command 25) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: timeFormat (1), unit (1), language (1), wristUp (1), screenTime (1).
 */
public class IWDevSetting {
    private int timeFormat;
    private int unit;
    private int language;
    private int wristUp;
    private int screenTime;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        timeFormat = ByteUtil.le(data, 4, 1);
        unit = ByteUtil.le(data, 5, 1);
        language = ByteUtil.le(data, 6, 1);
        wristUp = ByteUtil.le(data, 7, 1);
        screenTime = ByteUtil.le(data, 8, 1);
    }
}
