package com.cynenix.micms.interfaces;

import com.cynenix.mirhythm.algthm.SArrhymiaResult;

/**
 * Results of the ECG connection: state changes as JSON (a CallResult), arrhythmia findings and
 * the recorded time.
 */
public interface ConnectCallBack {

    void connectResult(String result);

    void diagnoseResult(SArrhymiaResult result);

    void recordTime(long time);
}
