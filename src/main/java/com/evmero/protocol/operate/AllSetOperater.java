/*
 * Builds and parses the all-day detection packet. settingAllset encodes an AllSetSetting into a
 * 20-byte command, and handler turns a reply of at least 20 bytes into an AllSetData for the
 * IAllSetDataListener. The two-argument handler stores the listener in a field before parsing, so
 * the one-argument handler depends on that earlier call. Replies carry an ack byte at index 1,
 * which shifts every command field one place to the right in the reply.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.util.VpBleByteUtil;


public class AllSetOperater extends VPOperateAbstarct {


    /**
     * Set only by the two-argument handler and read by the one-argument handler when it notifies.
     */
    IAllSetDataListener allSetDataListener;

    public AllSetOperater() {
    }


    /**
     * 设置 全天检测的开关 ，并设置时间段
     *
     * @param allSetSetting    检测类型，时间段，操作类型，是否打开功能
     */
    @Override
    public void settingAllset(BluetoothClient mClient, String mac,
                              BleWriteResponse bleWriteResponse, AllSetSetting allSetSetting) {
        byte[] cmd = getAllSettingCmd(allSetSetting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }


    @Override
    public void handler(byte[] value, IListener allSetDataListener) {
        this.allSetDataListener = (IAllSetDataListener) allSetDataListener;
        handler(value);
    }

    /**
     * Layout: 0xb3 at index 0, then type code, operation, start hour, start minute, end hour, end
     * minute and open state at indices 1-7, each taken from index 3 of VpBleByteUtil.intToBytes.
     * Indices 8-19 stay zero.
     */
    private byte[] getAllSettingCmd(AllSetSetting allSettingBean) {
        byte[] AllSetting = new byte[20];
        byte cmdHead = (byte) 0xb3;
        AllSetting[0] = cmdHead;
        int typeCmd = VpBleByteUtil.intToBytes(getTypeCmd(allSettingBean.getType()))[3];
        int oprateCmd = VpBleByteUtil.intToBytes(allSettingBean.getOprate())[3];

        AllSetting[1] = (byte) typeCmd;
        AllSetting[2] = (byte) oprateCmd;
        AllSetting[3] = VpBleByteUtil.intToBytes(allSettingBean.getStartHour())[3];
        AllSetting[4] = VpBleByteUtil.intToBytes(allSettingBean.getStartMinute())[3];
        AllSetting[5] = VpBleByteUtil.intToBytes(allSettingBean.getEndHour())[3];
        AllSetting[6] = VpBleByteUtil.intToBytes(allSettingBean.getEndMinute())[3];
        AllSetting[7] = VpBleByteUtil.intToBytes(allSettingBean.getOpenState())[3];

        return AllSetting;
    }


    @Override
    public void handler(byte[] value) {
        // A reply under 20 bytes gives null, and then no listener call is made.
        AllSetData alarmData = getAllsettingData(value);
        if (alarmData == null) return;
        allSetDataListener.onAllSetDataChangeListener(alarmData);
    }

    /**
     * Every branch returns 0, so each type is sent as 0.
     */
    private byte getTypeCmd(EAllSetType type) {
        switch (type) {
            case SPO2H_NIGHT_AUTO_DETECT:
                return 0;
            default:
                return 0;
        }
    }

    private AllSetData getAllsettingData(byte[] value) {
        if (value.length < 20) return null;
        int[] Arr = VpBleByteUtil.byte2HexToIntArr(value);
        // The status reads the ack at index 1 and the operation at index 3. The type byte at index
        // 2 and the fields at indices 3-8 mirror command indices 1-7.
        EAllSetStatus allSettingStatus = getAllSettingStatus(value);
        EAllSetType type = getType(value[2]);
        int oprate = Arr[3];
        int startHour = Arr[4];
        int startMinute = Arr[5];
        int endHour = Arr[6];
        int endMinute = Arr[7];
        int isOpen = Arr[8];
        AllSetData allSettingData = new AllSetData(type, startHour, startMinute, endHour, endMinute, oprate, allSettingStatus, isOpen);
        return allSettingData;
    }

    private static EAllSetStatus getAllSettingStatus(byte[] value) {
        if (value.length < 9) {
            return EAllSetStatus.UNKONW;
        } else {
            byte ackState = value[1];
            byte oprate = value[3];

            // Operation 0 marks a set reply and 1 a read reply. An ack of 1 is success and any
            // other ack is failure, so value[1] = 1 with value[3] = 0 gives SETTING_SUCCESS. Any
            // other operation code gives UNKONW.
            if (oprate == (byte) 0x00) {
                if (ackState == (byte) 0x01) {
                    return EAllSetStatus.SETTING_SUCCESS;
                } else {
                    return EAllSetStatus.SETTING_FAIL;
                }
            } else if (oprate == (byte) 0x01) {
                if (ackState == (byte) 0x01) {
                    return EAllSetStatus.READ_SUCCESS;
                } else {
                    return EAllSetStatus.READ_FAIL;
                }
            } else {
                return EAllSetStatus.UNKONW;
            }
        }
    }

    /**
     * Every byte value maps to SPO2H_NIGHT_AUTO_DETECT.
     */
    private EAllSetType getType(byte cmdType) {
        byte type = cmdType;
        if (type == (byte) 0x00) {
            return EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
        }
        return EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
    }

}
