/*
 * Runs a bound Android service that scans for a BLE device, connects to its GATT server and
 * exchanges byte commands with it over one write and one notify characteristic. Scanning starts
 * from scanSmartDevices (report every device seen) or autoScanSmartDevice (look for a remembered
 * address and name), both through initBtBle, which posts scanDevice and a 12-second timeout. After
 * connectBtble, the GATT callback discovers services and picks the read and write characteristics.
 * Incoming notifications drive a state machine built from shared flags and pending command
 * buffers, which interleaves real-time (rtd) reads with a multi-frame history download. Every
 * result leaves the service as an app-local broadcast.
 */
package com.wellarix.ble;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.wellarix.entity.SmartDevice;

import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
public class BluetoothLeService extends Service {
    private final static String TAG = BluetoothLeService.class.getSimpleName();
    private final IBinder mBinder = new BtBleBinder();
    private Handler mHandler = new Handler();

    // last command sent to the device
    private byte[] recordLastCmd;
    // command that starts the current history frame
    private byte[] startFrameCmd;

    // commands postponed while another read is in progress
    private byte[] rtdDataCmd;
    /**
     * historyDataCmd holds the next history command, parked while an rtd reply is pending;
     * onCharacteristicChanged sends it when that reply arrives and then nulls it.
     */
    private byte[] historyDataCmd;
    // resend counter for lost whole frames
    private int mReSendProcessTime;
    // resend counter for lost frame parts
    private int mReSendPartTime;

    /**
     * Scan mode read by the scan callback: 1 reports every device found, 2 waits for the
     * remembered device, and any other value (0 at start) ignores results.
     */
    private int mBoundState = 0;
    /**
     * Returned from onBind so that bound clients can call this service's public methods directly.
     */
    public class BtBleBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Closes the GATT client once the clients unbind, but does not call disconnect first.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        closeBtble();
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * disconnectBtble must run before closeBtble, because closeBtble nulls mBluetoothGatt and
     * JudgeBtBle would then make disconnect a no-op.
     */
    @Override
    public void onDestroy() {
        disconnectBtble();
        closeBtble();
        super.onDestroy();
    }

    /**
     * Sets mAppDisconnectWithSlave before disconnecting so that the disconnect callback sees it,
     * then clears all read state, releases the GATT client and stops the service.
     */
    public void killService() {
        mAppDisconnectWithSlave = true;
        clearAllVar();
        disconnectBtble();
        closeBtble();
        this.stopSelf();
    }

    private BluetoothManager mBluetoothManager = null;
    private BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothGatt mBluetoothGatt = null;

    // handle scan
    private Handler mHandlerScan = new Handler();
    private Runnable mScanRunnable;
    /**
     * Static, so it is shared by every instance; set to 1 by the scan callback and checked by the
     * scan timeout to choose between the not-found and end-of-scan broadcasts.
     */
    private static int mFlagDeviceFound = 0;

    /**
     * Last device reported in mode 1; clients read it with getRssi after ACTION_ADD_DEVICE, and it
     * is overwritten by each new result.
     */
    private BluetoothDevice mScanedNewDevice;
    /**
     * Both stay null until onServicesDiscovered succeeds; write2Device and
     * setCharacteristicNotification depend on them.
     */
    private BluetoothGattCharacteristic mReadChara = null;
    private BluetoothGattCharacteristic mWriteChara = null;

    public BluetoothDevice getmScanedNewDevice() {
        return mScanedNewDevice;
    }
    public BluetoothGattCharacteristic getmReadChara() {
        return mReadChara;
    }
    public BluetoothGattCharacteristic getmWriteChara() {
        return mWriteChara;
    }

    private String mBluetoothDeviceAddress;
    private String mBluetoothDeviceName;
    private int mRssi;

    public String getDeviceMac() {
        return mBluetoothDeviceAddress;
    }

    /**
     * Guard used by every GATT operation: true only when both the adapter and a GATT client exist.
     */
    public boolean JudgeBtBle() {
        return !( mBluetoothAdapter == null ||
                  mBluetoothGatt == null );
    }

