/*
 * Drives a blood pressure monitor that is found by classic Bluetooth discovery and measured
 * through the vendor BluetoothManager. A broadcast receiver handles found devices according to
 * bleState: while scanning (1) it collects devices whose name contains BP, and while connecting
 * (2) it waits for the configured MAC, then starts the vendor measurement on a background thread.
 * The measure listener turns each result into JSON for the IDeviceCallback, reports the connection
 * outcome to the MMBleGattCallback given to connectDevice, and ends the vendor session after a
 * result, an error or a disconnect. A flag tracks receiver registration, so the several register
 * and unregister calls stay balanced.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.ConnectException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import com.iknet.iknetbluetoothlibrary.BluetoothManager;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MaiBoBoSdkInfo extends DeviceInfo {

    private final String TAG = MaiBoBoSdkInfo.class.getSimpleName();
    private Context mContext;
    private IScanCallback mIScanCallback;
    /**
     * Vendor singleton for this context; connection state, measuring and session teardown all go
     * through it.
     */
    private final BluetoothManager bluetoothManager;
    /**
     * Default adapter used for startDiscovery and cancelDiscovery in scanning and connecting.
     */
    private BluetoothAdapter btAdapt;
    /**
     * Set by connectDevice and used only in onConnected, so connectDevice must run before any
     * connection outcome arrives.
     */
    private MMBleGattCallback callback;

    public MaiBoBoSdkInfo(Context context, MMBluetooth mmBluetooth) {
        super(context, mmBluetooth);
        mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        bluetoothManager = BluetoothManager.getInstance(context);
        btAdapt = BluetoothAdapter.getDefaultAdapter();
        // The receiver acts only on ACTION_FOUND, although four actions are registered.
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        searchFilter = intent;
        // The receiver is registered here and again on scan or connect, and unregistered in
        // onDisconnected or closeBluetoothGatt.
        registerSearchReceiver();
    }

    private IntentFilter searchFilter;
    private boolean receiverRegistered = false;

    /**
     * The flag makes the repeated calls from the constructor, scanBluetooth and connectDevice
     * register the receiver only once; synchronized keeps the check and the set together.
     */
    private synchronized void registerSearchReceiver() {
        if (!receiverRegistered) {
            mContext.registerReceiver(searchDevices, searchFilter);
            receiverRegistered = true;
        }
    }

    /**
     * The flag is cleared before unregisterReceiver, so if that call throws, the receiver still
     * counts as gone and a later register call registers it again.
     */
    private synchronized void unregisterSearchReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            mContext.unregisterReceiver(searchDevices);
        }
    }

    public MaiBoBoSdkInfo(Context context) {
        this(context, null);
    }

    /**
     * This class's own callback field: each IDeviceCallback override sets it and onMeasureResult
     * reads it, and it stays null until one of them has run.
     */
    private IDeviceCallback mIDeviceCallback;

    private String deviceName = "";

    /**
     * Local copies kept in step with the base class by the overridden setters; the receiver
     * compares found addresses with deviceMac.
     */
    private String deviceMac = "";

    @Override
    public void closeBluetoothGatt() {
        // Measurement stops at once, but the vendor session is torn down only 2000 ms later on the
        // main thread, while the receiver is unregistered and the base class closed right away.
        bluetoothManager.stopMeasure();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                myStopBT();
            }
        }, 2000);
        try {
            unregisterSearchReceiver();
        } catch (Exception e) {
            BleLog.d(TAG, "自己解广播注册时的异常+" + e);
        }
        super.closeBluetoothGatt();
    }

    @Override
    public boolean isConnected() {
        // Connection state comes from the vendor manager, not from base class GATT state.
        return this.bluetoothManager.isConnectBT();
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG, "deviceName   " + deviceName);
        BleLog.e(TAG, "deviceMac  " + deviceMac);
        // The local setters run after super.setDevice, so the deviceMac used for matching is
        // updated too.
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
    }

    @Override
    public void setDeviceName(String deviceName) {
        super.setDeviceName(deviceName);
        this.deviceName = deviceName;
    }

    @Override
    public void setDeviceMac(String deviceMac) {
        super.setDeviceMac(deviceMac);
        this.deviceMac = deviceMac;
    }

    @Override
    public void scanBluetooth(IScanCallback mIScanCallback, final long timeOut) {
        this.mIScanCallback = mIScanCallback;
        BleLog.e(TAG,   "scanBluetooth" );
        // Each scan starts from an empty list.
        mScanDeviceLists.clear();
        registerSearchReceiver();
        btAdapt.startDiscovery();
        bleState = 1 ;
        // After timeOut ms, unless the vendor manager reports a connection, discovery is cancelled
        // and the list goes to the callback passed to this call; a null callback gets nothing.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()){
                    BleLog.d(TAG, "" + deviceMac + " ：扫描时间结束，停止扫描... " + mIScanCallback + "" );
                    btAdapt.cancelDiscovery();
                    if(mIScanCallback==null)
                        return;
                    mIScanCallback.onScanResult(mScanDeviceLists);
                }
            }
        }, timeOut);
    }

    @Override
    public void stopScanBluetooth() {
        // Only the state changes: with 0, the receiver ignores found devices.
        bleState = 0 ;
        BleLog.e(TAG,   "stopScanBluetooth 1 "  );
    }

    /**
     * 1 while scanning for BP devices, 2 while waiting to find deviceMac, 3 once it is found or
     * connected, 0 after stopScanBluetooth; written from the main thread, the receiver and a
     * background thread.
     */
    private int bleState = 0 ;
    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback iScanCallback, Activity activity, View scanView) {
       BleLog.e(TAG, "connextDevice");
        this.callback = callback;
        this.mIScanCallback = iScanCallback;
        // Connecting is discovery in state 2, so the vendor connection only starts when the
        // receiver sees deviceMac.
        bleState = 2 ;
        registerSearchReceiver();
        btAdapt.startDiscovery();
    }

    /**
     * Runs the scan timeout and the delayed teardown on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean hasStop = false;
    /**
     * Ends the vendor session; any exception is logged and dropped, so listeners and delayed
     * runnables that call this carry on.
     */
    public void myStopBT(){
        try {
            bluetoothManager.stopBTAffair();
        }catch (Exception e){
            BleLog.d(TAG,   "三方解广播注册时的异常+" + e);
        }
    }
    private BroadcastReceiver searchDevices = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                Bundle b = intent.getExtras();
                // Every extra of the broadcast is logged, with its key as the log tag.
                Object[] lstName = b.keySet().toArray();
                // 显示所有收到的消息及其细节
                for (int i = 0; i < lstName.length; i++) {
                    String keyName = lstName[i].toString();
                    Log.e(keyName, String.valueOf(b.get(keyName)));
                }
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Unnamed devices are skipped in every state, including the MAC match in state 2.
                if(device.getName()==null)
                    return;
                if( bleState == 1 ){
                    // A name such as BP-123 matches; entries are keyed name:address, so the same
                    // device found twice replaces its earlier entry.
                    if (device.getName().contains("BP")) {
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("device", device);
                        hashMap.put("name", device.getName());
                        hashMap.put("mac", device.getAddress());
                        mScanDeviceLists.put(device.getName() + ":" + device.getAddress(), hashMap);
                    }
                }else if( bleState == 2 ){
                    // Addresses are compared exactly, so deviceMac must be in the upper-case,
                    // colon-separated form the adapter reports.
                    if (device.getAddress().equals(deviceMac)) {
                        // Runs on a new thread so the receiver returns at once; discovery is
                        // cancelled and the thread sleeps 3000 ms before initSDK and
                        // startBTAffair, whose outcome arrives in onBTMeasureListener.
                        new Thread(){
                            @Override
                            public void run() {
                                super.run();
                                btAdapt.cancelDiscovery();
                                try {
                                    sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Log.e(TAG, "搜索到脉搏波设备");
                                bleState = 3;
                                BleLog.e(TAG, "开始连接" );
                                bluetoothManager.initSDK();
                                bluetoothManager.startBTAffair(onBTMeasureListener);
                            }
                        }.start();
                    }
                }

            }
        }
    };


    private BluetoothManager.OnBTMeasureListener onBTMeasureListener = new BluetoothManager.OnBTMeasureListener() {

        @Override
        public void onRunning(String str) {
            BleLog.d(TAG, "测量过程中的值" + str);
        }

        @Override
        public void onPower(String str) {
            BleLog.d(TAG, "电量====" + str);
        }

        @Override
        public void onMeasureResult(MeasurementResult measurementResult) {
            // The three readings are sent as ints in a record with deviceType 3.
            int gy = measurementResult.getCheckShrink();
            int dy = measurementResult.getCheckDiastole();
            int hl = measurementResult.getCheckHeartRate();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceType", 3);
                jsonObject.put("gaoya", gy);
                jsonObject.put("diya", dy);
                jsonObject.put("xinlv", hl);
                BleLog.e(TAG, "onMeasureResult " + jsonObject.toString());
                // The callback is optional; the session is closed below either way.
                if (mIDeviceCallback != null){
                    mIDeviceCallback.onParseCallback(0, jsonObject.toString() , true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // One result ends the session, so a new measurement needs connectDevice to run again.
            myStopBT();
        }

        @Override
        public void onMeasureError() {
            BleLog.d(TAG, "测量错误");
            myStopBT();
        }

        // The vendor's own device list is ignored; devices come from the system broadcasts.
        @Override
        public void onFoundFinish(List<BluetoothDevice> list) {
        }

        @Override
        public void onDisconnected(BluetoothDevice bluetoothDevice) {
            BleLog.d(TAG,"onDisconnected");
            // A disconnect ends both the vendor session and the receiver, so a later scan or
            // connect registers the receiver again.
            myStopBT();
            try {
                unregisterSearchReceiver();
            }catch (Exception e){
                BleLog.d(TAG,"自己解广播注册时的异常+"+e);
            }
        }

        @Override
        public void onConnected(boolean b, BluetoothDevice bluetoothDevice) {
            BleLog.d(TAG,"是否连接成功===================================");
            // A failed connection is reported as a failure, not as success.
            if (!b) {
                callback.onConnectFailure(new ConnectException(null, 0));
                return;
            }
            // On success, connected and services discovered are reported one after the other, with
            // null for the gatt argument.
            bleState = 3 ;
            callback.onConnectSuccess(null, 2);
            callback.onServicesDiscovered(null, 3);
        }
    };

    /**
     * Stores the callback only; results are pushed by onMeasureResult.
     */
    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    /**
     * Raw GATT reads, writes and notifications are not used with the vendor SDK; this and the
     * following overrides only record the callback.
     */
    @Override
    public void writeDataToCharacteristic(IDeviceCallback mIDeviceCallback, byte[] charValue) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback mIDeviceCallback, byte[] descriptorValue) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback mIDeviceCallback) {
        this.mIDeviceCallback = mIDeviceCallback ;
    }

    /**
     * Results come from the vendor listener, not from hex, so there is nothing to parse.
     */
    @Override
    public String parse(int taskId, String hex) {
        return null;
    }

}
