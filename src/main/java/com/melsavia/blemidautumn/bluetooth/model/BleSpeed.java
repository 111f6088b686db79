package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Link speed answer of a ZG band (SDK type 3). The band's own layout is not in the source; defined here on the ZG frame command (1, bit 7 set in answers) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian. Fields (offset, size): interval (4, 2) latency (6, 2) timeout (8, 2).
 */
public class BleSpeed extends Result {
    private int interval;
    private int latency;
    private int timeout;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        interval = ByteUtil.le(data, 4, 2);
        latency = ByteUtil.le(data, 6, 2);
        timeout = ByteUtil.le(data, 8, 2);
    }

    @Override
    public String toString() {
        return "{\"cmd\":" + cmd + ",\"result_code\":" + result_code + ",\"interval\":" + interval + ",\"latency\":" + latency + ",\"timeout\":" + timeout + "}";
    }
}
