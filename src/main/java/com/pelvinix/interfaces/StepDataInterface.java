package com.pelvinix.interfaces;

/** The host's step source: answers through the callback. */
public interface StepDataInterface {

    void getStepData(StepDataCallback callback);
}
