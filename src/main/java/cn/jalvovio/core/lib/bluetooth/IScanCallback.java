package cn.jalvovio.core.lib.bluetooth;

import java.util.HashMap;

/**
 * Scan results of a driver: the devices found (key "name:mac", value a map with device, name,
 * mac), or a device id found for binding.
 */
public interface IScanCallback {

    void onScanResult(HashMap hashMap);

    void onScanResultId(HashMap hashMap);
}
