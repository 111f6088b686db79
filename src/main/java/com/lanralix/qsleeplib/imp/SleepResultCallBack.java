package com.lanralix.qsleeplib.imp;

import java.io.File;

/**
 * The app-side receiver of the monitoring results that SleepService relays from SleepModel's
 * broadcasts; onComplete() ends one night.
 */
public interface SleepResultCallBack {
    void noNoticeWarn();

    void sleepTimeWarn();

    void startSleepTime(long value, boolean tag);

    void stopSleepTime(long value);

    void startSleepDuration(int value, boolean tag);

    void sleepDuration(int value, boolean tag);

    void deepSleep(int time, int second, boolean percent);

    void lightSleep(int time, int second, boolean percent);

    void wakeDream(int time, int second, boolean percent);

    void bodyMovement(int value, boolean tag);

    void sleepGrade(int value);

    void recordSound(File pcmFile, File wavFile);

    void onComplete();
}
