/*
 * Requests stored drinking records from the device and decodes each 20-byte reply into a
 * DrinkData. readDrinkData sends the read command, and every reply runs through handler. It passes
 * a record to the listener when both of its dates are valid, then ends the read when the reply
 * marks itself as the last one.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.VPOperateAbstarct;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDrinkDataListener;
import com.evmero.protocol.model.datas.DrinkData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.profile.VPProfile;
import com.evmero.protocol.util.DateUtil;
import com.evmero.protocol.util.VPLogger;
import com.evmero.protocol.util.VpBleByteUtil;

public class DrinkOperate extends VPOperateAbstarct {

    /**
     * Set by the two-argument handler; handler(byte[]) calls it directly for every record and for
     * the completion signal.
     */
    IDrinkDataListener drinkDataListener;


    @Override
    public void readDrinkData(BluetoothClient mClient, String mac, BleWriteResponse bleWriteResponse) {
        super.send(VPProfile.DRINK_READ, mClient, mac, bleWriteResponse);
    }

    @Override
    public void handler(byte[] value, IListener drinkDataListener) {
        this.drinkDataListener = (IDrinkDataListener) drinkDataListener;
        handler(value);
    }

    @Override
    public void handler(byte[] value) {
        super.handler(value);
        // Replies shorter than 20 bytes are dropped after the base handler sees them, with no
        // record and no completion signal.
        if (value.length < 20) return;
        // Index 1 is passed to the listener with each record, and a value of 0 also ends the read.
        byte index = value[1];
        byte youbyte = value[2];
        byte bababyte = value[3];
        DrinkData data = getDrinkData(value);
        // The record is delivered before the completion checks, so a record carried in the final
        // reply is still reported.
        if (data.getDrinkStartTime() != null) {
            drinkDataListener.onDrinkDataChange(index, data);
        }
        // Bytes 2 and 3 both equal to 0xFF, or both equal to 0x00, mark the end of the records and
        // end the read.
        if (youbyte == bababyte && bababyte == (byte) 0xff) {
            drinkDataListener.onReadDrinkComplete();
            return;
        } else if (youbyte == bababyte && bababyte == (byte) 0x0) {
            drinkDataListener.onReadDrinkComplete();
            return;
        }
        if (index == 0x00) {
            drinkDataListener.onReadDrinkComplete();
            return;
        }
    }

    private DrinkData getDrinkData(byte[] value) {

        DrinkData drinkData = new DrinkData();
        TimeData drinkStarttime = new TimeData();
        TimeData drinkWakeuptime = new TimeData();
        int[] dataIntArray = VpBleByteUtil.byte2HexToIntArr(value);
        // The start and wake-up times each take month, day, hour and minute, from indexes 4 to 7
        // and 10 to 13 respectively; indexes 8 and 9 are not read.
        int month = dataIntArray[4];
        int day = dataIntArray[5];
        int hour = dataIntArray[6];
        int minute = dataIntArray[7];
        int month1 = dataIntArray[10];
        int day1 = dataIntArray[11];
        int hour1 = dataIntArray[12];
        int minute1 = dataIntArray[13];
        int level = dataIntArray[14];
        int isallergy = dataIntArray[15];
        // The packet carries no year, so both times get the phone's current year.
        drinkStarttime.setYear(TimeData.getSysYear());
        drinkStarttime.setMonth(month);
        drinkStarttime.setDay(day);
        drinkStarttime.setHour(hour);
        drinkStarttime.setMinute(minute);
        drinkWakeuptime.setYear(TimeData.getSysYear());
        drinkWakeuptime.setMonth(month1);
        drinkWakeuptime.setDay(day1);
        drinkWakeuptime.setHour(hour1);
        drinkWakeuptime.setMinute(minute1);
        //过滤掉异常日期的数据
        if (!DateUtil.isDateVailt(drinkStarttime.getDateAndClockForDb())) {
            VPLogger.e("饮酒日期不合法，起：" + drinkStarttime.getDateAndClockForDb());
            return drinkData;
        }
        if (!DateUtil.isDateVailt(drinkWakeuptime.getDateAndClockForDb())) {
            VPLogger.e("饮酒日期不合法，终：" + drinkWakeuptime.getDateAndClockForDb());
            return drinkData;
        }
        // Any non-zero byte 15 counts as an allergy.
        boolean drinkAllergy = isallergy == 0x00 ? false : true;
        drinkData.setDrinkStartTime(drinkStarttime);
        drinkData.setDrinkWakeupTime(drinkWakeuptime);
        drinkData.setDrinkLevel(level);
        drinkData.setDrinkAllergy(drinkAllergy);
        return drinkData;
    }


}
