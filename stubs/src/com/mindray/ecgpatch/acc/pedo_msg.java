// Stand-in for the Mindray ECG-patch algorithm library (com.mindray.ecgpatch, native code, not served by any registry): data fed in is kept; the algorithm produces no wave or heart rate here.
package com.mindray.ecgpatch.acc;

/** Pedometer result of the acceleration analysis. */
public class pedo_msg {
    public int steps;
}
