/*
 * Polls a BLE thermometer on one service/characteristic pair and decodes each reply into a
 * temperature. On service discovery it stores the callback, enables notification and reads once.
 * It then starts a Timer that reads every 10 s after a 10 s delay; the task cancels the timer
 * itself once the link drops, and closeBluetoothGatt cancels it too. parse turns the hex reply
 * into a bit string, reverses and inverts it, moves its first eight bits to the end and divides
 * the resulting integer by 100.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GuangjuThermometerInfo extends DeviceInfo {
    private String deviceName = "TMP-";
    private String deviceName1 = "智能体温计";
    private String deviceMac = "";

    /**
     * Notification, reads and writes all use this one characteristic under this service.
     */
    private static final String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000fff1-0000-1000-8000-00805f9b34fb";
    /**
     * Table of 4-bit patterns indexed by nibble value 0..15, used by bytes2BinaryStr.
     */
    private static String[] binaryArray =
            {"0000", "0001", "0010", "0011",
                    "0100", "0101", "0110", "0111",
                    "1000", "1001", "1010", "1011",
                    "1100", "1101", "1110", "1111"};

    public GuangjuThermometerInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceName(deviceName1);
        setDeviceMac(deviceMac);
    }

    public GuangjuThermometerInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Cancels and nulls the timer so the next onServicesDiscovered schedules a fresh poll
        // instead of skipping because a timer already exists.
        Timer t = timer;
        if (t != null) {
            t.cancel();
            timer = null;
        }
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
        enableNotificationOfCharacteristic(mIDeviceCallback);
        readDataFromCharacteristic(mIDeviceCallback);
        // While a timer exists nothing new is scheduled, so only one poll runs. A new TimerTask is
        // built each time because java.util.Timer rejects a task that was scheduled before.
        if (timer == null) {
            timer = new Timer();
            task = null;
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        // Stops polling from inside the task once the device disconnects. Nulling
                        // timer lets a later discovery start a new one.
                        if (!isConnected()) {
                            Timer t = timer;
                            if (t != null) {
                                t.cancel();
                                timer = null;
                            }
                            return;
                        }
                        if (mIDeviceCallback != null) {

                            readDataFromCharacteristic(mIDeviceCallback);
                        }
                    }
                };
            }
            timer.schedule(task, 10 * 1000, 10 * 1000);
        }
    }


    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] binaryData) {
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID, binaryData);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] binaryData) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {

        BleLog.e(TAG, "enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID, MI_SERVICE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public String parse(int UUID_TYPE, String data) {
        BleLog.e(TAG, " 光聚蓝牙 " + data);
        JSONObject jsonObject = new JSONObject();
        // Empty input leaves zero tokens, so by is empty and parse returns null. Every token must
        // be a hex byte, or Integer.parseInt throws NumberFormatException, which is not caught
        // here.
        String[] split = new String[0];
        if (data.length() > 0) {
            split = data.split(" ");
        }
        byte[] by = new byte[split.length];
        for (int i = 0; i < split.length; i++) {
            by[i] = (byte) Integer.parseInt(split[i], 16);    //十六进制字符串转为字节
        }

        BleLog.e(TAG, "parse " + data);
        if (by.length > 0) {
            StringBuilder sb = new StringBuilder(by.length);
            for (byte byteChar : by) {
                sb.append(String.format("%02X ", byteChar));
            }

            BleLog.d(TAG, sb.toString());
            // Worked example: "8F D1" gives 1000111111010001. Reversed it is 1000101111110001,
            // inverted 0111010000001110, and with the halves swapped 0000111001110100 = 3700,
            // which formats as "37.0".
            String str = bytes2BinaryStr(by);
            BleLog.d("thermometer", "转换为二进制字符串 = " + str);
            StringBuilder temp = new StringBuilder(str);
            temp.reverse();        //反序
            BleLog.d("thermometer", "倒序 = " + temp);
            char[] chars = temp.toString().toCharArray();
            for (int i = 0; i < chars.length; i++) {
                if (chars[i] == '0') {        //按位取反
                    chars[i] = '1';
                } else {
                    chars[i] = '0';
                }
            }
            str = String.valueOf(chars);
            BleLog.d("thermometer", "char倒序后按位取反 = " + str);

            // Moves the first 8 bits behind the rest. With a single byte the rest is empty, so the
            // bits stay in place.
            String former = str.substring(0, 8);
            String after = str.substring(8, str.length());
            str = after + former;
            BleLog.d("thermometer", "前八位后八位位置对换 = " + str);
            // Parsed as a non-negative int. A reply of four or more bytes can exceed int range and
            // throw NumberFormatException.
            int ten = Integer.parseInt(str, 2);    //转化为十进制
            BleLog.d("thermometer", "最后的十进制值为" + ten);
            try {
                DecimalFormat format = new DecimalFormat("0.0");
                // Hundredths shown to one decimal place with DecimalFormat's default HALF_EVEN
                // rounding: 3656 gives "36.6".
                String tem = format.format(ten / 100.0f);
                jsonObject.put("deviceType", 5);
                jsonObject.put("temperature", "" + tem);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 将字节数组转换为二进制字符串
     */
    public String bytes2BinaryStr(byte[] bArray) {
        String outStr = "";
        int pos = 0;
        // Masking before the shift keeps a negative byte's index in 0..15. For 0x8F the indexes
        // are 8 and 15, giving "1000" + "1111".
        for (byte b : bArray) {
            //高四位
            pos = (b & 0xF0) >> 4;
            outStr += binaryArray[pos];
            //低四位
            pos = b & 0x0F;
            outStr += binaryArray[pos];
        }
        return outStr;
    }

    /**
     * Null whenever no poll is scheduled. closeBluetoothGatt and the task's disconnected branch
     * both null it, so the next onServicesDiscovered can start a fresh timer.
     */
    private Timer timer;
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isConnected()) {
                Timer t = timer;
                if (t != null) {
                    t.cancel();
                    timer = null;
                }
                return;
            }
            if (mIDeviceCallback != null) {

                readDataFromCharacteristic(mIDeviceCallback);
            }
        }
    };
}
