// Stand-in for the iknet (MaiBoBo) classic-Bluetooth blood-pressure SDK (not served by any registry): it
// connects to the meter the host presents whose name holds "BP" (standin.StandInDevices) and reports its
// MeasurementResult readings.
package com.iknet.iknetbluetoothlibrary;

/** A finished blood-pressure measurement (mmHg, beats per minute). */
public class MeasurementResult {

    private int checkShrink;
    private int checkDiastole;
    private int checkHeartRate;

    public MeasurementResult(int checkShrink, int checkDiastole, int checkHeartRate) {
        this.checkShrink = checkShrink;
        this.checkDiastole = checkDiastole;
        this.checkHeartRate = checkHeartRate;
    }

    public int getCheckShrink() {
        return checkShrink;
    }

    public int getCheckDiastole() {
        return checkDiastole;
    }

    public int getCheckHeartRate() {
        return checkHeartRate;
    }
}
