package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Answer of a ZG band (SDK type 3) with its result code (0 ok). The band's own layout is not in the source; defined here on the ZG frame command (1, bit 7 set in answers) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian.
 */
public class Result {
    protected int cmd;
    protected int result_code = -1;

    public void initDataInfo(int sdkType, byte[] data) {
        if (data == null || data.length < 4) return;
        cmd = data[0] & 0xFF;
        result_code = ByteUtil.le(data, 3, 1);
    }

    public int getResult_code() {
        return result_code;
    }

    @Override
    public String toString() {
        return "{\"cmd\":" + cmd + ",\"result_code\":" + result_code + "}";
    }
}
