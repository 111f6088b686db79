/*
 * Sends start and stop commands for fatigue measurement to the watch and turns its reply packets
 * into FatigueData for a listener. handler(value, listener) stores the listener, then forwards the
 * packet to handler(value) only while the shared-preference flag says fatigue detection is
 * running. handler(value) decodes bytes 1 to 4 through getFtpData and passes the result to the
 * stored listener.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFatigueDataListener;
import com.evmero.protocol.model.datas.FatigueData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

/**
 * 疲劳度测量
 */

public class FatigueOperate extends VPOperateAbstarct {

    /**
     * Set by every handler(value, listener) call; it must be set before handler(value) is called
     * on its own.
     */
    IFatigueDataListener fatigueDataListener;

    @Override
    public void startDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("疲劳度操作-读取");
        super.send(VPProfile.FATIGUE_READ_START, mClient, mac, bleWriteResponse);
    }

    @Override
    public void stopDetectFatigue(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("疲劳度操作-结束");
        super.send(VPProfile.FATIGUE_READ_STOP, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener fatigueDataListener) {

        // The listener is stored even when the packet is then dropped, so later calls still have
        // it.
        this.fatigueDataListener = (IFatigueDataListener) fatigueDataListener;
        //只有在测量中才处理数据
        boolean isDetectingFtg = VpSpGetUtil.getVpSpVariInstance(mContext).isDetectingFtg();
        // While the flag is off, the packet is ignored and the listener gets no callback at all.
        if (isDetectingFtg) {
            handler(value);
        }

    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        VPLogger.i("疲劳度操作-handler");
        FatigueData fatigueData = getFtpData(value);
        fatigueDataListener.onFatigueDataListener(fatigueData);
    }

    public FatigueData getFtpData(byte[] value) {
        FatigueData fatigueData = new FatigueData();
        // A packet shorter than 5 bytes gives a FatigueData whose fields are never set. Byte 0 is
        // not read; byte 1 is the fatigue state, byte 2 the device state, byte 3 the progress and
        // byte 4 the value.
        if (value.length >= 5) {
            int[] arr = VpBleByteUtil.byte2HexToIntArr(value);
            // For example, arr[1] = 1 maps to OPEN and arr[2] = 5 maps to DETECT_FTG.
            fatigueData.setFatigueState(getfatigueStatusEnum(arr[1]));
            fatigueData.setDeviceState(getDeviceStatusEnum(arr[2]));
            fatigueData.setProgress(arr[3]);
            fatigueData.setValue(arr[4]);
        }
        return fatigueData;
    }

    /**
     * Wire codes 0, 1 and 2 map to NOT_SUPPORT, OPEN and CLOSE; any other code gives UNKONW.
     */
    public FatigueStatus getfatigueStatusEnum(int fatigueStatus) {
        if (fatigueStatus == 0x00) {
            return FatigueStatus.NOT_SUPPORT;
        } else if (fatigueStatus == 0x01) {
            return FatigueStatus.OPEN;
        } else if (fatigueStatus == 0x02) {
            return FatigueStatus.CLOSE;
        }
        return FatigueStatus.UNKONW;
    }

    /**
     * An unknown code falls back to FREE, so it cannot be told apart from an idle device.
     */
    public EDeviceStatus getDeviceStatusEnum(int deviceState) {
        if (deviceState == 0x00) {
            return EDeviceStatus.FREE;
        } else if (deviceState == 0x01) {
            return EDeviceStatus.DETECT_BP;
        } else if (deviceState == 0x02) {
            return EDeviceStatus.DETECT_HEART;
        } else if (deviceState == 0x03) {
            return EDeviceStatus.DETECT_AUTO_FIVE;
        } else if (deviceState == 0x04) {
            return EDeviceStatus.DETECT_SP;
        } else if (deviceState == 0x05) {
            return EDeviceStatus.DETECT_FTG;
        }
        return EDeviceStatus.FREE;
    }

    /**
     * The declaration order (CLOSE before OPEN) does not match the wire codes, so ordinal() is not
     * the device value; convert with getfatigueStatusEnum.
     */
    public enum FatigueStatus {
        NOT_SUPPORT,
        CLOSE,
        OPEN, UNKONW
    }
}
