/*
 * Turns raw ring values into readable text: a stop-reason code becomes a phrase, the bootloader
 * address is derived from the device address, and the device-info bytes are split into named
 * string fields in a map.
 */
package io.mega.megablelib;

import java.util.HashMap;

/**
 * Ring-specific decoding: monitor stop reasons, the DFU address, and the device-info read.
 */
class UtilsMega {

    static String getMonitorStopReason(int code) {
        switch (code) {
            case 0:
                return "normal";
            case 1:
                return "stopped by user";
            case 2:
                return "low battery";
            case 3:
                return "storage full";
            case 4:
                return "ring taken off";
            default:
                // Codes outside 0-4 keep their number in the text so a log still shows what
                // arrived.
                return "unknown(" + code + ")";
        }
    }

    /** The DFU bootloader advertises at the device address plus one. */
    static String getDfuMac(String mac) {
        if (mac == null || mac.length() < 2) {
            return mac;
        }
        // The last two characters are read as hex; for "AA:BB:CC:DD:EE:07" this gives 7.
        int last = Integer.parseInt(mac.substring(mac.length() - 2), 16);
        // The mask wraps 0xFF + 1 to 00 without carrying into the byte before, so "...EE:FF"
        // becomes "...EE:00"; %02X keeps two upper-case digits.
        return mac.substring(0, mac.length() - 2) + String.format("%02X", (last + 1) & 0xff);
    }

    /**
     * Device-info layout: bytes 0-1 hardware version, 2-4 firmware version, 5-7 bootloader
     * version, 8-15 serial number (hex), 16 running flag (1 = monitoring), the rest other info.
     */
    static HashMap<String, String> parseReadData(int[] items) {
        HashMap<String, String> map = new HashMap<>();
        if (items == null) {
            return map;
        }
        // Each field is added only when enough items exist, so a short read gives a partial map;
        // 10 items yield hwVer, fwVer and blVer only.
        if (items.length >= 2) {
            map.put("hwVer", items[0] + "." + items[1]);
        }
        if (items.length >= 5) {
            map.put("fwVer", items[2] + "." + items[3] + "." + items[4]);
        }
        if (items.length >= 8) {
            map.put("blVer", items[5] + "." + items[6] + "." + items[7]);
        }
        if (items.length >= 16) {
            StringBuilder sn = new StringBuilder();
            for (int i = 8; i < 16; i++) {
                // Items are 0-255, so each gives exactly two hex digits and the 8 serial bytes
                // give 16 characters.
                sn.append(String.format("%02X", items[i]));
            }
            map.put("sn", sn.toString());
        }
        if (items.length >= 17) {
            // Only the value 1 counts as running; any other byte gives "false".
            map.put("isRunning", String.valueOf(items[16] == 1));
        }
        if (items.length > 17) {
            StringBuilder other = new StringBuilder();
            for (int i = 17; i < items.length; i++) {
                other.append(String.format("%02X", items[i]));
            }
            map.put("otherInfo", other.toString());
        }
        return map;
    }
}
