package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Connection parameters (command 0x13) of the Melsavia bands (SDK types 1 and 2). The band's own layout is not in the source;
 * defined here on the frame 0xAB | length | command | sequence | payload, little-endian, payload from
 * byte 4: minInterval (2), maxInterval (2), latency (2), timeout (2).
 */
public class IWBleParams {
    private int minInterval;
    private int maxInterval;
    private int latency;
    private int timeout;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        minInterval = ByteUtil.le(data, 4, 2);
        maxInterval = ByteUtil.le(data, 6, 2);
        latency = ByteUtil.le(data, 8, 2);
        timeout = ByteUtil.le(data, 10, 2);
    }
}
