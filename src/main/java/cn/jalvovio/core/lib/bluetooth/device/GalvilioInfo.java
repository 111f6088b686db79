/*
 * Drives a body-composition scale over BLE. When services are discovered, it requests
 * notifications on two services. Once per instance, it then starts a thread that writes unit,
 * sync-user, user-profile, date and time frames 200 ms apart through BleManager, each built as an
 * 8-byte array closed by getByte7. Data from the scale comes back to parse as hex tokens. Weight
 * frames produce JSON, while health frames fill a JSONObject kept across calls until every
 * body-composition key is present. Each frame's second token becomes the type byte that the setup
 * frames carry.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.core.lib.bluetooth.BleManager;
import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scale driver for devices named "galvilio" or "SWAN". Outgoing frames are 8 bytes: FLAG, device
 * type, command, three data bytes, SETTING and a checksum from getByte7. Incoming frames reach
 * parse as space-separated hex tokens.
 */
public class GalvilioInfo extends DeviceInfo {
    private String deviceName = "galvilio";
    private String deviceName1 = "SWAN";
    private String deviceMac = "";
    private static final String MI_SERVICE_ID_B0 = "0000ffb0-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_ID_B0_1 = "0000ffb1-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID_B0_2_1 = "00002901-0000-1000-8000-00805f9b34fb";

    private static final String MI_SERVICE_CHAR_ID_B0_2 = "0000ffb2-0000-1000-8000-00805f9b34fb";
    public static final String MI_SERVICE_ID_00_1 = "D618D000-6000-1000-8000-000000000000";
    private static final String MI_SERVICE_CHAR_ID_00_1 = "D618D001-6000-1000-8000-000000000000";
    private static final String MI_SERVICE_CHAR_ID_00_2 = "D618D002-6000-1000-8000-000000000000";
    /**
     * Header byte of each outgoing frame; getByte7 only computes a checksum when b[0] holds this
     * value.
     */
    public static final byte FLAG = (byte) 0xac;
    /**
     * Sentinel returned by changeUnitCmd for a unit outside 0-3, and by getByte7 when the header
     * is not FLAG.
     */
    public static final byte DEVICE_UNKNOW = (byte) 0xFF;
    public static final byte USER_ID = (byte) 0x01;
    public static final byte SYNC_USER_ID = (byte) 0xfa;
    /**
     * Fixed value in byte 6 of every frame built here, so it is part of each checksum sum.
     */
    public static final byte SETTING = (byte) 0xcc;
    private static final String MI_SERVICE_CHAR_ID_B0_3 = "0000ffb3-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID_B0_2_2 = "00002902-0000-1000-8000-00805f9b34fb";
    private static final String MI_SERVICE_CHAR_DES_ID_00_2_2 = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * Passes a null MMBluetooth to the two-argument constructor.
     */
    public GalvilioInfo(Context mContext ) {
        this(mContext, null);
    }

    public GalvilioInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceName(deviceName1);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        BleLog.e(TAG, "onServicesDiscovered ");

        // These calls use the base class's overloads with explicit UUIDs, because this class's
        // single-argument notification overrides are empty. Both the FFB0 service's FFB2
        // characteristic and the D618D000 service's D002 characteristic are subscribed.
        enableNotificationOfCharacteristic(mIDeviceCallback,MI_SERVICE_ID_B0,MI_SERVICE_CHAR_ID_B0_2);
        enableNotificationOfDescriptor(mIDeviceCallback,MI_SERVICE_ID_B0,MI_SERVICE_CHAR_ID_B0_2,MI_SERVICE_CHAR_DES_ID_B0_2_1);
        enableNotificationOfDescriptor(mIDeviceCallback,MI_SERVICE_ID_B0,MI_SERVICE_CHAR_ID_B0_2,MI_SERVICE_CHAR_DES_ID_B0_2_2);
        enableNotificationOfCharacteristic(mIDeviceCallback,MI_SERVICE_ID_00_1,MI_SERVICE_CHAR_ID_00_2);
        enableNotificationOfDescriptor(mIDeviceCallback,MI_SERVICE_ID_00_1,MI_SERVICE_CHAR_ID_00_2,MI_SERVICE_CHAR_DES_ID_00_2_2);

