// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): scans with the platform adapter; no wristband answers a connection here.
package com.htsmart.wristband.bean;

public class SyncRawData {
    private int type;

    public int getType() { return type; }
}
