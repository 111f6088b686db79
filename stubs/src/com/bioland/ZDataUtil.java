// Stand-in for the Bioland blood-pressure meter library (com.bioland, not served by any registry): its BLE wrapper runs on the SDK's own BLE layer (MMBluetooth), so a meter found over the platform Bluetooth is connected and its indications reach the driver.
package com.bioland;

import java.util.Calendar;

/** Commands to the meter: 0x5A, length, command, yy MM dd hh mm ss, checksum (low byte of the sum). */
public class ZDataUtil {
    public static String getSendHex(int command) {
        Calendar c = Calendar.getInstance();
        int[] frame = {0x5A, 0x0B, command, c.get(Calendar.YEAR) % 100, c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND), 0};
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i];
        }
        frame[frame.length - 1] = sum & 0xFF;
        StringBuilder hex = new StringBuilder();
        for (int b : frame) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }
}
