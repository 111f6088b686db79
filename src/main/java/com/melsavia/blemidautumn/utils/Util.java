package com.melsavia.blemidautumn.utils;

import java.nio.charset.Charset;

/** Scan-record and log helpers of the band SDK. */
public class Util {

    /** The device name from a scan record's complete (0x09) or short (0x08) local-name field; "" if none. */
    public static String isDevNameNULl(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i + 1 < scanRecord.length) {
            int len = scanRecord[i] & 0xFF;
            if (len == 0 || i + 1 + len > scanRecord.length) break;
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0x09 || type == 0x08) {
                return new String(scanRecord, i + 2, len - 1, Charset.forName("UTF-8")).trim();
            }
            i += len + 1;
        }
        return "";
    }

    /** Hex of the bytes; spaced pairs when withSpace. */
    public static String bytesToString(byte[] data, boolean withSpace) {
        return withSpace ? ByteUtil.bytesToString1(data) : ByteUtil.bytesToHex(data);
    }
}
