/*
 * Starts and stops blood oxygen measurement with fixed commands and decodes the watch's status
 * packets into Spo2hData for a listener. Incoming packets are decoded only while the detecting
 * flag saved in preferences is set; otherwise the listener is still stored and the packet is
 * dropped.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ISpo2hDataListener;
import com.evmero.protocol.model.datas.Spo2hData;
import com.evmero.protocol.model.enums.EDeviceStatus;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class Spo2hDetectOperate extends VPOperateAbstarct {
    /**
     * Replaced on every two-argument handler call, even when the packet is then ignored.
     */
    ISpo2hDataListener spo2hDataListener;

    @Override
    public void startDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("血氧操作-读取");
        super.send(VPProfile.SPO2H_READ_START, mClient, mac, bleWriteResponse);
    }

    @Override
    public void stopDetectSPO2H(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        VPLogger.i("血氧操作-结束");
        super.send(VPProfile.SPO2H_READ_STOP, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener spo2hDataListener) {
        this.spo2hDataListener = (ISpo2hDataListener) spo2hDataListener;
        // The flag comes from shared preferences, so it reflects whatever was last saved there,
        // not state kept in this object.
        boolean detectingSpo2H = VpSpGetUtil.getVpSpVariInstance(mContext).isDetectingSpo2h();//正在检测血氧时才处理
        if (detectingSpo2H) {
            handler(value);
        }
    }

    @Override
    public void handler(byte[] value) {
        // The superclass handling runs before decoding.
        super.handler(value);
        Spo2hData spo2HData = getSPO2HData(value);
        spo2hDataListener.onSpO2HADataChange(spo2HData);
    }

    /**
     * Constant order differs from the wire codes: getSpstateEnum maps 1 to OPEN and 2 to CLOSE.
     */
    public enum SPO2HStatus {NOT_SUPPORT, CLOSE, OPEN, UNKONW}

    private Spo2hData getSPO2HData(byte[] value) {
        Spo2hData spo = new Spo2hData();
        if (value.length >= 4) {
            // Each byte becomes one int; index 1 holds function state, 2 device state and 3 the
            // reading.
            int[] arr = VpBleByteUtil.byte2HexToIntArr(value);
            spo.setSpState(getSpstateEnum(arr[1]));
            spo.setDeviceState(getDevicestateEnum(arr[2]));
            spo.setValue(arr[3]);

            // A byte 4 of 1 or 2 marks a measurement in progress and byte 5 then gives its
            // progress; any other value leaves progress unset.
            if (arr[4] == 1 || arr[4] == 2) {
                spo.setChecking(true);
                spo.setCheckingProgress(arr[5]);
            } else {
                spo.setChecking(false);
            }
        }
        return spo;
    }

    private SPO2HStatus getSpstateEnum(int spState) {
        if (spState == 0) {
            return SPO2HStatus.NOT_SUPPORT;
        } else if (spState == 1) {
            return SPO2HStatus.OPEN;
        } else if (spState == 2) {
            return SPO2HStatus.CLOSE;
        }
        return SPO2HStatus.UNKONW;
    }

    /**
     * Codes 0 to 5 map to device states; any other code, e.g. 9, gives FREE just as 0 does.
     */
    private EDeviceStatus getDevicestateEnum(int watchState) {
        if (watchState == 0) {
            return EDeviceStatus.FREE;
        } else if (watchState == 1) {
            return EDeviceStatus.DETECT_BP;
        } else if (watchState == 2) {
            return EDeviceStatus.DETECT_HEART;
        } else if (watchState == 3) {
            return EDeviceStatus.DETECT_AUTO_FIVE;
        } else if (watchState == 4) {
            return EDeviceStatus.DETECT_SP;
        } else if (watchState == 5) {
            return EDeviceStatus.DETECT_FTG;
        }

        return EDeviceStatus.FREE;
    }

}
