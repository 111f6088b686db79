package com.zalsarel.android.api;

/**
 * Result of initialising a scale (reading its version and battery once).
 */
public interface DeviceInitListener {

    void onDeviceInitSuccess();

    void onDeviceInitFailure();
}
