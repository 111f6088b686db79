/*
 * Builds 20-byte 0xC7 commands that set or read the screen style and decodes replies into
 * ScreenStyleData. Byte 1 is 1 to set or 2 to read, and a set also puts the style in byte 2. The
 * two-argument handler passes the parsed reply to its listener, while the one-argument handler
 * only works out the status and discards it.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenStyleListener;
import com.evmero.protocol.model.datas.ScreenStyleData;
import com.evmero.protocol.model.enums.EScreenStyle;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class ScreenStyleOperate extends VPOperateAbstarct {

    @Override
    public void settingScreenStyle(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, int style){
        byte setting = 1;
        byte[] cmd = getScreenStyleCmd(setting, style);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readScreenStyle(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse){
        byte read = 2;
        byte[] cmd = getScreenStyleCmd(read);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    private byte[] getScreenStyleCmd( byte oporate){
        byte[] screenLight = new byte[20];
        screenLight[0] = (byte) 0xC7;
        screenLight[1] = oporate;
        return screenLight;
    }

    /**
     * The style is cast to short and reduced by loUint16 to the single byte 2; bytes 3 to 19 stay
     * zero.
     */
    private byte[] getScreenStyleCmd( byte oporate, int style){
        byte[] screenLight = getScreenStyleCmd(oporate);
        screenLight[2] = VpBleByteUtil.loUint16((short) style);
        return screenLight;
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        VPLogger.i("处理调节屏幕亮度的命令");
        ScreenStyleData screenStyleData = getScreenStyleData(value);
        // The listener must be a non-null IScreenStyleListener, since it is cast and called
        // without a check.
        IScreenStyleListener screenStyleListener = (IScreenStyleListener) listener;
        screenStyleListener.onScreenStyleDataChange(screenStyleData);
    }

    @Override
    public void handler(byte[] value) {
        VPLogger.i("处理调节屏幕样式的命令");
        getScreenStyleStatus(value);
    }

    private ScreenStyleData getScreenStyleData(byte[] value) {
        ScreenStyleData  screenStyleData = new  ScreenStyleData();
        // Replies under 4 bytes give an empty ScreenStyleData. A reply of 4 to 8 bytes gets its
        // style from entry 3 but status UNKONW, because getScreenStyleStatus needs 9 bytes.
        if (value.length < 4) {
            return  screenStyleData;
        }
        EScreenStyle screenLightState = getScreenStyleStatus(value);
        int screenStyle = VpBleByteUtil.byte2HexToIntArr(value)[3];
        screenStyleData.setScreenStyle(screenStyle);
        screenStyleData.setStatus(screenLightState);
        return screenStyleData;
    }

    private EScreenStyle getScreenStyleStatus(byte[] value) {
        if (value.length < 9) {
            return EScreenStyle.UNKONW;
        }
        // Unlike the brightness reply, byte 1 is the operation and byte 2 the result. A result of
        // 1 means success, and an operation other than 1 or 2 is UNKONW.
        byte oprate = value[1];
        byte state = value[2];
        byte setting = 1;
        byte read = 2;
        byte success = 1;
        if (oprate == setting) {
            if (state == success) {
                return EScreenStyle.SETTING_SUCCESS;
            } else {
                return EScreenStyle.SETTING_FAIL;
            }
        } else if (oprate == read) {
            if (state == success) {
                return EScreenStyle.READ_SUCCESS;
            } else {
                return EScreenStyle.READ_FAIL;
            }
        }
        return EScreenStyle.UNKONW;
    }

}
