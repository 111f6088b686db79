package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS session totals of a ZG band (command 0x8c, sub-type 0). The band sends it in several packets; they are collected until the last one (sequence bit 7
 * set) and then turned into one JSON result. The band's own layout is not in the source; defined
 * here on the ZG frame: command (1) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian: first packet startTime (4, 4), duration (8, 4), distance (12, 4); values = payload bytes (from 4) of all packets.
 */
public class ZgGpsTotalParse {
    private static ZgGpsTotalParse sInstance;

    public static synchronized ZgGpsTotalParse getInstance() {
        if (sInstance == null) sInstance = new ZgGpsTotalParse();
        return sInstance;
    }

    private final List<byte[]> packets = new ArrayList<byte[]>();

    public boolean isOver(byte seq) {
        return (seq & 0x80) != 0;
    }

    public synchronized void addList(byte[] data) {
        if (data != null) packets.add(data);
    }

    public synchronized String parse(byte[] data) {
        addList(data);
        JSONObject o = new JSONObject();
        try {
            o.put("type", "gps_total");
            byte[] data0 = packets.isEmpty() ? new byte[0] : packets.get(0);
            o.put("startTime", ByteUtil.le(data0, 4, 4));
            o.put("duration", ByteUtil.le(data0, 8, 4));
            o.put("distance", ByteUtil.le(data0, 12, 4));
            o.put("values", ByteUtil.payload(packets, 4));
        } catch (JSONException e) {
            return "";
        } finally {
            packets.clear();
        }
        return o.toString();
    }

    /** GPS state answer (sub-type 0x5a): state (4, 1). */
    public String parseGpsStatue(byte[] data) {
        try {
            return new JSONObject().put("type", "gps_state").put("state", ByteUtil.le(data, 4, 1)).toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
