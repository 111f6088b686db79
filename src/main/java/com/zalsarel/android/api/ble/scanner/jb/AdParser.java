/*
 * Extracts manufacturer-specific data from a BLE advertising scan record. parseAdData walks the
 * record's length-type-data structures and collects a TypeManufacturerData for each structure of
 * type 255. parseManufacturer returns the first of these, or null.
 */
package com.zalsarel.android.api.ble.scanner.jb;

import java.util.ArrayList;

public class AdParser {

    /**
     * Returns null when no manufacturer structure is found; scanRecord must be non-null because
     * its length is read straight away.
     */
    public static TypeManufacturerData parseManufacturer(byte[] scanRecord) {
        ArrayList<TypeManufacturerData> list = AdParser.parseAdData(scanRecord);
        if (list != null && !list.isEmpty()) {
            TypeManufacturerData manufacturer = list.get(0);
            if (manufacturer != null) {
                return manufacturer;
            }
        }
        return null;
    }

    private static ArrayList<TypeManufacturerData> parseAdData(byte[] scanRecord) {
        int dlen = scanRecord.length;

        int bpos = 0;
        ArrayList<TypeManufacturerData> list = new ArrayList<TypeManufacturerData>();

        while (bpos + 1 < dlen) {
            int blen = scanRecord[bpos] & 0xff;

            if (blen == 0)
                break;

            // A structure spans bytes bpos..bpos+blen, so one that runs past the end stops
            // parsing. Example: for [3, 255, 0x12, 0x34, 0], blen is 3 and the data starts at
            // offset 2 with length 2; bpos then moves to 4, where blen 0 ends the loop.
            if (bpos + blen >= dlen)
                break;

            int btype = scanRecord[bpos + 1] & 0xff;

            int nlen = blen - 1;
            TypeManufacturerData entity = null;
            switch (btype) {
                // manufacturer specific data
                case 255:
                    entity = new TypeManufacturerData(scanRecord, bpos + 2, nlen);
                    break;
            }
            if (entity != null) {
                list.add(entity);
            }

            bpos += (blen + 1);
        }

        return list;
    }

}
