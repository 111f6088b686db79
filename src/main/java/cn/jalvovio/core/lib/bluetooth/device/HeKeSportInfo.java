/*
 * Drives a wrist-band style BLE device over one vendor service and decodes its replies into JSON
 * strings. onServicesDiscovered enables notifications, then a background thread sends the user
 * profile, requests the day's activity totals, and requests hourly sleep records one per hour,
 * pausing 3 s before each write. Each reply comes back as space-separated hex bytes to parse,
 * which branches on byte 18: activity frames become deviceType 1 JSON, and sleep frames fill the
 * sleepValue/sleepValueMark arrays set up by readSleepdDatas. Sleep totals are returned only once
 * every requested hour has answered. All outgoing frames are 20 bytes, and the last byte is a
 * checksum.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.text.format.Time;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shared sleepValue and sleepValueMark arrays are written by the sender thread and read by
 * parse, so readSleepdDatas must size them before any sleep reply arrives.
 */
public class HeKeSportInfo extends DeviceInfo {

    private String deviceName = "BCD";
    private String deviceMac = "";

    public HeKeSportInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName("BCD");
    }

    public HeKeSportInfo(Context mContext) {
        this(mContext, null);
        setDeviceName(deviceName);
    }

    private static final String HEKE_SERVICE_ID = "0000FFF0-0000-1000-8000-00805f9b34fb";
    private static final String HEKE_SYN_CHAR_ID = "0000FFF1-0000-1000-8000-00805f9b34fb";
    private static final String HEKE_SYN_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";
    private static final String HEKE_SYN_DES_ID2 = "00002901-0000-1000-8000-00805f9b34fb";

    private static final String HEKE_BIND_CHAR_ID = "0000FFF2-0000-1000-8000-00805f9b34fb";


    @Override
    public void onServicesDiscovered(final IDeviceCallback mIDeviceCallback) {
        // Notifications are enabled before anything is written, so the device's replies on both
        // characteristics can reach parse.
        enableNotificationOfCharacteristic(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_SYN_CHAR_ID);
        enableNotificationOfDescriptor(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_SYN_CHAR_ID, HEKE_SYN_DES_ID);
        enableNotificationOfDescriptor(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_SYN_CHAR_ID, HEKE_SYN_DES_ID2);
        enableNotificationOfCharacteristic(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_BIND_CHAR_ID);
        // The pauses run on a new thread so the caller's callback thread is not blocked for the
        // roughly nine seconds plus three seconds per sleep hour that the sequence takes.
        new Thread() {
            public void run() {
                super.run();
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The user profile and clock go to the bind characteristic first. The activity
                // request follows on the sync characteristic, and the sleep requests come last.
                writeDataToCharacteristic(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_BIND_CHAR_ID, saveUserData());
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                writeDataToCharacteristic(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_SYN_CHAR_ID, readDayData());
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                readSleepdDatas(mIDeviceCallback);
            }
        }.start();
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] data) {

    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] data) {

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

    @Override
    public String parse(int charcteristicuuid, String data) {

        BleLog.e(TAG, "数据返回 " + data + " UUID_TYPE  " + charcteristicuuid);
        JSONObject jo4 = new JSONObject();

        BleLog.e(TAG, "数据返回 " + data);

        // A reply is expected as hex byte tokens separated by single spaces. Frames with fewer
        // than 20 tokens, or with an unknown type in token 18, fall through to the final null.
        String[] strs = data.split(" ");
        if (strs != null) {
            if (strs.length >= 20) {
                if (strs[18].equals("04")) {
                    try {
                        // Each counter is two bytes, low byte first. For example, tokens 1 and 2
                        // of "10" and "27" give 0x27 * 256 + 0x10 = 39 * 256 + 16 = 10000 steps.
                        // Distance comes from tokens 3 and 4, and calorie from tokens 5 and 6.
                        String a1 = "" + Integer.parseInt(strs[2], 16);
                        String a2 = "" + Integer.parseInt(strs[1], 16);
                        String steps = "" + (Integer.parseInt(a1) * 256 + Integer.parseInt(a2));

                        String b1 = "" + Integer.parseInt(strs[4], 16);
                        String b2 = "" + Integer.parseInt(strs[3], 16);

                        String fars = "" + (Integer.parseInt(b1) * 256 + Integer.parseInt(b2));

                        String c1 = "" + Integer.parseInt(strs[6], 16);
                        String c2 = "" + Integer.parseInt(strs[5], 16);

                        String ka = "" + (Integer.parseInt(c1) * 256 + Integer.parseInt(c2));

                        jo4.put("deviceType", 1);
                        jo4.put("step", "" + Integer.parseInt(steps));
                        jo4.put("calorie", "" + Integer.parseInt(ka));
                        jo4.put("dist", "" + Integer.parseInt(fars));
                        BleLog.e(TAG, jo4.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return null;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return null;
                    }
                    return jo4.toString();
                } else if (strs[18].equals("03")) {
                    BleLog.e(TAG, "返回睡眠数据");

                    boolean backAll = true;
                    int deepSleep = 0;
                    int lightSleep = 0;
                    try {
                        // Token 1 is used as the hour index into the arrays, and token 6 holds the
                        // motion value for that hour.
                        int state = Integer.parseInt(strs[6], 16);
                        int time = Integer.parseInt(strs[1], 16);
                        BleLog.e(TAG, "返回睡眠数据 motion " + state + " time " + time);
                        if (sleepValueMark != null && sleepValueMark.length > 0 && sleepValue != null && sleepValue.length > 0) {
                            // 标记 2：该小时数据已返回
                            if (sleepValueMark.length > time) {
                                sleepValueMark[time] = 2;
                                // Motion below 10 counts as deep sleep and 10 to 254 as light
                                // sleep. 255 is stored as 3, which neither total counts.
                                if (state < 10) {
                                    // 深睡
                                    sleepValue[time] = 1;
                                } else if (state >= 10 && state < 255) {
                                    // 浅睡
                                    sleepValue[time] = 2;
                                } else {
                                    sleepValue[time] = 3;
                                }
                            }
                        }
                        // 统计批次数据
                        for (int i = 0; i < sleepValueMark.length; i++) {
                            if (sleepValueMark[i] == 2) {
                                if (sleepValue[i] == 1) {
                                    deepSleep++;
                                } else if (sleepValue[i] == 2) {
                                    lightSleep++;
                                }
                            }
                            // 1 表示该小时数据尚未返回
                            if (sleepValueMark[i] == 1) {
                                BleLog.e(TAG, "数据未完全返回 1");
                                return null;
                            }
                        }
                        if (backAll) {
                            // deepSleep and lightSleep count hour slots, not minutes. For example,
                            // 3 deep and 4 light hours give 7 for both effectDuration and
                            // duration.
                            jo4.put("deviceType", 2);
                            jo4.put("deepSleep", deepSleep);
                            jo4.put("lightSleep", lightSleep);
                            jo4.put("effectDuration", deepSleep + lightSleep);
                            jo4.put("takeOff", 0);
                            jo4.put("duration", deepSleep + lightSleep);


                            BleLog.e(TAG, jo4.toString());
                            return jo4.toString();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
            }
        }

        return null;
    }

    /**
     * sleepValue holds the per-hour code (1 deep, 2 light, 3 other). sleepValueMark holds the
     * request state per hour: 0 not requested, 1 requested, 2 answered.
     */
    int[] sleepValue;
    int[] sleepValueMark;

    public byte[] readDayData() {
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        byte[] data = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0xB1;

        // The sum of bytes 0 to 18 wraps in a byte, so it equals the sum modulo 256, and the
        // remainder taken afterwards leaves that value as it is.
        byte check = 0;
        for (int i = 0; i < 19; i++) {
            check = (byte) (check + (data[i]));
        }

        // For this request only bytes 0 and 1 are set, so 0xAA + 0xB1 = 170 + 177 = 347, which
        // wraps to 91 (0x5B) in byte 19.
        data[19] = (byte) (check % Integer.parseInt("256", 16));
        BleLog.e(TAG, " add  " + check);
        BleLog.e(TAG, " values[19]  " + (check % 256));
        BleLog.e(TAG, "readDayData " + Arrays.toString(data));
        return data;
    }

    public void readSleepdDatas(IDeviceCallback mIDeviceCallback) {
        Time t = new Time();
        t.setToNow();
        // The window covers the current hour, the one after it, and the preceding hours down to
        // startHour. For example, at 14:xx hour is 15 and startHour is 8, so the arrays have
        // length 17 and hours 8 to 16 are requested.
        int hour = t.hour + 1;
        int startHour = hour - 7; // 负数 从0开始
        if (hour < 7) {
            startHour = 0;
        }
        sleepValue = new int[hour + 2];
        sleepValueMark = new int[hour + 2];
        BleLog.e(TAG, "读取用户数据 " + startHour + " startHour " + sleepValue.length);
        // All hours are marked as awaited before the first request goes out. Otherwise an early
        // reply would find no pending hours and report a summary too soon.
        for (int i = startHour; i < sleepValue.length; i++) {
            sleepValueMark[i] = 1;
        }
        for (int i = startHour; i < sleepValue.length; i++) {
            BleLog.e(TAG, "读取用户数据 " + startHour + " startHour " + sleepValue.length + " i " + i);
            sleepValueMark[i] = 1;
            // Each request is followed by a 3 s pause, so the device answers one hour before the
            // next is asked for.
            writeDataToCharacteristic(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_SYN_CHAR_ID, readSleepData(i));
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public byte[] readSleepData(int hour) {
        byte[] data = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0xA1;
        // The hour goes in byte 2, and the checksum then covers it. For hour 5, 0xAA + 0xA1 + 5 =
        // 336, which wraps to 80 (0x50).
        data[2] = (byte) hour;

        byte check = 0;
        for (int i = 0; i < 19; i++) {
            check = (byte) (check + (data[i]));
        }

        data[19] = (byte) (check % Integer.parseInt("256", 16));
        BleLog.e(TAG, "读取睡眠数据 " + Arrays.toString(data));
        return data;
    }

    public byte[] saveUserData() {
        Time t = new Time();
        t.setToNow();
        int hour = t.hour;
        byte[] data = new byte[]{0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0x00;
        // The year is sent as an offset from 2000, and Time's zero-based month is shifted to 1 to
        // 12.
        data[2] = (byte) (t.year - 2000);
        data[3] = (byte) (t.month + 1);
        data[4] = (byte) t.monthDay;
        data[5] = (byte) t.hour;
        data[6] = (byte) t.minute;
        // Height and weight come from the inherited personBean and are cast to a byte, so only
        // their low eight bits are sent.
        data[7] = (byte) personBean.getHeight();
        data[8] = (byte) personBean.getWeight();
        data[9] = 0x50;

        data[18] = (byte) 0x84;

        byte check = 0;
        for (int i = 0; i < 19; i++) {
            check = (byte) (check + (data[i]));
        }

        data[19] = (byte) (check % Integer.parseInt("256", 16));
        BleLog.e(TAG, " add  " + check);
        BleLog.e(TAG, " values[19]  " + (check % 256));
        BleLog.e(TAG, "readDayData " + Arrays.toString(data));
        return data;
    }
}
