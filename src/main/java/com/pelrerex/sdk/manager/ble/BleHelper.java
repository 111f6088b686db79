/*
 * Wraps the Android Bluetooth adapter as a process-wide singleton. It scans for devices, holds one
 * GATT connection at a time, and exchanges bytes through one write characteristic and one notify
 * characteristic. A connect call stores the address, arms a timeout and calls connectGatt; the
 * GATT callback then may request an MTU, runs service discovery, looks up both characteristics,
 * enables notifications and reports CONNECTED. Events go only to listeners whose getMaster() is
 * the current DeviceManager, and disconnect and sendData return early for any other manager. An
 * unexpected disconnect leads to up to three reconnect attempts before the connection is torn
 * down.
 */
package com.pelrerex.sdk.manager.ble;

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
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;

import com.pelrerex.sdk.interfs.IBleScanCallback;
import com.pelrerex.sdk.interfs.IDeviceCallback;
import com.pelrerex.sdk.interfs.IDeviceManager;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CONNECTION_STATE;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.manager.DeviceManager;
import com.pelrerex.sdk.util.SdkLog;

import java.util.ArrayList;
import java.util.UUID;

public class BleHelper {
    private static final String TAG = BleHelper.class.getSimpleName();

    public static final int REQCODE_OPEN_BT = 0x999;

    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it in setCharacteristicNotification is what makes the peripheral start sending
     * notifications.
     */
    public static final UUID BLE_NOTIFY_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID FILE_UUID = UUID.fromString("00001105-0000-1000-8000-00805F9B34FB");

    /**
     * Defaults that initUUID can replace; onServicesDiscovered looks up the services and
     * characteristics by these, and onCharacteristicChanged filters incoming notifications by
     * notifyCharacterUUID.
     */
    private UUID notifyServiceUUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private UUID writeServiceUUID = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    private UUID notifyCharacterUUID = UUID.fromString("0000ffe4-0000-1000-8000-00805f9b34fb");
    private UUID writeCharacterUUID = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");


    /**
     * Millisecond values: default connect timeout, pause between write passes in sendData, and
     * default scan length; each fits in a short.
     */
    private static final short CONNECT_TIMEOUT = 10000;
    private static final short SEND_DATA_INTERVAL = 30;//30ms
    /**
     * Upper bounds on sendData loop passes and on reconnect attempts in tryReconnect.
     */
    private static final byte SEND_DATA_RETRY_COUNT = 10;
    private static final byte CONNECT_RETRY_COUNT = 3;
    private static final short SCAN_DURATION = 6000;

    /**
     * Zero-length array used only as the monitor for the double-checked creation in getInstance.
     */
    private final static byte[] mLock = new byte[0];
    /**
     * Filled in by onServicesDiscovered; sendData needs gcWrite non-null and also checks
     * isConnected before writing.
     */
    private BluetoothGattCharacteristic gcWrite;
    private BluetoothGattCharacteristic gcNotify;

    private DeviceManager master;

    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that first
     * builds the singleton; the scan stop, discovery, timeout and post-discovery tasks all run
     * there.
     */
    private Handler mHandler = new Handler();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private BluetoothGatt mBluetoothGatt;
    private BluetoothDevice mBluetoothDevice;
    private IBleScanCallback scanCallback;
    private ArrayList<IDeviceCallback> mListeners = new ArrayList<IDeviceCallback>();
    private Context mContext;
    /**
     * Last positive timeout given to connect; tryReconnect reuses it, so retries get the same
     * limit as the first attempt.
     */
    private int timeout = CONNECT_TIMEOUT;

    /**
     * Holds BluetoothProfile STATE_* values; it starts at 0, which is STATE_DISCONNECTED.
     */
    private int mConnectionState;
    private String btAddress;

    /**
     * Requested payload size; 0 means no MTU request is made on connect.
     */
    private int mtu = 0;
    private boolean mScanning;
    /**
     * Cleared before each send and set by onCharacteristicWrite on success; sendData stops looping
     * once it is true.
     */
    private boolean mSendOk;
    /**
     * Reconnect attempts since the last connectDevice; reset by connectDevice and disconnect, not
     * by connect.
     */
    private int mRetryTime;
    private IResultCallback mtuCallback;
    /**
     * True from connectDevice until disconnect; tryReconnect refuses to retry while it is false.
     */
    private boolean mNeedRetry;

    private static BleHelper instance;

