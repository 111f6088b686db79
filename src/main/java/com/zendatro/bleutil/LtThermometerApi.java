/*
 * Wraps Android BLE for a thermometer: getInstance hands out one shared instance and binds
 * BLeService, whose binder fills the static service field used by the connect, write, read,
 * notification and RSSI calls. Both scan modes share one LeScanCallback and the mScanning flag.
 * Each advertisement is parsed by ParseByte and filtered by name, then reported to the device-scan
 * callback. When its address matches the one given to scanTemperature, it also becomes a
 * compensated temperature. Timers on mHandler stop a device scan after ten seconds, restart the
 * temperature scan each period and report no temperature when readings stop.
 */
package com.zendatro.bleutil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.gallalix.bluetooth.HexUtils;
import com.zendatro.bleutil.intf.CharacteristicNotificationCallback;
import com.zendatro.bleutil.intf.ConnectLeDeviceStateCallback;
import com.zendatro.bleutil.intf.OnScanLeDeviceCallback;
import com.zendatro.bleutil.intf.OnScanTemperatureCallback;
import com.zendatro.bleutil.intf.ReadCharacteristicCallback;
import com.zendatro.bleutil.intf.ReadRemoteRssiCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.UUID;

/**
 * 类库对外接口
 */

public class LtThermometerApi {

    protected static final String TAG = LtThermometerApi.class.getSimpleName();

    // 静态实例
    private static LtThermometerApi util = new LtThermometerApi();

    private static BluetoothAdapter mBleAdapter;//蓝牙适配器
    /**
     * The single instance is built in a static initializer, so new Handler() takes the Looper of
     * the thread that first loads this class, and every result posted below arrives on that
     * thread.
     */
    private Handler mHandler = new Handler();//UI线程runnable操作
    protected boolean mScanning;//扫描状态
    private static final long SCAN_STOP_TIME = 10000;
    /**
     * Also sets the no-reading timeout, which is 30 periods (60 s at the default).
     */
    private long SCAN_PERIOD = 2000;//每2秒查看一次扫描

