// Stand-in for the Ezon sport-watch SDK (not served by any registry): a search finds the watches the host
// presents (standin.StandInDevices); a connected watch answers the requests with its readings (step files
// FileStepDataHolder and FileStepCountDataHolder, heart-rate files FileBPMDataHolder).
package com.ezon.sportwatch.ble.action.step.entity;

public class FileStepCountDataHolder {
    private int distance;
    private int kcal;

    public FileStepCountDataHolder(int distance, int kcal) {
        this.distance = distance;
        this.kcal = kcal;
    }

    public int getDistance() {
        return distance;
    }

    public int getKcal() {
        return kcal;
    }
}
