/*
 * Drives a wrist band through a vendor controller adapter instead of through raw GATT calls.
 * scanBluetooth collects nearby BLE devices by name. connectDevice and getHeartRate(callback, cb)
 * connect through the adapter using the stored MAC; on a reported success they push the personal
 * profile, and connectDevice also syncs the time, then data is read on a background thread.
 * getData turns sleep, heart-rate and sport records into JSON strings tagged deviceType 2, 8 and
 * 1. Each string goes to the IDeviceCallback last stored by one of the GATT-style overrides, which
 * store it and do nothing else.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.lakala.platform.LDSportRecordLKLDecorator;
import com.lakala.platform.device.entity.SportsRecord;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.landicorp.android.ldlklsdkcontroller.LDLKLBandControllerAdapter;
import com.landicorp.lklB3.BluetoothConnectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class LakalaMeSdkInfo extends DeviceInfo {
    /**
     * Taken from the application context in the constructor and used only by scanBluetooth to
     * reach the BluetoothAdapter.
     */
    private final BluetoothManager bluetoothManager;
    private final String TAG  =  LakalaMeSdkInfo.class.getSimpleName();
    private Context mContext;
    /**
     * Default name handed to the superclass by the constructor; setDevice or setDeviceName
     * overwrite it.
     */
    private String deviceName = "LakalaB3";
    /**
     * Starts empty; both connect paths send this value as "btaddr", so setDevice or setDeviceMac
     * must run before connecting.
     */
    private String deviceMac = "";
    /**
     * Created in the constructor and re-created by either connect path if null; getData and
     * getHeartRate() return at once while it is null, and getCalorie gives 0.
     */
    private LDLKLBandControllerAdapter mLDLKLBandControllerAdapter;
    private MMBleGattCallback callback;
    /**
     * Receives every JSON result; each GATT-style override replaces it, and while it is null
     * results are built but dropped.
     */
    private IDeviceCallback mIDeviceCallback;
    /**
     * Main-looper handler for the scan timeout and the delayed data read; closeBluetoothGatt must
     * use this same handler to cancel the read.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private IScanCallback mIScanCallback;
    /**
     * Built once on the first ready connection and then reused, so removeCallbacks in
     * closeBluetoothGatt can match it by identity.
     */
    private Runnable getDataRunnable ;
    /**
     * These totals are instance fields; getData resets them at the start of every call and then
     * adds to them.
     */
    private int sleepDeepY = 0;
    private int sleepLightY = 0;
    private int takeOffY = 0;
    /**
     * Millisecond timestamps as strings from dateToStamp, or empty; start_at comes from the first
     * qualifying sleep item and end_at is overwritten by later ones.
     */
    private String start_at = "";
    private String end_at = "";


    public LakalaMeSdkInfo(Context context) {
        // Delegates with no MMBluetooth instance.
        this(context,null);
    }

    public LakalaMeSdkInfo(Context context, MMBluetooth bluetooth) {
        super(context, bluetooth);
        this.mContext = context;
        // Goes through the local setters so the superclass and this class both hold the default
        // name and the empty MAC.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        bluetoothManager =
                (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        // Built on the application context, so the adapter does not hold the caller's Context.
        mLDLKLBandControllerAdapter = new LDLKLBandControllerAdapter(context.getApplicationContext());

    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        // disConnect runs on its own thread, so the caller does not wait for it; the superclass
        // close has already run by then.
        if (mLDLKLBandControllerAdapter!=null){
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    mLDLKLBandControllerAdapter.disConnect();
                }
            }.start();
        }
        // Removing the posted runnable only stops a read that has not started yet; a getData
        // thread already running carries on.
        if (getDataRunnable!=null){
            mainHandler.removeCallbacks(getDataRunnable);
        }
    }

    @Override
    public void setDevice(final String name, String mac) {
        // The superclass records the device first, then the local setters update both copies of
        // name and MAC.
        super.setDevice(name, mac);
        BleLog.e(TAG,"deviceName   " +name);
        setDeviceName(name);
        setDeviceMac(mac);
    }

    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback iDeviceCallback) {
        // For this device the GATT-style overrides do no Bluetooth work; each only keeps the
        // latest callback as the target for getData and getHeartRate().
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void writeDataToCharacteristic(IDeviceCallback iDeviceCallback, byte[] value) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback iDeviceCallback, byte[] value) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback iDeviceCallback) {
        mIDeviceCallback = iDeviceCallback;
    }

    @Override
    public void scanBluetooth(final IScanCallback scanCallback, long timeout) {
        mIScanCallback = scanCallback;
        // Results from any earlier scan are dropped before the new scan starts.
        mScanDeviceLists.clear();
        final BluetoothAdapter mAdapter = bluetoothManager.getAdapter();
        final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                Log.e(TAG, "onSearchOneDevice,name:" + device.getName() + " mac:" + device.getAddress());
                // Only named devices whose name contains "Laka" are kept; devices that report no
                // name are skipped.
                if (device.getName() != null && device.getName().contains("Laka")) {
                    String str_uuid = device.getName();
                    String str_mac = device.getAddress();
                    HashMap<String, Object> map = new HashMap<>();
                    // No BluetoothDevice is stored because connecting goes through the adapter
                    // with the MAC alone.
                    map.put("device", null);
                    map.put("name", str_uuid);
                    map.put("mac", str_mac);
                    // Keyed as name plus ":" plus MAC, so a device seen many times is stored once;
                    // name "X" with MAC "AA:BB" gives key "X:AA:BB".
                    if (!mScanDeviceLists.containsKey(str_uuid + ":" + str_mac)) {
                        mScanDeviceLists.put(str_uuid + ":" + str_mac, map);
                    }
                }
            }
        };
        mAdapter.startLeScan(leScanCallback);

        // After timeout ms the scan stops and the whole map is delivered once; nothing is reported
        // before then, and stopScanBluetooth does not cancel this post.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.stopLeScan(leScanCallback);

                if (scanCallback != null) {
                    scanCallback.onScanResult(mScanDeviceLists);
                }
            }
        }, timeout);
    }

    @Override
    public void stopScanBluetooth() {
        // Only logs: a running scan keeps going until the timeout runnable stops it.
        BleLog.e(TAG, "stopScanBluetooth 1 ");

    }

    @Override
    public void connectDevice(final MMBleGattCallback callback, final IScanCallback mIScanCallback, Activity activity, View view) {
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        try {
            if (mLDLKLBandControllerAdapter == null) {
                mLDLKLBandControllerAdapter = new LDLKLBandControllerAdapter(mContext.getApplicationContext());
            }
            HashMap<String, String> connectParams = new HashMap<>();
            connectParams.put("btaddr", deviceMac);
            mLDLKLBandControllerAdapter.setConnectParams(connectParams);
            mLDLKLBandControllerAdapter.connectBLEBlueTooth(new BluetoothConnectListener() {
                @Override
                public void isConnected(boolean isConnect, int statusCode) {
                    if (isConnect) {
                        BleLog.e(TAG, "蓝牙连接成功,code:" + statusCode);
                        // Only status codes 1 and 4 count as ready; any other code with isConnect
                        // true gets no callback and no data read.
                        if (statusCode == 1 || statusCode == 4) {
                            mLDLKLBandControllerAdapter.setSysTime(Calendar.getInstance().getTime());//同步系统时间
                            if (callback != null) {
                                callback.onConnectSuccess(null, BluetoothGatt.STATE_CONNECTED);
                                callback.onServicesDiscovered(null, 3);

                                // 设置个人信息
                                LDPersonalInfo personalInfoModel = new LDPersonalInfo();
                                // The profile is sent only when a callback was given; height, sex
                                // and weight come straight from the inherited personBean.
                                personalInfoModel.setHeight(personBean.getHeight());//身高
                                personalInfoModel.setBirthday(birthMonth());//生日 yyyyMM
                                personalInfoModel.setSex(personBean.getSex() == 1 ? LDPersonalInfo.SEX.SEX_MALE : LDPersonalInfo.SEX.SEX_FEMALE);//性别
                                personalInfoModel.setWeight(personBean.getWeight());
                                mLDLKLBandControllerAdapter.setPersonalParams(personalInfoModel);
                            }

                            // Each ready report posts the same runnable again, so two reports
                            // within 300 ms schedule two reads.
                            if (getDataRunnable == null) {
                                getDataRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getData();
                                            }
                                        }).start();
                                    }
                                };
                            }
                            // getData starts on a new thread 300 ms after the connect report.
                            mainHandler.postDelayed(getDataRunnable, 300);
                        }
                    } else {
                        BleLog.e(TAG, "蓝牙连接失败,code:" + statusCode);
                        if (callback != null) {
                            callback.onConnectFailure(null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions during setup are only printed; the callback hears of no failure.
            e.printStackTrace();
        }
    }

    /**
     * Builds year-month-day with month and day padded to two digits; month 3 and day 15 append
     * "-03-15", while a negative value such as -1 gives "-0-1".
     */
    public String formatDateYMD(int year, int mouth, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        if (mouth <= 9) {
            sb.append("-0" + mouth);
        } else {
            sb.append("-" + mouth);
        }
        if (day <= 9) {
            sb.append("-0" + day);
        } else {
            sb.append("-" + day);
        }

        return sb.toString();
    }

    public void getData() {
        // Runs three stages in order (sleep, heart rate, sport), and each stage reports its own
        // JSON object.
        if (mLDLKLBandControllerAdapter == null)
            return;
        // Cleared on every call so totals from an earlier read are not added twice.
        sleepDeepY = 0;
        sleepLightY = 0;
        takeOffY = 0;
        start_at = "";
        end_at = "";
        try {
            // The tag list is a run of two-byte big-endian tags; bytes {0x01,0x02,0x00,0x05} give
            // tags 258 and 5, and an odd final byte is ignored because the loop runs length/2
            // times.
            byte[] processedDiclist = mLDLKLBandControllerAdapter.effectiveSleepTaglist();
            List<Integer> sleepTagList = new ArrayList<>();
            if(processedDiclist!=null&&processedDiclist.length!=0) {
                byte[] sTemp = new byte[2];
                for (int i = 0; i < processedDiclist.length/2; i ++) {
                    System.arraycopy(processedDiclist, i * 2, sTemp, 0, sTemp.length);
                    int tag = bytes2Int(sTemp);
                    sleepTagList.add(tag);
                }
            }
            for(int i = 0;i<sleepTagList.size();i++) {
                // Each history record is fetched by its tag; only records dated yesterday go on to
                // be summed.
                LDSleepRecord ldSleepRecord = mLDLKLBandControllerAdapter.getHistorySleepRecord(sleepTagList.get(i));
                if(ldSleepRecord!=null) {
                    if (ldSleepRecord.getSleepRecordItems() != null) {
                        Calendar calendar = Calendar.getInstance();
                        int day = calendar.get(Calendar.DATE);
                        // Calendar is lenient by default, so on the first day of a month day-1
                        // rolls back to the last day of the previous month.
                        calendar.set(Calendar.DATE,day-1); //日期往前移一天，取昨天
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH counts from zero, so the +1 below gives 1 to 12 for
                        // comparing with the record's month and for the timestamp text.
                        int month = calendar.get(Calendar.MONTH);
                        int date = calendar.get(Calendar.DATE);

                        BleLog.e(TAG, "month1==========" + month);
                           if(month == 12){
                            month = 0;
                        }else {
                            month = month + 1;
                        }
                        // Matches month and day of month only; the record's year is not compared.
                        if (ldSleepRecord.getMonth() != month) {
                            continue;
                        } else if (ldSleepRecord.getDayOfMonth() != date) {
                            continue;
                        }
                        List<LDSleepRecord.LDSleepRecordItem> itemList = ldSleepRecord.getSleepRecordItems();
                        for (int j = 0; j < itemList.size(); j++) {
                            byte h_start = itemList.get(j).getStartHour();
                            // History items starting before hour 20 are skipped whole, so only the
                            // evening part of yesterday's record counts.
                            if(h_start<20){
                                continue;
                            }
                            byte m_start = itemList.get(j).getStartMinute();
                            // start_at is taken from the first kept item that does not start at
                            // exactly 00:00; later items leave it alone.
                            if(TextUtils.isEmpty(start_at)){
                                if(m_start==0&&h_start==0){

                                }else{
                                    String startAtStr = year + "-" + month + "-" + date + " " + h_start + ":" + m_start;
                                    start_at = dateToStamp(startAtStr);
                                }
                            }
                            byte h_end = itemList.get(j).getEndHour();
                            byte m_end = itemList.get(j).getEndMinute();
                            // end_at is overwritten by every kept item, so the last one wins; the
                            // text uses yesterday's date even for times past midnight.
                            String end_str = year + "-" + month + "-" + date + " " + h_end + ":" + m_end;
                            end_at = dateToStamp(end_str);
                            switch (itemList.get(j).getSleepStatus()) {
                                case SLEEP_STATUS_START:
                                case SLEEP_STATUS_LIGHT:
                                    // Durations are in seconds as hour difference times 3600 plus
                                    // minute difference times 60; 22:40 to 23:10 gives 3600 + (-30
                                    // × 60) = 1800.
                                    sleepLightY += (h_end - h_start) * 60 * 60;
                                    sleepLightY += (m_end - m_start) * 60;
                                    break;
                                case SLEEP_STATUS_DEEP:
                                    sleepDeepY += (h_end - h_start) * 60 * 60;
                                    sleepDeepY += (m_end - m_start) * 60;
                                    break;
                                // Take-off and end items add nothing; any status not listed goes
                                // into takeOffY.
                                case SLEEP_STATUS_TAKE_OFF:
                                case SLEEP_STATUS_END:
                                    break;

                                default:
                                    takeOffY += (h_end - h_start) * 60 * 60;
                                    takeOffY += (m_end - m_start) * 60;
                                    break;
                            }
                        }
                    }
                }
            }


            // The current record is read as today's, with no check on its date.
            LDSleepRecord ldSleepRecord = mLDLKLBandControllerAdapter.getCurrentSleepRecord();
            if(ldSleepRecord!=null) {
                if (ldSleepRecord.getSleepRecordItems() != null) {
                    Calendar calendar = Calendar.getInstance();
                    int year = calendar.get(Calendar.YEAR);
                    int month = calendar.get(Calendar.MONTH);
                    int date = calendar.get(Calendar.DATE);
                    List<LDSleepRecord.LDSleepRecordItem> itemList = ldSleepRecord.getSleepRecordItems();

                    if(month == 12){
                        month = 0;
                    }else {
                        month = month + 1;
                    }

                    // Today's totals stay local and are added to yesterday's fields only when the
                    // JSON is built.
                    int sleepDeep = 0;
                    int sleepLight = 0;
                    int takeOff = 0;
                    for (int j = 0; j < itemList.size(); j++) {
                        byte h_start = itemList.get(j).getStartHour();
                        byte m_start = itemList.get(j).getStartMinute();
                        byte h_end = itemList.get(j).getEndHour();
                        byte m_end = itemList.get(j).getEndMinute();


                        // Same first-item rule as the history loop, but with no hour filter, so an
                        // item starting at 00:05 can set start_at.
                        if(TextUtils.isEmpty(start_at)){
                            if(m_start==0&&h_start==0){

                            }else{
                                String startAtStr = year + "-" + month + "-" + date + " " + h_start + ":" + m_start;
                                start_at = dateToStamp(startAtStr);
                            }
                        }


                        String end_str = year + "-" + month + "-" + date + " " + h_end + ":" + m_end;
                        // An end of 00:00 or 24:00 leaves end_at as it was, so the last item with
                        // a real end time supplies it.
                        if (h_end == 0 &&m_end == 0 ||h_end == 24 && m_end == 0){

                        }else{
                            end_at = dateToStamp(end_str);
                        }




                        switch (itemList.get(j).getSleepStatus()) {
                            case SLEEP_STATUS_START:
                            case SLEEP_STATUS_LIGHT:
                                sleepLight += (h_end - h_start) * 60 * 60;
                                sleepLight += (m_end - m_start) * 60;
                                break;
                            case SLEEP_STATUS_DEEP:
                                sleepDeep += (h_end - h_start) * 60 * 60;
                                sleepDeep += (m_end - m_start) * 60;
                                break;
                            case SLEEP_STATUS_TAKE_OFF:
                            case SLEEP_STATUS_END:
                                break;

                            default:
                                takeOff += (h_end - h_start) * 60 * 60;
                                takeOff += (m_end - m_start) * 60;
                                break;
                        }
                    }

                    // The sleep JSON is built only when the current record has items; otherwise
                    // yesterday's totals are computed but never reported.
                    JSONObject object = new JSONObject();
                    /**
                    "deviceType":2,
                    "duration":7234,            整个睡眠的时长
                    "effectDuration":7233,     有效的睡眠总时长
                    "takeOff":360999,           进出睡眠时长
                    "deepSleep":7200,         深睡时长
                    "lightSleep":33            浅睡时长
                     */
                    object.put("deviceType", 2);
                    object.put("deepSleep", sleepDeepY + sleepDeep);
                    object.put("lightSleep", sleepLightY + sleepLight);
                    // effectDuration is deep plus light over both days, and duration also adds
                    // take-off; deep 7200, light 1800 and take-off 600 give 9000 and 9600.
                    object.put("effectDuration", sleepLight + sleepDeep + sleepDeepY + sleepLightY);
                    object.put("duration", sleepLight + sleepDeep + takeOff + sleepDeepY + sleepLightY + takeOffY);
                    object.put("takeOff", takeOffY + takeOff);
                    object.put("start_at",start_at);
                    object.put("end_at",end_at);
                    // onParseCallback is called with 0, the JSON text and true on this thread, not
                    // on the main thread.
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, object.toString(), true);
                    }
                }
            }

            
            try {
                // Uses the last entry of the history list; an empty or null list throws, and the
                // inner catch keeps the sport stage running.
                List<LDHeartRateRecord> ldHeartRateRecords = mLDLKLBandControllerAdapter.getHearRateHistoryRecord();
                int heartRate = ldHeartRateRecords.get(ldHeartRateRecords.size() - 1).getHeartRate();
                BleLog.e(TAG,"测试心率返回  " +  heartRate);
                JSONObject obj  = new JSONObject();
                obj.put("deviceType", 8);
                obj.put("HeartRate",heartRate);
                if (mIDeviceCallback != null) {
                    mIDeviceCallback.onParseCallback(0, obj.toString(), true);
                }

            }catch (Exception e){
                e.printStackTrace();
            }


            /**
             *  运动  获取当天的运动数据
             */
            LDSportRecord ldSportRecord = mLDLKLBandControllerAdapter.getCurrentSportRecord();
            // The sport stage reads only the current record and skips reporting when it or its
            // item list is null.
            if(ldSportRecord!=null) {
                if (ldSportRecord.getSportRecordItems() != null) {
                    LDSportRecordLKLDecorator sportsRecord = new LDSportRecordLKLDecorator(ldSportRecord, mLDLKLBandControllerAdapter.getStepSize());
                    // The record's own date, not the phone's, is sent as "startMinutes".
                    String sport_date = formatDateYMD(ldSportRecord.getYear(), ldSportRecord.getMonth(), ldSportRecord.getDayOfMonth());

                    List<SportsRecord.SportsRecordHourItem> sportsRecordHourItems = sportsRecord.getRecord();
                    int run_count = 0;
                    int walk_count = 0;
                    int dist = 0;
                    int sport_calorie = 0;
                    if (sportsRecordHourItems != null) {
                        for (int j = 0; j < sportsRecordHourItems.size(); j++) {
                            SportsRecord.SportsRecordHourItem sportsRecordHourItem = sportsRecordHourItems.get(j);
                            run_count += sportsRecordHourItem.getRunCount();
                            walk_count += sportsRecordHourItem.getWalkCount();
                            // dist keeps the value of the last hour item, while the run and walk
                            // counts are summed over all hours.
                            dist = sportsRecordHourItem.getDistance();
                            sport_calorie += sportsRecordHourItem.getCalorie();
                        }
                    }

                    // The reported calorie comes from the adapter, using the profile and the
                    // summed run and walk counts, and is 0 when the adapter is null.
                    int calorie = getCalorie(personBean.getSex(), personBean.getHeight(), personBean.getWeight(), personBean.getAge(), run_count, walk_count);
                    JSONObject object1 = new JSONObject();
                    object1.put("deviceType", 1);
                    object1.put("step", run_count + walk_count);
                    object1.put("calorie", calorie);
                    object1.put("dist", dist);
                    object1.put("startMinutes", sport_date);
                    if (mIDeviceCallback != null) {
                        mIDeviceCallback.onParseCallback(0, object1.toString(), true);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the band's live heart rate and reports it as deviceType 8, the same shape as the
     * history path in getData.
     */
    public void getHeartRate() {//获取心率数据。
        if (mLDLKLBandControllerAdapter == null)
            return;
        try {
            int rateValue = mLDLKLBandControllerAdapter.getHeartRate();
            BleLog.e(TAG,"测试心率返回  " +  rateValue);
            JSONObject obj  = new JSONObject();
            obj.put("deviceType", 8);
            obj.put("HeartRate",rateValue);
            if (mIDeviceCallback != null) {
                mIDeviceCallback.onParseCallback(0, obj.toString(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void getHeartRate(final MMBleGattCallback callback, IScanCallback cb) {//获取心率数据。
        // Follows the same connect flow as connectDevice but does no time sync and schedules no
        // getData; it reads once after each ready report.
        this.callback = callback;
        mIScanCallback = cb;
        try {
            if (mLDLKLBandControllerAdapter == null) {
                mLDLKLBandControllerAdapter = new LDLKLBandControllerAdapter(mContext.getApplicationContext());
            }
            HashMap<String, String> connectParams = new HashMap<>();
            connectParams.put("btaddr", deviceMac);
            mLDLKLBandControllerAdapter.setConnectParams(connectParams);
            mLDLKLBandControllerAdapter.connectBLEBlueTooth(new BluetoothConnectListener() {
                @Override
                public void isConnected(boolean isConnect, int statusCode) {
                    if (isConnect) {
                        BleLog.e(TAG, "蓝牙连接成功,code:" + statusCode);
                        // Same ready codes as connectDevice; the read starts at once, without the
                        // 300 ms delay.
                        if (statusCode == 1 || statusCode == 4) {
                            if (callback != null) {
                                callback.onConnectSuccess(null, BluetoothGatt.STATE_CONNECTED);
                                callback.onServicesDiscovered(null, 3);

                                // 设置个人信息
                                LDPersonalInfo personalInfoModel = new LDPersonalInfo();
                                personalInfoModel.setHeight(personBean.getHeight());//身高
                                personalInfoModel.setBirthday(birthMonth());//生日 yyyyMM
                                personalInfoModel.setSex(personBean.getSex() == 1 ? LDPersonalInfo.SEX.SEX_MALE : LDPersonalInfo.SEX.SEX_FEMALE);//性别
                                personalInfoModel.setWeight(personBean.getWeight());
                                mLDLKLBandControllerAdapter.setPersonalParams(personalInfoModel);
                            }
                            // The heart-rate read runs on a new thread; this path does not sync
                            // the time.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    getHeartRate();
                                }
                            }).start();
                        }
                    } else {
                        BleLog.e(TAG, "蓝牙连接失败,code:" + statusCode);
                        if (callback != null) {
                            callback.onConnectFailure(null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * byteToInt，byte数组按大端顺序转成int
     */
    public int bytes2Int(byte[] src) {
        int value = 0;
        for (int i = 0; i < src.length; i++) {
            // Each byte is masked to 0..255 and shifted into place from the high end; {0x01,0x02}
            // gives 0x0102 = 258, an empty array gives 0, and past four bytes the high bytes shift
            // out.
            value |= (src[i] & 0xFF) << (8 * (src.length - 1 - i));
        }
        return value;
    }


    public int getCalorie(int sex, int height, int weight, int age, int run, int walk) {
        // Delegates to the adapter's own formula; 0 means the adapter was null.
        if (mLDLKLBandControllerAdapter != null) {
            return mLDLKLBandControllerAdapter.getCalorie(sex, height, weight, age, run, walk);
        }
        return 0;
    }

    /**
     * The user's "yyyy-MM-dd" birthday as the band takes it, yyyyMM; one that does not parse gives
     * the birth year from the user's age, in January.
     */
    private String birthMonth() {
        try {
            // A successful parse keeps only year and two-digit month, for example "yyyy-05-dd"
            // becomes "yyyy05".
            return new SimpleDateFormat("yyyyMM").format(new SimpleDateFormat("yyyy-MM-dd").parse(personBean.getBirthday()));
        } catch (Exception e) {
            // If the birthday is null or malformed, age 30 gives the year thirty before the
            // current one followed by "01".
            return (Calendar.getInstance().get(Calendar.YEAR) - personBean.getAge()) + "01";
        }
    }

    /**
     * 将 yyyy-MM-dd HH:mm 格式的字符串转为毫秒时间戳字符串，解析失败时返回空串
     */

    private String dateToStamp(String s) {
        String res = "";
        // Parses in the default time zone; lenient parsing accepts unpadded fields such as ":7"
        // and rolls an hour of 24 into the next day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A failed parse leaves date null, so the caller gets the empty string and start_at or
        // end_at stays blank.
        if (date != null) {
            long ts = date.getTime();
            res = String.valueOf(ts);
        }
        return res;
    }


    @Override
    public String parse(int deviceType, String hexStr) {
        return null;
    }

}
