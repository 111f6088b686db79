package com.cynenix.micms.interfaces;

/**
 * Receives each ECG sample: its value, its number in the packet, whether the leads are off and
 * the current heart rate.
 */
public interface IBLEWatcher {

    void update(short ecgData, short num, boolean isLeadOff, int hr);
}
