/*
 * Builds 20-byte 0xB1 commands that either set or read the screen brightness schedule and decodes
 * the device's reply into a ScreenLightData. Byte 1 of the command is 1 for setting and 2 for
 * reading. The reply handler reports both an EScreenLight status and the ScreenSetting parsed from
 * the same bytes.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IScreenLightListener;
import com.evmero.protocol.model.datas.ScreenLightData;
import com.evmero.protocol.model.enums.EScreenLight;
import com.evmero.protocol.model.settings.ScreenSetting;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class ScreenLightOperater extends VPOperateAbstarct {

    @Override
    public void settingScreenLight(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, ScreenSetting screenSetting) {
        byte setting = 1;
        byte[] cmd = getScreenLightCmd(screenSetting, setting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readScreenLight(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        byte read = 2;
        byte[] cmd = getScreenLightCmd(null, read);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * Bytes 2 to 19 stay zero for a read, and also for a set whose screenSetting is null.
     * Otherwise bytes 2 to 7 carry start hour and minute, end hour and minute, level and the other
     * level.
     */
    private byte[] getScreenLightCmd(ScreenSetting screenSetting, byte oporate) {
        byte[] screenLight = new byte[20];
        screenLight[0] = (byte) 0xB1;
        screenLight[1] = oporate;
        if (oporate == 2) {
            return screenLight;
        }
        if (screenSetting == null) {
            return screenLight;
        }
        // Only index 3 of each four-byte intToBytes result is sent, one byte per value.
        screenLight[2] = VpBleByteUtil.intToBytes(screenSetting.getStartHour())[3];
        screenLight[3] = VpBleByteUtil.intToBytes(screenSetting.getStartMinute())[3];
        screenLight[4] = VpBleByteUtil.intToBytes(screenSetting.getEndHour())[3];
        screenLight[5] = VpBleByteUtil.intToBytes(screenSetting.getEndMinute())[3];
        screenLight[6] = VpBleByteUtil.intToBytes(screenSetting.getLevel())[3];
        screenLight[7] = VpBleByteUtil.intToBytes(screenSetting.getOtherLeverl())[3];
        return screenLight;
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        VPLogger.i("处理调节屏幕亮度的命令");
        EScreenLight screenLightState = getScreenLightStatus(value);
        ScreenSetting screenSetting = getScreenSetting(value);
        // The listener is cast and called with no null check, so it must be a non-null
        // IScreenLightListener or this throws.
        IScreenLightListener screenLightListener = (IScreenLightListener) listener;
        screenLightListener.onScreenLightDataChange(new ScreenLightData(screenLightState, screenSetting));
    }

    /**
     * Returns null for replies shorter than 9 bytes. Otherwise it takes entries 3 to 8 from
     * byte2HexToIntArr, in the same order as the command's bytes 2 to 7.
     */
    private ScreenSetting getScreenSetting(byte[] value) {
        if (value.length < 9) {
            return null;
        }
        int[] screensetting = VpBleByteUtil.byte2HexToIntArr(value);
        int startHour = screensetting[3];
        int startMinute = screensetting[4];
        int endHour = screensetting[5];
        int endMinute = screensetting[6];
        int level = screensetting[7];
        int otherLevel = screensetting[8];
        return new ScreenSetting(startHour, startMinute, endHour, endMinute, level, otherLevel);
    }

    public static EScreenLight getScreenLightStatus(byte[] value) {
        if (value.length < 9) {
            return EScreenLight.UNKONW;
        }
        // Here byte 1 is the result and byte 2 the operation. A result of 1 is success and any
        // other value failure, and an operation other than 1 or 2 gives UNKONW.
        byte state = value[1];
        byte oprate = value[2];
        byte setting = 1;
        byte read = 2;
        byte success = 1;
        if (oprate == setting) {
            if (state == success) {
                return EScreenLight.SETTING_SUCCESS;
            } else {
                return EScreenLight.SETTING_FAIL;
            }
        } else if (oprate == read) {
            if (state == success) {
                return EScreenLight.READ_SUCCESS;
            } else {
                return EScreenLight.READ_FAIL;
            }
        }
        return EScreenLight.UNKONW;
    }

}
