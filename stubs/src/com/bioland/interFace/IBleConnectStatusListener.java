// Stand-in for the Bioland blood-pressure meter library (com.bioland, not served by any registry): its BLE wrapper runs on the SDK's own BLE layer (MMBluetooth), so a meter found over the platform Bluetooth is connected and its indications reach the driver.
package com.bioland.interFace;

import cn.inuker.bluetooth.library.model.BleGattProfile;

public interface IBleConnectStatusListener {
    void onStartConnect();

    void onConnectFail();

    void onConnectSuccess(int code, BleGattProfile profile, String mac);

    void onDisConnected(String mac);
}