        // Setup runs at most once per instance. isSettingUser is set right after the thread
        // starts, not when it finishes, so a second discovery during the writes does not start
        // another thread. deviceType stays "02" until parse takes it from the second token of a
        // received frame.
        if (!TextUtils.isEmpty(deviceType) && !isSettingUser) {
            // A separate thread is used because the writes are spaced by 200 ms sleeps. They run
            // in the order unit, sync user, user info, date, time, and each one reads deviceType
            // afresh.
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    //设置单位
                    BleManager.getInstance().writeDataToCharacteristic( changeUnit((byte) Integer.parseInt(deviceType, 16), 0));
                    unit = "kg";
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //分配同步用户账号
                    writeUser((byte) Integer.parseInt(deviceType, 16));
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //写入用户信息
                    try {
                        writeUserInfo((byte) Integer.parseInt(deviceType, 16));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //写入日期
                    writeDate((byte) Integer.parseInt(deviceType, 16));
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //写入时间
                    writeTime((byte) Integer.parseInt(deviceType, 16));

                }
            }.start();
            isSettingUser = true;
        }
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        // Every write through this method targets characteristic FFB1 of service FFB0.
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID_B0, MI_SERVICE_CHAR_ID_B0_1, UUID_CHAR_VALUE);
    }

    /**
     * Does nothing, like the read and notification overrides below. Notification setup happens in
     * onServicesDiscovered through the base-class overloads with explicit UUIDs.
     */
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

    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {

    }



    /**
     * Guards the setup thread in onServicesDiscovered; this class only ever sets it to true.
     */
    boolean isSettingUser = false;
    JSONObject jsonObject =new JSONObject();
    private String deviceType = "02";
    private String unit = "";

    /**
     * Builds the unit frame [FLAG, type, 0xFE, 0x06, unit, 0x00, SETTING, checksum]. For unit 0,
     * bytes 2-6 sum to 0xFE+0x06+0xCC = 464, whose low byte gives checksum 0xD0. An unknown unit
     * leaves b[4] at its default 0, the same byte as unit 0.
     */
    private byte[] changeUnit(byte deviceType, int unit) {
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = deviceType;
        b[2] = (byte) 0xfe;
        b[3] = (byte) 0x06;
        byte b1 = changeUnitCmd(unit);
        if (b1 != DEVICE_UNKNOW) {
            b[4] = b1;
        }
        b[5] = (byte) 0x00;
        b[6] = SETTING;
        b[7] = getByte7(b);
        return b;
    }


    /**
     * 改变体脂秤计量单位
     *
     * @param unit 计量单位
     * @return byte
     */
    public static byte changeUnitCmd(int unit) {
        // Units 0-3 map to the same byte values, matching the 00-03 codes parse reads from CC
        // frames; any other value yields DEVICE_UNKNOW.
        byte byteUnit = DEVICE_UNKNOW;
        switch (unit) {
            case 0:
                byteUnit = 0x00;
                break;
            case 1:
                byteUnit = 0x01;
                break;
            case 2:
                byteUnit = 0x02;
                break;
            case 3:
                byteUnit = 0x03;
                break;
        }
        return byteUnit;
    }

    /**
     * 获取第七位
     *
     * @param b 字节数组
     * @return byte 第七位
     */
    public static byte getByte7(byte[] b) {
        // Sums bytes 2 through 6 (command, three data bytes, SETTING) and keeps the low 8 bits;
        // bytes 0 and 1 are left out. Adding signed bytes gives the same low 8 bits as an unsigned
        // sum, so 0xFA+0x01+0xCC = 455 yields 0xC7 for writeUser's frame.
        int value = 0;
        if (b[0] == FLAG) {
            for (int i = 2; i < 7; i++) {
                value += b[i];
            }
            int result = value & 0xff;
            return (byte) result;
        }
        return DEVICE_UNKNOW;
    }


    /**
     * 下发配置信息
     *
     * @param deviceType 设备类型
     */
    private void writeUser(byte deviceType) {
        // Bytes 4 and 5 keep their default 0, so the frame is [FLAG, type, 0xFA, 0x01, 0, 0,
        // SETTING, 0xC7].
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = deviceType;
        b[2] = SYNC_USER_ID;
        b[3] = (byte) 0x01;
        b[6] = SETTING;
        b[7] = getByte7(b);
        BleManager.getInstance().writeDataToCharacteristic(b);
    }


    /**
     * 写入用户信息
     *
     * @param deviceType 设备类型
     */
    private void writeUserInfo(byte deviceType) {
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = deviceType;
        b[2] = (byte) 0xfb;
        // Sex is cast straight to a byte, so only its low 8 bits are sent.
        b[3] = (byte) personBean.getSex();
        // Age is sent as its plain value in one byte: age
        // 30 -> 0x1E.
        b[4] = (byte) personBean.getAge();
        // Height goes through its hex text and the first two digits: 170 -> "aa" -> 0xAA. A height
        // of 256 or more keeps only its leading two hex digits (300 -> "12c" -> 0x12). A height
        // below 16 gives a single digit, an empty array and an ArrayIndexOutOfBoundsException,
        // which the setup thread's catch absorbs.
        b[5] = hexStringToBytes(Integer.toHexString(personBean.getHeight()))[0];
        b[6] = SETTING;
        b[7] = getByte7(b);
        BleManager.getInstance().writeDataToCharacteristic(b);

    }

    /**
     * 写入日期
     *
     * @param deviceType 设备类型
     */
    private void writeDate(byte deviceType) {
        String date = getDate();
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = deviceType;
        b[2] = (byte) 0xfd;
        // getDate gives yyMMdd text. Each pair is parsed as decimal and sent as that value rather
        // than as BCD, so month 12 becomes 0x0C.
        b[3] = Integer.valueOf(date.substring(0, 2)).byteValue();
        b[4] = Integer.valueOf(date.substring(2, 4)).byteValue();
        b[5] = Integer.valueOf(date.substring(4, 6)).byteValue();
        b[6] = SETTING;
        b[7] = getByte7(b);
        BleManager.getInstance().writeDataToCharacteristic(b);
    }

    /**
     * 写入时间
     *
     * @param deviceType 设备类型
     */
    private void writeTime(byte deviceType) {
        String time = getTime();
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = deviceType;
        b[2] = (byte) 0xfc;
        // Same decoding for HHmmss: 09:30:15 gives the bytes 0x09, 0x1E, 0x0F.
        b[3] = Integer.valueOf(time.substring(0, 2)).byteValue();
        b[4] = Integer.valueOf(time.substring(2, 4)).byteValue();
        b[5] = Integer.valueOf(time.substring(4, 6)).byteValue();
        b[6] = SETTING;
        b[7] = getByte7(b);
        BleManager.getInstance().writeDataToCharacteristic(b);
    }

    public static String getTime() {
        // A SimpleDateFormat built without a locale or zone uses the device defaults, so the scale
        // receives local time.
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    public static String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null rather than an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Upper-casing lets lower-case digits, such as those from Integer.toHexString, match the
        // lookup table.
        hexString = hexString.toUpperCase();
        // An odd-length string drops its last character, e.g. "abc" -> one byte 0xAB.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte toByte(char c) {
        // A character's position in the table is its nibble value; a character outside 0-9 and A-F
        // yields -1.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }




    /**
     * Only UUID_TYPE 4 is handled. jsonObject is a field, so values from successive frames
     * accumulate and no key is ever removed. strs[6] selects the frame kind, and strs[1] becomes
     * the deviceType for the setup writes.
     */
    @Override
    public String parse(int UUID_TYPE, String data) {
        String parseResult = null;
        if (UUID_TYPE == 4) {

            // Only JSONException is caught here; a token that is not hex makes Integer.parseInt
            // throw NumberFormatException out of parse.
            try {
                String[] strs = data.split(" ");
                if (strs != null && strs.length >= 8) {
                    // These two keys and the type token are taken from every frame of 8 or more
                    // tokens, whatever its kind.
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("bodyFat", 1);
                    unit = "kg";
                    deviceType = strs[1];
                    if ("CE".equals(strs[6])) {
                        jsonObject.put("operationType", "0");
                        // Tokens 2 and 3 form a 16-bit value in tenths: "02" "BC" -> 0x02BC = 700
                        // -> 70.0. The CE branch stores it but falls through to return null.
                        jsonObject.put("weight", "" + (((Integer.parseInt(strs[2] + strs[3], 16)) / 10f)));
                        jsonObject.put("unit", unit);
                        BleLog.e(TAG, parseResult);
                    } else if ("CA".equals(strs[6])) {
                        BleLog.e(TAG, parseResult);

                        // Same weight decoding as CE, but this branch returns the object at once,
                        // so it also carries any health keys kept from earlier frames.
                        jsonObject.put("operationType", "1");
                        jsonObject.put("weight", "" + (((Integer.parseInt(strs[2] + strs[3], 16)) / 10f)));
                        jsonObject.put("unit", unit);

                        if (jsonObject != null && jsonObject.has("operationType")) {
                            return jsonObject.toString();
                        }
                    } else if ("CB".equals(strs[6])) {
                        //（健康数据）
                        BleLog.e(TAG, "operationType 1 " + data);
                        // In health frames, token 3 selects the field and tokens 4-5 hold its
                        // 16-bit value. A CB frame whose token 2 is not FE changes nothing but can
                        // still reach the return below.
                        if ("FE".equals(strs[2])) {
                            BleLog.e(TAG, "operationType 2 " + data);
                            jsonObject.put("operationType", "2");
                            if ("00".equals(strs[3])) {

                                BleLog.e(TAG, "operationType  00");
                                float weight = ((Integer.parseInt(strs[4] + strs[5], 16)) / 10f);
                                jsonObject.put("weight", "" + weight);


                                // BMI divides the weight by the square of the height in metres:
                                // 70.0 kg at 175 cm gives 70 / 1.75^2 ≈ 22.86.
                                jsonObject.put("bmi", (float) (weight / ((personBean.getHeight() / 100d) * (personBean.getHeight() / 100d))));

                                BleLog.e(TAG, "weight ===== " + weight + "  personBean.getHeight() ===== " + personBean.getHeight() + "   bmi ===== " + (float) (weight / ((personBean.getHeight() / 100d) * (personBean.getHeight() / 100d))));

                            } else if ("05".equals(strs[3])) {
                                BleLog.e(TAG, "operationType  05     :  " + data);
                                // The value is a percentage in tenths, turned into a mass using
                                // the stored weight (0 when there is no weight key): 400 -> 40.0%
                                // of 70.0 -> 28.0.
                                jsonObject.put("muscle", "" + (((Integer.parseInt(strs[4] + strs[5], 16)) / 10f) / 100 * jsonObject.optDouble("weight", 0)));
                            } else if ("06".equals(strs[3])) {
                                BleLog.e(TAG, "operationType  06     :  " + data);
                                // bmr is stored as the raw integer, without the division by 10
                                // used for the other fields.
                                jsonObject.put("bmr", "" + ((Integer.parseInt(strs[4] + strs[5], 16))));
                            } else if ("07".equals(strs[3])) {
                                BleLog.e(TAG, "operationType  07     :  " + data);
                                jsonObject.put("bone", "" + (((Integer.parseInt(strs[4] + strs[5], 16)) / 10f)));
                            } else if ("08".equals(strs[3])) {
                                BleLog.e(TAG, "operationType  08     :  " + data);
                                jsonObject.put("water", "" + (((Integer.parseInt(strs[4] + strs[5], 16)) / 10f)));
                            }else if ("02".equals(strs[3])) {
                                BleLog.e(TAG, "operationType  08     :  " + data);
                                // Going through a string and Float.parseFloat gives the same
                                // tenths as the other fields: 0x0064 = 100 -> 10.0.
                                float infat = ((Float.parseFloat((Integer.parseInt(strs[4] + strs[5], 16)) + "") / 10f));
                                BleLog.e(TAG, "infat:===  " + infat);
                                jsonObject.put("inFat", "" + infat);
                            }
                        }
                        //5: muscle  2: inFat  6: bmr  7: bone  8: water
                        if (jsonObject != null && jsonObject.has("operationType") && jsonObject.has("water")
                                && jsonObject.has("bone") && jsonObject.has("bmr")&& jsonObject.has("muscle")
                                && jsonObject.has("inFat")) {
                            return jsonObject.toString();
                        }
                    } else if ("CC".equals(strs[6])) {
                        // Reads back the 0x06 unit command that changeUnit sends, mapping data
                        // byte 00-03 to a label that is logged.
                        if ("06".equals(strs[3])) {
                            if ("00".equals(strs[4])) {
                                unit = "kg";
                            } else if ("01".equals(strs[4])) {
                                unit = "LB";
                            } else if ("02".equals(strs[4])) {
                                unit = "ST";
                            } else if ("03".equals(strs[4])) {
                                unit = "斤";
                            }
                            BleLog.e("单位", " " + unit + " " + strs[4]);
                        }
                    } else if ("C9".equals(strs[6]) || "C8".equals(strs[6]) || "C7".equals(strs[6]) || "C6".equals(strs[6])) {
                        //其他指令暂不处理
                    }
                    unit = "kg";
                }
            } catch (JSONException e) {
                //添加解析错误消息
                BleLog.e(TAG, e.toString());
            }
        }
        // Other UUID types, short frames, CE, CC and C6-C9 frames, incomplete health sets and JSON
        // errors all end here with null.
        return null;
    }
}
