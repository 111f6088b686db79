package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Time and weather answer of a ZG band (SDK type 3). The band's own layout is not in the source; defined here on the ZG frame command (1, bit 7 set in answers) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian. Fields (offset, size): year (4, 2) month (6, 1) day (7, 1) hour (8, 1) minute (9, 1) weather (10, 1) temperature (11, 1).
 */
public class ZG_TimeAndWeather extends Result {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int weather;
    private int temperature;

    public void parseData(int sdkType, byte[] data) {
        if (data == null) return;
        year = ByteUtil.le(data, 4, 2);
        month = ByteUtil.le(data, 6, 1);
        day = ByteUtil.le(data, 7, 1);
        hour = ByteUtil.le(data, 8, 1);
        minute = ByteUtil.le(data, 9, 1);
        weather = ByteUtil.le(data, 10, 1);
        temperature = ByteUtil.le(data, 11, 1);
    }

    @Override
    public String toString() {
        return "{\"cmd\":" + cmd + ",\"result_code\":" + result_code + ",\"year\":" + year + ",\"month\":" + month + ",\"day\":" + day + ",\"hour\":" + hour + ",\"minute\":" + minute + ",\"weather\":" + weather + ",\"temperature\":" + temperature + "}";
    }
}
