/*
 * Keeps one shared BLE connection to a stored device and spreads its events to the listeners the
 * app registers. init takes the application context, registers a receiver for adapter on and off
 * changes, binds the protocol object and creates the command queue; it must run before connect,
 * which reads the stored device through mContext. connect builds or reuses a GattDevice whose
 * events arrive in mDeviceListener; that listener keeps mBleState, enables notifications once
 * connected and hands incoming bytes to the protocol. The protocol reports decoded events back
 * through mNotificationListener and sends its reads and writes through mBleDeviceManager. All
 * fan-out loops pick listeners by type from the one shared set.
 */
package com.alvalin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alvalin.blecore.common.BleConfig;
import com.alvalin.blecore.common.BleExceptionCode;
import com.alvalin.blecore.common.UUIDStorage;
import com.alvalin.blecore.device.readwrite.Command;
import com.alvalin.blecore.exception.BleException;
import com.alvalin.blecore.exception.ConnectException;
import com.alvalin.blecore.gatt.DeviceListener;
import com.alvalin.blecore.gatt.GattConnection;
import com.alvalin.blecore.gatt.GattDevice;
import com.alvalin.blecore.gatt.ReadCallback;
import com.alvalin.blecore.listener.AConncetStateLinstener;
import com.alvalin.blecore.listener.AConnectionListener;
import com.alvalin.blecore.listener.ANotificationListener;
import com.alvalin.blecore.listener.IBaseListener;
import com.alvalin.blecore.model.BluetoothLeDevice;
import com.alvalin.blecore.model.BluetoothLeDeviceStorage;
import com.alvalin.blecore.scan.ScanBase;
import com.alvalin.blecore.util.ByteUtils;
import com.alvalin.future.FailCallback;
import com.alvalin.future.Future;
import com.alvalin.future.FutureUtils;
import com.alvalin.future.Promise;
import com.alvalin.future.SuccessCallback;
import com.alvalin.protocal.IPaceNotificationListener;
import com.alvalin.protocal.IPaceProtocal;
import com.alvalin.protocal.AlvalinDeviceProtocal;
import com.alvalin.protocal.model.health.AutoUpdateData;
import com.alvalin.protocal.utils.Logger;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

import org.msgpack.value.Value;

public class SmartBle {
    private static final String TAG = "SmartBle";

    /**
     * Each constant carries the int that setType hands to UUIDStorage.forceType, 0 or 1 here.
     */
    public enum DeviceType {
        DEVICE_TYPE_LANJING(0),
        DEVICE_TYPE_BOHAI(1);

        int data;

        DeviceType(int data) {
            this.data = data;
        }

        public int getData() {
            return data;
        }
    }

    /**
     * Set true only in onConnectedReady, after a non-null mDevice has had notifications set up;
     * cleared by onDisconnected and close.
     */
    private boolean mIsReady = false;
    private boolean mIsDebugEnabled = false;
    /**
     * Copy-on-write iteration walks a snapshot, so a listener may register or unregister from
     * inside a callback without breaking the loop; the set also holds each listener only once.
     */
    private final Set<IBaseListener> mListener = new CopyOnWriteArraySet<>();
    private static BleConfig bleConfig = BleConfig.getInstance();
    private Context mContext;
    private GattDevice mDevice;
    private boolean mDataEnable = true; // 默认为true
    private PaceCmdQueue mPaceCmdQueue; // 历史命令处理队列
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the singleton, so the
     * first getInstance call needs a thread with a Looper, or construction throws.
     */
    private Handler mHandler = new Handler();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * Holds BluetoothProfile STATE_* values. connect goes ahead only when it equals
     * STATE_DISCONNECTED, so every failure path must set it back to that value.
     */
    private int mBleState = BluetoothProfile.STATE_DISCONNECTED;
    private IPaceProtocal mAlvalinDeviceProtocal;