    /**
     * US symbols keep '.' as the decimal separator, so the formatted text parses back with
     * Double.parseDouble under any default locale.
     */
    private DecimalFormat doubleformat = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.US));
    private double LT = 36.9;//补偿后的体温上限
    /**
     * Offset applied so far. It grows by 0.1 per in-range reading until it reaches ADDTEMP. Only
     * tempCallBack changes it, so it carries over between temperature scans on the shared
     * instance.
     */
    private double addnum = 0;
    private final double ADDTEMP = 0.6;

    /**
     * Address whose readings become temperatures; null while no temperature scan runs.
     */
    private String mScanTempDeviceAddr;

    /**
     * 获取工具类实例
     *
     * @param context
     * @return
     */
    public static LtThermometerApi getInstance(Context context) {
        if (!Tools.checkIsBLE(context)) {// 检查是否支持BLE蓝牙
            Log.e(TAG, "not BLE device");
            return null;
        } else {
            mBleAdapter = Tools.getLeAdapter(context);// 获取蓝牙适配器
            if (mBleAdapter == null) {
                Log.e(TAG, "BLeAdapter is null");
                return null;
            }
            // Binding is asynchronous: mBluetoothLeService stays null until onServiceConnected, so
            // service calls made right after getInstance do nothing. Each call binds again on the
            // application context.
            Intent mIntent = new Intent(context, BLeService.class);
            context.getApplicationContext().bindService(mIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            return util;
        }
    }

    /**
     * 蓝牙服务
     */
    private static BLeService mBluetoothLeService;

    /**
     * 服务连接回调
     */
    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            mBluetoothLeService = ((BLeService.LocalBinder) service)
                    .getService();
            Log.e("", "onServiceConnected   mBluetoothLeService :" + mBluetoothLeService);
            if (!mBluetoothLeService.initialize()) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                return;
            }

        }

        public void onServiceDisconnected(ComponentName componentName) {
            // From here until a new bind, connectToLe, write, read, notification and readRssi are
            // no-ops.
            mBluetoothLeService = null;
        }
    };

    /**
     * BLE扫描结果回调
     */

    private OnScanLeDeviceCallback mScanLeDevCB;

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        /**
         * BLE扫描回调
         * @param device 蓝牙设备
         * @param rssi
         * @param scanRecord 广播信息
         */
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, final byte[] scanRecord) {
            Log.e(TAG, HexUtils.bytesToHexString(scanRecord));
            // A record without a name yields null, which the name check below drops.
            ParseByte parseByte = new ParseByte(scanRecord);
            final  String fullname = parseByte.getDevname();
            final int temp = parseByte.getTemperature();
            final byte battery = parseByte.getBattery();
            final String devAddr = device.getAddress();
            Log.e(TAG, device.getName()+"   "+devAddr+"     fullname:" + fullname+"     temp:"+temp );

            // This filter applies to both the device listing and the temperature readings.
            if(TextUtils.isEmpty(fullname) || !(fullname.contains("LinkTC")||fullname.contains("RuihTC"))){
                return;
            }
            if (mScanLeDevCB != null) {
                // Posted so onScanResult runs on mHandler's thread. The field is reread there
                // because stopScanLeDevice may clear it before the post runs.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnScanLeDeviceCallback cb = mScanLeDevCB;
                        if (cb != null) {
                            cb.onScanResult(fullname, devAddr);
                        }
                    }
                });
            }
            // Matches only while scanTemperature has set an address; a device scan alone never
            // produces temperatures.
            if(!TextUtils.isEmpty(mScanTempDeviceAddr) && mScanTempDeviceAddr.equals(devAddr)){
                tempCallBack(devAddr, battery ,temp);
            }

        }

        // 体温在33.5与上限之间时逐步补偿，最多补偿ADDTEMP，且不超过上限
        private void tempCallBack(final String devAddr, final byte battery , int temp){
            // A reading cancels every pending no-temperature timeout, so OnNoTemperature fires
            // only after 30 periods without one.
            mHandler.removeCallbacks(noTempRunnable);
            // Example: a raw 3542 gives 35.42, rounded half up to 35.4.
            double dd = new BigDecimal(temp / 100.0).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Example: the first reading of 35.4 becomes 35.5. With addnum already at ADDTEMP,
            // 35.4 becomes 36.0, and 36.5 becomes 37.1, which is clamped to LT, 36.9. Readings at
            // or below 33.5, or at or above LT, pass unchanged.
            if (dd > 33.5) {
                if (dd < LT) {
                    if (addnum >= ADDTEMP) {
                        dd += ADDTEMP;
                    } else {
                        addnum += 0.1;
                        dd += addnum;
                    }
                    if (dd >= LT) {
                        dd = LT;
                    }
                }
            }
            // Formatting to one decimal and parsing back drops the binary noise left by adding 0.1
            // steps.
            final double t = Double.parseDouble(doubleformat.format(dd));
            if (mScanTempCB != null ) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnScanTemperatureCallback cb = mScanTempCB;
                        if (cb != null) {
                            cb.onScanTemperatureResult(devAddr, t, battery);
                        }
                    }
                });
            }
        }
    };

    private Runnable stopScanLeRunnable = new Runnable() {
        public void run() {
            stopScanLeDevice();
        }
    };

    /**
     * 开始扫描BLE设备，10秒后自动停止
     */
    public void scanLeDevice(OnScanLeDeviceCallback OnScanLeDevCB) {
        mScanLeDevCB = OnScanLeDevCB;
        // Cancels the pending stop and restarts any running scan, so each call gets a full ten
        // seconds with the new callback.
        mHandler.removeCallbacks(stopScanLeRunnable);
        if (mScanning) {
            mScanning = false;
            mBleAdapter.stopLeScan(mLeScanCallback);
        }
        mScanning = true;
        mBleAdapter.startLeScan(mLeScanCallback);
        mHandler.postDelayed(stopScanLeRunnable, 10000);
    }

    /**
     * Runs every SCAN_PERIOD and starts the scan only when none is running, as Android drops scan
     * starts beyond five in 30 s. Each run queues one more noTempRunnable 30 periods ahead, and
     * any reading clears them all.
     */
    private Runnable scanTempRunnable = new Runnable() {
        public void run() {
            if (!mScanning) {
                mScanning = true;
                mBleAdapter.startLeScan(mLeScanCallback);
            }
            mHandler.postDelayed(noTempRunnable, SCAN_PERIOD*30);
            mHandler.postDelayed(this, SCAN_PERIOD);
        }
    };

    private Runnable noTempRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on mHandler's thread. stopScanTemperature then clears the callback and address,
            // so readings resume only after another scanTemperature call.
            if (mScanTempCB != null){
                mScanTempCB.OnNoTemperature();
            }
            stopScanTemperature();
        }
    };

    /**
     * 设置测温周期
     * @param millis 默认为2s
     */
    public void setScanTemperaturePeriod(long millis){
        // Read on each run of scanTempRunnable, so a new value applies from the next period and
        // also rescales the no-reading timeout.
        SCAN_PERIOD = millis;
    }

    private OnScanTemperatureCallback mScanTempCB;
    /**
     * 扫描设备温度
     * scanTemperature
     */
    public void scanTemperature(String addr, OnScanTemperatureCallback OnScanTempCB){
        mScanTempCB = OnScanTempCB;
        mScanTempDeviceAddr = addr;
        // Cancels any earlier loop and timeouts so repeated calls keep a single loop. The first
        // run is posted rather than run inline, so it executes on mHandler's thread.
        mHandler.removeCallbacks(scanTempRunnable);
        mHandler.removeCallbacks(noTempRunnable);
        mHandler.post(scanTempRunnable);
    }

    /**
     * 查看是否正在扫描
     *
     * @return true 正在扫描
     */
    public boolean isScanning() {
        return mScanning;
    }

    /**
     * 停止扫描BLE
     */
    public void stopScanLeDevice() {
        mHandler.removeCallbacks(stopScanLeRunnable);
        // A running temperature loop sees mScanning false and restarts the scan on its next
        // period.
        mScanning = false;
        mBleAdapter.stopLeScan(mLeScanCallback);
        if (mScanLeDevCB != null) {
            // onScanEnd runs on the caller's thread before the callback is dropped.
            mScanLeDevCB.onScanEnd();
        }
        mScanLeDevCB = null;
    }

    /**
     * 停止扫描
     */
    public void stopScanTemperature() {
        mHandler.removeCallbacks(scanTempRunnable);
        mHandler.removeCallbacks(noTempRunnable);
        // Both modes share this flag and scan callback, so this also ends a scan started by
        // scanLeDevice. It does not call onScanEnd or cancel that scan's ten-second stop.
        mScanning = false;
        mBleAdapter.stopLeScan(mLeScanCallback);
        mScanTempCB = null;
        mScanTempDeviceAddr = null;
    }

    /**
     * 连接BLE设备
     *
     * @param deviceAddr 设备地址
     * @param connectCB 连接状态监听回调
     */
    public void connectToLe(String deviceAddr,
                            ConnectLeDeviceStateCallback connectCB) {
        Log.e("", "connectToLe   connect:" + mBluetoothLeService);
        // Does nothing until the service has bound; connectCB is then never called.
        if (mBluetoothLeService != null) {
            Log.e("", "connectToLe   connect");
            mBluetoothLeService.connect(deviceAddr, connectCB);
        }
    }

    /**
     * 发送连接的确认指令
     */
    public void connConfirm(){
        // Goes through write, so the command is dropped while the service is unbound.
        write(BLEstr.CST_SERVICE_UUID, BLEstr.CST_TEMP_CONNECT_CONFIRM_CHAR_UUID,BLEcommend.CMD_CONFIRM);
    }

    /**
     * 断开BLE设备
     */
    public void disConnectLe() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
    }

    /**
     * 写入数据
     *
     * @param serviceUUID 服务
     * @param characterUUID 特性
     * @param data 待发送数据
     */
    public void write(UUID serviceUUID, UUID characterUUID ,
                      byte[] data) {
        // Skipped silently while unbound.
        if(mBluetoothLeService != null){
            mBluetoothLeService.writeCharacteristic(serviceUUID,
                    characterUUID, data);
        }
    }

    /**
     * 读取数据
     * @param serviceUUID 服务
     * @param characterUUID 特性
     * @param readCB 读取结果回调
     */
    public void read(UUID serviceUUID, UUID characterUUID ,
                     ReadCharacteristicCallback readCB) {
        // While unbound, readCB is never invoked.
        if(mBluetoothLeService != null){
            mBluetoothLeService.readCharacteristic(serviceUUID, characterUUID, readCB);
        }
    }

    /**
     * 设置特性通知
     * @param serviceUUID
     * @param characterizedUUID
     * @param enable
     * @param notifyCB
     */
    public void notification(UUID serviceUUID, UUID characterizedUUID , boolean enable,
                             CharacteristicNotificationCallback notifyCB) {
        // While unbound, no notification is set and notifyCB is never registered.
        if(mBluetoothLeService != null){
            mBluetoothLeService.setCharacteristicNotification(serviceUUID, characterizedUUID, enable, notifyCB);
        }
    }

    /**
     * 读取信号值
     * @param readRemoteRssiCB
     */
    public void readRssi(ReadRemoteRssiCallback readRemoteRssiCB) {
        // While unbound, readRemoteRssiCB is never invoked.
        if(mBluetoothLeService != null){
            mBluetoothLeService.getRssiVal(readRemoteRssiCB);
        }
    }
}
