/*
 * Receives device events from the library. Every method is an empty default, so a subclass
 * overrides only the events it needs.
 */
package io.mega.megablelib;

import io.mega.megablelib.model.MegaBleDevice;
import io.mega.megablelib.model.MegaBleLive;

public abstract class MegaBleCallback {

    public void onConnectionStateChange(boolean isBleOn, MegaBleDevice device) {
    }

    public void onError(int code) {
    }

    public void onStart() {
    }

    public void onDeviceInfoReceived(MegaBleDevice bleDeviceInfo) {
    }

    public void onSetUserInfo() {
    }

    public void onIdle() {
    }

    public void onLiveDataReceived(MegaBleLive live) {
    }

    public void onKnockDevice() {
    }

    public void onTokenReceived(String token) {
    }

    public void onRssiReceived(int rssi) {
    }

    public void onBatteryChanged(int battery, int batteryStatus) {
    }

    public void onReadyToDfu() {
    }

    /**
     * The progress value is a whole-number percentage.
     */
    public void onSyncingDataProgress(int progress) {
    }

    public void onSyncMonitorDataComplete(byte[] bytes) {
    }

    public void onDailyDataComplete(byte[] bytes) {
    }

    public void onOperationStatus(int status) {
    }


}
