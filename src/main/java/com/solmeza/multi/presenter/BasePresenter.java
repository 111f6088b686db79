/*
 * Common base for presenters: it holds a Gson instance, the ProtocolUtils singleton and its
 * context, checks that Bluetooth is ready, and sends objects to the device as JSON commands.
 */
package com.solmeza.multi.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.util.BleScanTool;
import com.solmeza.multi.util.ByteDataConvertUtil;
import com.solmeza.multi.util.SPUtils;

public class BasePresenter {

    public static int SUCCESS = 0;
    public static int BLUETOOTH_NOT_OPEN = -1;
    public static int DEVICE_NOT_CONNECT = -2;
    public static int DEVICE_NO_BLUEETOOTH = -3;

    protected Context context;
    protected ProtocolUtils protocolUtils;

    protected Gson gson;

    public BasePresenter() {
        gson = new Gson();
        protocolUtils = ProtocolUtils.getInstance();
        context = protocolUtils.getContext();
    }

    /**
     * Bluetooth being off is checked first, so it is reported even when there is also no
     * connection; 0 means both checks passed.
     */
    public int isAvailable() {
        if (!BleScanTool.getInstance().isBluetoothOpen()) {
            return BLUETOOTH_NOT_OPEN;
        }
        if (!BleManager.getInstance().isDeviceConnected()) {
            return DEVICE_NOT_CONNECT;
        }
        return SUCCESS;
    }

    /*
    * 获取绑定id
    * */
    public long getBindId() {
        return ProtocolUtils.getInstance().getBindId();
    }

    /**
     * Serializes t with Gson, converts the JSON to bytes and writes them under cmd_number,
     * returning whatever Protocol's write reports.
     */
    protected int sendCmd(Object t, int cmd_number) {
        return Protocol.getInstance().WriteJsonData(ByteDataConvertUtil.getJsonByte(gson.toJson(t)), cmd_number);
    }

    protected void remove(String key) {
        SPUtils.remove(key);
    }
}
