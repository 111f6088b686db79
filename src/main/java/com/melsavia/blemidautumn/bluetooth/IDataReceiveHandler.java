package com.melsavia.blemidautumn.bluetooth;

import com.melsavia.blemidautumn.bean.WristBand;

/** The app's listener of the band SDK (see BaseBleReceiver, which calls it). */
public interface IDataReceiveHandler {
    void noCallback();

    void onConnectionStateChanged(int state, int newState);

    void onSdkAutoReconnectTimesOut();

    void onPreConnect();

    void onBluetoothError();

    void onCharacteristicChange(String result);

    void onDiscoverCharacter(String result);

    void onDiscoverService(String result);

    void connectStatue(boolean isconnect);

    void onBluetoothInit();

    void onScanResult(WristBand dev);

    void onCommonSend(byte[] result);

    void onCmdReceive(byte[] result);

    /** cmd: SDK family (1 Melsavia, 2, 3 ZG, 4/5 ProtoBuf, 5 text); bleKey: packet type; result: JSON or text. */
    void onDataArrived(int cmd, int bleKey, String result);
}
