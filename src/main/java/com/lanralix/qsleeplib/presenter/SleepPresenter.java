package com.lanralix.qsleeplib.presenter;

import android.content.Context;

import com.lanralix.qsleeplib.model.SleepModel;

/** SleepService's link to SleepModel: starts and stops one night's monitoring. */
public class SleepPresenter {
    private final SleepModel model;

    public SleepPresenter(Context context) {
        model = new SleepModel(context);
    }

    public boolean isNotificationEnabled() {
        return model.isNotificationEnabled();
    }

    public void startSleep() {
        model.startSleep();
    }

    public void stopSleep() {
        model.stopSleep();
    }
}
