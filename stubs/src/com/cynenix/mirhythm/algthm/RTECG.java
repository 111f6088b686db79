// Stand-in for the mirhythm ECG arrhythmia algorithm (a native library of the ECG patch SDK, not in the source and not
// served by any registry): it takes the samples and finds no arrhythmia.
package com.cynenix.mirhythm.algthm;

public class RTECG {

    private static int sampleRate;
    private static double gain;
    private static short leadCount;

    public static void initRTECGAnly(int rate, double adcGain, short leads) {
        sampleRate = rate;
        gain = adcGain;
        leadCount = leads;
    }

    /** Fills the result with the latest finding; false when there is none. */
    public static boolean getArrhymiaInfo(SArrhymiaResult result) {
        return false;
    }
}
