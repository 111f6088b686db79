/*
 * Holds fixed command frames for serial and BLE communication, and builds two BLE commands at run
 * time. Each builder joins a header, a payload and a final byte, where the final byte is the low 8
 * bits of the sum of all header and payload bytes.
 */
package com.cynenix.micms.connection.devices;

import com.cynenix.micms.utils.ByteArrayUtil;
import com.cynenix.micms.utils.MathUtil;

import java.util.Calendar;

public class Commands {

    public static byte[] mSP_StartUpdateFirmware = new byte[]{(byte) 0xF4, 0x10, 0x01, 0x00, 0x00, 0x00, 0x01, 0x06};
    public static byte[] mSP_StartUpdateMiboot = new byte[]{(byte) 0xF4, 0x10, 0x01, 0x00, 0x00, 0x00, 0x00, 0x05};

    public static byte[] mSP_FirmwareDatasHead = new byte[]{(byte) 0xF4, 0x11};
    public static byte[] mSP_EndUpdateFirmware = new byte[]{(byte) 0xF4, 0x12, 0x00, 0x00, 0x00, 0x00, 0x06};
    public static byte[] mSP_StartINFDatasTrans = new byte[]{(byte) 0xF4, 0x13, 0x01, 0x00, 0x00, 0x00, 0x00, 0x08};//0X13
    public static byte[] mSP_StartECGDatasTrans = new byte[]{(byte) 0xF4, 0x13, 0x01, 0x00, 0x00, 0x00, 0x01, 0x09};
    public static byte[] mSP_StartStepCounterDatasTrans = new byte[]{(byte) 0xF4, 0x13, 0x01, 0x00, 0x00, 0x00, 0x02, 0x0A};
    public static byte[] mSP_DatasHead = new byte[]{(byte) 0xF4, 0x20};
    public static byte[] mSP_ReadData = new byte[]{(byte) 0xF4, 0x14, 0x00, 0x00, 0x00, 0x00, 0x08};//0X14
    public static byte[] mSP_ReReadData = new byte[]{(byte) 0xF4, 0x15, 0x00, 0x00, 0x00, 0x00, 0x09};
    public static byte[] mSP_EndDatasTrans = new byte[]{(byte) 0xF4, 0x16, 0x00, 0x00, 0x00, 0x00, 0x0A};//0X16
    public static byte[] mSP_SuccessResponse = new byte[]{(byte) 0xF4, 0x30, 0x01, 0x00, 0x00, 0x00, 0x01, 0x26};
    public static byte[] mSP_FailResponse = new byte[]{(byte) 0xF4, 0x30, 0x01, 0x00, 0x00, 0x00, 0x00, 0x25};
    public static byte[] mSP_DatasLengthHead = new byte[]{(byte) 0xF4, 0x31, 0x04, 0x00, 0x00, 0x00};

    public static byte[] mBLE_QueryState = new byte[]{(byte) 0xFF, 0x43, 0x00, 0x42};

    public static byte[] mBLE_UserSign_Head = new byte[]{(byte) 0xFF, 0x40, 0x0A};
    public static byte[] mBLE_Record_Off = new byte[]{(byte) 0xFF, 0x41, 0x07, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x47};
    public static byte[] mBLE_Record_On_Head = new byte[]{(byte) 0xFF, 0x41, 0x07, 0x01, 0x03, 0x03};
    public static byte[] mBLE_Trans_Off = new byte[]{(byte) 0xFF, 0x42, 0x01, 0x00, 0x42};
    public static byte[] mBLE_Trans_On = new byte[]{(byte) 0xFF, 0x42, 0x01, 0x01, 0x43};
    public static final byte[] mBLE_CommandResponseHead = new byte[]{(byte) 0xFF, (byte) 0x50};

    /**
     * 用户签到指令
     */
    public static byte[] userSignCommand() {
        // The payload is fixed at 10 bytes: a shorter id leaves trailing zeros, and an id of more
        // than 10 bytes makes arraycopy throw IndexOutOfBoundsException.
        byte[] timeStamp = new byte[10];
        String id = MathUtil.generateShortUuid();
        byte[] tempStamp = id.getBytes();
        System.arraycopy(tempStamp, 0, timeStamp, 0, tempStamp.length);
        int sumValue = 0;
        for (int k = 0; k < mBLE_UserSign_Head.length; k++) {
            // Java bytes are signed, but masking the sum with 0xFF gives the same result as an
            // unsigned sum: 0x10 + (byte)0xF4 is 16 - 12 = 4, and 16 + 244 = 260 also masks to 4.
            sumValue += mBLE_UserSign_Head[k];
        }
        for (int j = 0; j < timeStamp.length; j++) {
            sumValue += timeStamp[j];
        }
        sumValue &= 0xFF;
        byte[] firstSum = new byte[]{(byte) sumValue};
        byte[] command = ByteArrayUtil.concatAll(mBLE_UserSign_Head, timeStamp, firstSum);
        return command;
    }

    /**
     * 开始记录指令
     */
    public static byte[] recordOnCommand(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        //因为生成的是从0开始的，所以要加1
        int month = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar.HOUR_OF_DAY is the hour within the day, 0 to 23.
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int minutes = calendar.get(Calendar.MINUTE);
        int seconds = calendar.get(Calendar.SECOND);
        int temp_time = 0;
        // The date and time are packed into one int: year minus 2000 in bits 26 to 31, month in
        // bits 22 to 25, day in bits 17 to 21, hour in bits 12 to 16, minute in bits 6 to 11 and
        // second in bits 0 to 5. Example: minute 30 and second 45 give 30 << 6 | 45 = 1965 in the
        // low bits.
        temp_time |= (byte) (year - 1900 - 100) << 26;
        temp_time |= (byte) (month & 0xFF) << 22;
        temp_time |= (byte) (dayOfMonth & 0xFF) << 17;
        temp_time |= (byte) (hours & 0xFF) << 12;
        temp_time |= (byte) (minutes & 0xFF) << 6;
        // Seconds go in without a cast or shift, because values 0 to 59 fit the low 6 bits.
        temp_time |= seconds;

        byte[] timeStamp = MathUtil.int2bytes(temp_time);
        int sumValue = 0;
        for (int k = 0; k < mBLE_Record_On_Head.length; k++) {
            sumValue += mBLE_Record_On_Head[k];
        }
        for (int j = 0; j < timeStamp.length; j++) {
            sumValue += timeStamp[j];
        }
        // The checksum is computed the same way as in userSignCommand, but over the record header
        // and the timestamp bytes.
        sumValue &= 0xFF;
        byte[] firstSum = new byte[]{(byte) sumValue};
        byte[] command = ByteArrayUtil.concatAll(mBLE_Record_On_Head, timeStamp, firstSum);
        return command;
    }


}
