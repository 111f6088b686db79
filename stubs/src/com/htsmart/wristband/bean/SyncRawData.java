// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package com.htsmart.wristband.bean;

public class SyncRawData {
    private int type;

    public int getType() { return type; }
}
