/*
 * Builds the 13-byte 0xA1 command that checks a password and sends the device a clock time, and
 * decodes the device's 0xA1 reply into a PwdData. confirmDevicePwd fills in the phone's current
 * time when no DeviceTimeSetting is given, builds the bytes through pwdTrans and getBytetime, and
 * sends them through the inherited send. Replies arrive through handler, which parses them with
 * getPwdData, hands the result to the listener last stored by the two-argument handler, and saves
 * it through VpSpSaveUtil.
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
import com.evmero.protocol.model.settings.DeviceTimeSetting;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Calendar;

public class PwdComfirmOperater extends VPOperateAbstarct {
    /**
     * 0验证 1修改密码
     **/

    byte option_comfirm = 0x00;
    /**
     * Values written into byte 3 of the command; pwdTrans compares its option with option_modify
     * to decide whether to stop after the first four bytes.
     */
    byte option_modify = 0x01;

    /**
     * Kept between calls, so later one-argument handler calls notify the same listener; while
     * null, parsed replies are only saved.
     */
    IPwdDataListener pwdConfirmOnDataChangeListener;

    @Override
    public void confirmDevicePwd(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse, String pwd, boolean is24Hour, DeviceTimeSetting deviceTimeSetting) {
        VPLogger.i("密码操作-验证");
        // A null setting means the phone clock at the moment of the call is sent.
        if (deviceTimeSetting == null) {
            deviceTimeSetting = getSysBytetime();
        }
        byte[] cmd = pwdTrans(pwd, option_comfirm, is24Hour, deviceTimeSetting);
        super.send(cmd, mClient, mac, bleWriteResponse);
    }


    /**
     * str is parsed base 10, so a null or non-numeric string throws NumberFormatException before
     * anything is sent. For option_modify only bytes 0 to 3 are set and the other nine stay zero;
     * otherwise bytes 4 to 10 get the seven time bytes, byte 11 the hour format and byte 12 a
     * fixed 0x01.
     */
    public byte[] pwdTrans(String str, byte option, boolean is24Hour, DeviceTimeSetting deviceTimeSetting) {
        int pwd = Integer.parseInt(str, 10);
        byte[] pwdbyte = VpBleByteUtil.intToBytes(pwd);
        byte timesFormat = 0x00; //12hour
        if (is24Hour) {
            timesFormat = 0x01;//24hour
        }

        byte[] finalcmd = new byte[13];
        finalcmd[0] = (byte) 0xA1;
        // Only indexes 3 and 2 of the four intToBytes bytes are sent, in that order; the other two
        // are dropped.
        finalcmd[1] = pwdbyte[3];
        finalcmd[2] = pwdbyte[2];
        finalcmd[3] = option;
        // Returning here skips getBytetime, so deviceTimeSetting may be null on this path.
        if (option == option_modify) { //修改密码
            return finalcmd;
        }
        byte[] time = getBytetime(deviceTimeSetting);

        finalcmd[4] = time[0];
        finalcmd[5] = time[1];
        finalcmd[6] = time[2];
        finalcmd[7] = time[3];
        finalcmd[8] = time[4];
        finalcmd[9] = time[5];
        finalcmd[10] = time[6];
        finalcmd[11] = timesFormat;
        finalcmd[12] = 0x01;

        return finalcmd;
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added to give 1 to 12; HOUR_OF_DAY gives 0 to 23
     * whatever hour format is sent in byte 11.
     */
    public DeviceTimeSetting getSysBytetime() {
        Calendar mCalendar = Calendar.getInstance();
        int year = mCalendar.get(Calendar.YEAR);
        int month = mCalendar.get(Calendar.MONTH) + 1;
        int day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int minute = mCalendar.get(Calendar.MINUTE);
        int second = mCalendar.get(Calendar.SECOND);
        return new DeviceTimeSetting(year, month, day, hour, minute, second);
    }

    public byte[] getBytetime(DeviceTimeSetting deviceTimeSetting) {
        byte[] timesByte = new byte[7];
        int year = deviceTimeSetting.getYear();
        int month = deviceTimeSetting.getMonth();
        int day = deviceTimeSetting.getDay();
        int hour = deviceTimeSetting.getHour();
        int minute = deviceTimeSetting.getMinute();
        int second = deviceTimeSetting.getSecond();
        // The year's hex digits, prefixed with 0, are cut into two two-character pieces: 2024 is
        // 7e8, giving 07e8, so HexStringToBinary gets 07 and e8. Years below 256 make substring(2,
        // 4) throw, and years from 4096 up lose their last hex digit.
        String yearStr = "0" + Integer.toHexString(year);
        timesByte[0] = VpBleByteUtil.HexStringToBinary(yearStr.substring(0, 2))[0];
        timesByte[1] = VpBleByteUtil.HexStringToBinary(yearStr.substring(2, 4))[0];
        timesByte[2] = VpBleByteUtil.loUint16((short) month);
        timesByte[3] = VpBleByteUtil.loUint16((short) day);
        timesByte[4] = VpBleByteUtil.loUint16((short) hour);
        timesByte[5] = VpBleByteUtil.loUint16((short) minute);
        timesByte[6] = VpBleByteUtil.loUint16((short) second);
        VPLogger.i("设置时间=" + year + "," + month + "," + day + "," + hour + "," + minute + "," + second);
        return timesByte;
    }

    @Override
    public void handler(byte[] value, IListener listener) {
        // The cast throws ClassCastException for a listener that is not an IPwdDataListener; null
        // passes and is stored.
        pwdConfirmOnDataChangeListener = (IPwdDataListener) listener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        // The listener receives the data before it is saved, and the save runs even with no
        // listener.
        super.handler(value);
        PwdData pwdData = getPwdData(value);
        if (pwdConfirmOnDataChangeListener != null)
            pwdConfirmOnDataChangeListener.onPwdDataChange(pwdData);
        VpSpSaveUtil.getVpSpVariInstance(mContext).saveDeviceFuctionA1(pwdData);//保存设备开关属性
    }

    /**
     * Needs at least 20 bytes: byte 3 status, 4 and 5 device number, 6 to 9 version, 10 drink
     * flag, 11 night wrist turn, 18 find phone, 19 wear detection; bytes 12 to 17 are not read. A
     * shorter reply sets only the status, to UNKNOW.
     */
    public PwdData getPwdData(byte[] value) {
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
        // The two hex strings are joined and parsed base 16, so entries 01 and 2C give 012C,
        // device number 300.
        int deviceNumber = Integer.valueOf(newPwdStrValue[4] + newPwdStrValue[5], 16);//设备编号
        pwdData.setDeviceNumber(deviceNumber);

        // Parts are the hex strings joined by dots, not decimal numbers; the test version adds
        // byte 9 as a fourth part.
        String deviceVersion = newPwdStrValue[6] + "." + newPwdStrValue[7] + "." + newPwdStrValue[8];//设备版本号
        pwdData.setDeviceVersion(deviceVersion);

        String deviceTestVersion = newPwdStrValue[6] + "." + newPwdStrValue[7] + "." + newPwdStrValue[8] + "." + newPwdStrValue[9];//设备版本号
        pwdData.setDeviceTestVersion(deviceTestVersion);

        byte pwdState = value[3];

        byte drinkDate = value[10];
        byte nightTurn = value[11];

        byte findPhone = value[18];//寻找手机
        byte checkwear = value[19];//脱腕检测
        if (drinkDate == 0x00) {
            pwdData.setHaveDrinkData(false);
        } else if (drinkDate == 0x01) {
            pwdData.setHaveDrinkData(true);
        }

        // Here 0 maps to SUPPORT_CLOSE and 2 to UNSUPPORT, the reverse of the two bytes below;
        // values past 2 set nothing.
        if (nightTurn == 0x00) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_CLOSE);
        } else if (nightTurn == 0x01) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.SUPPORT_OPEN);
        } else if (nightTurn == 0x02) {
            pwdData.setOpenNightTurnWriste(EFunctionStatus.UNSUPPORT);
        }

        // Any value other than 1 or 2, including 0, ends as UNSUPPORT.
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
