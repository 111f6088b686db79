package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Firmware information of a ZG band (SDK type 3). The band's own layout is not in the source; defined here on the ZG frame command (1, bit 7 set in answers) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian. Fields (offset, size): deviceType (4, 2) firmwareVersion (6, 2) hardwareVersion (8, 2) battery (10, 1).
 */
public class ZGHardwareInfo extends Result {
    private int deviceType;
    private int firmwareVersion;
    private int hardwareVersion;
    private int battery;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        deviceType = ByteUtil.le(data, 4, 2);
        firmwareVersion = ByteUtil.le(data, 6, 2);
        hardwareVersion = ByteUtil.le(data, 8, 2);
        battery = ByteUtil.le(data, 10, 1);
    }

    @Override
    public String toString() {
        return "{\"cmd\":" + cmd + ",\"result_code\":" + result_code + ",\"deviceType\":" + deviceType + ",\"firmwareVersion\":" + firmwareVersion + ",\"hardwareVersion\":" + hardwareVersion + ",\"battery\":" + battery + "}";
    }
}
