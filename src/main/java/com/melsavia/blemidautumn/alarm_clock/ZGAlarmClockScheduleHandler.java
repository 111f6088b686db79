package com.melsavia.blemidautumn.alarm_clock;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm answer of a ZG band (command 0x84). The band's own layout is not in the source; defined here on the ZG frame: command (1) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class ZGAlarmClockScheduleHandler {
    /** alarm_clock: count (4, 1), values = payload bytes from 5. */
    public static String parseAlarmClock(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "alarm_clock");
            o.put("count", ByteUtil.le(data, 4, 1));
            o.put("values", ByteUtil.payload(data, 5));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
