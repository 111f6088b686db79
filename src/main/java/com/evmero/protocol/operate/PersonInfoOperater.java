/*
 * Sends the user's height, weight, age, sex and step goal to the watch as an 0xA3 command and
 * turns the watch's reply into a success, failure or unknown status for the listener. The listener
 * must be given through the two-argument handler before a reply is handled.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPersonInfoDataListener;
import com.evmero.protocol.model.datas.PersonInfoData;
import com.evmero.protocol.model.enums.EOprateStauts;
import com.evmero.protocol.model.enums.ESex;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class PersonInfoOperater extends VPOperateAbstarct {


    IPersonInfoDataListener settingDataListener;

    @Override
    public void syncPersonInfo(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, PersonInfoData personInfoData) {
        VPLogger.i("同步个人信息");
        byte[] cmd = getPersonCmd(personInfoData);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * The listener is cast to IPersonInfoDataListener, so any other listener type fails with
     * ClassCastException.
     */
    @Override
    public void handler(byte[] value, IListener settingDataListener) {
        this.settingDataListener = (IPersonInfoDataListener) settingDataListener;
        handler(value);
    }

    /**
     * Byte 1 of the reply is the status: 0x01 success, 0x00 failure; any other value, or a reply
     * shorter than two bytes, is reported as unknown.
     */
    @Override
    public void handler(byte[] value) {
        super.handler(value);
        if (value.length < 2) {
            settingDataListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
            return;
        }
        byte success = 0x01;
        byte fail = 0x00;
        if (value[1] == success) {
            settingDataListener.OnPersoninfoDataChange(EOprateStauts.OPRATE_SUCCESS);
        } else if (value[1] == fail) {
            settingDataListener.OnPersoninfoDataChange(EOprateStauts.OPRATE_FAIL);
        } else {
            settingDataListener.OnPersoninfoDataChange(EOprateStauts.UNKNOW);
        }
    }

    /**
     * Seven-byte command: 0xA3, one byte each for height, weight and age taken from index 3 of
     * intToBytes, the sex byte, then the step goal split by hiUint16 and loUint16 in that order.
     */
    private byte[] getPersonCmd(PersonInfoData personInfoData) {
        byte[] height = VpBleByteUtil.intToBytes(personInfoData.getHeight());
        byte[] weight = VpBleByteUtil.intToBytes(personInfoData.getWeight());
        byte[] age = VpBleByteUtil.intToBytes(personInfoData.getAge());
        byte[] personcmd = new byte[]{
                (byte) 0xA3,
                height[3],
                weight[3],
                age[3],
                getSexCmd(personInfoData.getESex()),
                VpBleByteUtil.hiUint16((short) personInfoData.getStepAim()),
                VpBleByteUtil.loUint16((short) personInfoData.getStepAim())
        };
        return personcmd;
    }

    /**
     * Any value other than WOMEN yields 0x01, and a null sex throws NullPointerException from the
     * switch.
     */
    private byte getSexCmd(ESex sex) {
        byte cmd = 0x01;
        switch (sex) {
            case MAN:
                cmd = 0x01;
                break;
            case WOMEN:
                cmd = 0x00;
                break;
        }
        return cmd;
    }
}
