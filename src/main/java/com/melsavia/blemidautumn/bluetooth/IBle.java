package com.melsavia.blemidautumn.bluetooth;

/** The BLE link of one SDK family (AbsBle and its subclasses), driven by BleService. */
public interface IBle {
    boolean adapterEnabled();

    void setNeedReconnect(boolean needReconnect);

    void startScan(boolean filter);

    void stopScan();

    boolean isScanning();

    boolean isConnected();

    boolean isConnecting();

    boolean connect(String address);

    boolean connect();

    void disconnect(String address, boolean needCloseGatt);

    boolean discoverServices(String address);

    void unbindDevice();

    void sendCmd(byte[] cmd);
}