    /**
     * Registered once, in init, for ACTION_STATE_CHANGED; turning on may reconnect, turning off
     * resets state and reports a disconnect.
     */
    private final BroadcastReceiver mAdapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both extras fall back to -1 when absent, so a broadcast missing both reads as equal
            // states and is ignored below.
            final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            final int prevState = intent.getIntExtra(BluetoothAdapter.EXTRA_PREVIOUS_STATE, -1);
            Logger.i(TAG, "onReceive. state = " + state + ", prevState = " + prevState);

            if (state == prevState) {
                return;
            }

            // Work is posted to mHandler, so state changes and listener calls run on that Looper's
            // thread and not inside onReceive.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (state == BluetoothAdapter.STATE_ON) {
                        onBluetoothTurnedOn();
                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        Logger.i(TAG, "BluetoothAdapter.STATE_OFF");
                        // Resets the state here, without waiting for a GATT callback, so a later
                        // connect passes its STATE_DISCONNECTED check once the adapter is back on.
                        mBleState = BluetoothProfile.STATE_DISCONNECTED;
                        if (mPaceCmdQueue != null) {
                            mPaceCmdQueue.onDeviceDisconnect();
                        }
                        for (IBaseListener listener : mListener) {
                            if (listener instanceof AConnectionListener) {
                                ((AConnectionListener) listener).onDisconnected();
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Reconnects only when the static pairing flag set through setHasPair is true; otherwise an
     * adapter turning on does nothing.
     */
    private void onBluetoothTurnedOn() {
        Logger.i(TAG, "Bluetooth was turned on. Lets retry the whole connection, mDevice = " + mDevice);
        boolean haspaired = SmartBle.getInstance().getHasPair();
        if (haspaired) {
            connect();
        } else {
            Logger.i(TAG, "BluetoothTurnedOn but  haspaired == false, so do nothing.");
        }
    }


    /**
     * The holder class is loaded on the first getInstance call, so INSTANCE is built lazily, and
     * the JVM makes that initialisation thread-safe.
     */
    private static class SingletonHolder {
        private static final SmartBle INSTANCE = new SmartBle();
    }

    /**
     * Called by the GattDevice when a connect attempt runs too long: it ends the attempt through
     * stopConnection and then tells each connection listener onHardToConnect.
     */
    private GattDevice.IConnecitonTooLongTimeCallback mToolongTimeCb = new GattDevice.IConnecitonTooLongTimeCallback() {

        @Override
        public void onConnecitonTooLongTime() {
            stopConnection();
            for (IBaseListener listener : mListener) {
                if (listener instanceof AConnectionListener) {
                    ((AConnectionListener) listener).onHardToConnect();
                }
            }
        }
    };

    private SmartBle() {
    }

    /**
     * Only forwards the Looper to Promise; SmartBle's own mHandler is not changed by it.
     */
    public void setMainLooper(Looper looper) {
        Promise.setMainLooper(looper);
    }

    public static SmartBle getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /*********************************
     * 初始化相关
     ***********************************/
    public static void setType(DeviceType type) {
        UUIDStorage.forceType(type.getData());
    }

    /**
     * Static, so the pairing flag is shared across the process and is read by onBluetoothTurnedOn
     * when the adapter comes on.
     */
    private static boolean mHasPair = false;

    public static boolean getHasPair() {
        return mHasPair;
    }

    public static void setHasPair(boolean mHasPair) {
        Logger.i(TAG, "setHasPair: mHasPair = " + mHasPair);
        SmartBle.mHasPair = mHasPair;
    }

    /**
     * Reads a system property through reflection on android.os.SystemProperties.get. Any failure,
     * such as the class being absent, prints the trace and returns defaultValue, so
     * getProp("ro.product.model", "") then gives "".
     */
    public static String getProp(String name, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method get = cls.getDeclaredMethod("get", String.class, String.class);
            value = (String) get.invoke(null, name, defaultValue);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    public void init(Context context) {
        // Keeps only the first non-null context, as the application context. Later init calls do
        // not replace it, the Bluetooth manager and adapter, or the adapter state receiver, which
        // is registered once on the application context.
        if (mContext == null && context != null) {
            mContext = context.getApplicationContext();
            bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            bluetoothAdapter = bluetoothManager.getAdapter();
            mContext.registerReceiver(mAdapterStateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        // bindProtocol builds the protocol only when none exists, so repeated init calls keep the
        // same protocol object and its listener wiring.
        bindProtocol();

        String product = getProp("ro.product.model", "");
        String brand = getProp("ro.product.brand", "");
        Logger.i(TAG, "init:product = " + product + ", brand = " + brand);
        // 以下机型关闭requestMTU
        if (product != null && (product.equalsIgnoreCase("OPPO A59s") || product.equalsIgnoreCase("vivo x7"))) {
            // sDoRequestMTU is static and is only ever set to false here, so once one of these
            // models matches it stays off for the process. The first check matches the model
            // alone, the next two need both model and brand; all comparisons ignore case.
            GattConnection.sDoRequestMTU = false;
        }

        if (product != null && product.equalsIgnoreCase("mx5") && brand != null && brand.equalsIgnoreCase("Meizu")) {
            GattConnection.sDoRequestMTU = false;
        }

        if (product != null && product.equalsIgnoreCase("ZUK Z1") && brand != null && brand.equalsIgnoreCase("ZUK")) {
            GattConnection.sDoRequestMTU = false;
        }

        // Each init call replaces the queue, and the disconnect paths notify only whichever queue
        // is current.
        mPaceCmdQueue = new PaceCmdQueue();

    }

    public PaceCmdQueue getHistoryCmdQueue() {
        return mPaceCmdQueue;
    }

    /**
     * 开始扫描设备
     */
    public void startScan(ScanBase scanBase) {
        // A null ScanBase is rejected with IllegalArgumentException instead of a
        // NullPointerException later.
        if (null == scanBase) {
            throw new IllegalArgumentException("this ScanBase is Null!");
        }
        scanBase.startScan();
    }

    /**
     * 停止扫描设备
     */
    public void stopScan(ScanBase scanBase) {
        if (null == scanBase) {
            throw new IllegalArgumentException("this ScanBase is Null!");
        }
        scanBase.stopScan();
    }

    /**********************************
     * 连接相关
     *******************************/
    public void stopConnection() {
        if (null != mDevice) {
            // Does nothing when no GattDevice exists yet. The argument differs from close, which
            // passes 0.
            mDevice.disconnect(4);
        }
    }

    /**
     * 设置默认设备信息
     */
    public void setBluetoothLeDevice(BluetoothLeDevice ble) {
        // removeBond calls this with null before it starts unbonding.
        BluetoothLeDeviceStorage.saveDevice(mContext, ble);
    }

    /**
     * Synchronized, and mDeviceListener.onConnecting sets STATE_CONNECTING inside it, so a second
     * caller that arrives during an attempt sees a non-disconnected state and returns.
     */
    public synchronized void connect() {
        Logger.i(TAG, "connect:mBleState = " + mBleState);
        // Logs the caller's stack so each connect attempt can be traced to where it came from.
        final Throwable t = new Throwable();
        Logger.e(TAG, t);

        // Returns for connecting, connected and disconnecting alike, even though the log text
        // names only the connected case.
        if (BluetoothProfile.STATE_DISCONNECTED != mBleState) {
            Logger.e(TAG, "connect:STATE_CONNECTED, so return!");
            return;
        }

        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            Logger.e(TAG, "connect：bluetooth is not enable, so return!");
            return;
        }
        Logger.i(TAG, "ui display onConnecting. because connect.");
        // Marks the state as connecting and tells listeners before the stored device is checked;
        // the failure paths below go through onConnectFailure, which puts the state back to
        // STATE_DISCONNECTED so a later connect can retry.
        mDeviceListener.onConnecting();

        BluetoothLeDevice ble = BluetoothLeDeviceStorage.loadDevice(mContext);
        Logger.i(TAG, "BleDevice = " + ble + ", BleDevice.getAddress() = " + (ble != null ? ble.getAddress() : "null"));
        // A missing stored device or an empty address fails with CONNECT_ERROR_1 without touching
        // mDevice.
        if (ble == null || ble.getAddress().isEmpty()) {
            Logger.i(TAG, "ui display onDisconnected, BluetoothLeDevice 对象为空或者地址为空");
            mDeviceListener.onConnectFailure(new ConnectException(BleExceptionCode.CONNECT_ERROR_1));
        } else {
            doConnectInner(ble);
        }


    }

    /**
     * Reuses an existing mDevice for the same address. A GattDevice for another address is
     * dropped with its listener, so the stored device is the one connected.
     */
    private void doConnectInner(BluetoothLeDevice device) {
        Logger.i(TAG, "doConnectInner:mBleState = " + mBleState);
        BluetoothDevice remoteBle = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getAddress());
        // A null remote device fails with CONNECT_ERROR_3 and leaves any existing mDevice as it
        // is.
        if (remoteBle == null) {
            Logger.i(TAG, "ui display onDisConnected. because创建remoteBle 失败");
            mDeviceListener.onConnectFailure(new ConnectException(BleExceptionCode.CONNECT_ERROR_3));
            return;
        }

        if (mDevice != null && !mDevice.getAddress().equals(remoteBle.getAddress())) {
            mDevice.unregisterListener(mDeviceListener);
            mDevice = null;
        }
        if (mDevice == null) {
            mDevice = new GattDevice(mContext, remoteBle, mToolongTimeCb);
        }

        // Registers mDeviceListener on each attempt, whether the GattDevice is new or reused.
        mDevice.registerListener(mDeviceListener);
        mDevice.connect();
    }

    public GattDevice getDeviceControl() {
        return mDevice;
    }

    public IPaceProtocal getProtocal() {
        return mAlvalinDeviceProtocal;
    }

    public void setFunction(IPaceProtocal function) {

    }

    /**
     * Reports only STATE_CONNECTED; it does not show whether onConnectedReady has finished setting
     * up notifications, which is what mIsReady tracks.
     */
    public boolean isConnect() {
        Logger.i(TAG, "isConnect:mBleState = " + mBleState);
        return BluetoothProfile.STATE_CONNECTED == mBleState;
    }

    public void setDataEnable(boolean dataEnable) {
        mDataEnable = dataEnable;
    }

    public boolean getDataEnable() {
        return mDataEnable;
    }

    public Context getmContext() {
        return mContext;
    }

    public BluetoothManager getBluetoothManager() {
        return bluetoothManager;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    /**
     * 公用配置类
     *
     * @return
     */
    public static BleConfig config() {
        return bleConfig;
    }

    /**
     * Duplicates are only logged. The contains check picks the log line; the set would reject a
     * duplicate add anyway.
     */
    public void registerListener(IBaseListener listener) {
        if (!mListener.contains(listener)) {
            Logger.i(TAG, "registerListener " + listener.getClass());
            mListener.add(listener);
        } else {
            Logger.w(TAG, listener.getClass() + " has been registered");
        }
    }

    public void unregisterListener(IBaseListener listener) {
        if (mListener.contains(listener)) {
            Logger.i(TAG, "unregisterListener " + listener.getClass());
            mListener.remove(listener);
        } else {
            Logger.w(TAG, listener.getClass() + " has been unregistered");
        }
    }

    /**
     * Turns GattDevice events into mBleState updates and passes them on by type:
     * AConnectionListener for connect, disconnect, failure and MTU events, AConncetStateLinstener
     * for raw state changes.
     */
    private final DeviceListener mDeviceListener = new DeviceListener() {
        @Override
        public void onConnected() {
            // Listeners do not hear onConnected here; onConnectedReady sends it only after
            // notifications are set up.
            mBleState = BluetoothProfile.STATE_CONNECTED;
            Logger.i(TAG, "onConnected:mIsBleConnectting = false");
            onConnectedReady();
        }

        @Override
        public void onConnecting() {
            mBleState = BluetoothProfile.STATE_CONNECTING;
            for (IBaseListener listener : mListener) {
                if (listener instanceof AConnectionListener) {
                    ((AConnectionListener) listener).onConnecting();
                }
            }
        }

        @Override
        public void onDisconnecting() {
            mBleState = BluetoothProfile.STATE_DISCONNECTING;
        }

        @Override
        public void onDisconnected(int reason) {
            mBleState = BluetoothProfile.STATE_DISCONNECTED;
            Logger.i(TAG, "onDisconnected:mIsBleConnectting = false, reason = " + reason);
            // The command queue learns of the drop before any listener does.
            if (mPaceCmdQueue != null) {
                mPaceCmdQueue.onDeviceDisconnect();
            }
            // Listeners hear onDisconnected whether or not the link had reached the ready state;
            // the flag is cleared, so a later close does not send its own disconnect again.
            if (mIsReady) {
                mIsReady = false;
                for (IBaseListener listener : mListener) {
                    if (listener instanceof AConnectionListener) {
                        ((AConnectionListener) listener).onDisconnected();
                    }
                }
            } else {
                for (IBaseListener listener : mListener) {
                    if (listener instanceof AConnectionListener) {
                        ((AConnectionListener) listener).onDisconnected();
                    }
                }
            }
            Logger.i(TAG, "onDisconnected:mDevice = " + mDevice + ", reason = " + reason + ", mListener = " + mListener);
            if (mDevice != null) {
                // Only reason 0 drops the GattDevice and its listener, so the next connect builds
                // a fresh one. Any other reason keeps it, and doConnectInner reconnects that same
                // object unless another device has been stored meanwhile.
                if (reason == 0) {
                    mDevice.unregisterListener(mDeviceListener);
                    mDevice = null;
                }
            }
        }

        @Override
        public void onCharacteristicChanged(UUID service, UUID characteristic, byte[] bytes) {
            Logger.e(TAG, "onCharacteristicChanged " + ByteUtils.bytesToHex(bytes));
            // Raw bytes go to the protocol, which decodes them and reports through
            // mNotificationListener; init or onConnectedReady must have bound the protocol first.
            mAlvalinDeviceProtocal.onNotification(bytes);
        }

        @Override
        public void onConnectionStateChange(int newState, int status) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof AConncetStateLinstener) {
                    ((AConncetStateLinstener) listener).onConnectionStateChange(newState, status);
                }
            }
        }

        @Override
        public void onConnectFailure(BleException exception) {
            // Resetting to STATE_DISCONNECTED here is what lets connect run again after a failed
            // attempt.
            mBleState = BluetoothProfile.STATE_DISCONNECTED;
            for (IBaseListener listener : mListener) {
                if (listener instanceof AConnectionListener) {
                    ((AConnectionListener) listener).onConnectFailure(exception);
                }
            }
        }

        @Override
        public void onMtuChanged(int mtu, int status) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof AConnectionListener) {
                    ((AConnectionListener) listener).onMtuChanged(mtu, status);
                }
            }
        }

        @Override
        public void onBonded() {

        }
    };
    /**
     * Passed by removeBond to waitForUnbonded as the limit on the wait.
     */
    private static final long DFU_UNBOND_TIMEOUT = 10000;


    /**
     * 移除连接设备的绑定信息
     *
     * @return
     */
    public Future<Void> removeBond() {
        // The stored device is cleared first, so it is gone even when bond removal then fails.
        setBluetoothLeDevice(null);
        try {
            // The log line handles a null mDevice. If removeBond throws, the exception comes back
            // as a failed Future instead of being thrown to the caller.
            Logger.i(TAG, "Removing bonding for " + (null != mDevice ? mDevice.getAddress() : "null"));
            mDevice.removeBond();
        } catch (Exception e) {
            Logger.e(TAG, "Removing bond failed : " + e);
            return FutureUtils.error(e);
        }
        return mDevice.waitForUnbonded(DFU_UNBOND_TIMEOUT);
    }

    public int getConnectState() {
        // Logs the caller's stack trace with each state query.
        Logger.e(TAG +"getConnectState:mBleState = " + mBleState, new Throwable());
        return mBleState;
    }

    public void close() {
        Logger.e(TAG + "close begin!", new Throwable());
        // Sends onDisconnected here only when the link was ready, and clears the flag before
        // asking the GattDevice to disconnect.
        if (mIsReady) {
            mIsReady = false;
            for (IBaseListener listener : mListener) {
                if (listener instanceof AConnectionListener) {
                    ((AConnectionListener) listener).onDisconnected();
                }
            }
        }

        if (mDevice != null) {
            mDevice.disconnect(0);
        }
    }


    public void setDebugMode(boolean debugMode) {
        mIsDebugEnabled = debugMode;
        // Only the current GattDevice receives the mode.
        if (mDevice != null) {
            mDevice.setDebugMode(debugMode);
        }
    }


    private void onConnectedReady() {
        // Makes sure the protocol exists before notifications can arrive on the new link.
        bindProtocol();

        // 异常处理
        Logger.i(TAG, "onConnectedReady:mDevice = " + mDevice);
        // When mDevice is null, a GattDevice is rebuilt from the stored address so that
        // notifications can still be set up; with no stored device or address, nothing is built
        // and listeners hear nothing.
        if (mDevice == null) {
            BluetoothLeDevice tempBleDevice = BluetoothLeDeviceStorage.loadDevice(mContext);
            BluetoothDevice tempRemoteDevice = null;
            if (tempBleDevice != null && !tempBleDevice.getAddress().isEmpty()) {
                tempRemoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(tempBleDevice.getAddress());
            } else {
                Logger.e(TAG, "onConnectedReady:tempBleDevice = null or getAddress is null.");
            }

            if (tempRemoteDevice != null) {
                mDevice = new GattDevice(mContext, tempRemoteDevice, mToolongTimeCb);
            } else {
                Logger.e(TAG, "onConnectedReady:tempRemoteDevice = null.");
            }
        }

        if (mDevice != null) {
            // Notifications on the stored service and notify characteristic are requested before
            // mIsReady is set and listeners hear onConnected.
            mDevice.setNotification(
                    UUIDStorage.getSerice(),
                    UUIDStorage.getNotiCharUUID()
            );
            mIsReady = true;
            for (IBaseListener listener : mListener) {
                if (listener instanceof AConnectionListener) {
                    ((AConnectionListener) listener).onConnected();
                }
            }
        } else {
            Logger.e(TAG, "onConnectedReady:mDevice == null.");
        }
    }

    /**
     * Built lazily and only once; the notification listener and device manager are attached at
     * creation, so the protocol can both report events and send commands.
     */
    private void bindProtocol() {
        if (mAlvalinDeviceProtocal == null) {
            mAlvalinDeviceProtocal = new AlvalinDeviceProtocal();
            mAlvalinDeviceProtocal.setNofiticationListener(mNotificationListener);
            mAlvalinDeviceProtocal.setBleDeviceManager(mBleDeviceManager);
        }
    }

    /**
     * 通知处理
     */
    private IPaceNotificationListener mNotificationListener = new IPaceNotificationListener() {

        @Override
        public void onStepAutoReport(AutoUpdateData autoUpdateData) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onStepAutoReport(autoUpdateData);
                }
            }
        }


        @Override
        public void onStorageSyncResponse(IPaceProtocal.StoragySyncType type, int retCode) {
        }

        @Override
        public void onMusicDeleteReturn(int status) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onMusicDeleteReturn(status);
                }
            }
        }

        @Override
        public void onSettingsReturn(String type, boolean value) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onSettingsReturn(type, value);
                }
            }
        }

        @Override
        public void onNotification(Value value) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onNotification(value);
                }
            }
        }

        @Override
        public void onRequestFetchWechatPaymentCodes() {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onRequestFetchWechatPaymentCodes();
                }
            }
        }

        @Override
        public void onRequestWechatRelevancy(int relevancy) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onRequestWechatRelevancy(relevancy);
                }
            }
        }

        @Override
        public void onRequestWechatAuth(int auth) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onRequestWechatAuth(auth);
                }
            }
        }

        @Override
        public void onRequestOpenLegalNotice() {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onRequestOpenLegalNotice();
                }
            }
        }

        @Override
        public void onWifiConnection(String wifiAddr, int port) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onWifiConnection(wifiAddr, port);
                }
            }
        }

        @Override
        public void onWifiConnectionError(int reason) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onWifiConnectionError(reason);
                }
            }
        }

        @Override
        public void onUserBondReturn(int status) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onUserBondReturn(status);
                }
            }
        }

        @Override
        public void onFactoryTestReturn(byte[] value) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onFactoryTestReturn(value);
                }
            }
        }

        @Override
        public void onRequestPushWechatAuthState() {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onRequestPushWechatAuthState();
                }
            }
        }

        @Override
        public void onRequestPassword() {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onRequestPassword();
                }
            }
        }

        @Override
        public void onMusicRefreshResult(int result) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onMusicRefreshResult(result);
                }
            }
        }

        @Override
        public void onDFURespnse(int retCode) {
            for (IBaseListener listener : mListener) {
                if (listener instanceof ANotificationListener) {
                    ((ANotificationListener) listener).onDFURespnse(retCode);
                }
            }
        }

    };


    /**
     * 给协议底层设置的方法，可以读写命令
     */
    private IPaceProtocal.IBleDeviceManager mBleDeviceManager = new IPaceProtocal.IBleDeviceManager() {

        @Override
        public int getMaxSendSize() {
            // 默认 ATT MTU
            return null != mDevice ? mDevice.getMaxSendSize() : 23;
        }

        @Override
        public void readCmd(String command, int cmdNumber, final IPaceProtocal.ICallback<byte[]> cb) {
            // With no GattDevice the callback fails at once and nothing is read.
            if (null == mDevice) {
                cb.onFailed(new RuntimeException("gatt device is null"));
                return;
            }

            // Reads the stored service's read characteristic and tags the request with the command
            // string. onSuccess returns the protocol callback's boolean to the ReadCallback.
            mDevice.read(UUIDStorage.getSerice(), UUIDStorage.getReadCharUUID(),
                    new ReadCallback() {
                        @Override
                        public boolean onSuccess(byte[] byteCharacteristicValue) {
                            return cb.onSucceed(byteCharacteristicValue);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            cb.onFailed(throwable);
                        }
                    }, command);
        }

        @Override
        public void writeCmd(String command, int cmdNumber, byte[] value, final IPaceProtocal.ICallback cb) {
            if (null == mDevice) {
                // Fails the callback and then runs close, which tells listeners of the disconnect
                // only if the link was ready.
                cb.onFailed(new RuntimeException("mDevice is null"));
                close();
                return;
            }
            // The payload is wrapped in a Command together with its name. A successful write
            // reports null to the callback, and a failure passes the write's exception on.
            Command cmd = new Command(command, value);
            mDevice.write(cmd).success(new SuccessCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    cb.onSucceed(null);
                }
            }).fail(new FailCallback() {
                @Override
                public void onFail(Throwable exception) {
                    cb.onFailed(exception);
                }
            });
        }
    };

}
