// Stand-in for the Yolanda QN scale SDK (not served by any registry): a discovery finds the scales the host
// presents whose name starts with "QN" (standin.StandInDevices); a connected scale reports its readings: a
// Double as an unsteady weight, a QNScaleData as the weighing's result.
package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;

public interface QNBleDeviceDiscoveryListener {
    void onDeviceDiscover(QNBleDevice device);

    void onStartScan();

    void onStopScan();

    void onScanFail(int code);

    void onBroadcastDeviceDiscover(QNBleBroadcastDevice device);

    void onKitchenDeviceDiscover(QNBleKitchenDevice device);
}
