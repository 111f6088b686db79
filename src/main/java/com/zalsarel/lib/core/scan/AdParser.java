/*
 * Walks a Bluetooth LE advertisement as a sequence of length-prefixed records and returns the
 * first manufacturer-specific one. parseAdData collects every record of type 0xFF, and
 * parseManufacturer takes the first of them, or returns null when there is none.
 */
package com.zalsarel.lib.core.scan;

import java.util.ArrayList;

class AdParser {

    public static TypeManufacturerData parseManufacturer(byte[] data) {
        ArrayList<TypeManufacturerData> manufacturerDatas = parseAdData(data);
        if (manufacturerDatas != null && !manufacturerDatas.isEmpty()) {
            TypeManufacturerData typeManufacturerData = manufacturerDatas.get(0);
            if (typeManufacturerData != null) {
                return typeManufacturerData;
            }
        }
        return null;
    }

    private static ArrayList<TypeManufacturerData> parseAdData(byte[] data) {
        int dlen = data.length;

        ArrayList<TypeManufacturerData> out = new ArrayList<TypeManufacturerData>();
        int bpos = 0;
        int blen = 0;
        // The length byte counts the type byte plus the payload. A zero length, or a record that
        // would run past the array, ends parsing.
        while ((bpos + 1) < dlen) {
            blen = 0xff & data[bpos];
            if ((blen == 0) || ((bpos + blen) >= dlen)) {
                break;
            }

            int fieldName = 0xff & data[bpos + 1];
            TypeManufacturerData e = null;
            switch (fieldName) {
                case 0xFF:
                    // For the bytes 03 FF a b, blen is 3, so the payload starts at bpos + 2 and is
                    // 2 bytes long.
                    e = new TypeManufacturerData(data, bpos + 2, blen - 1);
                    break;
            }

            if (e != null) {
                out.add(e);
            }
            bpos += 1 + blen;
        }
        return out;
    }

}
