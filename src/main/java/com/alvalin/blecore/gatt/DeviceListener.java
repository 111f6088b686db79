package com.alvalin.blecore.gatt;

public interface DeviceListener {
    void onConnecting();
}
