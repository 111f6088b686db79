package com.wellarix.ble;

import android.content.Context;

import com.wellarix.entity.SmartDevice;

/**
 * Keeps the one device the user bound.
 */
public interface BoundDevice {

    int checkBoundState(Context context);

    SmartDevice getBoundedSmartDevice();

    void cancelBoundSmartDevice();

    void setBoundedSmartDevice(SmartDevice smartDevice);
}
