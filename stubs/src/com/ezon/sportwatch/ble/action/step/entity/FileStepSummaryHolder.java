// Stand-in for the Ezon sport-watch SDK (not served by any registry): a search finds the watches the host
// presents (standin.StandInDevices); a connected watch answers the requests with its readings (step files
// FileStepDataHolder and FileStepCountDataHolder, heart-rate files FileBPMDataHolder).
package com.ezon.sportwatch.ble.action.step.entity;

public class FileStepSummaryHolder {
    private String fileDate;
    private int timezone;

    public FileStepSummaryHolder(String fileDate, int timezone) {
        this.fileDate = fileDate;
        this.timezone = timezone;
    }

    public String getFileDate() {
        return fileDate;
    }

    public int getTimezone() {
        return timezone;
    }
}
