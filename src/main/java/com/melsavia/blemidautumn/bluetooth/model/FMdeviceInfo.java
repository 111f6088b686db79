package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Device info (command 0x00) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: deviceId (2), firmwareVersion (2), hardwareVersion (1), batteryLevel (1), bindState (1).
 */
public class FMdeviceInfo {
    private int deviceId;
    private int firmwareVersion;
    private int hardwareVersion;
    private int batteryLevel;
    private int bindState;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        deviceId = ByteUtil.le(data, 4, 2);
        firmwareVersion = ByteUtil.le(data, 6, 2);
        hardwareVersion = ByteUtil.le(data, 8, 1);
        batteryLevel = ByteUtil.le(data, 9, 1);
        bindState = ByteUtil.le(data, 10, 1);
    }
}
