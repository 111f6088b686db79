package com.lanralix.qsleeplib.imp;

/**
 * Results of one night's recording, handed from AudioRecordManager to SleepModel when recording
 * stops. complete() comes last; after sleepTimeShort() only the timing results follow.
 */
public interface SleepDataCallBack {
    void stopTime();

    void sleepDuration(int duration);

    void sleepTimeShort();

    void asleepTime(int asleepTime);

    void wakeData(int wakeTime, int wakeScale);

    void deepData(int deep, int deepScale);

    void shallowData(int shallow, int shallowScale);

    void gradeData(int grade);

    void moveData(int move);

    void complete();
}
