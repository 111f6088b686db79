/*
 * Drives a body scale over BLE. When services are discovered it turns on notifications on two
 * services, then sends five 8-byte frames on a background thread, 200 ms apart: unit, user-id
 * request, user profile, date and time. Each frame holds FLAG, a user id parsed from deviceType, a
 * command byte, three payload bytes, 0xcc and a checksum from getByte7. Incoming notifications
 * reach parse as space-separated hex tokens, and each matching frame adds one reading to the
 * shared jsonObject. Only the water frame returns that JSON.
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

public class GalvilioFG265URBInfo extends DeviceInfo {


    /**
     * The constructor passes both names to setDeviceName, deviceName first and deviceName1 second.
     */
    private String deviceName = "galvilio", deviceName1 = "SWAN", deviceMac = "";

    /**
     * First byte of every outgoing frame; getByte7 returns DEVICE_UNKNOW for any frame not
     * starting with it.
     */
    public static final byte FLAG = (byte) 0xac;

    /**
     * Sentinel value; changeUnitCmd returns it for unit codes outside 0..3, and getByte7 returns
     * it when b[0] is not FLAG.
     */
    public static final byte DEVICE_UNKNOW = (byte) 0xff;

    /**
     * Command byte placed at index 2 by writeUser.
     */
    public static final byte SYNC_USER_ID = (byte) 0xfa;

    public static final byte USER_ID = (byte) 0x01;

    /**
     * Byte placed at index 6 of the unit frame; the other writers put the same value there as a
     * literal 0xcc.
     */
    public static final byte SETTING = (byte) 0xcc;

    //服务id 00组
    public static final String MI_SERVICE_ID_00_1 = "D618D000-6000-1000-8000-000000000000";
    //写特征值
    private static final String MI_SERVICE_CHAR_ID_00_1 = "D618D001-6000-1000-8000-000000000000";
    //读和通知特征值
    private static final String MI_SERVICE_CHAR_ID_00_2 = "D618D002-6000-1000-8000-000000000000";

    //读通知特征值的qq描述
    private static final String MI_SERVICE_CHAR_DES_ID_00_2_2 = "00002902-0000-1000-8000-00805f9b34fb";


    //服务id  B0组
    private static final String MI_SERVICE_ID_B0 = "0000ffb0-0000-1000-8000-00805f9b34fb";
    //写特征值
    private static final String MI_SERVICE_CHAR_ID_B0_1 = "0000ffb1-0000-1000-8000-00805f9b34fb";
    //读特征值
    private static final String MI_SERVICE_CHAR_ID_B0_2 = "0000ffb2-0000-1000-8000-00805f9b34fb";
    //通知特征值
    private static final String MI_SERVICE_CHAR_ID_B0_3 = "0000ffb3-0000-1000-8000-00805f9b34fb";

    //服务描述id  读
    private static final String MI_SERVICE_CHAR_DES_ID_B0_2_1 = "00002901-0000-1000-8000-00805f9b34fb";

    //通知服务描述id  读
    private static final String MI_SERVICE_CHAR_DES_ID_B0_2_2 = "00002902-0000-1000-8000-00805f9b34fb";


    //用户号
    private String deviceType = "02";

    //体重
    private float weight;

    //bmi
    private float bmi;

    //肌肉量
    private double muscle;

    //骨量
    private float bone;

    //内脏脂肪等级
    private float infat;

    //基础代谢
    private int bmr;

    //水(%)
    private float water;

    /**
     * Delegates with a null MMBluetooth.
     */
    public GalvilioFG265URBInfo(Context mContext) {
        this(mContext, null);
    }

    //发送用户信息和时间
    boolean isSettingUser = false;
    /**
     * Set to "kg" when the unit frame is sent and again on each parsed frame of eight or more
     * tokens.
     */
    private String unit = "";
    /**
     * One object is reused across parse calls and never cleared, so readings from earlier frames
     * stay in later results.
     */
    JSONObject jsonObject = new JSONObject();

    public GalvilioFG265URBInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceName(deviceName1);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        BleLog.e(TAG, "onServicesDiscovered ");
        // Subscriptions are made only the first time a callback is stored; later calls skip
        // straight to the write step.
        if (this.mIDeviceCallback == null) {
            this.mIDeviceCallback = mIDeviceCallback;
            //用于读取指令
            enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID_B0, MI_SERVICE_CHAR_ID_B0_2);

            //描述特征值  打开
            enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID_B0, MI_SERVICE_CHAR_ID_B0_2, MI_SERVICE_CHAR_DES_ID_B0_2_1);

            //描述特征值  打开
            enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID_B0, MI_SERVICE_CHAR_ID_B0_2, MI_SERVICE_CHAR_DES_ID_B0_2_2);


            //用于读取指令
            enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID_00_1, MI_SERVICE_CHAR_ID_00_2);
            enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID_00_1, MI_SERVICE_CHAR_ID_00_2, MI_SERVICE_CHAR_DES_ID_00_2_2);
        }


        // isSettingUser is set on the calling thread right after start(), so a second discovery
        // call cannot start another write sequence, even while the first is still running.
        if (!TextUtils.isEmpty(deviceType) && !isSettingUser) {
            //发送体重单位kg
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // deviceType "02" parses to user id 2, and unit 0 selects command 0x00,
                    // recorded as "kg". A deviceType that is not hex makes parseInt throw on the
                    // worker thread, which ends the sequence.
                    BleManager.getInstance().writeDataToCharacteristic(changeUnit((byte) Integer.parseInt(deviceType, 16), 0));
                    unit = "kg";
                    try {
                        // Each frame is followed by a 200 ms pause before the next write. An
                        // interrupt is only printed and the sequence continues.
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //获取用户id
                    writeUser((byte) Integer.parseInt(deviceType, 16));
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // This call is wrapped so that an exception from it, for example from
                    // personBean, does not stop the date and time frames.
                    try {
                        //发送用户信息
                        writeUserInfo((byte) Integer.parseInt(deviceType, 16));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //发送日期
                    writeDate((byte) Integer.parseInt(deviceType, 16));
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    //发送时间
                    writeTime((byte) Integer.parseInt(deviceType, 16));
                }
            }.start();

            isSettingUser = true;
        }
    }


    /**
     * 写特征值
     */

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        // Sends the bytes to the B0 service's first characteristic, whatever characteristic the
        // caller had in mind.
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID_B0, MI_SERVICE_CHAR_ID_B0_1, UUID_CHAR_VALUE);
    }

    /**
     * 写描述
     */

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {

    }

    /**
     * 读特征值
     */

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {

    }

    /**
     * 读描述
     */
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
     * Builds the unit frame AC id FE 06 cmd 00 CC sum. For id 2 and unit 0, the sum is
     * 0xFE+0x06+0xCC = 0x1D0, which is masked to 0xD0.
     */
    private byte[] changeUnit(byte userId, int unit) {
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = userId;
        b[2] = -2;
        b[3] = 0x06;
        byte cmd = changeUnitCmd(unit);
        // For an unsupported unit, b[4] keeps its default 0, so the frame matches the one sent for
        // unit 0.
        if (cmd != DEVICE_UNKNOW) {
            b[4] = cmd;
        }
        b[5] = 0x00;
        b[6] = SETTING;
        b[7] = getByte7(b);
        return b;
    }

    /**
     * 更改单位指令
     */
    public static byte changeUnitCmd(int data) {
        // Codes 0 to 3 map to the same byte value; any other code returns DEVICE_UNKNOW.
        byte cmd = DEVICE_UNKNOW;
        switch (data) {
            case 0:
                cmd = 0x00;
                break;
            case 1:
                cmd = 0x01;
                break;
            case 2:
                cmd = 0x02;
                break;
            case 3:
                cmd = 0x03;
                break;
        }

        return cmd;
    }


    /**
     * 计算校验码
     */
    public static byte getByte7(byte[] b) {
        // Adds b[2] through b[6] as signed bytes and keeps the low 8 bits, which gives the same
        // result as an unsigned sum. The array must have at least 7 elements.
        if (b[0] == FLAG) {
            int sum = 0x00;
            for (int i = 2; i < 7; i++) {
                sum += (int) (b[i]);
            }
            sum = sum & 0x000000ff;
            byte by = (byte) sum;
            return by;
        }
        return DEVICE_UNKNOW;
    }

    /**
     * 请求用户id
     */
    private void writeUser(byte userId) {
        // Payload bytes b[4] and b[5] stay 0. The checksum is 0xFA+0x01+0xCC = 0x1C7, which
        // becomes 0xC7.
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = userId;
        b[2] = SYNC_USER_ID;
        b[3] = 0x01;
        b[6] = (byte) 0xcc;
        b[7] = getByte7(b);
        BleManager.getInstance().writeDataToCharacteristic(b);
    }

    /**
     * 发送用户信息
     *
     * @param userId
     */
    private void writeUserInfo(byte userId) {
        // Command 0xFB. Sex and age are cast to byte, so values above 127 become negative.
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = userId;
        b[2] = -5;
        b[3] = (byte) personBean.getSex();
        b[4] = (byte) personBean.getAge();
        // Height goes to a hex string and back, and only the first byte is kept. For 170, "aa"
        // becomes 0xAA. A height below 16 gives a one-digit string, an empty array, and an index
        // exception, which the caller catches.
        b[5] = hexStringToBytes(Integer.toHexString(personBean.getHeight()))[0];
        b[6] = (byte) 0xcc;
        b[7] = getByte7(b);
        BleManager.getInstance().writeDataToCharacteristic(b);
    }

    /**
     * 发送日期
     */
    private void writeDate(byte userId) {
        // Command 0xFD. The yyMMdd pairs are each parsed as decimal, so month 12 is sent as 0x0C.
        final String date = getDate();
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = userId;
        b[2] = -3;
        b[3] = Integer.valueOf(date.substring(0, 2)).byteValue();
        b[4] = Integer.valueOf(date.substring(2, 4)).byteValue();
        b[5] = Integer.valueOf(date.substring(4, 6)).byteValue();
        b[6] = (byte) 0xcc;
        b[7] = getByte7(b);
        BleManager.getInstance().writeDataToCharacteristic(b);
    }

    /**
     * 发送时间
     */
    private void writeTime(byte userId) {
        // Command 0xFC. HHmmss pairs are parsed as decimal, so hour 23 is sent as 0x17.
        final String time = getTime();
        byte[] b = new byte[8];
        b[0] = FLAG;
        b[1] = userId;
        b[2] = -4;
        b[3] = Integer.valueOf(time.substring(0, 2)).byteValue();
        b[4] = Integer.valueOf(time.substring(2, 4)).byteValue();
        b[5] = Integer.valueOf(time.substring(4, 6)).byteValue();
        b[6] = (byte) 0xcc;
        b[7] = getByte7(b);
        BleManager.getInstance().writeDataToCharacteristic(b);
    }


    /**
     * 把当前时间转为 HHmmss
     */
    public static String getTime() {
        // Uses the default locale and time zone, with 24-hour HH, so the result is always six
        // digits.
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * 把当前日期转为 yyMMdd
     */
    public static String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = formatter.format(curDate);
        return str;
    }


    /**
     * 将指定字符串src，以每两个字符分割转换为16进制形式
     * 如："2B44EFD9" --> byte[]{0x2B, 0x44, 0xEF, 0xD9}
     *
     * @param src String
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String src) {
        // Returns null for null or empty input, and callers that index the result would then
        // throw.
        if (src == null || src.equals("")) {
            return null;
        }

        // Upper-casing lets lowercase output from Integer.toHexString match the digit table in
        // toByte.
        src = src.toUpperCase();
        // An odd-length string loses its last character; "12c" gives only 0x12.
        int length = src.length() / 2;

        char[] hexChars = src.toCharArray();

        byte[] binaryData = new byte[length];

        for (int i = 0; i < length; i++) {
            int pos = i * 2;

            // The high digit is shifted into the upper nibble and ORed with the low digit, so
            // 'A','A' gives 0xAA.
            binaryData[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
        }
        return binaryData;
    }

    private static byte toByte(char c) {
        // Characters outside 0-9 and A-F give -1 from indexOf.
        byte b = (byte) "0123456789ABCDEF".indexOf(c);

        return b;
    }

    /**
     * Handles only UUID_TYPE 4. The data must be space-separated hex tokens, and bytes 3 to 5
     * carry a type and a 16-bit big-endian value.
     */
    @Override
    public String parse(int UUID_TYPE, String data) {

        if (UUID_TYPE == 4) {
            try {
                String[] str = data.split(" ");
                if (str != null && str.length >= 8) {
                    // These two constant keys are rewritten on every frame of eight or more
                    // tokens, even one that fails the check below.
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("bodyFat", 1);
                    unit = "kg";
                    // The first token replaces the user id that onServicesDiscovered parses for
                    // its frames.
                    deviceType = str[0];
                    String head = str[1];
                    String device = str[2];
                    String data_type = str[3];
                    String data1 = str[4];
                    String data2 = str[5];
                    String numBefore = str[6];
                    String numEnd = str[7];
                    // Both comparisons are case-sensitive, so lowercase "cb" or "fe" tokens are
                    // ignored.
                    if ("CB".equals(numBefore) && "FE".equals(device)) {
                        jsonObject.put("operationType", "2");
                        // Tokens "02" "BC" give 0x02BC = 700, which is 70.0 kg. With a height of
                        // 175 cm, BMI is 70 / (1.75 × 1.75) ≈ 22.86.
                        if ("00".equals(data_type)) {
                            //体重
                            weight = Integer.parseInt(data1 + data2, 16) / 10f;

                            //bmi=mass / (height * height) kg/m²,算法
                            bmi = (float) (weight / ((float) personBean.getHeight() / 100.0 * ((float) personBean.getHeight() / 100.0)));
                            // Weight is stored as a string. With a height of 0 the BMI is
                            // infinite, and org.json rejects it with a JSONException, which is
                            // logged below.
                            jsonObject.put("weight", weight + "");
                            jsonObject.put("bmi", bmi);
                        }else
                        if ("05".equals(data_type)) {
                            //肌肉量
                            muscle = Integer.parseInt(data1 + data2, 16) / 10f / 100f * jsonObject.optDouble("weight", 0);
                            // The raw value is read as a percentage in tenths of the stored
                            // weight: 500 gives 50.0% of 70.0 kg, which is 35.0 kg. It is 0 if no
                            // weight frame has arrived yet.
                            jsonObject.put("muscle", muscle + "");
                        }else
                        if ("06".equals(data_type)) {
                            //基础代谢
                            bmr = Integer.parseInt(data1 + data2, 16);
                            // Basal metabolism is stored as the raw 16-bit integer, without
                            // scaling.
                            jsonObject.put("bmr", bmr + "");
                        }else
                        if ("07".equals(data_type)) {
                            //骨量(KG)
                            bone = Integer.parseInt(data1 + data2, 16) / 10f;
                            // Bone mass is in tenths of a kilogram: 0x001E = 30 gives 3.0 kg.
                            jsonObject.put("bone", bone + "");
                        }else
                        if ("08".equals(data_type)) {
                            //水
                            water = Integer.parseInt(data1 + data2, 16) / 10f;
                            jsonObject.put("water", water + "");
                            // Only this frame type returns data, and it carries every reading
                            // gathered so far. All other matched types return null.
                            return jsonObject.toString();
                        }else
                        if ("02".equals(data_type)) {
                            //内脏脂肪等级
                            infat = Integer.parseInt(data1 + data2, 16) / 10f;
                            // The visceral fat level is also kept in tenths.
                            jsonObject.put("inFat", infat + "");
                        }

                    }
                }
            } catch (JSONException e) {
                // JSON errors are logged and the method falls through to null. A
                // NumberFormatException from parseInt is not caught here.
                BleLog.e(TAG, e.toString());
            }
        }

        // Also returned for other UUID types, for frames with fewer than eight tokens and for
        // frames that fail the marker check.
        return null;
    }
}
