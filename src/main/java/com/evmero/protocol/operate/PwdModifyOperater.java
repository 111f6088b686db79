/*
 * Builds the 0xA1 command that asks the device to change its password and decodes the 0xA1 reply
 * into a PwdData for the listener stored by the two-argument handler. modifyDeivcePwd turns the
 * new password into bytes with pwdTrans and sends them through the inherited send. Unlike the
 * confirm operation, the parsed reply is not saved to preferences.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IPwdDataListener;
import com.evmero.protocol.model.datas.PwdData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.enums.EPwdStatus;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class PwdModifyOperater extends VPOperateAbstarct {
    IPwdDataListener pwdModifyOnDataChangeListener;

    @Override
    public void modifyDeivcePwd(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, String newPwd) {
        VPLogger.i("密码操作-修改");
        byte[] cmd = pwdTrans(newPwd);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }

    /**
     * 1修改密码
     **/
    public byte[] pwdTrans(String str) {
        // Builds a 13-byte array where only bytes 0 to 3 are set (0xA1, two password bytes, option
        // 0x01) and the other nine stay zero. str is parsed base 10, so a null or non-numeric
        // value throws NumberFormatException.
        byte option_modify = 0x01;
        int pwd = Integer.parseInt(str, 10);
        byte[] pwdbyte = VpBleByteUtil.intToBytes(pwd);
        byte[] finalcmd = new byte[13];
        finalcmd[0] = (byte) 0xA1;
        // Indexes 3 and 2 of the intToBytes result are sent in that order; the other two indexes
        // are dropped, so only two bytes of the number reach the device.
        finalcmd[1] = pwdbyte[3];
        finalcmd[2] = pwdbyte[2];
        finalcmd[3] = option_modify;
        return finalcmd;
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        // Stored so later one-argument handler calls notify the same listener; while it is null,
        // parsed replies go nowhere.
        pwdModifyOnDataChangeListener = (IPwdDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        PwdData pwdData = getPwdData(value);
        if (pwdModifyOnDataChangeListener != null)
            pwdModifyOnDataChangeListener.onPwdDataChange(pwdData);
    }

    /**
     * A reply under 20 bytes sets only status UNKNOW. Otherwise byte 3 is the status, 4 and 5 the
     * device number read as one hex number, 6 to 9 the version text, 10 the drink flag, 11 night
     * turn, and 18 and 19 find phone and wear detection.
     */
    private PwdData getPwdData(byte[] value) {
        String[] newPwdStrValue = VpBleByteUtil.byte2HexToStrArr(value);
        final byte check_fail = 0x00;
        final byte check_success = 0x01;
        final byte setting_fail = 0x02;
        final byte setting_success = 0x03;
        final byte watch_fail = 0x04;
        final byte watch_success = 0x05;
        final byte check_and_time_success = 0x06;

        final byte no_this_function = 0x00; //不支持
        final byte open_function = 0x01; //开启
        final byte close_function = 0x02; //关闭

        PwdData pwdData = new PwdData();
        if (value.length < 20) {
            VPLogger.i("睡眠数据长度有误");
            pwdData.setmStatus(EPwdStatus.UNKNOW);
            return pwdData;
        }
        String pwdStr = newPwdStrValue[1] + newPwdStrValue[2];
        String pwdValue = "" + VpBleByteUtil.hexStrToInt(pwdStr);//密码
        int deviceNumber = Integer.valueOf(newPwdStrValue[4] + newPwdStrValue[5], 16);//设备编号
        pwdData.setDeviceNumber(deviceNumber);

        String deviceVersion = newPwdStrValue[6] + "." + newPwdStrValue[7] + "." + newPwdStrValue[8];//设备版本号
        pwdData.setDeviceVersion(deviceVersion);

        String deviceTestVersion = newPwdStrValue[6] + "." + newPwdStrValue[7] + "." + newPwdStrValue[8] + "." + newPwdStrValue[9];//设备版本号
        pwdData.setDeviceTestVersion(deviceTestVersion);


        byte pwdState = value[3];


        byte drinkDate = value[10]; //是否有饮水数据
        byte nightTurn = value[11]; //夜间翻腕状态

        byte findPhone = value[18];//寻找手机
        byte checkwear = value[19];//脱腕检测

        if (drinkDate == 0x00) {
            pwdData.setHaveDrinkData(false);
        } else if (drinkDate == 0x01) {
            pwdData.setHaveDrinkData(true);
        }

        // 0 maps to SUPPORT_CLOSE and 2 to UNSUPPORT here, while for the next two bytes 0 means
        // UNSUPPORT and 2 SUPPORT_CLOSE. Values past 2 set nothing for night turn but UNSUPPORT
        // for the others.
        if (nightTurn == 0x00) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_CLOSE);
        } else if (nightTurn == 0x01) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_OPEN);
        } else if (nightTurn == 0x02) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.UNSUPPORT);
        }
        if (findPhone == no_this_function) {
            pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
        } else if (findPhone == open_function) {
            pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_OPEN);
        } else if (findPhone == close_function) {
            pwdData.setFindPhoneFunction(EFunctionStatus.SUPPORT_CLOSE);
        } else {
            pwdData.setFindPhoneFunction(EFunctionStatus.UNSUPPORT);
        }


        if (checkwear == no_this_function) {
            pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
        } else if (checkwear == open_function) {
            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_OPEN);
        } else if (checkwear == close_function) {
            pwdData.setWearDetectFunction(EFunctionStatus.SUPPORT_CLOSE);
        } else {
            pwdData.setWearDetectFunction(EFunctionStatus.UNSUPPORT);
        }


        // Codes 0 to 6 each map to one EPwdStatus; any other code is UNKNOW.
        if (pwdState == check_success) {
            pwdData.setmStatus(EPwdStatus.CHECK_SUCCESS);
        } else if (pwdState == check_fail) {
            pwdData.setmStatus(EPwdStatus.CHECK_FAIL);
        } else if (pwdState == setting_success) {
            pwdData.setmStatus(EPwdStatus.SETTING_SUCCESS);
        } else if (pwdState == setting_fail) {
            pwdData.setmStatus(EPwdStatus.SETTING_FAIL);
        } else if (pwdState == watch_success) {
            pwdData.setmStatus(EPwdStatus.READ_SUCCESS);
        } else if (pwdState == watch_fail) {
            pwdData.setmStatus(EPwdStatus.READ_FAIL);
        } else if (pwdState == check_and_time_success) {
            pwdData.setmStatus(EPwdStatus.CHECK_AND_TIME_SUCCESS);
        } else {
            pwdData.setmStatus(EPwdStatus.UNKNOW);
        }

        return pwdData;
    }
}
