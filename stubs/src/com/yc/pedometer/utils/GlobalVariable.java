// Stand-in for the YC pedometer band SDK (com.yc.pedometer, not served by any registry): scans with the platform adapter; no band answers a connection here, and the SDK database is empty.
package com.yc.pedometer.utils;

public class GlobalVariable {
    public static final String SettingSP = "SettingSP";
    public static final String READ_BATTERY_ACTION = "com.yc.pedometer.READ_BATTERY_ACTION";
    public static final String READ_BLE_VERSION_ACTION = "com.yc.pedometer.READ_BLE_VERSION_ACTION";
}