    /**
     * getAdapter can return null on hardware without Bluetooth, which is why the public methods
     * check mBluetoothAdapter.
     */
    private BleHelper(Context context) {
        mContext = context;
        mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    /**
     * Only records the value; the request is sent at the next successful connection, and a success
     * result arrives later through onMtuChanged. Before Lollipop the callback gets status -3, and
     * a size outside 20..509 gets -5, with nothing stored in either case. Example: setMtu(244)
     * leads to requestMtu(247), and a successful negotiation reports 247 - 3 = 244.
     */
    public void setMtu(int mtu, IResultCallback callback) {
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (callback != null) {
                CallbackData callbackData = new CallbackData();
                callbackData.setStatus((short) -3);
                callbackData.setCallbackType(IDeviceManager.METHOD_SET_MTU);
                callback.onResultCallback(callbackData);
            }
            return;
        }
        if (mtu < 20 || mtu > 509) {
            if (callback != null) {
                CallbackData callbackData = new CallbackData();
                callbackData.setStatus((short) -5);
                callbackData.setCallbackType(IDeviceManager.METHOD_SET_MTU);
                callback.onResultCallback(callbackData);
            }
            return;
        }
        this.mtu = mtu;
        mtuCallback = callback;
    }

    public void setMaster(DeviceManager listener) {
        this.master = listener;
    }

    public DeviceManager getMaster() {
        return master;
    }

    /**
     * Returns true only when the listener was actually added; null and already-registered
     * listeners give false.
     */
    public boolean registListener(IDeviceCallback listener) {
        if (listener != null && !mListeners.contains(listener)) {
            return mListeners.add(listener);
        }
        return false;
    }

    public boolean unRegistListener(IDeviceCallback listener) {
        return mListeners.remove(listener);
    }

    /**
     * Takes effect at the next service discovery. UUID.fromString throws on a malformed string,
     * and a throw partway through leaves the earlier fields already changed.
     */
    public void initUUID(String notifyServie, String notifyCharacter, String writeService,
                         String writeCharacter) {
        notifyServiceUUID = UUID.fromString(notifyServie);
        notifyCharacterUUID = UUID.fromString(notifyCharacter);
        writeServiceUUID = UUID.fromString(writeService);
        writeCharacterUUID = UUID.fromString(writeCharacter);
    }

    public boolean scanBleDevice(IBleScanCallback scanCallback) {
        return scanBleDevice(SCAN_DURATION, scanCallback);
    }

    /**
     * Returns false while a scan is running or the adapter is off. stopScanTask is posted to end
     * the scan after scanTime ms; the result of startLeScan is not checked, so true means the scan
     * was requested.
     */
    public boolean scanBleDevice(int scanTime, IBleScanCallback scanCallback) {
        if (mScanning) {
            return false;
        }
        if (!isBluetoothOpen()) {
            return false;
        }
        mScanning = true;
        this.scanCallback = scanCallback;
        if (scanCallback != null) {
            scanCallback.onStartScan();
        }
        mHandler.postDelayed(stopScanTask, scanTime);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        return true;
    }

    public void stopScan() {
        stopScan(true);
    }

    /**
     * Does nothing when no scan is running, so the timer and a manual stop can both call it.
     * Removing the pending stopScanTask keeps an old timer from cutting short a later scan.
     */
    public void stopScan(boolean needCallback) {
        if (mScanning) {
            mScanning = false;
            mHandler.removeCallbacks(stopScanTask);

            if (mBluetoothAdapter != null && mLeScanCallback != null) {
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
            }
            if (needCallback && scanCallback != null) {
                scanCallback.onStopScan();
            }
        }
    }

    /**
     * Runs on a disconnect event. It closes the old handle, sleeps 200 ms on the callback thread,
     * counts the attempt and reconnects with the stored address and timeout. Example: with
     * mRetryTime at 0, 1 and 2 it retries; at 3 it returns false. It also returns false after
     * disconnect has cleared mNeedRetry or when the adapter is off, and the caller then tears the
     * connection down.
     */
    private boolean tryReconnect() {
        SdkLog.log(TAG + " tryReconnect mNeedRetry:" + mNeedRetry + ",mRetryTime:" + mRetryTime);
        if (mRetryTime < CONNECT_RETRY_COUNT && mNeedRetry && isBluetoothOpen()) {
            closeGatt();
            SystemClock.sleep(200);
            mRetryTime++;
            connect(btAddress, timeout);
            return true;
        }
        return false;
    }

    private final Runnable stopScanTask = new Runnable() {
        public void run() {
            stopScan(true);
        }
    };

