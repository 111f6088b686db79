/*
 * Writes the heart-rate alarm thresholds and on/off switch to the watch, or requests them, and
 * decodes the reply into HeartWaringData for a listener. handler(value, listener) stores the
 * listener, then handler(value) decodes the packet through getHeartWaringData and getStatus and
 * calls back.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHeartWaringDataListener;
import com.evmero.protocol.model.datas.HeartWaringData;
import com.evmero.protocol.model.settings.HeartWaringSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class HeartWarningOperate extends VPOperateAbstarct {

    /**
     * Replaced on each handler(value, listener) call and read by handler(value).
     */
    IHeartWaringDataListener heartWaringDataListener;

    @Override
    public void settingHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, HeartWaringSetting heartWaringSetting) {
        // The command is built twice, once for the log and once to send; both come from the same
        // setting.
        VPLogger.i("心率报警，写入命令=" + VpBleByteUtil.byte2HexForShow(getHeartWaringCmd(heartWaringSetting)));
        super.send(getHeartWaringCmd(heartWaringSetting), mClient, mac, bleWriteResponse);
    }

    @Override
    public void readHeartWarning(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.HEART_WARING_READ, mClient, mac, bleWriteResponse);
    }

    /**
     * 收到特定uuid，作回调处理
     *
     * @param value
     * @param heartWaringDataListener
     */
    @Override
    public void handler(final byte[] value, IListener heartWaringDataListener) {
        this.heartWaringDataListener = (IHeartWaringDataListener) heartWaringDataListener;
        handler(value);

    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        HeartWaringData heartWaringData = getHeartWaringData(value);
        heartWaringDataListener.onHeartWaringDataChange(heartWaringData);
    }

    /**
     * ED 11 36 02 01 01 F7
     *
     * @param value
     * @return
     */
    private HeartWaringData getHeartWaringData(byte[] value) {
        // Reply layout: byte 1 is the high threshold, byte 2 the low threshold, byte 3 the status,
        // byte 4 the operation and byte 5 the on/off flag.
        HeartWaringData heartWaringData = new HeartWaringData();
        // Replies under 6 bytes set only the status (UNKONW); the thresholds and the open flag
        // keep their defaults.
        if (value.length < 6) {//<6,证明是返回的错误命令
            heartWaringData.setStatus(HWStatus.UNKONW);
            return heartWaringData;
        }
        int[] data = VpBleByteUtil.byte2HexToIntArr(value);
        int heartHigh = data[1];
        int heartLow = data[2];
        heartWaringData.setStatus(getStatus(value));
        heartWaringData.setOpen(getOpenStatus(value[5]));
        heartWaringData.setHeartHigh(heartHigh);
        heartWaringData.setHeartLow(heartLow);
        return heartWaringData;
    }

    /**
     * Only 0x01 means on; 0x00 and any other value mean off.
     */
    private boolean getOpenStatus(byte value) {
        byte close = 0x00;
        byte open = 0x01;
        if (value == close)
            return false;
        else if (value == open)
            return true;

        return false;
    }

    /**
     * The unsupported status (0x10) is checked first, whatever the operation. For example, status
     * 1 with operation 2 gives READ_SUCCESS, and status 1 with operation 3 gives UNKONW.
     */
    private HWStatus getStatus(byte[] value) {
        byte status = value[3];
        byte oprate = value[4];

        byte success = 0x01;
        byte fail = 0x00;

        byte unsupport = 0x10;
        byte read = 0x02;

        byte open = 0x01;
        byte close = 0x00;

        if (status == unsupport)
            return HWStatus.UNSUPPORT;
        else if (oprate == open && status == success)
            return HWStatus.OPEN_SUCCESS;
        else if (oprate == open && status == fail)
            return HWStatus.OPEN_FAIL;
        else if (oprate == close && status == success)
            return HWStatus.CLOSE_SUCCESS;
        else if (oprate == close && status == fail)
            return HWStatus.CLOSE_FAIL;
        else if (oprate == read && status == success)
            return HWStatus.READ_SUCCESS;
        else if (oprate == read && status == fail)
            return HWStatus.READ_FAIL;
        else
            return HWStatus.UNKONW;
    }

    /**
     * AC 67 4A 01
     * 103  4A   1
     *
     * @param heartWaringSetting
     * @return
     */
    private byte[] getHeartWaringCmd(HeartWaringSetting heartWaringSetting) {
        // The command is [0xAC, high, low, switch]. Each threshold takes one byte, element 3 of
        // intToBytes' result; the doc example sends 103 as 0x67.
        byte[] cmd = new byte[4];
        cmd[0] = (byte) 0xAC;
        cmd[1] = VpBleByteUtil.intToBytes(heartWaringSetting.getHeartHigh())[3];
        cmd[2] = VpBleByteUtil.intToBytes(heartWaringSetting.getHeartLow())[3];
        if (heartWaringSetting.isOpen())
            cmd[3] = 1;
        else
            cmd[3] = 0;
        return cmd;
    }

    /**
     * Produced only by getStatus from bytes 3 and 4 of the reply.
     */
    public enum HWStatus {
        OPEN_SUCCESS,
        OPEN_FAIL,
        CLOSE_SUCCESS,
        CLOSE_FAIL,
        READ_SUCCESS,
        READ_FAIL,
        UNSUPPORT,
        UNKONW,;
    }
}
