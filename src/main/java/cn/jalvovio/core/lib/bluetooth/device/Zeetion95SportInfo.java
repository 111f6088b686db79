/*
 * Drives a wristband over Bluetooth LE through one fixed service, writing commands to one
 * characteristic and parsing space-separated hex notifications in parse. After services are
 * discovered it resets its per-session flags, enables notifications and, three seconds later,
 * writes a time-sync command. Each reply triggers the next request: the 01 reply asks for activity
 * totals, the 48 reply asks for a first sleep batch, the first sleep record asks for a second
 * batch, and once both batches are counted a heart-rate request follows. Results reach the caller
 * as JSON strings through IDeviceCallback.onParseCallback, tagged with deviceType 1, 2 or 8. Flags
 * shared between parse, two background threads and the Handler keep each request from being sent
 * twice, and a 45-second Handler message closes the link if no nonzero heart rate arrives.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * zeetion手环
 */

public class Zeetion95SportInfo extends DeviceInfo {

    /**
     * Default name handed to the base class by the constructor; the MAC starts empty.
     */
    private String deviceName = "T95";

    private String deviceMac = "";

    /**
     * These UUIDs are bound by the wrapper overrides below; 00002902 is the standard Client
     * Characteristic Configuration descriptor and is used only by enableNotificationOfDescriptor.
     */
    private static final String ZEE_SERVICE_ID = "6E40FFF0-B5A3-F393-E0A9-E50E24DCCA9E";
    private static final String ZEE_WRITE_CHAR_ID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    private static final String ZEE_NOTIFY_CHAR_ID = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";
    private static final String ZEE_NOTIFY_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";

    /**
     * getHeart stops the heart-rate request from being written twice; alreadyHasHeart lets only
     * the first nonzero reading be reported.
     */
    private boolean getHeart = false;
    private boolean alreadyHasHeart = false;

    /**
     * Set once the activity request has been written, so repeated 01 replies do not resend it.
     */
    private boolean alreadyGetSport = false;

    /**
     * totalNumber holds the record counts announced by the F0 sleep headers, summed over both
     * batches; count is the number of non-header sleep records received. The summary is sent when
     * they are equal.
     */
    private int totalNumber = 0;
    private int count = 0;
    /**
     * Becomes true when the second batch's header arrives. Before that, records are read as the
     * previous evening; afterwards, as this morning.
     */
    private boolean isAlreadyAdd = false;

    /**
     * isGetTodayData is set when the second sleep request is written; isGetYesterDayData is set
     * when the first one is written.
     */
    private boolean isGetTodayData = false;
    private boolean isGetYesterDayData = false;
    /**
     * True from a status-1 sleep record until the next status-2 record, so records in between add
     * their duration.
     */
    private boolean needAdd = false;
    private boolean isStop = false;
    /**
     * Sleep totals are kept in minutes and converted to seconds only when reported.
     */
    private int totalTime = 0;
    private int deepTime = 0;
    private int lightTime = 0;
    /**
     * Epoch-millisecond strings, empty until set. startTime is taken once from the first kept
     * status-1 record; endTime is overwritten by every kept status-2 record.
     */
    private String startTime = "";
    private String endTime = "";




