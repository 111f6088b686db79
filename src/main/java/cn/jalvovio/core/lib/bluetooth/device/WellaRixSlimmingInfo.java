/*
 * Adapts a Bluetooth LE body-fat scale to the DeviceInfo base. Once services are found, it turns
 * on notifications in service ffb0. On a background thread it then sends an 8-byte kg unit command
 * and an 8-byte user profile through the BleManager singleton. Every outgoing frame starts with
 * 0xAC and ends with the getByte7 checksum over bytes 2 to 6. parse turns notification text of
 * space-separated hex bytes into JSON, chosen by the operation byte in the seventh token. Results
 * build up across calls in the shared jsonObject, bmi and unit fields, so later frames depend on
 * values stored by earlier ones, such as a weight stored before a muscle record.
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

public class WellaRixSlimmingInfo extends DeviceInfo {
    /**
     * Also returned by getByte7 in place of a checksum when a frame does not start with the 0xAC
     * flag.
     */
    public final static byte DEVICE_UNKNOW = (byte) 0xff;
    /**
     * Writes go to characteristic ffb1 and notifications are enabled with ffb2, both in service
     * ffb0.
     */
    public final static String MI_SERVICE_ID_00_1 = "0000ffb0-0000-1000-8000-00805f9b34fb";
    private final static String MI_SERVICE_CHAR_ID_00_2 = "0000ffb1-0000-1000-8000-00805f9b34fb";
    private final static String MI_SERVICE_CHAR_DES_ID_00_2_2 = "0000ffb2-0000-1000-8000-00805f9b34fb";
    public final static byte FLAG = (byte) 0xac;
    public final static byte SYNC_USER_ID = (byte) 0xfa;
    public final static byte USER_ID = 0x01;
    public final static byte SETTING = (byte) 0xcc;

    private String deviceName = "wellarix";
    private String unit = "";
    /**
     * Hex text that the setup thread turns into the device-type byte with Integer.parseInt(...,
     * 16), so "02" gives 2. parse overwrites it with the first token of each accepted frame.
     */
    private String deviceType = "02";
    /**
     * Last computed BMI. It survives between frames and is overwritten only when a weight and a
     * positive height are available.
     */
    private float bmi = 0.0f;
    boolean isSettingUser = false;// true表示设置过用户特征值了

    /**
     * Holds readings across parse calls and is never replaced. A CE frame clears the composition
     * keys, and all other keys persist.
     */
    JSONObject jsonObject = new JSONObject();

    public WellaRixSlimmingInfo(Context mContext) {
        this(mContext, null);
    }

    public WellaRixSlimmingInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        this.setDeviceName(deviceName);
    }

    /**
     * Enables notifications first, then starts the setup writes at most once per instance.
     * isSettingUser is set on the calling thread right after start(), so a repeated discovery does
     * not start a second thread even while the first is still sleeping.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        enableNotificationOfCharacteristic(mIDeviceCallback, MI_SERVICE_ID_00_1, MI_SERVICE_CHAR_DES_ID_00_2_2);
        enableNotificationOfDescriptor(mIDeviceCallback, MI_SERVICE_ID_00_1, MI_SERVICE_CHAR_ID_00_2, MI_SERVICE_CHAR_DES_ID_00_2_2);
        if (!TextUtils.isEmpty(deviceType) && !isSettingUser) {
            new Thread() {
                @Override
                public void run() {
                    super.run();

                    // changeUnit takes its frame content from constants, so this always sends AC
                    // FF FA 01 00 00 CC C7. The checksum is 0xFA + 0x01 + 0xCC = 0x1C7, low byte
                    // 0xC7.
                    BleManager.getInstance().writeDataToCharacteristic(changeUnit((byte) Integer.parseInt(deviceType, 16), 0));
                    unit = "kg";
                    // The two 200 ms pauses put 400 ms between the unit frame and the profile
                    // frame. An interrupted sleep is only printed, and the sequence goes on.
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Exceptions from building the profile, such as the one a short height causes,
                    // are printed here, and the thread still runs its last pause.
                    try {
                        writeUserInfo((byte) Integer.parseInt(deviceType, 16));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
            isSettingUser = true;
        }
    }

    /**
     * Routes generic writes to characteristic ffb1 of service ffb0.
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] value) {
        super.writeDataToCharacteristic(mIDeviceCallback, MI_SERVICE_ID_00_1, MI_SERVICE_CHAR_ID_00_2, value);
    }

    /**
     * The descriptor write, the read and the parameterless notification overrides below do nothing
     * for this device.
     */
    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] value) {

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

    // 单位参数未使用，始终设置为kg
    private byte[] changeUnit(byte deviceType, int unit) {
        // Builds the set-unit frame. Byte 1 is the fixed unknown-device marker and byte 4 is kg,
        // whatever arguments are passed.
        byte[] b = new byte[8];

        b[0] = FLAG; //标志
        b[1] = DEVICE_UNKNOW; //设备类型（0xff：未知，0x02：AD4D）
        b[2] = SYNC_USER_ID;//同步用户编号
        b[3] = USER_ID;//用户编号
        b[4] = 0x00;//单位：kg
        b[5] = 0x00;
        b[6] = SETTING;// 设置单位
        b[7] = getByte7(b);// 校验值

        return b;
    }


    //    校验和取低八位
    public static byte getByte7(byte[] b) {
//计算校验和开始
        byte sum = 00;
        // Sums bytes 2 through 6 in byte arithmetic, which wraps to the low eight bits, so the
        // flag and device-type bytes are excluded. Bytes 0 to 6 must be filled before the call,
        // and b needs at least seven elements.
        if (b[0] == FLAG) {
            for (int i = 2; i < 7; i++) {
                sum += b[i];
            }
        } else {
            return DEVICE_UNKNOW;
        }
        return sum;
    }

    /**
     * Sends the profile frame: sex 0 maps to 0x01 and any other value to 0x02, while age and
     * height each fill one byte. Needs the inherited personBean to be set before the setup thread
     * reaches this call.
     */
    private void writeUserInfo(byte deviceType) {
        //data1:标志位,data2:设备类型,data3:命令类型,data4:性别,data5:年龄
        //data6:身高(cm),data7:信息设置,data8:校验值
        byte[] b = new byte[8];

        b[0] = (byte) 0xac; //标志
        b[1] = deviceType; //设备类型（0xff：未知，0x02：AD4D）
        b[2] = (byte) 0xfb;//命令类型
        b[3] = personBean.getSex() == 0 ? (byte) 0x01 : (byte) 0x02;//性别
        // Age 30 becomes 0x1E; the age is sent as one byte.
        b[4] = (byte) personBean.getAge();//年龄
        // Height goes through hex text: 170 cm gives "aa" and byte 0xAA, so heights from 16 to 255
        // equal (byte) height. A height below 16 has one hex digit, which yields an empty array
        // and throws here. For 300 ("12c") the odd last digit is dropped, giving 0x12.
        b[5] = WellaRixSlimmingInfo.hexStringToBytes(Integer.toHexString(personBean.getHeight()))[0];//身高
        b[6] = (byte) 0xcc;//信息设置
        b[7] = getByte7(b);// 校验值

        BleManager.getInstance().writeDataToCharacteristic(b);
    }

    /**
     * Current time as HHmmss text in the default time zone; 14:05:09 gives "140509".
     */
    public static String getTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Current date as two-digit year, month and day in the default time zone.
     */
    public static String getDate() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }

    /**
     * Reads pairs of hex digits without regard to case, so "1a2B" gives {0x1A, 0x2B}. Null or
     * empty input returns null. An odd trailing digit is ignored, so "f" gives an empty array.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (toByte(hexChars[pos]) << 4 | toByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Returns the character's index in the uppercase hex alphabet, or -1 for any other character.
     */
    private static byte toByte(char c) {
        byte b = (byte) "0123456789ABCDEF".indexOf(c);
        return b;
    }

    /**
     * Handles only uuidFlag 4 and data of at least eight tokens; everything else returns null.
     * Returns JSON text after a CA frame, or after a CB frame once all five composition keys are
     * present. Other frames only update state and return null. A hex field that Integer.parseInt
     * rejects throws out of this method, while a JSONException is logged and yields null.
     */
    @Override
    public String parse(int uuidFlag, String data) {
        String parseResult = null;
        if (uuidFlag == 4) {
            try {
                BleLog.i(TAG, "data==============" + data);
                String[] strs = data.split(" ");
                if (strs != null && strs.length >= 8) {
                    jsonObject.put("deviceType", 7);
                    jsonObject.put("bodyFat", 1);
                    // unit is set to kg at the start of every accepted frame and is put into JSON
                    // only in the CE and CA branches below, so the JSON always reports kg. A unit
                    // picked by a CC frame appears only in that frame's log line.
                    unit = "kg";
                    String EDISON_TYPE, operationType, dataWeight, data1, data2, data3, CHECK;

                    // Token 0 replaces deviceType, which a later setup parses as hex.
                    deviceType = strs[0];
                    EDISON_TYPE = strs[1];
                    data1 = strs[2];
                    data2 = strs[3];
                    data3 = strs[4];
                    dataWeight = strs[5];
                    operationType = strs[6];
                    CHECK = strs[7];
                    //   标志            类型                操作 1        操作2       操作3                                 CA  bmi  kg                             CB  体脂
                    if ("00".equals(EDISON_TYPE) || "01".equals(EDISON_TYPE) || "02".equals(EDISON_TYPE) || "03".equals(EDISON_TYPE) || !"FF".equals(EDISON_TYPE)) {
                        //不做处理
                    }
                    // Live reading: drops the composition values of the previous measurement and
                    // stores the weight from data1 and data2 in tenths. For example, 02 5C gives
                    // 0x025C = 604, which is 60.4.
                    if ("CE".equals(operationType)) {//93      38.3                                                      70*3254              1a
                        operationType = "0";
                        jsonObject.remove("water");
                        jsonObject.remove("bone");
                        jsonObject.remove("bmr");
                        jsonObject.remove("muscle");
                        jsonObject.remove("inFat");
                        jsonObject.put("operationType", operationType);//正在测量
                        jsonObject.put("weight", "" + Integer.parseInt(data1 + data2, 16) / 10f);
                        jsonObject.put("unit", unit);
                        BleLog.e(TAG, parseResult);
                    } else if ("CA".equals(operationType)) {//bmi////93     38.34   1285                              CA  BMI  kg                     2e
                        // Stable reading: when the weight is 0 or no height is set, bmi keeps its
                        // earlier value and is still reported.
                        operationType = "1";//稳定值
                        BleLog.e(TAG, parseResult);
                        jsonObject.put("operationType", operationType);//稳定测量值

                        float shorts = Integer.parseInt(data1 + data2, 16) / 10f;
                        jsonObject.put("weight", "" + shorts);
                        if (shorts != 0 && personBean.getHeight() > 0) {
                            // BMI is weight / (height m)^2: 60.0 kg at 170 cm gives 60 / 2.89 ≈
                            // 20.76. It is only computed when a height is set.
                            bmi = (float) (shorts / ((float) personBean.getHeight() / 100.0 * ((float) personBean.getHeight() / 100.0)));
                        }

                        jsonObject.put("unit", unit);
                        jsonObject.put("bmi", bmi);
                        BleLog.e(TAG, "put_bmi===  " + bmi);
                        // jsonObject is never null and operationType was just put, so this branch
                        // returns the JSON.
                        if (jsonObject != null && jsonObject.has("operationType")) {
                            return jsonObject.toString();
                        }
                    } else if ("CB".equals(operationType)) {//93     38.33    ACAFE000A10E                 3b
                        //bone+ CB+ FE+ 00+ 0A + 10+ bodyfat

                        BleLog.e(TAG, "operationType 1 " + data);
//                        9C 02 B1 01 00 CD 00 65 CB FE 00 00 05 04 EC 93
                        if ("FE".equals(data1)) {
                            // Only CB records whose data1 is FE are read. data2 selects the field,
                            // and data3 with the sixth token form a 16-bit value.
                            operationType = "2";//稳定测量值
                            BleLog.e(TAG, "operationType 2 " + data);
                            jsonObject.put("operationType", operationType);

                            if ("00".equals(data2)) {
                                BleLog.e(TAG, "operationType  00");
                                // Record 00 is the weight in tenths.
                                float weight = Integer.parseInt(data3 + dataWeight, 16) / 10f;
                                jsonObject.put("weight", "" + weight);
                                // The bmi field keeps the value from a CA frame; it is only
                                // recomputed here while it is still 0 and a height is set.
                                if (bmi == 0 && personBean.getHeight() > 0) {
                                    bmi = (float) (weight / (((float) personBean.getHeight() / 100.0) * ((float) personBean.getHeight() / 100.0)));
                                }
                                jsonObject.put("bmi", bmi);
                                BleLog.e(TAG, "weight ===== " + weight + "  personBean.getHeight() ===== " + personBean.getHeight() + "   bmi ===== " + (float) (weight / (((float) personBean.getHeight() / 100.0) * ((float) personBean.getHeight() / 100.0))));
                            } else if ("05".equals(data2)) {
                                BleLog.e(TAG, "operationType  05     :  " + data);
                                // Record 05 is a percentage in tenths, turned into kilograms with
                                // the stored weight. 0x0190 = 400 gives 40.0%, which is about
                                // 24.16 at 60.4 kg. With no stored weight, the result is 0.
                                float muscle1 = Integer.parseInt(data3 + dataWeight, 16) / 10f / (float) 100;
                                double weight = jsonObject.optDouble("weight", 0.0);
                                jsonObject.put("muscle", ("" + muscle1 * weight));
                            } else if ("06".equals(data2)) {
                                BleLog.e(TAG, "operationType  06     :  " + data);
                                // Record 06 is stored as a plain integer, with no scaling.
                                jsonObject.put("bmr", "" + Integer.parseInt(data3 + dataWeight, 16));
                            } else if ("07".equals(data2)) {//9C 02 B1 01 00 21 00 A8 CB FE 00 07 00 09 EC 99

                                BleLog.e(TAG, "operationType  07     :  " + data);
                                jsonObject.put("bone", "" + Integer.parseInt(data3 + dataWeight, 16) / 10f);
                                if (bmi == 0 && personBean.getHeight() > 0) {
                                    // optDouble without a default gives NaN when no weight is
                                    // stored, and bmi then becomes NaN.
                                    bmi = (float) (jsonObject.optDouble("weight") / (((float) personBean.getHeight() / 100.0) * ((float) personBean.getHeight() / 100.0)));
                                }
                                jsonObject.put("bmi", bmi);
                                BleLog.e(TAG, "put:bmi===  " + bmi);

                            } else if ("08".equals(data2)) {//07 0对呀  CB   0836EB010057


                                BleLog.e(TAG, "operationType  08     :  " + data);

                                // Record 08 is water in tenths.
                                jsonObject.put("water", "" + Integer.parseInt(data3 + dataWeight, 16) / 10f);
                            } else if ("02".equals(data2)) {//09 数这个就不对


                                BleLog.e(TAG, "operationType  08     :  " + data);
                                // Record 02 is stored as inFat in tenths.
                                float infat = Integer.parseInt(data3 + dataWeight, 16) / 10f;
                                BleLog.e(TAG, "infat:===  " + infat);
                                jsonObject.put("inFat", "" + infat);
                            }

                        }
                        // Only a CE frame clears these five keys. After one complete set, every
                        // further CB record returns the JSON until the next live reading.
                        if (jsonObject != null && jsonObject.has("operationType") && jsonObject.has("water") && jsonObject.has("bone") && jsonObject.has("bmr") && jsonObject.has("muscle") && jsonObject.has("inFat")) {
                            return jsonObject.toString();
                        }
                    } else if ("CC".equals(operationType)) {//unit    左右
//                    归位
                        if ("06".equals(data2)) {

                            // Unit codes 00 to 03 map to kg, LB, ST and 斤. Any other code leaves
                            // unit unchanged.
                            if ("00".equals(data3)) {//00 135 E2 kg  00 06 00 kg CC A2----9C DB B1 01 00 B5 00 00 CC 00 d4
                                unit = "kg";
                            } else if ("01".equals(data3)) {
                                unit = "LB";
                            } else if ("02".equals(data3)) {
                                unit = "ST";
                            } else if ("03".equals(data3)) {//3-SJ:3-1:55.0LB
                                unit = "斤";
                            }
                            BleLog.e("单位", " " + unit + " " + data3);
                        }
                    } else if ("C9".equals(operationType) || "C8".equals(operationType) || "C7".equals(operationType) || "C6".equals(operationType)) {//37--------93ED0C 025C  C6  0002 00000E 3D--------C7 0000 000000006C 97--------(C8 0003)20(C9 0001)8D---- 45

                    }
                    unit = "kg";
                }
            } catch (JSONException e) {
                BleLog.e(TAG, e.toString());
            }
        }
        return null;
    }

}
