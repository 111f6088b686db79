package com.melsavia.blemidautumn.bluetooth.model;

import com.melsavia.blemidautumn.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GPS track points of a ZG band (command 0x8c). The band sends it in several packets; they are collected until the last one (sequence bit 7
 * set) and then turned into one JSON result. The band's own layout is not in the source; defined
 * here on the ZG frame: command (1) | sub-type (1) | sequence (1, bit 7 set on the last packet) | result code (1) | payload, little-endian: first packet startTime (4, 4); values = payload bytes (from 4) of all packets.
 */
public class ZgGpsDetailParse {
    private static ZgGpsDetailParse sInstance;

    public static synchronized ZgGpsDetailParse getInstance() {
        if (sInstance == null) sInstance = new ZgGpsDetailParse();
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
            o.put("type", "gps_detail");
            byte[] data0 = packets.isEmpty() ? new byte[0] : packets.get(0);
            o.put("startTime", ByteUtil.le(data0, 4, 4));
            o.put("values", ByteUtil.payload(packets, 4));
        } catch (JSONException e) {
            return "";
        } finally {
            packets.clear();
        }
        return o.toString();
    }

    /** The end-of-track answer (sequence 0x81, byte 4 = 0xff): the points collected so far. */
    public synchronized String parseOver() {
        return parse(new byte[0]);
    }
}
