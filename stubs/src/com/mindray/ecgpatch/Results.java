// Stand-in for the Mindray ECG-patch algorithm library (com.mindray.ecgpatch, native code, not served by any registry): data fed in is kept; the algorithm produces no wave or heart rate here.
package com.mindray.ecgpatch;

public class Results {
    /** 1 while wave samples are queued; none are here. */
    public int GetMRWearEcgWave(Short wave1, Short wave2) {
        return 0;
    }

    public int GetResultUpdateFlag() {
        return 0;
    }

    public int GetMRWearEcgHR() {
        return -100;
    }
}
