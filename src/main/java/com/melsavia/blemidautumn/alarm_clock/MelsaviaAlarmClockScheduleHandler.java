package com.melsavia.blemidautumn.alarm_clock;

import com.melsavia.blemidautumn.utils.ByteUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Alarm and schedule answers of a Melsavia band (commands 0x15, 0x1d, 0x1e). The band's own layout is not in the source; defined here on the Melsavia frame: 0xAB | length (1) | command (1) | sequence (1) | payload,
 * little-endian (offset, size); results are JSON.
 */
public class MelsaviaAlarmClockScheduleHandler {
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

    /** schedule_set: code (4, 1), values = payload bytes from 5. */
    public static String parseSetScheduleResponse(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "schedule_set");
            o.put("code", ByteUtil.le(data, 4, 1));
            o.put("values", ByteUtil.payload(data, 5));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }

    /** schedule: count (4, 1), values = payload bytes from 5. */
    public static String parseSchedule(byte[] data) {
        JSONObject o = new JSONObject();
        try {
            o.put("type", "schedule");
            o.put("count", ByteUtil.le(data, 4, 1));
            o.put("values", ByteUtil.payload(data, 5));
        } catch (JSONException e) {
            return "";
        }
        return o.toString();
    }
}
