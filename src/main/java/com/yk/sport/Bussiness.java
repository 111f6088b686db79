/*
 * Links a host Activity to Bluetooth LE gym sensors and a remote gym-info service, and turns
 * sensor readings into JSON strings for an OnBusinessListener. parseMtData takes the gym address
 * and device ID from a scanned string, then requestGymInfo fetches equipment and training actions,
 * stores them through the DAO helpers when the server version differs from the stored one,
 * publishes the action list and starts scanning. Each LE advertisement whose manufacturer data
 * starts with 0x12 becomes a WifiSportDataBean, is matched to a stored sub-device in handleData
 * and is pushed to BussinessMap. Event receives EquipmentMessageEvent posts from EventBus and
 * derives the display values. The singleton, mDeviceID, userId and the selected action index are
 * shared by all these paths, so parseMtData has to run before stored rows can be found.
 */
package com.yk.sport;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.yk.sport.bean.GymEquipmentData;
import com.yk.sport.bean.WeightValue;
import com.yk.sport.bean.WifiSportDataBean;
import com.yk.sport.db.GymEquipmentDaoOpe;
import com.yk.sport.db.TrainProjectOpe;
import com.yk.sport.machine.BussinessMap;
import com.yk.sport.machine.event.EquipmentMessageEvent;
import com.yk.sport.utils.BasePreference;
import com.yk.sport.utils.ByteUtils;
import com.yk.sport.utils.StringUtils;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bussiness {
    /**
     * Set from the server's box flag only when a response with code 200 carries a new data
     * version; static so it can be read without the instance.
     */
    public static boolean sBox;
    public static final String TAG = "SDK Business";
    /**
     * Prefix of the gymInfo request URL built in requestGymInfo.
     */
    public static final String BASE_URL = "https://open.sportgym.example/";
    public OnBusinessListener mListener;
    /**
     * Singleton holder; onDestroy clears it, so the next getInstance builds a fresh instance
     * around the Activity it is given.
     */
    private static Bussiness mBusiness;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private Activity activity;
    /**
     * Third M-separated field from parseMtData, used as the key for the training-action and
     * equipment queries; it stays null until parseMtData has parsed a valid string.
     */
    private String mDeviceID;
    private String mGymAddress;
    /**
     * Request code sent with ACTION_REQUEST_ENABLE, so the host Activity gets it back in
     * onActivityResult.
     */
    private static final int requestCode = 1;

    /**
     * The first Activity passed in is kept until onDestroy. Later calls return the same instance
     * and ignore their argument.
     */
    public static Bussiness getInstance(Activity activity) {
        // The instance is created only when none exists.
        if (mBusiness == null) {
            mBusiness = new Bussiness(activity);
        }
        return mBusiness;
    }

    /**
     * Each instance registers with EventBus at once so Event starts receiving; onDestroy is the
     * only place that unregisters it.
     */
    public Bussiness(Activity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * Position in the current device's action list, chosen by setSwitchAction and used by
     * handleData for every later advertisement.
     */
    private int index;
    private String userId;
    /**
     * Lets onDestroy unregister only after checkBlueToothAndScan has registered; unregistering a
     * receiver that is not registered throws IllegalArgumentException.
     */
    private volatile boolean mReceiverRegistered;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void onDestroy() {
        // Event code 33 for the current user goes out before the teardown below stops scanning,
        // drops EventBus and clears the singleton.
        EquipmentMessageEvent equipmentMessageEvent = new EquipmentMessageEvent(userId, 33, true);
        BussinessMap.getInstance().pushEvent(equipmentMessageEvent);
        stopScanBlueTooth();
        EventBus.getDefault().unregister(this);
        if (receiver != null && mReceiverRegistered) {
            activity.unregisterReceiver(receiver);
            mReceiverRegistered = false;
        }
        mBusiness = null;
    }

    /**
     * The index must lie between 0 and the list size minus one. It is stored even when the list is
     * null or empty, and in that case no event code 26 is pushed.
     */
    public void setSwitchAction(int index) {
        this.index = index;
        Log.e(TAG, "setSwitchAction: "+index);
        EquipmentMessageEvent equipmentMessageEvent = new EquipmentMessageEvent(userId, 26, true);
        // The query key is the device ID from parseMtData; the selected entry supplies the action
        // name, kcal formula code and action ID for the event.
        List<TrainProject> trainActionList = TrainProjectOpe.queryForId(activity, "" + mDeviceID);
        if (trainActionList != null && trainActionList.size() > 0) {
            equipmentMessageEvent.setActionName(trainActionList.get(index).getProjectName());
            equipmentMessageEvent.setKcalFormula(trainActionList.get(index).getKcal_formula());
            equipmentMessageEvent.setActionId(trainActionList.get(index).getActionId());
            equipmentMessageEvent.setEventIfSingleInSm(true);
            BussinessMap.getInstance().pushEvent(equipmentMessageEvent);
        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN. Only the two branches below add values
     * beyond groupValue and time; any other module or device type yields just those two keys.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(EquipmentMessageEvent mEvent) {
        String gymName = BasePreference.getInstance(activity).getGymName();
        final JSONObject object = new JSONObject();
        int time;
        int timetotal;
        try {
            // Group count is written as groupValue before the distance branch reuses this variable
            // for turns.
            time = mEvent.getGroupCount();//现实数值
            mEvent.getmBean().getCountUnit();
            int moduleType = mEvent.getmBean().getmModuleType();//模式类别
            int deviceType = mEvent.getmBean().getmDeviceType();//设备类型
            String formulaCo = mEvent.getKcalFormula();
            // When the event has no formula code, the one copied onto the bean in handleData is
            // used.
            if (TextUtils.isEmpty(formulaCo)) {//查询没有相应的计算方案
                formulaCo = mEvent.getmBean().getKcalFormula();
            }
            object.put("groupValue", time);
            // Millisecond timestamps become whole seconds, e.g. 125000 minus 5000 ms gives 120 s,
            // shown as 00:02:00.
            long sportTime = (mEvent.getmSportTime() - mEvent.getBaseTime()) / 1000;
            object.put("time", formatTime(sportTime));
            // Strength branch: counts with a weight, force and speed.
            if (moduleType == 1 || moduleType == 5 || moduleType == 10 || moduleType == 11 || moduleType == 7 || deviceType == 6 || deviceType == 10 || deviceType == 11 || deviceType == 12) {
                float currentWeight;
                // Device type 12 or module 7 forces weight flag 1 and reads the bean's stored
                // weight table; when no entry matches, 5 is used in place of 0.
                if (deviceType == 12 || moduleType == 7) {
                    mEvent.setWeightFlag(1);
                    //查询不到重量时取值5
                    currentWeight = getCurrentWeight(mEvent.getmBean().getWeight(), mEvent.getWeightFlag());
                    if (currentWeight == 0) {
                        currentWeight = 5;
                    }
                } else {
                    // Other devices look the weight up in the event's own weight source with its
                    // own flag, and a missing entry stays 0.
                    currentWeight = getCurrentWeight(mEvent.getWeightSource(), mEvent.getWeightFlag());
                }
                // rtdValue is written only when the count has passed the group's base, e.g. value
                // 30, base 20, carried error 2 gives 12.
                if (mEvent.getmBean().getmValue() > mEvent.getBaseValue()) {
                    //当前重新分组重新计算初始值
                    object.put("rtdValue", mEvent.getmBean().getmValue() - mEvent.getBaseValue() + mEvent.getLastErrorTotalData());
                }
                object.put("weight_speed", currentWeight);
                // Running total across groups, e.g. 30 minus 20 plus 2 plus 40 earlier gives 52.
                // It is emitted only when positive but is still passed to calculateKcal when it is
                // not.
                timetotal = mEvent.getmBean().getmValue() - mEvent.getBaseValue() + mEvent.getLastErrorTotalData() + mEvent.getAllGroupTotal();
                if (timetotal > 0) {
                    object.put("totalValue", timetotal);
                }
                // Every combination except module 1 on device 12 gets a kcal value from its
                // formula code.
                if (!(moduleType == 1 && deviceType == 12)) {
                    object.put("kcalFormula", calculateKcal(timetotal, currentWeight, formulaCo, 0));
                }
                // Device 12 always ends up with formula K on dumbbell units times weight, e.g. (3
                // + 7) × 5 = 50 gives 50 / 0.239 × coefficient / 1000, overwriting any earlier
                // kcalFormula.
                if (deviceType == 12) {
                    formulaCo = "K";
                    float mancuernaEnhet = (mEvent.getmMancuernaEnhet() + mEvent.getTotalMancuernaEnhet()) * currentWeight;
                    object.put("kcalFormula", calculateKcal(0, mancuernaEnhet, formulaCo, mEvent.getmBean().getFormulaCoefficient()));
                }
                // The bean's time unit is divided by 10.0 before StringUtils.format2f formats it.
                object.put("value1", StringUtils.format2f(mEvent.getmBean().getTimeUnit() / 10.0));//单个
                // Force and speed arrive in hundredths; value4 is their product, e.g. 1500 and 120
                // give 15.0 × 1.2 = 18.0.
                double mMaxForce = mEvent.getmBean().getMaxForce() / 100.0;
                object.put("value2", StringUtils.format2f(mMaxForce));//最大力量
                double mMaxSpeed = mEvent.getmBean().getMaxSpeed() / 100.0;
                // Unlike the other values, value3 is put as a raw double without formatting.
                object.put("value3", mMaxSpeed);//最大速度
                object.put("value4", StringUtils.format2f(mMaxForce * mMaxSpeed));//最大功
            } else if (moduleType == 3 || moduleType == 4 || deviceType == 8) {
                //多组计数注意事项，计算本轮运动时，要加上多组计数次数
                if (mEvent.getBaseCount() >= 20) {//本轮运动初始次数数据异常
                    // With a base of 20 or more, the base is subtracted only when the turns exceed
                    // it. For example base 25, turns 40 and carried error 3 give 18, while turns
                    // 10 give 13.
                    if (mEvent.getmBean().getmTurnsCount() > mEvent.getBaseCount()) {//当次圈数大于本组运动初始圈数
                        time = mEvent.getmBean().getmTurnsCount() - mEvent.getBaseCount() + mEvent.getLastErrorTotalData();
                    } else {//小于或等于
                        time = mEvent.getmBean().getmTurnsCount() + mEvent.getLastErrorTotalData();
                    }
                } else {
                    // A base below 20 is ignored, and raw turns plus the carried error are used.
                    time = mEvent.getmBean().getmTurnsCount() + mEvent.getLastErrorTotalData();
                }
                sportTime = mEvent.getTime() / 1000;
                // Distance is turns × circle coefficient / 1000, e.g. 500 turns with coefficient
                // 2.0 give 1.0.
                double rtdValue = time * mEvent.getmBean().getCircle_coefficient() / 1000.0;
                double weight_speed = 0;
                int mMs = mEvent.getmBean().getmMs();
                // The mMs guard avoids a division by zero, e.g. coefficient 2 and mMs 1000 give
                // 3600 × 2 / 1000 = 7.2, and 0 leaves speed at 0.
                if (mMs > 0) {
                    weight_speed = 3600 * (float) mEvent.getmBean().getCircle_coefficient() / mMs;//速度
                }
                object.put("rtdValue", StringUtils.format2f(rtdValue));
                object.put("weight_speed", StringUtils.format2f(weight_speed));
                // The total adds turns from earlier groups to this group's turns before conversion
                // to distance.
                timetotal = mEvent.getAllGroupTotal() + time;
                double total = timetotal * mEvent.getmBean().getCircle_coefficient() / 1000.0;
                object.put("totalValue", StringUtils.format2f(total));
                // Kcal here is total distance × the equipment's formula coefficient, formatted
                // with StringUtils.format, not with a lettered formula.
                double kacl = total * mEvent.getmBean().getFormulaCoefficient();
                object.put("kcalFormula", StringUtils.format(kacl));
            }
            // runOnUiThread runs the callback right away when called on the UI thread, which
            // ThreadMode.MAIN already ensures; object is final so the Runnable can capture it.
            if (mListener != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onBusinessListener(object.toString());
                    }
                });
            }
            Log.e(TAG, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds HH:MM:SS from whole seconds, e.g. 3725 gives 01:02:05. Hours are not capped, so
     * 360000 gives 100:00:00, and a negative input gives 00:00:00 because each part only prints
     * when positive.
     */
    public String formatTime(long time) {
        String timeStr;
        int temp;
        int hour = 3600;
        int minus = 60;
        timeStr = "";
        temp = (int) Math.floor(time / hour);
        if (temp > 0) {
            if (temp > 9) {
                timeStr += temp;
            } else {
                timeStr += "0" + temp;
            }
            time = time - (temp * hour);
        } else {
            timeStr += "00";
        }
        timeStr += ":";
        // Minutes are taken from what is left after hours are removed.
        temp = (int) Math.floor(time / minus);
        if (temp > 0) {
            if (temp > 9) {
                timeStr += temp;
            } else {
                timeStr += "0" + temp;
            }
            time = time - (temp * minus);
        } else {
            timeStr += "00";
        }
        timeStr += ":";
        if (time > 0) {
            if (time > 9) {
                timeStr += time;
            } else {
                timeStr += "0" + time;
            }
        } else {
            timeStr += "00";
        }
        return timeStr;
    }

    /**
     * Returns the weight of the last entry whose value equals the requested number, e.g.
     * [{"weight":5,"value":1},{"weight":10,"value":2}] with 2 gives 10.0. A null or malformed
     * string, or any bad entry, makes parsing throw before the search, so 0 is returned.
     */
    public float getCurrentWeight(String str, int value) {
        float currentWeight = 0.0f;
        try {
            List<WeightValue> list = new ArrayList<WeightValue>();
            JSONArray js = new JSONArray(str);
            for (int m = 0; m < js.length(); m++) {
                JSONObject jo = (JSONObject) js.get(m);
                WeightValue mValue = new WeightValue();
                mValue.setWeight((float) jo.getDouble("weight"));
                mValue.setNumber(jo.getInt("value"));
                list.add(mValue);
            }
            if (list.size() > 0) {
                for (int i = 0, len = list.size(); i < len; i++) {
                    if (list.get(i).getNumber() == value) {
                        currentWeight = list.get(i).getWeight();
                    }
                }
            }
        } catch (Exception e) {
        }
        return currentWeight;
    }

    /**
     * Picks a formula by its one-letter code; a null or unknown code leaves 0, and each result is
     * formatted with StringUtils.format2f.
     */
    public String calculateKcal(int time, float mWeight, String formulaCo, double formulaCoefficient) {
        double kacl = 0;
        if (TextUtils.equals("A", formulaCo)) {
            // Integer division runs inside each floor, e.g. time 30: 30 % 13 = 4, (4 + 1) / 2 = 2,
            // plus 5 gives 7, then 30 / 13 = 2 adds (2 − 1) × 6 for 13.
            kacl = Math.floor((time % 13 + 1) / 2) + 5 + (Math.floor(time / 13) - 1) * 6;
        } else if (TextUtils.equals("B", formulaCo)) {
            // Example with time 25: 25 / 10 = 2 gives 6, 5 / 3 = 1 adds 1 and 5 / 9 = 0 subtracts
            // nothing, giving 7.
            kacl = Math.floor(time / 10) * 3 + Math.ceil((time % 10) / 3) - Math.ceil((time % 10) / 9);
        } else if (TextUtils.equals("C", formulaCo)) {
            // Depends on weight and count, e.g. weight 20 and time 10: floor(0.02) = 0 plus 0.12,
            // times 10, gives 1.2.
            kacl = (Math.floor(mWeight * 0.01 / 5 / 2) + mWeight * 0.03 / 5) * time;
        } else if (TextUtils.equals("D", formulaCo)) {
            // Division by 12.5 is done in double, so 30 gives floor(2.4) = 2; E works the same
            // way, 30 / 6.5 giving 4.
            kacl = Math.floor(time / 12.5);
        } else if (TextUtils.equals("E", formulaCo)) {
            kacl = Math.floor(time / 6.5);
        } else if (TextUtils.equals("F", formulaCo)) {
            kacl = time * 15;
        } else if (TextUtils.equals("G", formulaCo)) {
            kacl = time * 75;
        } else if (TextUtils.equals("H", formulaCo)) {
            // Integer division, so 20 gives 2 before widening to double.
            kacl = time / 7;
        } else if (TextUtils.equals("I", formulaCo)) {
            kacl = time * 15;
        } else if (TextUtils.equals("J", formulaCo)) {
            kacl = time * 0.142;
        } else if (TextUtils.equals("K", formulaCo)) {
            // Ignores time, e.g. weight 50 with coefficient 1.0 gives about 0.209.
            kacl = mWeight / 0.239 * formulaCoefficient / 1000;
        }
        return StringUtils.format2f(kacl);
    }

    public void setOnBusinessListener(OnBusinessListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Both callbacks are invoked through runOnUiThread, with onBusinessListener fed by Event and
     * onActionListener by allAction.
     */
    public interface OnBusinessListener {
        /**
         * @param jsonObject 推送数据
         */
        void onBusinessListener(String jsonObject);

        /**
         * 推送动作列表
         *
         * @param action
         */
        void onActionListener(String action);
    }

    /**
     * @param mt 基站地址
     */
    public void parseMtData(String mt) {
        // BussinessMap is destroyed before any check, even for input that is rejected. Text
        // between the first and second '=' is split on 'M', e.g. x=aMbMcMd gives gym address b and
        // device ID c; fewer than four fields leaves the earlier state unchanged.
        Log.e(TAG, mt);
        BussinessMap.getInstance().destroy();
        if (!TextUtils.isEmpty(mt) && mt.contains("=")) {
            String[] siginalData = mt.split("=");
            if (siginalData != null && siginalData.length > 1) {
                String[] mtData = siginalData[1].split("M");
                if (mtData != null && mtData.length >= 4) {
                    String appID = mtData[0];
                    String gymAddress = mtData[1];
                    String deviceID = mtData[2];
                    String apiKey = mtData[3];
                    mGymAddress = gymAddress;
                    mDeviceID = deviceID;
                    // Event code 2 is pushed only when setUserId was called earlier.
                    if (!TextUtils.isEmpty(userId)) {
                        EquipmentMessageEvent mEvent = new EquipmentMessageEvent(userId, 2, true);
                        mEvent.setEventIfSingleInSm(true);
                        BussinessMap.getInstance().pushEvent(mEvent);
                    }
                    // Runs asynchronously; scanning and the action list follow from its callback.
                    requestGymInfo(gymAddress);
                }
            }
        }
    }

    /**
     * 蓝牙扫描回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
            // Drops empty scan records before parsing.
            if (scanRecord == null || scanRecord.length <= 0) {
                return;
            }
            byte[] sourceData = checkSourceData(scanRecord);
            if (sourceData == null || sourceData.length <= 0)
                return;
            // Only advertisements whose manufacturer data starts with 0x12 reach handleData.
            if (sourceData[0] != 0x12)
                return;
            WifiSportDataBean mDevice = new WifiSportDataBean(sourceData);
            handleData(mDevice);
        }
    };

    /**
     * 检查蓝牙状态并扫描数据
     */
    public void checkBlueToothAndScan() {
        // The state receiver lets scanning start once the user accepts the enable prompt shown
        // below.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        activity.registerReceiver(receiver, filter);
        mReceiverRegistered = true;
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // On a device without Bluetooth nothing starts, and only the receiver stays registered.
        if (mBluetoothAdapter != null) {
            if (!mBluetoothAdapter.isEnabled()) {//暂未打开蓝牙
                android.content.Intent enableBtIntent = new Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivityForResult(enableBtIntent, requestCode);
            } else {
                startScanBlueTooth();
            }
        }
    }

    /**
     * 开始扫描
     */
    public void startScanBlueTooth() {
        // Start and stop do nothing until an adapter is set, and both pass the same callback
        // instance, which stopLeScan needs.
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        }
    }

    /**
     * 停止扫描
     */
    public void stopScanBlueTooth() {
        if (mBluetoothAdapter != null) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 1, which matches no state constant and falls to the
            // default branch.
            switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 1)) {
                case BluetoothAdapter.STATE_OFF:
                    Log.e(TAG, "蓝牙已关闭");
                    OnBusinessListener listener = mListener;
                    break;
                case BluetoothAdapter.STATE_ON:
                    // Finishes the flow begun when checkBlueToothAndScan showed the enable prompt.
                    startScanBlueTooth();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Log.e(TAG, "正在关闭蓝牙");
                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Log.e(TAG, "正在打开蓝牙");
                    OnBusinessListener mListener = Bussiness.this.mListener;
                    break;
                default:
                    Log.e(TAG, "未知状态");
                    break;
            }
        }
    };

    /**
     * Walks the advertisement's length-type-data structures and returns the first
     * manufacturer-specific (0xFF) payload without its type byte, or null. For 02 01 06 05 FF 12
     * 34 56 78 it skips the first structure, then copies 12 34 56 78.
     */
    public byte[] checkSourceData(byte[] scanRecord) {
        int i = 0;
        byte[] advertisementDataManufacturerData = null;
        while (i < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            // Stops on a zero length or on a structure that would run past the record's end.
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            if (scanRecord[i + 1] == (byte) 0xFF) {
                advertisementDataManufacturerData = new byte[length - 1];
                System.arraycopy(scanRecord, i + 2, advertisementDataManufacturerData, 0,
                        length - 1);
                break;
            }
            i += (length + 1);
            // A zero length byte after a structure ends the record.
            if (i < scanRecord.length && scanRecord[i] == 0) {
                break;
            }
        }
        return advertisementDataManufacturerData;
    }

    /**
     * Type 4 uses the numeric ID as text, which is never empty; the others use the hex form of the
     * ID bytes. Only the first stored equipment row with a matching sub-device ID is used, and
     * nothing is pushed when the action list is empty.
     */
    public void handleData(WifiSportDataBean mDevice) {
        String yk_device_id;
        if (mDevice.getmDeviceType() == 4) {
            yk_device_id = mDevice.getmYkDeviceID() + "";
        } else {
            yk_device_id = ByteUtils.hexString(ByteUtils.toHexString(mDevice.getmDeviceIdByte()));
        }
        if (TextUtils.isEmpty(yk_device_id)) {
            return;
        }
        List<GymEquipment> equipments = GymEquipmentDaoOpe.queryForDeviceId(activity, mDeviceID);
        if (equipments != null && equipments.size() > 0) {
            for (int j = 0, len = equipments.size(); j < len; j++) {
                GymEquipment mGymEquipment = equipments.get(j);
                if (TextUtils.equals(mGymEquipment.getSub_device_id(), yk_device_id)) {
                    String value = mDevice.getmValue() + "";
                    Log.e(TAG, " DeviceId: " + ByteUtils.hexString(ByteUtils.toHexString(mDevice.getmDeviceIdByte())) + " Value: " + value);
                    //bindEquipment
                    List<TrainProject> trainActionList = TrainProjectOpe.queryForId(activity, "" + mDeviceID);
                    if (trainActionList != null && trainActionList.size() > 0) {
                        mDevice.setEquipmentId(mGymEquipment.getEquipment_id());
                        mDevice.setTrainActionList(trainActionList);
                        mDevice.setActionId(trainActionList.get(index).getActionId());
                        mDevice.setKcalFormula(trainActionList.get(index).getKcal_formula());
                        mDevice.setActionName(trainActionList.get(index).getProjectName());
                        mDevice.setCircle_coefficient(mGymEquipment.getCircle_coefficient());
                        mDevice.setFormulaCoefficient(mGymEquipment.getFormula_coefficient());
                        mDevice.setCountUnit(trainActionList.get(index).getCountUnit());
                        mDevice.setLocationDeviceId(mGymEquipment.getLocation_device_id());
                        mDevice.setWeight(mGymEquipment.getWeigth());
                        mDevice.setUserId(userId);
                        mDevice.setmGymAddress(mGymAddress);
                        mDevice.setWeight(mGymEquipment.getWeigth());
                        // This event is keyed by the equipment ID, not by userId.
                        EquipmentMessageEvent mEvent = new EquipmentMessageEvent(mGymEquipment.getEquipment_id(), 10, true);
                        mEvent.setmBean(mDevice);
                        mEvent.setEventIfSingleInSm(true);
                        BussinessMap.getInstance().pushEvent(mEvent);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sends a GET with the gym address and the stored version, through a new client with a
     * five-second read timeout. Failures and unsuccessful responses end without a callback, and
     * onResponse runs on an OkHttp background thread.
     */
    public void requestGymInfo(String gymAddress) {
        int version = BasePreference.getInstance(activity).getVersion();
        String url = BASE_URL + "gymInfo/getInfo?gymAddr=" + gymAddress + "&version=" + version + "&plugVersion=1.1.0";
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        final Request request = new Request.Builder()
                .url(url).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.close();
                    return;
                }
                // Gson reads the stream before the finally block closes the response, so the body
                // is consumed first.
                Reader reader = response.body().charStream();
                Gson gson = new Gson();
                GymEquipmentData equipmentData;
                try {
                    equipmentData = gson.fromJson(reader, GymEquipmentData.class);
                } finally {
                    response.close();
                }
                if (equipmentData != null) {
                    int code = equipmentData.getCode();
                    if (code == 200) {//有新增数据
                        int dataVersion = equipmentData.getVersion();
                        int preferneceVersion = BasePreference.getInstance(activity).getVersion();
                        //分版本号判断 数据重新更新
                        if (dataVersion == preferneceVersion) {
                            allAction();
                            checkBlueToothAndScan();
                            return;
                        }
                        boolean father = equipmentData.isFather();
                        boolean box = equipmentData.isBox();
                        sBox = box;
                        // The new version is saved before the rows are inserted.
                        BasePreference.getInstance(activity).setVersion(dataVersion);
                        BasePreference.getInstance(activity).setIsFather(father);
                        BasePreference.getInstance(activity).setGymName(equipmentData.getGymInfo().getClub().getClubName());
                        List<GymEquipmentData.TrainingEquipmentsBean> mTrainingEquipments = equipmentData.getGymInfo().getTrainingEquipments();
                        if (mTrainingEquipments != null && mTrainingEquipments.size() > 0) {
                            int equipeMentSize = mTrainingEquipments.size();
                            for (int i = 0; i < equipeMentSize; i++) {
                                //硬件deviceId
                                String locationId = mTrainingEquipments.get(i).getDeviceId();
                                //硬件名字
                                String equitmentName = mTrainingEquipments.get(i).getEquipmentName();
                                //硬件id
                                String equipmentId = mTrainingEquipments.get(i).getTrainingEquipmentId();
                                //卡路里计算系数
                                double formula_coefficient = mTrainingEquipments.get(i).getFormulaCoefficient();
                                //圈数换算距离的系数
                                double circle_coefficient = mTrainingEquipments.get(i).getCircleCoefficient();
                                //获取子设备的支持的deviceId
                                List<GymEquipmentData.TrainingMagicSticksBean> mTrainingMagicSticks = mTrainingEquipments.get(i).getTrainingMagicSticks();
                                // Each magic stick becomes one GymEquipment row carrying its
                                // parent's coefficients, and its weight table is saved as a JSON
                                // array such as [{"weight":5,"value":1}], which getCurrentWeight
                                // later matches on value.
                                if (mTrainingMagicSticks != null && mTrainingMagicSticks.size() > 0) {
                                    int len = mTrainingMagicSticks.size();
                                    for (int m = 0; m < len; m++) {
                                        List<GymEquipmentData.TrainingMagicStickWs> mTrainingMagicStickWs = mTrainingMagicSticks.get(m).getTrainingMagicStickWs();
                                        JSONArray array = new JSONArray();
                                        if (mTrainingMagicStickWs != null && mTrainingMagicStickWs.size() > 0) {
                                            int size = mTrainingMagicStickWs.size();
                                            for (int j = 0; j < size; j++) {
                                                JSONObject jo = new JSONObject();
                                                try {
                                                    jo.put("weight", mTrainingMagicStickWs.get(j).getWeight());//重量
                                                    jo.put("value", mTrainingMagicStickWs.get(j).getSerialNumber());
                                                } catch (Exception e) {
                                                }
                                                array.put(jo);
                                            }
                                        }
                                        String deviceId = mTrainingMagicSticks.get(m).getDeviceId();
                                        String equitmentType = mTrainingMagicSticks.get(m).getEquipmentType();
                                        //存储子设备的deviceId和父地址的locationId
                                        GymEquipment mGymEquipment = new GymEquipment();
                                        mGymEquipment.setCircle_coefficient(circle_coefficient);
                                        mGymEquipment.setFormula_coefficient(formula_coefficient);
                                        mGymEquipment.setLocation_device_id(locationId);
                                        mGymEquipment.setEquitmentType(equitmentType);
                                        mGymEquipment.setEquipmentName(equitmentName);
                                        mGymEquipment.setEquipment_id(equipmentId);
                                        mGymEquipment.setSub_device_id(deviceId);
                                        mGymEquipment.setWeigth(array.toString());
                                        GymEquipmentDaoOpe.insertData(activity, mGymEquipment);
                                    }
                                }

                                //训练动作
                                List<GymEquipmentData.TrainingActionListBean> trainingActions = mTrainingEquipments.get(i).getTrainingActions();
                                // Each training action becomes a TrainProject row that carries the
                                // parent's device ID as its location ID.
                                if (trainingActions != null && trainingActions.size() > 0) {
                                    int size = trainingActions.size();
                                    for (int j = 0; j < size; j++) {
                                        //存储动作图片，动作名字
                                        String actionId = trainingActions.get(j).getTrainingActionId();
                                        String projectName = trainingActions.get(j).getTrainingName();
                                        String equitmentType = trainingActions.get(j).getEquipmentType();
                                        //卡路里计算方案
                                        String kcalFormula = trainingActions.get(j).getKcalFormula();
                                        TrainProject mTrainProject = new TrainProject();
                                        mTrainProject.setLocationid(locationId);
                                        mTrainProject.setEquitmentType(equitmentType);
                                        mTrainProject.setEquipmentName(equitmentName);
                                        mTrainProject.setActionId(actionId);
                                        mTrainProject.setProjectName(projectName);
                                        mTrainProject.setCountUnit(trainingActions.get(j).getCountUnit());
                                        mTrainProject.setProjectIcon(trainingActions.get(j).getActionImage());
                                        mTrainProject.setFormula_coefficient(formula_coefficient);
                                        mTrainProject.setKcal_formula(kcalFormula);
                                        mTrainProject.setCircle_coefficient(circle_coefficient);
                                        TrainProjectOpe.insertData(activity, mTrainProject);
                                    }
                                }
                            }
                            // Reached only when the equipment list is non-empty; with a new
                            // version and no equipment, no action list is sent and no scan starts.
                            allAction();
                            checkBlueToothAndScan();
                        }//机械信息list不为空的条件
                    } else if (code == 302) {//代表当前的最版本的号
                        // Code 302 reuses the stored data, as in the matching-version case.
                        allAction();
                        checkBlueToothAndScan();
                    }
                }
            }
        });
    }


    /**
     * Label keys depend on the first action's countUnit: 1 or 2 give strength labels, 4 gives
     * distance labels with a total, 5 gives distance labels without one, and any other value gives
     * only deviceId, club_name and trainingActions. Any exception skips the listener.
     */
    public void allAction() {
        try {
            List<TrainProject> trainActionList = TrainProjectOpe.queryForId(activity, "" + mDeviceID);
            if (trainActionList != null && trainActionList.size() > 0) {
                JSONArray trainingActions = new JSONArray();
                int countUnit = trainActionList.get(0).getCountUnit();
                final JSONObject jsonObject = new JSONObject();
                for (int j = 0, size = trainActionList.size(); j < size; j++) {
                    JSONObject object = new JSONObject();
                    TrainProject mProject = trainActionList.get(j);
                    object.put("actionImage", mProject.getProjectIcon());
                    object.put("trainingName", mProject.getProjectName());
                    object.put("trainingActionId", mProject.getActionId());
                    trainingActions.put(object);
                }
                jsonObject.put("deviceId", mDeviceID);
                String gymName = BasePreference.getInstance(activity).getGymName();
                jsonObject.put("club_name", gymName);
                jsonObject.put("trainingActions", trainingActions);
                if (countUnit == 1 || countUnit == 2) {//单次计数
                    jsonObject.put("countUnit", "个");
                    jsonObject.put("countUnit1", "总个数");
                    jsonObject.put("unit", "kg");
                    jsonObject.put("unit1", "秒/个");
                    jsonObject.put("unit2", "N");
                    jsonObject.put("unit3", "m/s");
                    jsonObject.put("unit4", "w");
                    jsonObject.put("unitName", "单个重量");
                    jsonObject.put("unitName1", "频率");
                    jsonObject.put("unitName2", "力");
                    jsonObject.put("unitName3", "速度");
                    jsonObject.put("unitName4", "功率");
                } else if (countUnit == 4) {
                    jsonObject.put("countUnit", "km");
                    jsonObject.put("countUnit1", "总公里");
                    jsonObject.put("unit", "km/h");
                    jsonObject.put("unitName", "速度");
                } else if (countUnit == 5) {
                    jsonObject.put("countUnit", "km");
                    jsonObject.put("unit", "km/h");
                    jsonObject.put("unitName", "速度");
                }
                Log.e(TAG, jsonObject.toString());
                if (mListener != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onActionListener(jsonObject.toString());
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


}
