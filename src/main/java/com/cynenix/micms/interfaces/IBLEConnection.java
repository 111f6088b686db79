/*
 * Connection to the ECG patch as offered to the app; init, addWatcher, setSurfaceView and
 * stopSampling return the connection itself, so setup calls can be chained.
 */
package com.cynenix.micms.interfaces;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The ECG patch connection: connect, sample, show the live wave and the abnormal pieces.
 */
public interface IBLEConnection {

    IBLEConnection init(Context context, ConnectCallBack callback);

    IBLEConnection addWatcher(IBLEWatcher watcher);

    IBLEConnection setSurfaceView(SurfaceView surfaceView);

    void connect(String deviceAddress);

    void enableAbnormalShow(String userFlag);

    void queryDeviceState();

    void readRSSI();

    void readBattery();

    void readDeviceInfo();

    int readStepCount();

    void startSampling();

    void showAbNormalEcg();

    IBLEConnection stopSampling();

    void clearAbNormalEcg(String incomingUserFlag, String incomingDeviceAddress);

    void disConnect();

    void unBindService();
}
