package com.pelvinix.interfaces;

/** Receives the host's step count. */
public interface StepDataCallback {

    void setData(int steps);
}