    public Zeetion95SportInfo(Context mContext, MMBluetooth mBluetooth) {
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public Zeetion95SportInfo(Context mContext) {
        this(mContext, null);
    }

    @Override
    public void onServicesDiscovered(final IDeviceCallback mIDeviceCallback) {
        // All session flags are reset so that a reconnect replays the whole request chain.
        // totalNumber needs no reset because the first F0 header assigns it.
        this.mIDeviceCallback = mIDeviceCallback;
        getHeart = false;
        alreadyHasHeart = false;
        isAlreadyAdd = false;
        isGetTodayData = false;
        isGetYesterDayData = false;
        alreadyGetSport = false;
        needAdd = false;
        isStop = false;
        count = 0;
        totalTime = 0;
        deepTime = 0;
        lightTime = 0;
        startTime = "";
        endTime = "";
        enableNotificationOfCharacteristic(mIDeviceCallback);//启用Notification
        // Cancels a timeout still pending from an earlier session.
        mHandler.removeMessages(1);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding one gives 1–12.
        int month = calendar.get(Calendar.MONTH);
        if (month == 12) {
            month = 0;
        } else {
            month = month + 1;
        }
        // Only the last two digits of the year are sent.
        year = year % 2000;
        // Each decimal field is parsed as hex, matching StringToByteArray, which turns the text
        // "30" into byte 0x30. The leading 1 is the 0x01 command byte. Hour 10 and minute 30 add
        // 0x10 + 0x30 = 64. The & mask applies to the whole sum and keeps the low byte.
        int crcSleep = Integer.parseInt("" + year, 16) + 1 + Integer.parseInt("" + month, 16)
                + Integer.parseInt("" + calendar.get(Calendar.DATE), 16) + Integer.parseInt("" + calendar.get(Calendar.HOUR_OF_DAY), 16)
                + Integer.parseInt("" + calendar.get(Calendar.MINUTE), 16) + Integer.parseInt("" + calendar.get(Calendar.SECOND), 16)
                + 0 + 0 + 0 + 0 + 0 + 0 + 0 + 0 & 0xff;
        // Layout: command 01, year, month, day, hour, minute and second written as decimal digits,
        // eight zero bytes, then the checksum in hex.
        final String value = "01 " + year + " " + month + " " + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY)
                + " " + calendar.get(Calendar.MINUTE) + " " + calendar.get(Calendar.SECOND) + " 00 00 00 00 00 00 00 00 " + Integer.toHexString(crcSleep);
        BleLog.e(TAG, "value sleep------------- " + value);
        // The time-sync write runs on a new thread three seconds after the notification enable was
        // issued, so the caller is not blocked.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                writeDataToCharacteristic(mIDeviceCallback,StringToByteArray(value));
            }
        }).start();


    }

    @Override
    public void closeBluetoothGatt(){
        // isStop is set before closing, so the Handler timeout and the summary thread do not close
        // again or schedule a new timeout.
        isStop = true;
        mHandler.removeMessages(1);
        super.closeBluetoothGatt();
    }

    /**
     * These overrides bind the generic base-class calls to this device's service and
     * characteristic UUIDs.
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] UUID_CHAR_VALUE) {
        super.writeDataToCharacteristic(mIDeviceCallback, ZEE_SERVICE_ID,ZEE_WRITE_CHAR_ID, UUID_CHAR_VALUE);
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] UUID_DESCRIPTOR_VALUE) {
        super.writeDataToDescriptor(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID, ZEE_WRITE_CHAR_ID, UUID_DESCRIPTOR_VALUE);
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID);
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID, ZEE_WRITE_CHAR_ID);
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfCharacteristic(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID);
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID, ZEE_NOTIFY_CHAR_DES_ID);
    }

    @Override
    public String parse(int UUID_TYPE, final String data) {
        BleLog.e(TAG, "UUID_TYPE===" + UUID_TYPE + "   data==" + data);
        JSONObject jsonObject = new JSONObject();
        if (UUID_TYPE == 4) {
            String[] strs = data.split(" ");
            // A 48 reply carries the day's activity totals.
            if (strs[0].equals("48")) {
                //今日数据
                if (!isGetYesterDayData) {
                    isGetYesterDayData = true;
                    // The first 48 reply also requests the first sleep batch, with second byte 01.
                    // Checksum: 0x44 + 0x01 + 0x0F + 0x95 = 0xE9, written as "e9".
                    int crcSleep = 0x44 + 0x01 + 0x0f + 0x00 + 0x95 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00;
                    String valueSleep = "44 " + "01 " + "0F " + "00 " + "95 " + "00 " + "00 " + "00 " + "00 " + "00 "
                            + "00 " + "00 " + "00 " + "00 " + "00 " + Integer.toHexString(crcSleep);
                    BleLog.e(TAG, "value sleep------------- " + valueSleep);
                    writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(valueSleep));
                }
                // Three-byte big-endian counters: 00 10 00 gives 4096 steps. Calories use bytes
                // 7-9, divided by 1000.0 so 12345 formats as "12.3".
                int steps = Integer.parseInt(strs[1], 16) * 256 * 256 + Integer.parseInt(strs[2], 16) * 256 + Integer.parseInt(strs[3], 16);
                // Distance is read big-endian from bytes 10–12, like steps.
                int fars= Integer.parseInt(strs[10], 16)*256*256 + Integer.parseInt(strs[11], 16)*256 + Integer.parseInt(strs[12], 16);
                double kas = (Integer.parseInt(strs[7], 16) * 256 * 256 + Integer.parseInt(strs[8], 16) * 256 + Integer.parseInt(strs[9], 16))/1000.0;
                try {
                    jsonObject.put("deviceType", 1);
                    jsonObject.put("step", steps);
                    jsonObject.put("calorie", new DecimalFormat("0.0").format(kas));
                    jsonObject.put("dist", fars);
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }

            } else if (strs[0].equals("44")) {
                //00 00 00 00 00 00 00 00 00 03 1E 01 00 00 00 CB
                //44 00 0F 00 A8 00 00 00 00 00 00 00 01 1F 08 27
                if (strs[1].equals("F0")) {
                    // An F0 packet is a batch header whose byte 2 is the record count. The first
                    // header assigns the count; the header after the second request adds to it.
                    // For example, 5 then 7 gives 12, and count must reach 12.
                    int temp = Integer.parseInt(strs[2],16);

                    if(isGetTodayData && !isAlreadyAdd){
                        isAlreadyAdd = true;
                        totalNumber += temp;
                    }else {
                        totalNumber = Integer.parseInt(strs[2],16);
                    }
                }
                else {
                    // Byte 4 is a 15-minute slot index, byte 7 the status, byte 8 a duration in
                    // minutes, and byte 9 a level; a level above 50 counts as light sleep,
                    // otherwise deep.
                    int time = Integer.parseInt(strs[8], 16);
                    int status = Integer.parseInt(strs[7], 16);
                    int index = Integer.parseInt(strs[4], 16);
                    BleLog.e(TAG,"index  "+index);
                    // && binds tighter than ||. The first batch keeps slots 72 and up (from
                    // 18:00), dated the previous day. The second batch keeps slots below 48
                    // (before 12:00), dated today.
                    if(!isAlreadyAdd && index>=72 || isAlreadyAdd && index<48){
                        //计算睡眠的总时间，深睡时间，轻睡时间
                        if (status == 1) {
                            needAdd = true;
                            if(TextUtils.isEmpty(startTime)){
                                Calendar calendar = Calendar.getInstance();
                                int day= calendar.get(Calendar.DAY_OF_MONTH);
                                if(!isAlreadyAdd){
                                    // Calendar is lenient by default, so day 0 rolls back to the
                                    // last day of the previous month.
                                    calendar.set(Calendar.DATE,day-1);
                                }
                                int year = calendar.get(Calendar.YEAR);
                                int month = calendar.get(Calendar.MONTH);
                                int date = calendar.get(Calendar.DATE);
                                // Start is the end of the slot minus the duration. Index 88 with
                                // time 10 gives 89×15−10 = 1325 minutes, which is 22:05.
                                int sHour = ((index + 1) * 15 - time) / 60;
                                int sMin = ((index + 1) * 15 - time) % 60;
                                if (month == 12) {
                                    month = 0;
                                }else {
                                    month = month + 1;
                                }
                                String start = year + "-" + addZeroForNum("" + month, 2) + "-" + addZeroForNum("" + date, 2) + " " + addZeroForNum("" + sHour, 2) + ":" + addZeroForNum("" + sMin, 2);
                                startTime = dateToStamp(start);
                                BleLog.e(TAG, "startTime  ===" + startTime);
                            }
                        }else if (status == 2) {
                            needAdd = false;
                            // A status-2 record adds its own duration here. needAdd is already
                            // false, so the block below does not add it a second time.
                            totalTime = totalTime + time;
                            if (Integer.parseInt(strs[9], 16) > 50) {
                                lightTime = lightTime + time;
                            } else {
                                deepTime = deepTime + time;
                            }
                            Calendar calendar = Calendar.getInstance();
                            int day= calendar.get(Calendar.DAY_OF_MONTH);
                            if(!isAlreadyAdd){
                                calendar.set(Calendar.DATE,day-1);
                            }
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int date = calendar.get(Calendar.DATE);
                            // End is the start of the slot plus the duration. Index 28 with time
                            // 20 gives 440 minutes, which is 07:20. An hour of 24 or more rolls
                            // into the next day through lenient SimpleDateFormat parsing.
                            int sHour = (index* 15 + time)/60;
                            int sMin = (index* 15 + time) % 60;
                            if (month == 12) {
                                month = 0;
                            }else {
                                month = month + 1;
                            }
                            String end = year + "-" + addZeroForNum("" + month, 2) + "-" + addZeroForNum("" + date, 2) + " " +addZeroForNum("" + sHour, 2) + ":" + addZeroForNum("" + sMin, 2);
                            endTime = dateToStamp(end);
                            BleLog.e(TAG, "endTime  ===" + endTime);
                        }
                        // This adds the status-1 record itself and any later record with another
                        // status until a status-2 record clears needAdd.
                        if(needAdd){
                            totalTime = totalTime + time;
                            if (Integer.parseInt(strs[9], 16) > 50) {
                                lightTime = lightTime + time;
                            } else {
                                deepTime = deepTime + time;
                            }
                        }
                    }
                    // Every record is counted, whether the filter kept it or not, so the count can
                    // match the header totals.
                    count ++;
                    BleLog.e(TAG,"count  "+count);
                    if(!isGetTodayData){
                        isGetTodayData = true;
                        BleLog.e(TAG,"isGetTodayData  "+isGetTodayData);
                        // The first sleep record requests the second batch, with second byte 00.
                        // Checksum: 0x44 + 0x0F + 0x72 = 0xC5.
                        int crcSleep = 0x44 + 0x00 + 0x0f + 0x00 + 0x72+ 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00 + 0x00;
                        final String valueSleep = "44 " + "00 " + "0F " + "00 " + "72 " + "00 " + "00 " + "00 " + "00 " + "00 "
                                + "00 " + "00 " + "00 " + "00 " + "00 " + Integer.toHexString(crcSleep);
                        writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(valueSleep));
                    }
                    // Reached only after both headers have been seen and every announced record
                    // has arrived.
                    if(count == totalNumber && isAlreadyAdd){
                        //获取昨天睡眠数据
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The summary is built two seconds later on its own thread.
                                    Thread.sleep(2 * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                JSONObject sleepObject = new JSONObject();
                                try {
                                    sleepObject.put("deviceType", 2);
                                    // Minutes are multiplied by 60 to report seconds.
                                    sleepObject.put("deepSleep", deepTime * 60);
                                    sleepObject.put("lightSleep", lightTime * 60);
                                    sleepObject.put("effectDuration", (deepTime + lightTime) * 60);
                                    sleepObject.put("duration", totalTime * 60);
                                    sleepObject.put("takeOff", (totalTime - deepTime - lightTime) * 60);
                                    sleepObject.put("start_at", startTime);
                                    BleLog.e(TAG, "endTime------------- " + endTime);
                                    sleepObject.put("end_at", endTime);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                if (mIDeviceCallback != null) {
                                    mIDeviceCallback.onParseCallback(0, sleepObject.toString(), true);
                                }
                                if (!getHeart) {
                                    getHeart = true;
                                    // The heart-rate request is sent once. Checksum: 0x69 + 0x01 +
                                    // 0x01 = 0x6B.
                                    int crcHeart = 0x69 + 0x01 + 0x01 + 0x00;
                                    BleLog.e(TAG, "crc------------- " + crcHeart);
                                    final String value = "69 " + "01 " + "01 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 "
                                            + "00 " + "00 " + "00 " + "00 " + Integer.toHexString(crcHeart);
                                    writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value));
                                }
                                if(!isStop) {
                                    // Arms the 45-second timeout unless the connection has already
                                    // been closed.
                                    mHandler.sendEmptyMessageDelayed(1, 45000);
                                }
                            }
                        }).start();

                    }

                }

            } else if (strs[0].equals("69")) {
                try {
                    int heartRate;
                    // A reply of 01 00 carries the rate in byte 3. A zero reading is ignored, so
                    // the link stays open until a nonzero rate or the timeout.
                    if (strs[1].equals("01") && strs[2].equals("00")) {
                        heartRate = 0;
                        BleLog.e(TAG, "测试心率返回  " + heartRate);
                        heartRate = Integer.parseInt(strs[3], 16);
                        if (heartRate != 0 ) {
                            if(!alreadyHasHeart){
                                alreadyHasHeart = true;
                                JSONObject heartRateObject = new JSONObject();
                                heartRateObject.put("deviceType", 8);
                                heartRateObject.put("HeartRate", heartRate);
                                if (mIDeviceCallback != null) {
                                    mIDeviceCallback.onParseCallback(0, heartRateObject.toString(), true);
                                }
                                if(!isStop) {
                                    // The first nonzero rate ends the session, and removeMessages
                                    // cancels the pending timeout.
                                    closeBluetoothGatt();
                                }
                                mHandler.removeMessages(1);
                            }
                        }
                    }
                }catch (Exception ex){
                    // The broad catch also covers index errors from packets shorter than four
                    // tokens.
                    ex.printStackTrace();
                }

            }else if (strs[0].equals("01")) {
                // 01 is the time-sync reply. The decimal 48 is appended as the text "48", which
                // StringToByteArray reads as 0x48. That equals this command's byte sum, since
                // every other byte is zero.
                int crc = 48;
                BleLog.e(TAG, "crc------------- " + crc);
                String value = "48 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 " + "00 "  + crc;
                if(!alreadyGetSport) {
                    alreadyGetSport = true;
                    writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value));
                }
            }
        }
        return null;
    }

    /**
     * A Handler built without a Looper binds to the Looper of the thread that creates this object.
     * The delayed message sent from the summary thread runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    // 超时后断开连接
                    if(!isStop) {
                        closeBluetoothGatt();
                    }
                    break;

            }
        }
    };


    /**
     * Left-pads with zeros: "5" with length 2 becomes "05". Strings already long enough are
     * returned unchanged.
     */
    public static String addZeroForNum(String str, int strLength) {
        int strLen = str.length();
        if (strLen < strLength) {
            while (strLen < strLength) {
                StringBuffer sb = new StringBuffer();
                sb.append("0").append(str);// 左补0
                str = sb.toString();
                strLen = str.length();
            }
        }

        return str;
    }


    /**
     * 将字符串转为时间戳
     */
    private String dateToStamp(String s){
        // The string is parsed in the default time zone and returned as epoch milliseconds. On a
        // parse failure the result is an empty string.
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if(date != null){
            long ts = date.getTime();
            res = String.valueOf(ts);
        }
        return res;
    }


    /**
     * Each space-separated hex token becomes one byte. Values above 7F become negative Java bytes
     * ("E9" gives −23) but keep the same bit pattern on the wire.
     */
    public byte[] StringToByteArray(String str) {
        String[] str_ary = str.split(" ");
        int n = str_ary.length;
        byte[] bt_ary = new byte[n];
        for (int i = 0; i < n; i++) {
            bt_ary[i] = (byte) Integer.parseInt(str_ary[i], 16);
            BleLog.e(TAG,"StringToByteArray　"+ i +"  "+bt_ary[i]);
        }
        return bt_ary;
    }


}
