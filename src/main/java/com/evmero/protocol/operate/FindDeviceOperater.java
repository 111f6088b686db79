/*
 * Switches the watch's find-by-phone feature on or off, or reads it, and reports the reply to a
 * listener. handler(value, listener) stores the listener, and handler(value) wraps the status from
 * getStatus in a FindDeviceData and calls back. isOpen decodes the current on/off flag from byte 3
 * separately.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IFindDeviceDatalistener;
import com.evmero.protocol.model.datas.FindDeviceData;
import com.evmero.protocol.profile.VPProfile;

/**
 * 查找手表，实时检测
 */

public class FindDeviceOperater extends VPOperateAbstarct {
    /**
     * Replaced on each handler(value, listener) call and used by handler(value).
     */
    IFindDeviceDatalistener findDeviceDatalistener;

    @Override
    public void settingFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, boolean isOpen) {

        // true sends the open command and false sends the close command; both replies come back
        // through handler.
        if (isOpen)
            super.send(VPProfile.FIND_WATCH_BY_PHONE_OPEN, mClient, mac, bleWriteResponse);
        else
            super.send(VPProfile.FIND_WATCH_BY_PHONE_CLOSE, mClient, mac, bleWriteResponse);
    }

    @Override
    public void readFindDevice(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.FIND_WATCH_BY_PHONE_READ, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener findDeviceDatalistener) {
        this.findDeviceDatalistener = (IFindDeviceDatalistener) findDeviceDatalistener;
        handler(value);

    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        FindDeviceData findDeviceData = new FindDeviceData();
        findDeviceData.setStatus(getStatus(value));

        findDeviceDatalistener.onFindDevice(findDeviceData);
    }

    /**
     * Byte 1 is the result (1 means success) and byte 2 the operation (0 close, 1 open, anything
     * else read). For example, [x, 1, 1, x] gives OPEN_SUCCESS and [x, 0, 2, x] gives READ_FAIL.
     * Packets under 4 bytes give UNKONW, even though only bytes 1 and 2 are read.
     */
    public FDStatus getStatus(byte[] value) {
        if (value.length < 4)
            return FDStatus.UNKONW;
        // Raw signed bytes are compared directly; the sign does not matter for the values 0 and 1
        // that are checked.
        int status = value[1];//状态
        int oprate = value[2];//0-关闭，1-打开，2-读取
        if (oprate == 1) {
            if (status == 1) {
                return FDStatus.OPEN_SUCCESS;
            }
            return FDStatus.OPEN_FAIL;
        } else if (oprate == 0) {
            if (status == 1) {
                return FDStatus.CLOSE_SUCCESS;
            }
            return FDStatus.CLOSE_FAIL;
        } else {
            if (status == 1) {
                return FDStatus.READ_SUCCESS;
            }
            return FDStatus.READ_FAIL;
        }
    }

    /**
     * Only byte 3 equal to 1 gives true; 0, any other value, or a packet shorter than 4 bytes
     * gives false.
     */
    public boolean isOpen(byte[] value) {
        if (value.length < 4)
            return false;
        int openstatus = value[3];
        if (openstatus == 1)
            return true;
        else if (openstatus == 0)
            return false;
        return false;
    }

    public enum FDStatus {
        OPEN_SUCCESS,
        OPEN_FAIL,
        CLOSE_SUCCESS,
        CLOSE_FAIL,
        READ_SUCCESS,
        READ_FAIL,
        UNKONW;
    }

}
