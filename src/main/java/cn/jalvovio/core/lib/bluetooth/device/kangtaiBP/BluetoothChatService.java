package cn.jalvovio.core.lib.bluetooth.device.kangtaiBP;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.device.bluetooth3.SppChatService;

/**
 * SPP link of the KangTai meter; the bytes it reads go to CallBack.
 */
public class BluetoothChatService extends SppChatService {

    public BluetoothChatService(Context context, CallBack callBack) {
        super(context, callBack);
    }
}
