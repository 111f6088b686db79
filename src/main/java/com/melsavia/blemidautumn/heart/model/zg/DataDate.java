package com.melsavia.blemidautumn.heart.model.zg;

import com.melsavia.blemidautumn.utils.ByteUtil;

/**
 * Collects a ZG band's answer 0x88 (days with stored data), sent in packets whose sequence byte
 * ends with 0x83 on the last. The band's own layout is not in the source; defined here: payload
 * from byte 4 = dates as yyyyMMdd, 4 bytes little-endian each.
 */
public class DataDate {
    private static DataDate sInstance;
    private SevenDayStore store = new SevenDayStore();

    public static synchronized DataDate getInstance() {
        if (sInstance == null) sInstance = new DataDate();
        return sInstance;
    }

    /** Adds one packet; seq is its sequence byte (the first packet, 1 or 0x81, starts a new list). */
    public synchronized void setData(byte[] data, byte seq) {
        if ((seq & 0x7F) == 1) {
            store = new SevenDayStore();
        }
        for (int off = 4; data != null && off + 4 <= data.length; off += 4) {
            int date = ByteUtil.le(data, off, 4);
            if (date != 0) store.getDates().add(date);
        }
    }

    public synchronized SevenDayStore getDataDateObject() {
        return store;
    }
}
