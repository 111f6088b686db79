/*
 * Builds and parses alarm packets for a device reached through a BluetoothClient. settingAlarm
 * encodes exactly three AlarmSetting entries into an 11-byte command, readAlarm sends a fixed read
 * request, and replies come back through handler. The two-argument handler stores the
 * IAlarmDataListener in a field before parsing, so the one-argument handler depends on that
 * earlier call. getAlarmData turns a reply into an AlarmData holding a status and three alarms,
 * with each alarm time held as minutes since midnight.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAlarmDataListener;
import com.evmero.protocol.model.datas.AlarmData;
import com.evmero.protocol.model.settings.AlarmSetting;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 闹钟实现逻辑
 */
public class AlarmOperater extends VPOperateAbstarct {


    /**
     * Set only by the two-argument handler. Both the one-argument handler and getAlarmData call
     * it, so it must be set before any reply is parsed.
     */
    IAlarmDataListener alarmDataListener;


    public AlarmOperater() {
    }

    @Override
    public void settingAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, List<AlarmSetting> alarmlist) {
        byte[] cmd = getAlarmCmd(alarmlist);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }


    @Override
    public void readAlarm(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("闹钟操作-读取");
        super.send(VPProfile.ALARM_READ, mClient, mac, bleWriteResponse);
    }


    @Override
    public void handler(byte[] value, IListener alarmDataListener) {
        this.alarmDataListener = (IAlarmDataListener) alarmDataListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        AlarmData alarmData = getAlarmData(value);
        if (alarmData == null) return;
        alarmDataListener.onAlarmDataChangeListener(alarmData);
    }


    /**
     * On a short reply, or an ack byte other than 1 or 0, this method notifies the listener itself
     * and returns null, so handler does not notify a second time. Otherwise the status comes from
     * the ack at index 1 and the operation at index 11.
     */
    private AlarmData getAlarmData(byte[] value) {
        AlarmData alarmData = new AlarmData();
        List<AlarmSetting> alarmSettingList = new ArrayList<>();
        alarmData.setAlarmSettingList(alarmSettingList);
        // Index 11 is the highest index read, so a reply under 12 bytes cannot be parsed.
        if (value.length < 12) {
            alarmData.setStatus(AOStatus.UNKONW);
            alarmDataListener.onAlarmDataChangeListener(alarmData);
            return null;
        }
        byte oprate = value[11];
        // 1 表示成功，0 表示失败
        if (value[1] != (byte) 0x01 && value[1] != (byte) 0x00) {
            alarmData.setStatus(AOStatus.UNKONW);
            alarmDataListener.onAlarmDataChangeListener(alarmData);
            return null;
        }
        // Operation 1 marks a reply to a set and 6 a reply to a read. Any other code gives UNKONW,
        // but the three alarm slots below are still parsed and returned.
        if (oprate == (byte) 0x01) {
            //设置
            if (value[1] == (byte) 0x01) {
                alarmData.setStatus(AOStatus.SETTING_SUCCESS);
            } else {
                alarmData.setStatus(AOStatus.SETTING_FAIL);
            }
        } else if (oprate == (byte) 0x06) {
            //读取
            if (value[1] == (byte) 0x01) {
                alarmData.setStatus(AOStatus.READ_SUCCESS);
            } else {
                alarmData.setStatus(AOStatus.READ_FAIL);
            }
        } else {
            alarmData.setStatus(AOStatus.UNKONW);
        }
        // Slots sit at indices 2-4, 5-7 and 8-10 as hour, minute and switch, and a switch counts
        // as on only when it equals 1. Example: hour 7 and minute 30 give 7 * 60 + 30 = 450
        // minutes.
        int[] arrInt = VpBleByteUtil.byte2HexToIntArr(value);
        boolean flag1 = false, flag2 = false, flag3 = false;
        if (arrInt[4] == 1) flag1 = true;
        if (arrInt[7] == 1) flag2 = true;
        if (arrInt[10] == 1) flag3 = true;
        AlarmSetting alarmSetting1 = new AlarmSetting(arrInt[2] * 60 + arrInt[3], flag1);
        AlarmSetting alarmSetting2 = new AlarmSetting(arrInt[5] * 60 + arrInt[6], flag2);
        AlarmSetting alarmSetting3 = new AlarmSetting(arrInt[8] * 60 + arrInt[9], flag3);
        alarmSettingList.add(alarmSetting1);
        alarmSettingList.add(alarmSetting2);
        alarmSettingList.add(alarmSetting3);
        alarmData.setAlarmSettingList(alarmSettingList);
        return alarmData;
    }

    // 0xAB, 三组闹钟(时, 分, 开关), 结束标志 1
    public byte[] getAlarmCmd(List<AlarmSetting> alarmlist) {
        // The layout is 0xAB, then hour, minute and switch for each of the three alarms at indices
        // 1-9, then 1 at index 10. A list of any other size yields the 0xAB header followed by ten
        // zero bytes.
        byte[] pByte = new byte[11];
        pByte[0] = (byte) 0xAB;
        if (alarmlist.size() != 3) return pByte;
        for (int i = 0; i < alarmlist.size(); i++) {
            int open = alarmlist.get(i).isOpen() ? 1 : 0;
            // Minutes since midnight are split back into hour and minute, so 450 gives h = 7 and m
            // = 30. Only index 3 of the VpBleByteUtil.intToBytes result goes into the packet.
            int h = alarmlist.get(i).getAlarmTime() / 60;
            int m = alarmlist.get(i).getAlarmTime() % 60;

            if (i == 0) {
                pByte[1] = VpBleByteUtil.intToBytes(h)[3];
                pByte[2] = VpBleByteUtil.intToBytes(m)[3];
                pByte[3] = (byte) open;
            }

            if (i == 1) {
                pByte[4] = VpBleByteUtil.intToBytes(h)[3];
                pByte[5] = VpBleByteUtil.intToBytes(m)[3];
                pByte[6] = (byte) open;
            }

            if (i == 2) {
                pByte[7] = VpBleByteUtil.intToBytes(h)[3];
                pByte[8] = VpBleByteUtil.intToBytes(m)[3];
                pByte[9] = (byte) open;
            }
            // Written on every pass of the loop, which always runs three times after the size
            // check, so a full command always ends in 1.
            pByte[10] = (byte) 1;
        }
        return pByte;
    }

    /**
     * The outcome stored on AlarmData. UNKONW covers a short reply, an ack other than 0 or 1, and
     * an operation other than 1 or 6.
     */
    public enum AOStatus {
        SETTING_SUCCESS,
        SETTING_FAIL,
        READ_SUCCESS,
        READ_FAIL,
        UNKONW
    }
}
