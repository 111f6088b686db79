// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.action.bpm.entity;

public class FileBPMNameHolder {
    private String fileDate;

    public String getFileDate() {
        return fileDate;
    }
}
