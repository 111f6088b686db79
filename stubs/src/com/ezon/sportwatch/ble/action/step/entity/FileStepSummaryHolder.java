// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.action.step.entity;

public class FileStepSummaryHolder {
    private String fileDate;
    private int timezone;

    public String getFileDate() {
        return fileDate;
    }

    public int getTimezone() {
        return timezone;
    }
}
