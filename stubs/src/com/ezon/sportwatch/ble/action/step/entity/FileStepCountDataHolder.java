// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.action.step.entity;

public class FileStepCountDataHolder {
    private int distance;
    private int kcal;

    public int getDistance() {
        return distance;
    }

    public int getKcal() {
        return kcal;
    }
}
