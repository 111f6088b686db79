/*
 * Connection events of the watch, as an abstract class whose every method a subclass must
 * implement. onHardToConnect is the event for an attempt that keeps failing.
 */
package com.alvalin.blecore.listener;

import com.alvalin.blecore.exception.BleException;

/**
 * Connection events of the watch.
 */
public abstract class AConnectionListener implements IBaseListener {

    public abstract void onConnecting();

    public abstract void onConnected();

    public abstract void onDisconnected();

    public abstract void onConnectFailure(BleException exception);

    /** Connecting keeps failing. */
    public abstract void onHardToConnect();

    public abstract void onMtuChanged(int mtu, int status);
}
