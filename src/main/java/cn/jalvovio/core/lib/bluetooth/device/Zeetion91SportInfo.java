/*
 * Drives one GATT session with the band and turns its notification replies into JSON handed to the
 * device callback. After services are discovered, onServicesDiscovered resets the session flags,
 * enables notifications and, three seconds later, writes a packet starting 01 that carries the
 * current time. parse then reacts to each reply by its first byte: 01 triggers a 48 request, whose
 * reply is reported as steps and triggers a 44 request for sleep records, and the first record
 * triggers a second 44 request. Once every counted record has arrived, sleep totals are reported,
 * a 69 heart-rate request is written and a 45-second close timer starts. The first nonzero heart
 * rate is reported and closes the link.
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

public class Zeetion91SportInfo extends DeviceInfo {


    /**
     * 以下信息必须按照要求填写
     */
    private static final String ZEE_NOTIFY_CHAR_DES_ID = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Used both for enabling notifications and for reads, so every device reply reaches parse
     * through this characteristic.
     */
    private static final String ZEE_NOTIFY_CHAR_ID = "6E400003-B5A3-F393-E0A9-E50E24DCCA9E";
    private static final String ZEE_SERVICE_ID = "6E40FFF0-B5A3-F393-E0A9-E50E24DCCA9E";


    /**
     * Every outgoing command packet is written to this characteristic via
     * writeDataToCharacteristic.
     */
    private static final String ZEE_WRITE_CHAR_ID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9E";
    // 设备名称
    private String deviceName = "T91";
    // 设备mac地址
    private String deviceMac = "";

    /**
     * Set once the 69 heart-rate request has been written, so the delayed sleep thread sends it at
     * most once per session.
     */
    private boolean getHeart = false;
    /**
     * Ensures only the first nonzero heart rate of a session is reported and triggers the close.
     */
    private boolean alreadyHasHeart = false;

    private boolean alreadyGetSport = false;//防止发送多条消息

    /**
     * Overwritten by the first F0 header of a session and then increased by the second header, so
     * it ends as the record count of both days together.
     */
    private int totalNumber = 0;//当天所有睡眠数据标识位的位数
    /**
     * Counts every non-header 44 record, including those outside the reported time window, and is
     * compared with totalNumber to detect the end of the transfer.
     */
    private int count = 0;//记录总共多少条睡眠数据已经传送过来了
    /**
     * Becomes true at the second F0 header; from then on records are dated today instead of
     * yesterday, and the finishing check is allowed to fire.
     */
    private boolean isAlreadyAdd = false;//记录当天睡眠数
    private boolean isGetTodayData = false;//记录今天睡眠数据是否已经请求
    private boolean isGetYesterDayData = false;//记录是否已经获取昨天睡眠数据
    private boolean needAdd = false;//记录数据是否需要统计进今天的总时间

    private int totalTime = 0;//总时间
    private int deepTime = 0;//深睡眠时间
    private int lightTime = 0;//浅睡眠时间
    private String startTime = "";//开始时间
    private String endTime = "";//结束时间

    private boolean isStop = false;//是否停止连接


    /**
     * The no-argument Handler binds to the Looper of the thread that creates this object, so the
     * delayed close message posted from a worker thread runs there.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // What 1 means here is the 45-second idle close; isStop skips it when the link was
            // already closed, for example after a heart rate arrived.
            if (msg.what == 1 && !isStop) {
                closeBluetoothGatt();
            }
        }
    };

    /**
     * 构造方法（当前不需要修改）
     */
    public Zeetion91SportInfo(Context mContext, MMBluetooth mBluetooth) {
        // Pushes the default name and empty MAC into the base class so they are set before any
        // connection work starts.
        super(mContext, mBluetooth);
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    public Zeetion91SportInfo(Context mContext) {
        // Passes a null MMBluetooth to the main constructor.
        this(mContext, null);
    }


    /**
     * 这里表明设备可以发现服务
     * 发现服务之后，我们可以做一些事情
     * 比如写入、读取服务特征值等
     */
    @Override
    public void onServicesDiscovered(final IDeviceCallback mIDeviceCallback) {
        // Kept in the base-class field because parse and the worker threads use it later to write
        // commands and report results.
        this.mIDeviceCallback = mIDeviceCallback;

        // Every per-session flag and sum is cleared here so a reconnect starts the request chain
        // and sleep totals from zero.
        getHeart = false;
        alreadyHasHeart = false;
        isAlreadyAdd = false;
        isGetTodayData = false;
        isGetYesterDayData = false;
        startTime = "";
        endTime = "";

        alreadyGetSport = false;
        needAdd = false;

        isStop = false;

        count = 0;
        totalTime = 0;
        deepTime = 0;
        lightTime = 0;

        enableNotificationOfCharacteristic(mIDeviceCallback);
        // Cancels a close timer left over from an earlier session so it cannot drop the new
        // connection.
        mHandler.removeMessages(1);


        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        if (month == 12) {
            month = 0;
        } else {
            month = month + 1;
        }
        // Keeps only the last two digits, so 2024 becomes 24.
        year = year % 2000;


        //校验码
        int yearValue = Integer.parseInt("" + year, 16);
        // Each field's decimal digits are read as hex, matching how StringToByteArray will read
        // them, so 24 becomes 0x24 and second 59 becomes 0x59; the checksum is summed over those
        // byte values.
        int monthValue = Integer.parseInt("" + month, 16);
        int dateValue = Integer.parseInt("" + calendar.get(Calendar.DATE), 16);
        int hourValue = Integer.parseInt("" + calendar.get(Calendar.HOUR_OF_DAY), 16);
        int minuteValue = Integer.parseInt("" + calendar.get(Calendar.MINUTE), 16);
        int secondValue = Integer.parseInt("" + calendar.get(Calendar.SECOND), 16);


        //01 (固定数据) 年 月 日 时 分 秒，其余补00，最后一位为校验和
        int crc = 1 + yearValue + monthValue + dateValue + hourValue + minuteValue + secondValue + 0 + 0 + 0 + 0 + 0 + 0 + 0 + 0;
        // Keeps the low byte; Integer.toHexString below then gives at most two hex digits for the
        // packet's last token.
        crc = crc & 0xff;

        // Sixteen space-separated tokens: 01, six time fields written as decimal digits, eight 00
        // pads and the checksum in hex.
        final String value = "01 " + year + " " + month + " " + calendar.get(Calendar.DATE) + " " + calendar.get(Calendar.HOUR_OF_DAY) + " " + calendar.get(Calendar.MINUTE) + " " + calendar.get(Calendar.SECOND)
                + " 00 00 00 00 00 00 00 00 " + Integer.toHexString(crc);
        BleLog.e(TAG, "value sleep------------- " + value);


        // The write runs on its own thread after a three-second pause, which gives the
        // notification enable above time to finish; an interrupted sleep still goes on to write.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value));


            }
        }).start();

    }


    /**
     * 手动断开蓝牙gatt,无断线不需要重连
     */
    @Override
    public void closeBluetoothGatt() {
        // Setting isStop first makes both the Handler and the sleep thread skip any later
        // automatic close.
        isStop = true;
        mHandler.removeMessages(1);
        super.closeBluetoothGatt();
    }

    /**
     * 向Characteristic写数据
     *
     * @param mIDeviceCallback 固定参数，不用修改
     * @param value            想写入Characteristic的值。
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] value) {
        super.writeDataToCharacteristic(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_WRITE_CHAR_ID, value);
    }

    /**
     * 向Descriptor写数据
     *
     * @param mIDeviceCallback  固定参数，不用修改
     * @param descriptorValue 想写入Descriptor中的描述内容
     */
    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] descriptorValue) {
        super.writeDataToDescriptor(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID, ZEE_WRITE_CHAR_ID, descriptorValue);
    }

    /**
     * 设备的Characteristic是否可读
     *
     * @param mIDeviceCallback 固定参数，不用修改
     */
    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        super.readDataFromCharacteristic(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID);
    }

    /**
     * 设备的Descriptor是否可读
     *
     * @param mIDeviceCallback 固定参数，不用修改
     */
    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        super.readDataFromDescriptor(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID, ZEE_WRITE_CHAR_ID);

    }

    /**
     * 设备的Characteristic是否可通知
     *
     * @param mIDeviceCallback 固定参数，不用修改
     */
    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        BleLog.e(TAG, "enableNotificationOfCharacteristic ------------- ");
        super.enableNotificationOfCharacteristic(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID);
    }

    /**
     * 设备的Descriptor是否可通知
     *
     * @param mIDeviceCallback 固定参数，不用修改
     */
    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        super.enableNotificationOfDescriptor(mIDeviceCallback, ZEE_SERVICE_ID, ZEE_NOTIFY_CHAR_ID, ZEE_NOTIFY_CHAR_DES_ID);
    }


    /**
     * Only type 4 is handled; the reply is dispatched on its first space-separated token, results
     * go out through onParseCallback, and the method returns null in every case.
     */
    @Override
    public String parse(int type, final String data) {


        BleLog.e(TAG, "UUID_TYPE===" + type + "   data==" + data);

        JSONObject jsonObject = new JSONObject();
        switch (type) {

            case 4:
                // Tokens are hex byte strings; a reply with fewer tokens than a branch indexes
                // throws ArrayIndexOutOfBoundsException.
                String[] str = data.split(" ");
                if (str[0].equals("48")) {


                    // The first step reply also starts the sleep transfer; later step replies are
                    // only reported.
                    if (!isGetYesterDayData) {

                        isGetYesterDayData = true;
                        final int crc = 233;
                        BleLog.e(TAG, "crc------------- " + crc);

                        // The fixed checksum 233 is appended as its hex string e9.
                        final String value = "44 01 0F 00 95 00 00 00 00 00 00 00 00 00 00 " + Integer.toHexString(crc);
                        BleLog.e(TAG, "value sleep------------- " + value);
                        writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value));


                    }


                    // Bytes 1 to 3 form a big-endian 24-bit count: tokens 00 01 2C give 0*65536 +
                    // 1*256 + 44 = 300 steps.
                    int high = Integer.parseInt(str[1], 16) * 256 * 256 + Integer.parseInt(str[2], 16) * 256;
                    int step = high + Integer.parseInt(str[3], 16);

                    // Distance uses the same three-byte layout in tokens 10 to 12.
                    high = Integer.parseInt(str[10], 16) * 256 * 256 + Integer.parseInt(str[11], 16) * 256;
                    int distance = high + Integer.parseInt(str[12], 16);


                    // Calorie raw value is tokens 7 to 9 as a big-endian 24-bit number.
                    high = Integer.parseInt(str[7], 16) * 256 * 256 + Integer.parseInt(str[8], 16) * 256 + Integer.parseInt(str[9], 16);

                    // Dividing by 1000.0 keeps the fraction, so 12345 formats as "12.3".
                    double calorie = high / 1000.0;

                    try {
                        //设备类型
                        jsonObject.put("deviceType", 1);
                        //总步数
                        jsonObject.put("step", step);
                        //卡路里
                        jsonObject.put("calorie", new DecimalFormat("0.0").format(calorie));
                        //距离
                        jsonObject.put("dist", distance);
                        // Step results are reported as deviceType 1; the calorie goes out as a
                        // one-decimal string while step and dist are integers.
                        mIDeviceCallback.onParseCallback(0, jsonObject.toString(), true);


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else if (str[0].equals("44")) {

                    // An F0 record is a header carrying how many records follow; it only updates
                    // totalNumber and does not count toward count.
                    if (str[1].equals("F0")) {

                        int flagCount = Integer.parseInt(str[2], 16);
                        // The first header sets the total; the header that arrives after the
                        // second request has been sent adds its count and switches dating to
                        // today.
                        if (isGetTodayData && !isAlreadyAdd) {
                            isAlreadyAdd = true;
                            totalNumber = totalNumber + flagCount;
                        } else {
                            totalNumber = Integer.parseInt(str[2], 16);
                        }

                        break;
                    }


                    // Record fields: token 4 is the slot index, token 7 the status, token 8 a
                    // duration in minutes and token 9 the sleep depth value.
                    int time = Integer.parseInt(str[8], 16);
                    int status = Integer.parseInt(str[7], 16);
                    int index = Integer.parseInt(str[4], 16);
                    BleLog.e(TAG, "index  " + index);


                    // Slots are 15 minutes, so the window covers yesterday from index 72 (72*15 =
                    // 1080 min, 18:00) and today before index 48 (720 min, 12:00); other records
                    // are counted but not summed.
                    if ((!isAlreadyAdd && index >= 72) || (isAlreadyAdd && index < 48)) {
                        // Status 1 opens a sleep span: needAdd stays true so this and following
                        // records are summed until a status 2 record.
                        if (status == 1) {
                            needAdd = true;
                            // Only the first start in a session is kept; later status 1 records do
                            // not move it.
                            if (TextUtils.isEmpty(startTime)) {
                                Calendar calendar = Calendar.getInstance();
                                int day = calendar.get(Calendar.DATE);
                                if (!isAlreadyAdd) {
                                    // Calendar is lenient by default, so day 0 on the first of a
                                    // month rolls back to the last day of the previous month.
                                    calendar.set(Calendar.DATE, day - 1);
                                }
                                int year = calendar.get(Calendar.YEAR);
                                int month = calendar.get(Calendar.MONTH);

                                int date = calendar.get(Calendar.DATE);
                                // The start is the end of the slot minus the duration: index 88,
                                // time 10 gives 89*15 - 10 = 1325 min, that is 22:05.
                                int hour = ((index + 1) * 15 - time) / 60;
                                int minute = ((index + 1) * 15 - time) % 60;

                                if (month == 12) {
                                    month = 0;
                                } else {
                                    month = month + 1;
                                }
                                String start = year + "-" + addZeroForNum("" + month, 2) + "-" + addZeroForNum("" + date, 2) + " " + addZeroForNum("" + hour, 2) + ":" + addZeroForNum("" + minute, 2);

                                // Stored as epoch milliseconds in text, or "" if the date text
                                // fails to parse.
                                startTime = dateToStamp(start);
                                BleLog.e(TAG, "startTime  ===" + startTime);
                            }


                        } else if (status == 2) {
                            // Status 2 closes the span; its own duration is summed here because
                            // clearing needAdd skips the shared sum below.
                            needAdd = false;
                            totalTime = totalTime + time;
                            int sleepValue = Integer.parseInt(str[9], 16);
                            // Depth values above 50 count as light sleep, 50 or less as deep.
                            if (sleepValue > 50) {
                                lightTime = lightTime + time;
                            } else {
                                deepTime = deepTime + time;
                            }

                            Calendar calendar = Calendar.getInstance();
                            int day = calendar.get(Calendar.DATE);
                            if (!isAlreadyAdd) {
                                calendar.set(Calendar.DATE, day - 1);
                            }
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);

                            int date = calendar.get(Calendar.DATE);
                            // The end is the slot start plus the duration: index 90, time 5 gives
                            // 1350 + 5 = 1355 min, that is 22:35.
                            int hour = (index * 15 + time) / 60;
                            int minute = (index * 15 + time) % 60;
                            if (month == 12) {
                                month = 0;
                            } else {
                                month = month + 1;
                            }
                            String end = year + "-" + addZeroForNum("" + month, 2) + "-" + addZeroForNum("" + date, 2) + " " + addZeroForNum("" + hour, 2) + ":" + addZeroForNum("" + minute, 2);
                            // Each status 2 record overwrites endTime, so the last one in the
                            // window wins.
                            endTime = dateToStamp(end);
                            BleLog.e(TAG, "endTime  ===" + endTime);

                        }

                        // Sums records inside an open span, including the status 1 record that
                        // opened it.
                        if (needAdd) {
                            totalTime = totalTime + time;
                            int sleepValue = Integer.parseInt(str[9], 16);
                            if (sleepValue > 50) {
                                lightTime = lightTime + time;
                            } else {
                                deepTime = deepTime + time;
                            }
                        }

                    }

                    ++count;

                    BleLog.e(TAG, "count  " + count);
                    BleLog.e(TAG, "totalNumber  " + totalNumber);
                    BleLog.e(TAG, "totalTime  " + totalTime);
                    BleLog.e(TAG, "deepTime  " + deepTime);
                    BleLog.e(TAG, "lightTime  " + lightTime);


                    // The first data record triggers the second 44 request; its checksum 197 is
                    // appended as c5.
                    if (!isGetTodayData) {

                        isGetTodayData = true;
                        BleLog.e(TAG, "isGetTodayData  " + isGetTodayData);
                        int crc = 197;

                        final String value = "44 00 0F 00 72 00 00 00 00 00 00 00 00 00 00 " + Integer.toHexString(crc);
                        BleLog.e(TAG, "value sleep------------- " + value);
                        writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value));

                    }

                    // Completion needs both the full count and the second header, so a count match
                    // while still receiving the first batch does not report early.
                    if (count == totalNumber && isAlreadyAdd) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The two-second pause runs off the notification thread before
                                    // the totals are read and reported.
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                JSONObject sleepObject = new JSONObject();
                                try {
                                    // Sleep results are deviceType 2; the minute sums are
                                    // multiplied by 60, so 90 minutes becomes 5400, and takeOff is
                                    // the summed time not split into deep or light.
                                    sleepObject.put("deviceType", 2);
                                    //  深睡眠时间
                                    sleepObject.put("deepSleep", deepTime * 60);
                                    //  浅睡眠时间
                                    sleepObject.put("lightSleep", lightTime * 60);
                                    //  有效睡眠时长
                                    sleepObject.put("effectDuration", (deepTime + lightTime) * 60);
                                    //  总时长
                                    sleepObject.put("duration", totalTime * 60);
                                    //  清醒时长
                                    sleepObject.put("takeOff", (totalTime - deepTime - lightTime) * 60);
                                    //开始时间
                                    sleepObject.put("start_at", startTime);
                                    //结束时间
                                    BleLog.e(TAG, "endTime------------- " + endTime);
                                    sleepObject.put("end_at", endTime);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if (mIDeviceCallback != null) {
                                    mIDeviceCallback.onParseCallback(0, sleepObject.toString(), true);
                                }

                                // Heart-rate request, written once; the checksum 107 is appended
                                // as 6b.
                                if (!getHeart) {
                                    getHeart = true;

                                    int crc = 107;
                                    BleLog.e(TAG, "crc------------- " + crc);

                                    final String value = "69 01 01 00 00 00 00 00 00 00 00 00 00 00 00 " + Integer.toHexString(crc);


                                    writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value));
                                }


                                if (!isStop) {
                                    // If no heart rate arrives within 45 seconds, message 1 makes
                                    // the Handler close the link.
                                    mHandler.sendEmptyMessageDelayed(1, 45000);
                                }
                            }
                        }).start();


                    }

                } else if (str[0].equals("69")) {


                    try {

                        // Only a reply with tokens 01 and 00 in positions 1 and 2 carries a
                        // reading; token 3 is the rate in hex, so 48 gives 72.
                        if (str[1].equals("01") && str[2].equals("00")) {
                            int heartRate = 0;
                            BleLog.e(TAG, "测试心率返回  " + heartRate);
                            heartRate = Integer.parseInt(str[3], 16);
                            // A zero rate is ignored so the device can keep measuring until a real
                            // value arrives.
                            if (heartRate != 0 && !alreadyHasHeart) {
                                alreadyHasHeart = true;
                                JSONObject heartRateObject = new JSONObject();
                                heartRateObject.put("deviceType", 8);
                                heartRateObject.put("HeartRate", heartRate);
                                if (mIDeviceCallback != null) {
                                    mIDeviceCallback.onParseCallback(0, heartRateObject.toString(), true);
                                }

                                if (!isStop) {
                                    closeBluetoothGatt();
                                }
                                // Also cancels the timer when the link was already stopped and
                                // closeBluetoothGatt was skipped.
                                mHandler.removeMessages(1);

                            }


                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (str[0].equals("01")) {

                    int crc = 48;
                    BleLog.e(TAG, "crc------------- " + crc);

                    // The decimal 48 is appended as is and then read as hex by StringToByteArray,
                    // so the last byte sent is 0x48.
                    final String value = "48 00 00 00 00 00 00 00 00 00 00 00 00 00 00 " + crc;
                    // Repeated 01 replies send the 48 request only once per session.
                    if (!alreadyGetSport) {
                        alreadyGetSport = true;
                        writeDataToCharacteristic(mIDeviceCallback, StringToByteArray(value));
                    }
                }


                break;

            default:
                break;
        }
        return null;
    }


    /**
     * Left-pads with zeros up to strLength: "5" with 2 gives "05"; strings already that long or
     * longer come back unchanged.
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
     * Parses "yyyy-MM-dd HH:mm" in the default time zone and returns epoch milliseconds as text,
     * or "" when parsing fails.
     */
    private String dateToStamp(String s) {
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            long ts = date.getTime();
            res = String.valueOf(ts);
        }
        return res;
    }

    /**
     * Each space-separated token is read as hex and kept as its low byte, so "e9" becomes (byte)
     * 0xE9, printed as -23; a non-hex token throws NumberFormatException.
     */
    public byte[] StringToByteArray(String str) {
        String[] str_ary = (str.split(" "));
        byte[] bt_ary = new byte[str_ary.length];
        for (int i = 0; i < bt_ary.length; i++) {
            bt_ary[i] = (byte) (0xff & (Integer.parseInt(str_ary[i], 16)));
            BleLog.e(TAG, "StringToByteArray　" + i + "  " + bt_ary[i]);
        }
        return bt_ary;
    }

}