    /**
     * Initializes the Bluetooth adapter and starts scanning.
     */
    public boolean initBtBle(Context c) {
        // Use this check to determine whether BLE is supported on the device.
        if (!c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(c, "手机不支持蓝牙4.0", Toast.LENGTH_LONG).show();
            return false;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) c.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Toast.makeText(c, "初始化蓝牙失败", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        // The adapter is fetched again on each call, even when the manager is already cached.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(c, "初始化蓝牙失败", Toast.LENGTH_LONG).show();
            return false;
        }

        if (mBluetoothAdapter != null) {
            // enable() returns before the radio is on, so the scan is posted 2000 ms later; when
            // the adapter is already on, it is posted with no delay. Either way, true is returned
            // before scanning has started.
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
                mHandlerStartService.postDelayed(mRunnableStartService, 2000);
            } else {
                mHandlerStartService.postDelayed(mRunnableStartService, 0);
            }
        }
        return true;
    }

    // Starts the scan; delayed while the adapter is still being enabled.
    private Handler mHandlerStartService = new Handler();
    private Runnable mRunnableStartService = new Runnable() {
        @Override
        public void run() {
            scanDevice();
        }
    };

    /**
     * Also removes the pending timeout, so neither ACTION_DEVICE_NOT_FOUD nor ACTION_END_SCAN is
     * broadcast for this scan.
     */
    public void stopScan() {
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
        mHandlerScan.removeCallbacks(mScanRunnable);
    }
    /**
     * A failure to start the scan is only printed, and the timeout is posted anyway.
     */
    private void scanDevice() {
        try {
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // mScanRunnable is the runnable assigned in autoScanSmartDevice; after 12000 ms it stops
        // the scan and reports the outcome.
        mHandlerScan.postDelayed(mScanRunnable, 12000);
    }

    // Device scan callback.
    public BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi,
                             byte[] scanRecord) {
            System.out.println("Device Address : " + device.getAddress() + "Device Name : " + device.getName());
            // Mode 2 matches both the stored MAC and the stored name; on a match it stops scanning
            // early and marks the device as found for the timeout check.
            if (mBoundState == 2 && device.getAddress().equals(mBluetoothDeviceAddress) && mBluetoothDeviceName.equals(device.getName())) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                broadcastUpdate("com.wellarix.smartpregnant.ACTION_DEVICE_FOUD");
                mFlagDeviceFound = 1;
                System.out.println("mmmmmmmmmmmmmmmmmmmmmmm");
            } else if (mBoundState == 1) {
                // Mode 1 keeps scanning and broadcasts once per result, so the same device can be
                // reported many times.
                mScanedNewDevice = device;
                mRssi = rssi;
                broadcastUpdate("com.wellarix.smartpregnant.ACTION_ADD_DEVICE");
            }
        }
    };
    public int getRssi() {
        return mRssi;
    }

    /**
     * Scans for new smart devices.
     */
    public void scanSmartDevices(Context c) {
        mBoundState = 1;
        initBtBle(c);
    }

    /**
     * Remembers the selected device.
     */
    public void boundSelectedDevice(SmartDevice d) {
        mBluetoothDeviceAddress = d.getDeviceAddress();
        mBluetoothDeviceName = d.getDeviceName();
    }

    /**
     * Scans for the already bound device.
     */
    public void autoScanSmartDevice(Context c, SmartDevice d) {
        // Resets the found flag before scanning, so the timeout reports this scan only.
        mBoundState = 2;
        mFlagDeviceFound = 0;
        mBluetoothDeviceAddress = d.getDeviceAddress();
        mBluetoothDeviceName = d.getDeviceName();
        // The timeout treats mode 2 with no match as not found; every other case, including mode
        // 1, ends with ACTION_END_SCAN.
        mScanRunnable = new Runnable() {
            @Override
            public void run() {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mHandlerScan.removeCallbacks(mScanRunnable);
                if ((mBoundState == 2) && (mFlagDeviceFound == 0)) {
                    broadcastUpdate("com.wellarix.smartpregnant.ACTION_DEVICE_NOT_FOUD");
                } else {
                    broadcastUpdate("com.wellarix.smartpregnant.ACTION_END_SCAN");
                }
            }
        };
        initBtBle(c);
    }

    /**
     * Connects to the GATT server of the device.
     */
    private boolean connectBtBle(String address, String dName) {
        // address and dName must both be set; in practice they come from boundSelectedDevice or
        // autoScanSmartDevice through connectBtble.
        if (mBluetoothAdapter == null || address == null || dName == null) {
            Log.w(TAG, "Unspecified device.");
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

        // The name check compares against the stored field mBluetoothDeviceName rather than the
        // dName argument, and fails when the system has no cached name for the device.
        if (device == null || !(mBluetoothDeviceName.equals(device.getName()))) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        closeBtble();
        // The previous client is closed first so that only one GATT client is held; the result
        // arrives later in mGattCallback.onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        // Cleared so that a later disconnect counts as not started by the app until killService
        // sets it again.
        mAppDisconnectWithSlave =false;
        Log.d(TAG, "Trying to create a new connection.");
        return true;
    }
    /**
     * Only starts the disconnect; the GATT client stays open until closeBtble.
     */
    public void disconnectBtble(){
        if (!JudgeBtBle()) {
            return;
        }
        mBluetoothGatt.disconnect();
    }
    public boolean connectBtble(){
        return connectBtBle(mBluetoothDeviceAddress, mBluetoothDeviceName);
    }
    /**
     * Releases the client and nulls it, after which JudgeBtBle returns false and every GATT call
     * here becomes a no-op.
     */
    public void closeBtble(){
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }
    public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (!JudgeBtBle()) {
            return;
        }
        mBluetoothGatt.readCharacteristic(characteristic);
    }
    /**
     * Returns silently when there is no connection or no characteristic.
     */
    private void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] bytes) {
        if (!JudgeBtBle()) {
            return;
        }
        if (characteristic == null) {
            return;
        }
        boolean isWritable = false;
        final int charaProp = characteristic.getProperties();
        if ((charaProp | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            isWritable = true;
        }
        if (!isWritable) {
            return;
        }
        if (characteristic != null) {
            characteristic.setValue(bytes);
        }
        // The result of queuing the write is only printed; a refused write is not retried here.
        boolean flag = mBluetoothGatt.writeCharacteristic(characteristic);
        System.out.println("writeCharacteristic result = " + flag);
    }

    /**
     * Every outgoing command passes through here and is logged as hex; a null command is logged
     * and nothing is written.
     */
    public void write2Device(byte[] bytes) {
        if (bytes != null) {
            System.out.println("[S]: " + ByteUtil.bytes2HexString(bytes));
            writeCharacteristic(mWriteChara, bytes);
        } else {
            System.out.println("[S]: null");
        }
    }

    public void readRssi() {
        if (!JudgeBtBle()) {
            return;
        }
        mBluetoothGatt.readRemoteRssi();
    }

    /**
     * Enables or disables notification on a give characteristic.
     *
     * @param characteristic Characteristic to act on.
     * @param enabled        If true, enable notification.  False otherwise.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (!JudgeBtBle()) {
            return;
        }
        boolean flag = mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // Looks up the standard Client Characteristic Configuration descriptor (0x2902) on
        // mReadChara, whatever characteristic was passed in.
        BluetoothGattDescriptor descriptor = mReadChara.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (enabled && descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        if (descriptor != null) {
            flag = mBluetoothGatt.writeDescriptor(descriptor);
            // ACTION_SET_CHARA is broadcast once the descriptor write is queued, not when
            // onDescriptorWrite confirms it.
            broadcastUpdate("com.wellarix.smartpregnant.ACTION_SET_CHARA");
        }
    }
    public void getCharacteristicDescriptor(BluetoothGattDescriptor descriptor) {
        if (!JudgeBtBle()) {
            return;
        }
        mBluetoothGatt.readDescriptor(descriptor);
    }

    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    public final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        // Any status is accepted; only newState decides which branch runs.
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String intentAction;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                intentAction = "com.wellarix.smartpregnant.ACTION_GATT_CONNECTED";
                broadcastUpdate(intentAction);
                Log.i(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                try {
                    // Waits 100 ms on the callback thread before asking for service discovery.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.i(TAG, "Attempting to start service discovery:" +
                        mBluetoothGatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // mAppDisconnectWithSlave only selects the log line; both branches broadcast
                // ACTION_GATT_DISCONNECTED.
                Log.i(TAG, "----- Disconnected from GATT server.");
                // if disconnect by user's operation.
                if (mAppDisconnectWithSlave) {
                    broadcastUpdate("com.wellarix.smartpregnant.ACTION_GATT_DISCONNECTED");
                } else {
                    Log.i(TAG, "--- doWith133 ---");
                    broadcastUpdate("com.wellarix.smartpregnant.ACTION_GATT_DISCONNECTED");
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Each lookup returns null when the UUID is missing, and then writes and
                // notification setup become no-ops.
                mReadChara = getTargetChara("000034e2-0000-1000-8000-00805f9b34fb");
                mWriteChara = getTargetChara("000034e1-0000-1000-8000-00805f9b34fb");
                broadcastUpdate("com.wellarix.smartpregnant.ACTION_GATT_SERVICES_DISCOVERED");
                Log.i(TAG, "--onServicesDiscovered called--");
            } else {
                Log.w(TAG, "onServicesDiscovered failed, received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.i(TAG, "--onCharacteristicRead called--");

            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            Log.w(TAG, "--onCharacteristicChanged--");
            if (characteristic == null) {
                return;
            }
            // Which parser handles the reply depends on the flags: an rtd read in progress takes
            // priority over history.
            byte[] b = characteristic.getValue();
            String s = ByteUtil.bytes2HexString(characteristic.getValue());
            System.out.println("rcv from slave : " + s);
             // The notification is taken as the rtd reply; doWithRtdData parses it first, and that
             // can itself resend a command.
             if (isReadingRtdData) {
               doWithRtdData(b);
               broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_RTD_RESULT", s);
               // The history download was paused for this rtd read, so the parked history command
               // is sent and the history loop goes on.
               if (isReadingHistoryData) {
                   isReadingRtdData = false;
                   write2Device(historyDataCmd);
                   broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_SEND", historyDataCmd);
                   recordLastCmd = historyDataCmd;
                   historyDataCmd = null;
               }
               else {
                   // A second rtd request queued meanwhile is sent now; clearRtdRequest keeps
                   // isReadingRtdData true for its reply.
                   if (requestReadRtd) {
                       write2Device(rtdDataCmd);
                       broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND", rtdDataCmd);
                       recordLastCmd = rtdDataCmd;
                       rtdDataCmd = null;
                       clearRtdRequest();
                   } else {
                       // Nothing is pending, so the service returns to idle for rtd reads.
                       isReadingRtdData = false;
                   }
               }
             } else if (isReadingHistoryData) {
               // The raw hex is broadcast before any parsing.
               broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_RESULT", s);
               if (!readAllDataSetTime) {
                   // Once mEndFrame is 1 (after the last sleep frame), frame parsing stops, so
                   // notifications are ignored until the time-setting phase takes over.
                   if (mEndFrame == 0) {
                     doWithHistoryData(BleBigDataUtil.doWithRcvData(b));
                   }
               }
               else {
                   // Time-setting phase after the download: the reply is checked as a write
                   // acknowledgement, and any queued rtd command is sent afterwards.
                   String result = BleBaseInfoUtil.doWithRcvData(b);
                   doWithWriteData(result);
                   if (requestReadRtd) {
                       write2Device(rtdDataCmd);
                       recordLastCmd = rtdDataCmd;
                       rtdDataCmd = null;
                       clearRtdRequest();
                       broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND", ByteUtil.bytes2HexString(recordLastCmd));
                   }
               }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            Log.w(TAG, "--onCharacteristicWrite status: " + status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt,
                                     BluetoothGattDescriptor descriptor, int status) {
            Log.w(TAG, "----onDescriptorRead status: " + status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor, int status) {
            Log.w(TAG, "----onDescriptorWrite status: " + status);
        }
        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi,
                                     int status) {
            Log.w(TAG, "----onReadRemoteRssi status: " + status);
            // The RSSI value goes out as a decimal string on the same action used for parsed rtd
            // results.
            broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_RTD_PARSE", Integer.toString(rssi));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
            Log.w(TAG, "----onReliableWriteCompleted status: " + status);
        }
    };

    /**
     * Visits every characteristic of every discovered service; when a UUID occurs more than once,
     * the last match wins, and null is returned when there is none. It needs mBluetoothGatt to be
     * set.
     */
    private BluetoothGattCharacteristic getTargetChara(String mUuid) {
        BluetoothGattCharacteristic tChara = null;
        UUID uuid = UUID.fromString(mUuid);
        for (int i = 0; i < mBluetoothGatt.getServices().size(); i++) {
            for (int j = 0; j < mBluetoothGatt.getServices().get(i).getCharacteristics().size(); j++) {
                if (mBluetoothGatt.getServices().get(i).getCharacteristics().get(j).getUuid().equals(uuid)) {
                    tChara = mBluetoothGatt.getServices().get(i).getCharacteristics().get(j);
                }
            }
        }
        return tChara;
    }

    private void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    public void broadcastUpdate(final String action, final byte[] bytes) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        // A null or empty array adds no extra, so receivers must handle a missing EXTRA_DATA.
        if ((bytes != null) && bytes.length > 0) {
            intent.putExtra("com.wellarix.smartpregnant.EXTRA_DATA", ByteUtil.bytes2HexString(bytes));
        }
        sendBroadcast(intent);
    }
    public void broadcastUpdate(final String action, final String s) {
        final Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if ((s != null) &&  s.length() > 0) {
            intent.putExtra("com.wellarix.smartpregnant.EXTRA_DATA", s);
        }
        sendBroadcast(intent);
    }

    /**
     * State shared by the callback and the public read methods. isReadingRtdData means an rtd
     * reply is expected, requestReadRtd means one rtd command is queued, mEndFrame becomes 1 after
     * the last sleep frame, and readAllDataSetTime marks the following time-setting phase.
     */
    private boolean isReadingHistoryData = false;
    private boolean isReadingRtdData = false;
    private int mEndFrame = 0;
    private long mStart = 0;
    private boolean readAllDataSetTime = false;
    private boolean requestReadRtd = false;

    /**
     * Long.intValue keeps only the low 32 bits; for example, 5,000,000,000 becomes 705,032,704
     * before ByteUtil.intToByteArray encodes it.
     */
    private byte[] setSlaveTime(long second) {
        Long l = Long.valueOf(second);
        int i = l.intValue();
        return ByteUtil.intToByteArray(i);
    }
    /**
     * Handles result strings produced by BleBaseInfoUtil.doWithRcvData, and assumes recordLastCmd
     * is non-null when a failure string arrives.
     */
    private void doWithWriteData(String s) {
        if (s.equals("isarahSetFailed")) {
            // When the last command has bits 0x05 set in its first byte and the download has
            // ended, the time-set command is rebuilt with the current time; otherwise the last
            // command is resent as it was. Both go through readRtdData.
            if ((recordLastCmd[0] & 0x05) == 0x05 && mEndFrame == 1) {
                readRtdData(BleBaseInfoUtil.wTimeCmd(setSlaveTime(DateUtil.nowDate2Second() / 1000)));
            } else {
                readRtdData(recordLastCmd);
            }
        } else if (s.equals("isarahSetSucceed")) {
            // A successful setting ends the whole history cycle: the time-setting phase is left
            // and the history state is cleared.
            broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "完成参数设置。");
            readAllDataSetTime = false;
            clearHistoryVar();
        } else if (s.equals("isarahWriteError")) {
            broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "参数设置失败。");
        }
    }
    /**
     * The parsed string is both checked as a write acknowledgement and broadcast to clients.
     */
    private void doWithRtdData(byte[] b) {
        String s = BleBaseInfoUtil.doWithRcvData(b);
        doWithWriteData(s);
        broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_RTD_PARSE", s);
    }

    /**
     * Starts a history download. The command is kept both as the last command and as the frame
     * start, so whole-frame errors can restart from it; mEndFrame is reset so that frame parsing
     * runs again.
     */
    public void readHistoryData(byte[] b){
        recordLastCmd = b;
        startFrameCmd = b;
        mEndFrame = 0;
        write2Device(b);
        broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_SEND", recordLastCmd);
        isReadingHistoryData = true;
    }

    /**
     * Calls readRtd up to four times in total and stops at the first true; a final false is
     * dropped without notice.
     */
    public void readRtdData(byte[] b) {
        boolean t = false;
        t = readRtd(b);
        if (!t) {
            for (int i = 0; i < 3; i++) {
                if (readRtd(b)) {
                 t = true;
                 break;
                }
            }
        }
    }
    /**
     * Returns false only when an rtd reply is pending and another rtd command is already queued;
     * every other call sends or queues b and returns true.
     */
    private boolean readRtd(byte[] b) {
        recordLastCmd = b;
        // While a history download runs, the rtd command is only queued; doWithHistoryData or the
        // time-setting branch sends it on the next history reply, replacing any command already
        // queued.
        if (isReadingHistoryData) {
            requestReadRtd = true;
            rtdDataCmd = b;
        }
        else if (isReadingRtdData) {
            if (requestReadRtd) {
                return false;
            }
            else {
                requestReadRtd = true;
                rtdDataCmd = b;
            }
        } else {
            // The link is idle, so the command goes out at once and clearRtdRequest marks a reply
            // as expected.
            write2Device(b);
            broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND", recordLastCmd);
            clearRtdRequest();
        }
        return true;
    }
    /**
     * Despite its name, this marks an rtd reply as expected and empties the queue; it is called
     * right after each rtd command is sent.
     */
    private void clearRtdRequest() {
        isReadingRtdData = true;
        requestReadRtd = false;
    }

    private void clearErrorTimesVar() {
        mReSendProcessTime = 0;
        mReSendPartTime = 0;
    }
    /**
     * Ends the history download, parked command, retry counts and frame start, but leaves
     * recordLastCmd alone.
     */
    private void clearHistoryVar() {
        isReadingHistoryData = false;
        historyDataCmd = null;
        clearErrorTimesVar();
        startFrameCmd = null;
    }
    /**
     * Also nulls recordLastCmd, so the send at the end of doWithHistoryData writes nothing after
     * an abort.
     */
    private void stopHistoryDataAdopt() {
        recordLastCmd = null;
        clearHistoryVar();
    }
    private void stopRtdDataAdopt() {
        isReadingRtdData = false;
        requestReadRtd = false;
        rtdDataCmd = null;
    }

    /**
     * Resets both read paths and BleBigDataUtil's buffers; killService calls it before
     * disconnecting.
     */
    public void clearAllVar() {
        stopRtdDataAdopt();
        stopHistoryDataAdopt();
        clearErrorTimesVar();
        BleBigDataUtil.clearVar();
    }
    /**
     * Set by killService and cleared by connectBtBle.
     */
    private boolean mAppDisconnectWithSlave = false;

    /**
     * Takes the frame result string from BleBigDataUtil.doWithRcvData, picks the next command into
     * recordLastCmd, and then sends either that command or a queued rtd command. Result strings
     * not listed here leave recordLastCmd unchanged, so the previous command is sent again.
     */
    private void doWithHistoryData(String result) {
        if (result.equals("part_t1_frame") || result.equals("part_sleep_frame")) {
            // partial frame: wait for the rest, send nothing
            return;
        } else if (result.equals("process_t1_frame") || result.equals("start_t1_frame")) {
            // Start and middle frames both go on with the same read command for the current data
            // type.
            recordLastCmd = BleBigDataUtil.rReadT1Cmd();
        } else if (result.equals("process_sleep_frame") || result.equals("start_sleep_frame")) {
            recordLastCmd = BleBigDataUtil.rSleepCmd();
        } else if (result.equals("end_t1_frame")) {
            // After the last T1 frame, the sleep read command becomes the new frame start, so
            // whole-frame retries restart the sleep transfer; T1 parsing runs on a new thread at
            // the same time.
            startFrameCmd = recordLastCmd = BleBigDataUtil.rStartReadSleepCmd();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    BleBigDataUtil.parseT1();
                }
            }).start();
        } else if (result.equals("end_sleep_frame")) {
            // When isDataNumberZero is false, the download is aborted and a status message is
            // broadcast instead.
            if (BleBigDataUtil.isDataNumberZero()) {
                clearErrorTimesVar();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BleBigDataUtil.parseSleep();
                        // The file prefix is the last two characters of the MAC; for example,
                        // "AA:BB:CC:DD:EE:FF" gives "FF-".
                        String macA2 = mBluetoothDeviceAddress.substring(mBluetoothDeviceAddress.length() - 2);
                        BleBigDataUtil.write2File(macA2 + "-");
                    }
                }).start();
                // The next command sets the device time. readAllDataSetTime sends later replies to
                // the acknowledgement branch, and mEndFrame set to 1 stops frame parsing.
                recordLastCmd = BleBaseInfoUtil.wTimeCmd(setSlaveTime(DateUtil.nowDate2Second() / 1000));
                readAllDataSetTime = true;
                mEndFrame = 1;
            } else {
                stopHistoryDataAdopt();
                broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "温度或睡眠数据个数为零。");
            }
        } else if (result.equals("error_t1_frame") || result.equals("error_sleep_frame")) {
            // Up to three restarts from startFrameCmd (the counter goes 1, 2, 3); the fourth
            // whole-frame error aborts and broadcasts a message.
            if (mReSendProcessTime < 3) {
                mReSendProcessTime ++;
                // With no frame start recorded, recordLastCmd is resent as it was.
                if (startFrameCmd != null) {
                    recordLastCmd = startFrameCmd;
                }
            } else {
                stopHistoryDataAdopt();
                broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "总数据丢失了。");
            }
        } else if (result.equals("error_part_t1") || result.equals("error_part_sleep")) {
            if (mReSendPartTime < 3) {
                mReSendPartTime ++;
                // Only the first part-error retry switches to the re-read command; the second and
                // third resend that same re-read command, and a fourth error aborts.
                if ((mReSendPartTime == 1) && (recordLastCmd != null)) {
                    if (result.equals("error_part_t1")) {
                        recordLastCmd = BleBigDataUtil.reReadT1Cmd();
                    } else if (result.equals("error_part_sleep")) {
                        recordLastCmd = BleBigDataUtil.reReadSleepCmd();
                    }
                }
            } else {
                stopHistoryDataAdopt();
                broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_PARSE", "包数据丢失了。");
            }
        }

        // A queued rtd read goes out first. The history command is parked in historyDataCmd and
        // resumes in onCharacteristicChanged after the rtd reply.
        if (requestReadRtd) {
            write2Device(rtdDataCmd);
            broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_RTD_SEND", rtdDataCmd);
            clearRtdRequest();
            historyDataCmd = recordLastCmd;
            recordLastCmd = rtdDataCmd;
        }
        else {
            // Null after an abort, so nothing is sent then.
            if (recordLastCmd != null) {
                write2Device(recordLastCmd);
                broadcastUpdate("com.wellarix.smartpregnant.ACTION_DIS_HISTORY_SEND", ByteUtil.bytes2HexString(recordLastCmd));
            }
        }
    }

}
