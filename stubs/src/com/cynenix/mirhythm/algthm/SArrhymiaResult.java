// Stand-in for the mirhythm ECG arrhythmia algorithm (a native library of the ECG patch SDK, not in the source and not
// served by any registry): it takes the samples and finds no arrhythmia.
package com.cynenix.mirhythm.algthm;

public class SArrhymiaResult {

    /** Arrhythmia code; 0 = none. */
    private short eArrhymiaCode;
    /** Sample position where the finding starts. */
    private int position;

    public short geteArrhymiaCode() {
        return eArrhymiaCode;
    }

    public void seteArrhymiaCode(short code) {
        this.eArrhymiaCode = code;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