    // Device scan callback.
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {

        // Forwards each advertisement as received; scanCallback may be null when the scan was
        // started without one.
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (scanCallback != null) {
                scanCallback.onLeScan(device, rssi, scanRecord);
            }
        }
    };

    /**
     * Iterates over a copy so a listener can register or unregister during the callback; masters
     * are compared by identity.
     */
    private void onStateChanged(CONNECTION_STATE state) {
        for (IDeviceCallback listener : new ArrayList<IDeviceCallback>(mListeners)) {
            if (listener.getMaster() == getMaster()) {
                listener.onStateChanged(getMaster(), state);
            }
        }
    }

    private void handleData(byte[] data) {
        for (IDeviceCallback listener : new ArrayList<IDeviceCallback>(mListeners)) {
            if (listener.getMaster() == getMaster()) {
                listener.handleData(data);
            }
        }
    }

    /**
     * Posted with a delay by both the MTU path and the plain connect path. The null check covers a
     * handle closed during the delay. A false result is only logged, and no onServicesDiscovered
     * follows, so the connect timeout ends the attempt.
     */
    private Runnable discoverTask = new Runnable() {
        @Override
        public void run() {
            boolean res = false;
            if (mBluetoothGatt != null) {
                res = mBluetoothGatt.discoverServices();
            }
            SdkLog.log(TAG + " discoverServices res:" + res);
        }
    };

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            SdkLog.log(TAG + " onMtuChanged mtu:" + mtu + ",status:" + status + ",set:" + BleHelper.this.mtu);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mtuCallback != null) {
                    CallbackData callbackData = new CallbackData();
                    callbackData.setStatus((short) 0);
                    callbackData.setCallbackType(IDeviceManager.METHOD_SET_MTU);
                    callbackData.setResult(mtu - 3);
                    mtuCallback.onResultCallback(callbackData);
                }
            } else {
                if (mtuCallback != null) {
                    CallbackData callbackData = new CallbackData();
                    callbackData.setStatus((short) -3);
                    callbackData.setCallbackType(IDeviceManager.METHOD_SET_MTU);
                    mtuCallback.onResultCallback(callbackData);
                }
            }
            mHandler.removeCallbacks(discoverTask);
            mHandler.postDelayed(discoverTask, 200);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (gatt == mBluetoothGatt) {
                String content = " onConnectionStateChange status:" + status + ",newState:"
                        + newState;
                SdkLog.log(TAG + content);
                // When an MTU is set and the request is accepted, discovery waits for onMtuChanged.
                // Otherwise it starts 200 ms after connecting.
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {

                    // API 21 is Lollipop. The 3 added for the ATT header turns a payload of 20
                    // into a request for 23. If the request is refused, no onMtuChanged will come,
                    // so discovery is scheduled here instead.
                    if (mtu > 0 && Build.VERSION.SDK_INT >= 21) {
                        boolean res = mBluetoothGatt.requestMtu(mtu + 3);
                        SdkLog.log(TAG + " setMtu mtu:" + mtu + ",res:" + res);
                        if (!res) {
                            mHandler.removeCallbacks(discoverTask);
                            mHandler.postDelayed(discoverTask, 200);
                        }
                    } else {
                        mHandler.removeCallbacks(discoverTask);
                        mHandler.postDelayed(discoverTask, 200);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED
                        && mConnectionState != newState) {
                    mConnectionState = newState;
                    if (!tryReconnect()) {
                        // The current master is passed, so disconnect's master check passes; the
                        // state is reset and listeners get DISCONNECT.
                        disconnect(getMaster());
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            if (gatt == mBluetoothGatt && status == BluetoothGatt.GATT_SUCCESS) {
                BluetoothGattService serviceWrite = gatt.getService(writeServiceUUID);
                BluetoothGattService serviceNotify = gatt.getService(notifyServiceUUID);
                if (serviceWrite != null && serviceNotify != null) {
                    gcWrite = serviceWrite.getCharacteristic(writeCharacterUUID);
                    gcNotify = serviceNotify.getCharacteristic(notifyCharacterUUID);
                    if (gcWrite != null && gcNotify != null) {
                        SdkLog.log(TAG + " onServicesDiscovered connected----1-----gatt:"
                                + mBluetoothGatt);
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                SdkLog.log(TAG
                                        + " onServicesDiscovered connected------2---gatt:"
                                        + mBluetoothGatt);
                                // disconnect may have closed the handle during the 200 ms delay;
                                // in that case nothing is reported.
                                if (mBluetoothGatt != null) {
                                    mHandler.removeCallbacks(connectTimeoutTask);
                                    mConnectionState = BluetoothProfile.STATE_CONNECTED;
                                    mBluetoothDevice = mBluetoothGatt.getDevice();
                                    int charaRxProp = gcNotify.getProperties();
                                    if ((charaRxProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                                        setCharacteristicNotification(gcNotify, true);
                                    }
                                    onStateChanged(CONNECTION_STATE.CONNECTED);
                                }
                            }
                        }, 200);
                    } else {
                        String content = "gcWrite:" + (gcWrite == null) + ",gcNotify:" + (gcNotify == null);
                        SdkLog.log(TAG + " onServicesDiscovered characteristic fail " + content);
                        disconnect(getMaster());
                    }
                } else {
                    String content = "writeService:" + (serviceWrite == null) + ",notifyService:"
                            + (serviceNotify == null);
                    SdkLog.log(TAG + " onServicesDiscovered service fail " + content);
                    disconnect(getMaster());
                }
            } else {
                SdkLog.log(TAG + " onServicesDiscovered status:" + status + ",gatt:"
                        + (gatt == mBluetoothGatt));

            }
        }

        // Reads are not used; all incoming data arrives through notifications.
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Notifications from any other handle or characteristic are dropped, as are null or
            // empty values.
            if (gatt == mBluetoothGatt && notifyCharacterUUID.equals(characteristic.getUuid())) {
                byte[] data = characteristic.getValue();
                int len = data == null ? 0 : data.length;
                if (len > 0) {
                    handleData(data);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            // Only a successful write sets the flag; a failed write leaves mSendOk false, so
            // sendData keeps waiting until its passes run out.
            if (gatt == mBluetoothGatt && status == BluetoothGatt.GATT_SUCCESS) {
                mSendOk = true;
            }
        }
    };

    /**
     * The Context from the first call is kept for the singleton's lifetime; the contexts passed in
     * later calls are ignored.
     */
    public static BleHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (mLock) {
                if (instance == null) {
                    instance = new BleHelper(context);
                }
            }
        }
        return instance;
    }

    /**
     * get BluetoothAdapter, may be null
     */
    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    public boolean isBluetoothOpen() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; the user's choice is not
     * reported back here.
     */
    public void openBluetooth() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(enableBtIntent);
    }

    /**
     * Returns false when Bluetooth is already off; otherwise returns the result of
     * BluetoothAdapter.disable().
     */
    public boolean closeBluetooth() {
        if (isBluetoothOpen()) {
            return mBluetoothAdapter.disable();
        }
        return false;
    }

    public boolean isSupportBle() {
        if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            return true;
        }
        return false;
    }

    public String getBtAddress() {
        return btAddress;
    }

    /**
     * Checks the cached CONNECTED state against the system's GATT state and lowers it to
     * DISCONNECTED when the device is unknown or no longer connected. That change happens quietly,
     * with no listener event.
     */
    public int getConnectionState() {
        if (mConnectionState == BluetoothProfile.STATE_CONNECTED) {
            if (mBluetoothDevice == null
                    || mBluetoothManager.getConnectionState(mBluetoothDevice,
                    BluetoothProfile.GATT) != BluetoothProfile.STATE_CONNECTED) {
                mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
            }
        }
        return mConnectionState;
    }

    public boolean connectDevice(String addr, DeviceManager manager) {
        return connectDevice(addr, CONNECT_TIMEOUT, manager);
    }

    /**
     * The master is set before the early-return checks, so even a call that starts no connection
     * moves ownership to this manager. For the same address, CONNECTED is announced again and
     * returns true, and CONNECTING returns true without a second attempt. Any other state, such as
     * DISCONNECTING, returns false. Otherwise the retry counter is reset, the old handle closed,
     * and the caller's thread sleeps 200 ms before connecting.
     */
    public synchronized boolean connectDevice(String addr, int timeout, DeviceManager manager) {
        if (mBluetoothAdapter == null || !BluetoothAdapter.checkBluetoothAddress(addr)) {
            return false;
        }

        SdkLog.log(TAG + " connectDevice addr1:" + addr + ",cacheAddr:" + btAddress + ",connS:"
                + getConnectionState() + ",manager:" + manager);

        setMaster(manager);
        if (addr.equals(btAddress) && getConnectionState() != BluetoothProfile.STATE_DISCONNECTED) {
            if (isConnected()) {
                onStateChanged(CONNECTION_STATE.CONNECTED);

                return true;
            } else {
                return getConnectionState() == BluetoothProfile.STATE_CONNECTING;
            }
        }
        mRetryTime = 0;
        mNeedRetry = true;
        closeGatt();
        SystemClock.sleep(200);
        return connect(addr, timeout);
    }

    /**
     * A timeout of 0 or less keeps the previous value, starting at 10000 ms. Only the
     * post-discovery task in onServicesDiscovered cancels the timer, so it covers the whole path
     * up to CONNECTED. autoConnect is false, so the system attempts a direct connection.
     */
    private boolean connect(String addr, int timeout) {
        btAddress = addr;
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(addr);
        if (device == null) {
            return false;
        } else {
            mConnectionState = BluetoothProfile.STATE_CONNECTING;
            onStateChanged(CONNECTION_STATE.CONNECTING);
            if (timeout > 0) {
                this.timeout = timeout;
            }
            mHandler.removeCallbacks(connectTimeoutTask);
            mHandler.postDelayed(connectTimeoutTask, this.timeout);
            mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
            return true;
        }
    }

    public synchronized void disconnect(DeviceManager manager) {
        disconnect(manager, true);
    }

    /**
     * Does nothing unless manager is the current master, compared by identity. Setting
     * mBluetoothGatt to null makes late callbacks from the closed handle fail their identity
     * checks. With needCallback false, no DISCONNECT event is sent. The master itself is not
     * cleared.
     */
    public synchronized void disconnect(DeviceManager manager, boolean needCallback) {
        String log = TAG + " disconnect master:" + getMaster() + ",manager:" + manager
                + ",needCallback:" + needCallback + ",mBluetoothAdapter:"
                + (mBluetoothAdapter == null) + ",mBluetoothGatt:" + mBluetoothGatt;
        SdkLog.log(log);
        if (getMaster() != manager) {
            return;
        }
        mNeedRetry = false;
        mRetryTime = 0;

        mHandler.removeCallbacks(connectTimeoutTask);
        mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

        closeGatt();
        if (needCallback) {
            onStateChanged(CONNECTION_STATE.DISCONNECT);
        }
    }

    /**
     * Calls close() without disconnect(); an exception is printed and swallowed, leaving the field
     * as it was.
     */
    public void closeGatt() {
        try {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fires on mHandler when discovery has not finished within the timeout; disconnect clears
     * mNeedRetry, so no retry follows.
     */
    private Runnable connectTimeoutTask = new Runnable() {
        @Override
        public void run() {
            SdkLog.log(TAG + " connect timeout----------------");
            disconnect(getMaster());

        }
    };

    private void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                               boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // Enabling notifications locally is not enough; the descriptor write below is what tells
        // the peripheral to send them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic
                .getDescriptor(BLE_NOTIFY_DESCRIPTOR_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        mBluetoothGatt.writeDescriptor(descriptor);

    }

    /**
     * Uses getConnectionState, so the result reflects the system's view and may lower the cached
     * state.
     */
    public boolean isConnected() {
        return getConnectionState() == BluetoothProfile.STATE_CONNECTED;
    }

    /**
     * Blocks the caller. The loop makes at most 10 passes with a 30 ms sleep each, about 300 ms.
     * The packet is written again only while writeCharacteristic has not accepted it; once it
     * has, the loop waits for the write confirmation. The return value is whether
     * writeCharacteristic accepted the packet, not the write confirmation.
     */
    public boolean sendData(byte[] sendBuf, DeviceManager manager) {
        if (getMaster() != manager) {
            return false;
        }

        if (!isConnected()) {
            return false;
        }

        boolean res = false;
        if (mBluetoothGatt != null && gcWrite != null) {
            // The value is set once before the loop; clearing mSendOk keeps the confirmation of an
            // earlier send from ending this loop early.
            gcWrite.setValue(sendBuf);
            mSendOk = false;
            // retry the write until it is accepted, then wait until the write callback confirms
            // success or the retries run out
            for (int i = SEND_DATA_RETRY_COUNT; i > 0 && mBluetoothGatt != null
                    && gcWrite != null && !mSendOk && isConnected(); i--) {
                // Short-circuit OR: after one accepted call, writeCharacteristic is not called
                // again. Example: pass 1 is refused, pass 2 is accepted, then passes 3 to 10 only
                // sleep until mSendOk turns true.
                res = res || mBluetoothGatt.writeCharacteristic(gcWrite);
                SystemClock.sleep(SEND_DATA_INTERVAL);
            }
        }
        return res;

    }
}
