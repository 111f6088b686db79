/*
 * Polls a BLE thermometer: on discovery it enables notification on one characteristic, reads once
 * and schedules a read every 10 s, after a 10 s delay, while the device stays connected. Any
 * earlier timer is cancelled and dropped first, so repeated discoveries leave a single poll
 * running. parse decodes the space-separated hex reply by reversing and inverting its bit string,
 * moving the first eight bits to the end and dividing by 100, giving a one-decimal temperature
 * string.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HanYouThermometerInfo extends DeviceInfo {
    public BluetoothGattCharacteristic characteristic;
    private String deviceName = "yunguanjia";
    private String deviceMac = "";


    /**
     * Table of 4-bit patterns indexed by nibble value 0..15, used by bytes2BinaryStr.
     */
    private static String[] binaryArray =
            {"0000", "0001", "0010", "0011",
                    "0100", "0101", "0110", "0111",
                    "1000", "1001", "1010", "1011",
                    "1100", "1101", "1110", "1111"};

    /**
     * Notification, reads and writes all use this one characteristic under this service.
     */
    private static final String MI_SERVICE_ID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID = "0000fff1-0000-1000-8000-00805f9b34fb";

    public HanYouThermometerInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public HanYouThermometerInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback;
        enableNotificationOfCharacteristic(mIDeviceCallback);

        readDataFromCharacteristic(mIDeviceCallback);
        // Cancels any previous poll and drops its task. A cancelled Timer cannot schedule again,
        // and a TimerTask can be scheduled only once.
        if (timer != null) {
            timer.cancel();
            timer = null;
            task = null;
        }
        if (timer == null) {
            timer = new Timer();
            // On the first discovery, task still holds the field-initialised task, which is
            // scheduled as it is; after a reset a new one is built here.
            if (task == null) {
                task = new TimerTask() {
                    @Override
                    public void run() {
                        if (!isConnected()) {
                            // Cancels without nulling timer. The next onServicesDiscovered cancels
                            // and replaces it anyway.
                            if (timer != null) {
                                timer.cancel();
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
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // Stops polling on close. timer stays set and is replaced at the next discovery.
        if (timer != null) {
            timer.cancel();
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
        BleLog.e(TAG, " hanyou蓝牙 " + data);
        JSONObject jsonObject = new JSONObject();
        // Empty input leaves zero tokens, so by is empty and parse returns null. A token that is
        // not hex makes Integer.parseInt throw NumberFormatException, which is not caught here.
        String[] split = new String[0];
        if (data.length() > 0) {
            split = data.split(" ");
        }
        byte[] by = new byte[split.length];
        for (int i = 0; i < split.length; i++) {
            by[i] = (byte) Integer.parseInt(split[i], 16);    //十六进制字符串转为字节
        }
        if (by.length > 0) {
            StringBuilder sb = new StringBuilder(by.length);
            for (byte byteChar : by) {
                sb.append(String.format("%02X ", byteChar));
            }
            BleLog.d(TAG, sb.toString());
            // Worked example with one byte: "FE" is 11111110. Reversed it is 01111111 and inverted
            // 10000000. The swap leaves it unchanged because nothing follows the first 8 bits, so
            // it reads as 128, which formats as "1.3".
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

            String former = str.substring(0, 8);
            String after = str.substring(8, str.length());
            str = after + former;
            BleLog.d("thermometer", "前八位后八位位置对换 = " + str);
            // Parsed as a non-negative int. Four or more reply bytes can exceed int range and
            // throw NumberFormatException.
            int ten = Integer.parseInt(str, 2);    //转化为十进制
            BleLog.d("thermometer", "最后的十进制值为" + ten);
            try {
                DecimalFormat format = new DecimalFormat("0.0");
                // Hundredths shown to one decimal place with DecimalFormat's default HALF_EVEN
                // rounding: 3700 gives "37.0".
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
        // Masking before the shift keeps a negative byte's index in 0..15. For 0xD1 the indexes
        // are 13 and 1, giving "1101" + "0001".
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

    private Timer timer;
    /**
     * The task the first onServicesDiscovered schedules. It reads through the mIDeviceCallback
     * field, which onServicesDiscovered assigns before scheduling.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            if (!isConnected()) {
                if (timer != null) {
                    timer.cancel();
                }
                return;
            }
            if (mIDeviceCallback != null) {

                readDataFromCharacteristic(mIDeviceCallback);
            }
        }
    };
}
