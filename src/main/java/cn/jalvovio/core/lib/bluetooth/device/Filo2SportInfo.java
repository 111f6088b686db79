/*
 * Drives a FILO sport band over BLE. After service discovery it writes the current time to the
 * time characteristic at once and reads the sync characteristic two seconds later. parse turns
 * each 18-token hex reply into JSON, and the isGetSport counter picks the meaning: 0 is the step,
 * distance and calorie record, after which a background thread waits two seconds and reads again;
 * 1 is the sleep record; 2 makes later replies return null. connectDevice resets the counter, so
 * each connection starts with the step record. readDayData and readSleepData build 20-byte
 * commands that end in a one-byte sum of the first 19 bytes.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.content.Context;
import android.text.format.Time;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Filo2SportInfo extends DeviceInfo{

    private String deviceName = "FILO";


    /**
     * Sport data is read from the sync characteristic and the time is written to the time-write
     * characteristic, both under this service.
     */
    private static final String HEKE_SERVICE_ID = "00001814-0000-1000-8000-00805f9b34fb";
    private static final String HEKE_SYN_CHAR_ID = "00002A53-0000-1000-8000-00805f9b34fb";
    private static final String HEKE_TIME_WRITE_ID = "00001524-0000-1000-8000-00805f9b34fb";
    private static final String HEKE_SYN_WRITE_ID = "00001532-0000-1000-8000-00805f9b34fb";


    public Filo2SportInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
    }

    public Filo2SportInfo(Context mContext) {
        this(mContext, null);
        setDeviceName(deviceName);
    }
    /**
     * Phase for parse: 0 expects the step record, 1 the sleep record, and 2 ignores further
     * records. Only connectDevice resets it.
     */
    private int isGetSport = 0;
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity mActivity, View bindingLoadingView) {
        isGetSport = 0;
        super.connectDevice(callback, mIScanCallback, mActivity, bindingLoadingView);
    }

    /**
     * Created once and kept in a field so delectConnectLinstance can remove the same pending
     * callback from the handler.
     */
    Runnable setDateRunnable;

    /**
     * Does nothing; writes here go through the four-argument base overload with explicit service
     * and characteristic IDs.
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] binaryData) {

    }

    @Override
    public void onServicesDiscovered(final IDeviceCallback mIDeviceCallback) {
        if(setDateRunnable == null) {
            // This is a Thread object used only as a Runnable. The handler calls run() directly on
            // its own thread, so no new thread is started.
            setDateRunnable = new Thread() {
                @Override
                public void run() {
                    super.run();
                    readDataFromCharacteristic(mIDeviceCallback);
                }
            };
        }
        // The read waits 2000 ms while the time write below goes out at once, so the time sync is
        // issued before the first data read.
        mUIHandler.postDelayed(setDateRunnable, 2000);
        writeDataToCharacteristic(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_TIME_WRITE_ID, synchronizedTime());
    }


    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] binaryData) {

    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_SYN_CHAR_ID);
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
    public String parse(int UUID_TYPE, String data) {
        BleLog.e(TAG, "数据返回 " + data + " UUID_TYPE  " + UUID_TYPE);
        BleLog.e(TAG, "isGetSport " + isGetSport);
        JSONObject jsonObject = new JSONObject();
        BleLog.e(TAG, "数据返回 " + data);
        // Replies arrive as space-separated hex bytes. Only an 18-token reply counts as a record;
        // anything else falls through to null.
        String[] strs = data.split(" ");
        //计步返回数据
        if (strs.length == 18 && isGetSport == 0) {
            try {
                String miniStep = "";
                String dist = "";
                String cal = "";
                // Each value is a little-endian 16-bit word, so the higher-index token is put
                // first before hex parsing: tokens[2]="E8" and tokens[3]="03" give "03E8", which
                // is 1000 steps.
                miniStep = Integer.parseInt(strs[3] + strs[2], 16) + "";
                dist = Integer.parseInt(strs[5] + strs[4], 16) + "";
                cal = Integer.parseInt(strs[7] + strs[6], 16) + "";
                //计步收集完成后在读取睡眠
                jsonObject.put("deviceType", 1);
                jsonObject.put("step", "" + Integer.parseInt(miniStep));
                jsonObject.put("calorie", "" + Integer.parseInt(cal));
                jsonObject.put("dist", "" + Integer.parseInt(dist));
                BleLog.e(TAG, jsonObject.toString());
                // The phase moves to sleep before the next read is scheduled, so the next 18-token
                // reply is parsed as sleep data.
                isGetSport = 1;
                // Waits 2 s off the calling thread, then reads the same characteristic again to
                // fetch the sleep record.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        readDataFromCharacteristic(mIDeviceCallback);
                    }
                }).start();
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (strs.length == 18 && isGetSport == 1) {
            BleLog.e(TAG, "返回睡眠数据");
            try {
                String deepSleep = "";
                String lightSleep = "";
                int takeOff = 0;
                // Deep and light sleep are little-endian words at tokens 10–11 and 12–13, each
                // multiplied by 60 below: "78 00" gives 120, then 7200.
                deepSleep = "" + Integer.parseInt(strs[11] + strs[10], 16);
                lightSleep = "" + Integer.parseInt(strs[13] + strs[12], 16);

                int deepSleepTime = Integer.parseInt(deepSleep) * 60;
                int lightSleepTime = Integer.parseInt(lightSleep) * 60;
                jsonObject.put("deviceType", 2);
                jsonObject.put("deepSleep", deepSleepTime);
                jsonObject.put("lightSleep", lightSleepTime);
                // effectDuration and duration are both the plain sum of the two scaled values;
                // takeOff is always 0.
                jsonObject.put("effectDuration", (deepSleepTime+lightSleepTime));
                jsonObject.put("duration", (deepSleepTime +lightSleepTime));
                jsonObject.put("takeOff", takeOff);
                //今天早上9点算出昨天晚上睡觉的结束时间
                Calendar calendar = Calendar.getInstance();
                // end_at is today at 09:00:00 in the default time zone. The same Calendar is then
                // moved to 21:00 and back one day, so start_at is yesterday at 21:00:00, a fixed
                // 12-hour window whatever the reported sleep.
                calendar.set(Calendar.HOUR_OF_DAY, 9);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                long end_at = calendar.getTimeInMillis();
                //昨天晚上21点作为睡觉的开始时间
                calendar.set(Calendar.HOUR_OF_DAY, 21);
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                long start_at = calendar.getTimeInMillis();
                jsonObject.put("start_at", start_at);
                jsonObject.put("end_at", end_at);
                BleLog.e(TAG, jsonObject.toString());
                // From here, 18-token replies return null until connectDevice resets the phase.
                isGetSport = 2;
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        // Also reached when the step branch catches a JSONException.
        return null;
    }

    @Override
    public void delectConnectLinstance() {
        super.delectConnectLinstance();
        // Drops the delayed read if it has not run yet, so it does not fire after the connection
        // is torn down.
        if(setDateRunnable != null){
            mUIHandler.removeCallbacks(setDateRunnable);
        }

    }

    /**
     * 发送读取当日计步数据和睡眠数据指令
     */
    public byte[] readDayData() {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int befor = t.hour;
        // 20-byte frame: byte 0 is 0xAA, byte 1 is the command code and byte 19 is the checksum.
        byte[] data = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,};
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0xB1;
        // The checksum is the byte-wrapped sum of bytes 0..18. Here -86 (0xAA) plus -79 (0xB1) is
        // -165, which wraps to 91 (0x5B).
        byte add = 0;
        for (int i = 0; i < 19; i++) {
            add += data[i];
        }
        // The divisor is "256" read as hex, i.e. 598. Any byte lies within ±128, so the remainder
        // equals add and data[19] is the wrapped sum itself.
        data[19] = (byte) (add % Integer.parseInt("256", 16));
        BleLog.e(TAG, " add  " + add);
        BleLog.e(TAG, " values[19]  " + (add % Integer.parseInt("256", 16)));
        BleLog.e(TAG, "readDayData " + Arrays.toString(data));
        return data;
    }

    /**
     * Sized to endHour by readSleepdDatas, which sets the indexes startHour..endHour-1 to 1.
     */
    int[] sleepValue;
    int[] sleepValueMark;
    //读取用户手环的睡眠数据
    public void readSleepdDatas(IDeviceCallback mIDeviceCallback) {
        // Asks for hourly sleep records in a window around the current hour, one write every 3 s
        // on the calling thread, so the caller blocks for the whole run. At 10:xx, befor is 11 and
        // the window is hours 4..12: nine writes taking about 27 s. Before 06:00 the start is
        // clamped to 0.
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        int befor = t.hour + 1;
        int startHour = befor - 7;
        if (befor < 7) {
            startHour = 0;
        }
        int endHour = befor + 2;
        sleepValue = new int[endHour];
        sleepValueMark = new int[endHour];
        BleLog.e(TAG, "读取用户数据 " + startHour + " startHour " + endHour);
        for (int i = startHour; i < endHour; i++) {
            sleepValueMark[i] = 1;
        }
        for (int i = startHour; i < endHour; i++) {
            BleLog.e(TAG, "读取用户数据 " + startHour + " startHour " + endHour + " i " + i);
            sleepValueMark[i] = 1;
            writeDataToCharacteristic(mIDeviceCallback, HEKE_SERVICE_ID, HEKE_SYN_CHAR_ID, readSleepData(i));
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 发送读取睡眠指令
     */
    public byte[] readSleepData(int hour) {
        // Same frame as readDayData, with command 0xA1 and the hour in byte 2. For hour 3 the sum
        // is -86 + -95 + 3 = -178, which wraps to 78 (0x4E).
        byte[] data = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,};
        data[0] = (byte) 0xAA;
        data[1] = (byte) 0xA1;
        data[2] = (byte) hour;
        byte add = 0;
        for (int i = 0; i < 19; i++) {
            add += data[i];
        }
        data[19] = (byte) (add % Integer.parseInt("256", 16));
        BleLog.e(TAG, "读取睡眠数据 " + Arrays.toString(data));
        return data;
    }

    /**
     * 发送存储个人信息
     */
    public byte[] saveUserData() {
        // Fixed 20-byte frame with bytes 0–2 set to 0x01 and no trailing checksum.
        byte[] data = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,};
        data[0] = (byte) 0x01;
        data[1] = (byte) 0x01;
        data[2] = (byte) 0x01;
        BleLog.e(TAG, "readDayData " + Arrays.toString(data));
        return data;
    }
    /**
     * 同步时间：年低位、年高位、月、日、时、分、秒
     */
    public byte[] synchronizedTime() {
        // 7-byte time frame. The year goes low byte first, and the 0-based Calendar month is
        // shifted to 1..12.
        byte[] data = {(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00};
        Calendar ca = Calendar.getInstance();
        int mYear = ca.get(Calendar.YEAR); // 获取年份
        int mMonth = ca.get(Calendar.MONTH); // 获取月份
        int mDay = ca.get(Calendar.DAY_OF_MONTH); // 获取日
        // Read the Calendar fields, not the names: miniu holds the hour, mSecond the minute and ss
        // the second.
        int miniu = ca.get(Calendar.HOUR_OF_DAY); // 小时
        int mSecond = ca.get(Calendar.MINUTE); // 分
        int ss = ca.get(Calendar.SECOND);// 秒
        Byte year1 = (byte) ((mYear & 0xff00) >> 8); // 年
        Byte year2 = (byte) (mYear & 0xff); // 年
        data[0] = year2;
        data[1] = year1;
        data[2] = (byte) (mMonth + 1);
        data[3] = (byte) mDay;
        data[4] = (byte) miniu;
        data[5] = (byte) mSecond;
        data[6] = (byte) ss;
        return data;
    }
}
