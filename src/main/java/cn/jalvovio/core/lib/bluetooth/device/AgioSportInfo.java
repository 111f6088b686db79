/*
 * Drives a wristband over one GATT service. When services are discovered, it writes three 20-byte
 * command frames to the write characteristic. It then enables notifications on the notify
 * characteristic and its descriptor. Each frame starts with a command byte: 0x01 for time, 0x02
 * for the profile taken from personBean, and 0x03 for daily totals, built by the set/get helpers.
 * Notification text reaches parse, which decodes a 0x03 reply into two JSON payloads pushed
 * through the stored callback rather than returned.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * des  爱国者运动手环
 */

public class AgioSportInfo extends DeviceInfo {
    private static final String AGIO_SERVICE_ID = "000056ff-0000-1000-8000-00805f9b34fb";
    private static final String AGIO_NOTIFY_CHAR_ID = "000033f4-0000-1000-8000-00805f9b34fb";
    private static final String AGIO_WRITE_CHAR_ID = "000033f3-0000-1000-8000-00805f9b34fb";
    private static final String AGIO_NOTIFY_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";
    private String deviceName;
    private String deviceMac;

    public AgioSportInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);

        deviceName = "AIGO";
        setDeviceName(deviceName);
        deviceMac = "";
        setDeviceMac(deviceMac);


    }

    public AgioSportInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {

        // Stored because parse, called later for notifications, reports through this field rather
        // than through a parameter.
        this.mIDeviceCallback = mIDeviceCallback;


        // 设置日期
        writeDataToCharacteristic(mIDeviceCallback, setAigoTime());
        // 设置个人基础数据
        writeDataToCharacteristic(mIDeviceCallback, setAigoInfo(personBean.getSex(), personBean.getAge(), personBean.getHeight(), personBean.getWeight()));
        // 获取全天数据
        writeDataToCharacteristic(mIDeviceCallback, getAllData());

        enableNotificationOfCharacteristic(mIDeviceCallback);
        enableNotificationOfDescriptor(mIDeviceCallback);

    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        // Every frame from this class goes to the same service and write characteristic; only the
        // payload differs.
        super.writeDataToCharacteristic(mIDeviceCallback, AGIO_SERVICE_ID, AGIO_WRITE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {

    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfCharacteristic(mIDeviceCallback, AGIO_SERVICE_ID, AGIO_NOTIFY_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, AGIO_SERVICE_ID, AGIO_NOTIFY_CHAR_ID, AGIO_NOTIFY_CHAR_DES_ID);
    }

    @Override
    public String parse(int UUID_TYPE, String data) {

        JSONObject jsonObject = new JSONObject();
        // Only UUID_TYPE 4 is decoded; data is space-separated hex bytes, and the reply is
        // recognised by its first token "03".
        if (UUID_TYPE == 4) {
            String[] strs = data.split(" ");
            if (strs[0].equals("03")) {
                // Multi-byte fields are little-endian: tokens are concatenated high byte first, so
                // bytes 10 27 00 00 at positions 5..8 give "00002710" = 10000 steps. Distance uses
                // 9..12, calorie 13..16, and sleep a three-byte field at 17..19. A frame shorter
                // than 20 tokens throws ArrayIndexOutOfBoundsException.
                int steps = Integer.parseInt(strs[8] + strs[7] + strs[6] + strs[5], 16);
                int fars = Integer.parseInt(strs[12] + strs[11] + strs[10] + strs[9], 16);
                int kas = Integer.parseInt(strs[16] + strs[15] + strs[14] + strs[13], 16);
                int sleeps = Integer.parseInt(strs[19] + strs[18] + strs[17], 16);

                try {
                    jsonObject.put("deviceType", 1);
                    jsonObject.put("step", steps);
                    // calorie is stored as a string with one decimal, e.g. 350 becomes "350.0";
                    // step and dist stay integers.
                    jsonObject.put("calorie", new DecimalFormat("0.0").format(kas));
                    jsonObject.put("dist", fars);
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);

                    //返回睡眠信息
                    BleLog.e(TAG,jsonObject.toString());
                    // The same object is reused, so the deviceType 2 payload still carries step,
                    // calorie and dist. Only duration comes from the frame; the other sleep keys
                    // are fixed at 0.
                    jsonObject.put("deviceType", 2);
                    jsonObject.put("deepSleep", 0);
                    jsonObject.put("lightSleep", 0);
                    jsonObject.put("effectDuration", 0);
                    jsonObject.put("duration", sleeps);
                    jsonObject.put("takeOff", 0);
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                    BleLog.e(TAG,jsonObject.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        // Always null: results leave only through onParseCallback.
        return null;
    }


    /**
     * 设置时间
     *
     * @return
     */
    public byte[] setAigoTime() {
        byte[] values = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        values[0] = 0x01;
        // Unix seconds, shifted forward by eight hours (28800 s) before encoding.
        long k = System.currentTimeMillis() / 1000;
        k = k + 60 * 60 * 8;
        // The last two hex digits, the low byte, go to values[1], so bytes 1..4 hold the value
        // little-endian; e.g. "65a1b2c3" yields c3 b2 a1 65. The substrings rely on an eight-digit
        // hex string.
        String a = Integer.toHexString((int) k);
        values[1] = getbyte2(a.substring(6, 8));
        values[2] = getbyte2(a.substring(4, 6));
        values[3] = getbyte2(a.substring(2, 4));
        values[4] = getbyte2(a.substring(0, 2));

        return values;

    }

    /**
     * 设置性别.年龄.身高.体重
     *
     * @param sex
     * @param old
     * @param h
     * @param w
     * @return
     */
    public byte[] setAigoInfo(int sex, int old, int h, int w) {
        byte[] values = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        values[0] = 0x02;
        // Sex 1 sets the top bit of the age byte: age 30 gives 30 + 0x80 = 158 = 0x9E. Any other
        // sex value leaves byte 1 at zero.
        if (sex == 0) {
            values[1] = getbyte(old + "");
        } else if (sex == 1) {
            int t = old + 0x80;
            values[1] = getbyte(t + "");
        }
        // Height and weight go out as single bytes, so only the low eight bits survive; 170
        // becomes 0xAA, which Java holds as -86.
        values[2] = getbyte(h + "");
        values[3] = getbyte(w + "");
        return values;
    }

    /**
     * 获取全天数据
     *
     * @return
     */
    public byte[] getAllData() {
        byte[] values = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        // Only the command byte is set; the other 19 bytes stay zero.
        values[0] = 0x03;
        return values;
    }

    private static byte getbyte(String str) {
        // Converts decimal text to hex text and back, so for non-negative input the net effect
        // equals casting the decimal value to byte.
        String a = Integer.toHexString(Integer.parseInt(str));
        return (byte) Integer.parseInt(a, 16);
    }

    private static byte getbyte2(String str) {

        // Takes two hex digits, e.g. "c3" gives (byte) 0xC3 = -61.
        return (byte) Integer.parseInt(str, 16);
    }

    private static byte getbyte3(int str) {
        String a = Integer.toHexString(str);
        return (byte) Integer.parseInt(a, 16);
    }
}
