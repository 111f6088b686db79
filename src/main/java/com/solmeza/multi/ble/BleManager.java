/*
 * Keeps one Bluetooth LE GATT connection to a bound device and moves commands and replies over it.
 * A connection starts in connect or reConnect. reConnect either connects directly or scans first,
 * retrying with growing delays, while a 40-second timer can abort a stalled attempt. After the
 * link comes up, services are discovered and two notification characteristics are enabled one
 * after the other. Only when the second one is enabled is the device reported as connected.
 * Outgoing bytes pass through a FIFO so only one characteristic write is outstanding, with a
 * 10-second timeout; incoming notifications are routed by their first bytes to Protocol. GATT
 * callbacks, the timer thread and mHandler share mConnectionState, mOpenNotificationSuccess,
 * mBluetoothGatt and the queue, and init must run before any connect.
 */
package com.solmeza.multi.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.velraria.log.DeviceRebootLogManager;
import com.solmeza.multi.cmd.BaseCmdUtil;
import com.solmeza.multi.entity.BleDevice;
import com.solmeza.multi.event.stat.EventStat;
import com.solmeza.multi.inter.IGetStrDeviceLog;
import com.solmeza.multi.nativeprotocol.Protocol;
import com.solmeza.multi.nativeprotocol.ProtocolUtils;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.AsyncTaskUtil;
import com.solmeza.multi.util.BleScanTool;
import com.solmeza.multi.util.ByteDataConvertUtil;
import com.solmeza.multi.util.LogUtil;
import com.solmeza.multi.util.MessageType;
import com.solmeza.multi.util.PairedDeviceUtils;
import com.solmeza.multi.util.PhoneSystemUtil;
import com.solmeza.multi.util.SPUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * getInstance creates a single instance lazily. mHandler is built with the no-argument Handler
 * constructor, so it uses the looper of the thread that makes that first call, and every listener
 * callback here is posted to it.
 */
public class BleManager {

    /**
     * Key under which connectedSuccess stores the connect time in milliseconds;
     * disconnectedSuccess reads it back to report online minutes.
     */
    private static final String connecteTime = "connecteTime";
    /**
     * isInDfuMode treats a discovered service with this UUID or the next one as the device being
     * in DFU mode.
     */
    public static final UUID RX_UPDATE_UUID = UUID.fromString("00001530-1212-efde-1523-785feabcd123");
    public static final UUID RX_UPDATE_UUID_0XFE59 = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    /**
     * The write timeout in mHandler clears the queue and disconnects when more than this many
     * requests wait; handleTaskQueue trims the queue past it after each completed write.
     */
    private static final int MAX_CMD_QUEUE_SIZE = 10;

    /**
     * disconnectedSuccess compares mConnectFialCount with this. Reaching it resets the count and
     * reports a timeout instead of scheduling another reconnect.
     */
    private static final int MAX_RECONNECT_COUNT = Integer.MAX_VALUE;//最多重连次数
    /**
     * Upper bound, in milliseconds, for the scan-retry delay computed in onFinish.
     */
    private static final int MAX_DELAY = 60 * 1000;//最大延时1分钟
    /**
     * Static lock held while mBluetoothGatt is closed and nulled in connect and close.
     */
    private static final Object mLock = new Object();
    private static BleManager mInstance = null;
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Counts consecutive reconnect attempts after a drop. connectedSuccess resets it, and every
     * fifth value makes the next wait 60 s instead of 10 s.
     */
    private int mConnectFialCount = 0;
    /**
     * Holds BluetoothProfile states. The initial 0 equals STATE_DISCONNECTED; callOnBleConnecting
     * sets CONNECTING, connectedSuccess sets CONNECTED, and the disconnect and close paths set
     * DISCONNECTED.
     */
    private int mConnectionState = 0;
    /**
     * Number of scans in a row that ended without finding the bound address; onFinish multiplies
     * it by 1000 ms for the retry delay.
     */
    private int mScanFaildCount = 0;
    /**
     * When false, the connection-state, service and descriptor callbacks and the scan listener
     * return early. serviceDiscoverSuccess sets it false in DFU mode, and connect sets it back to
     * true.
     */
    private boolean isResolverState = true;
    /**
     * Public switch for automatic reconnects. When false, disconnectedSuccess stops and the
     * timeout timer does not call reConnect; handleDfuMode clears it.
     */
    public boolean unConnect = true;
    private boolean mDiscoverServices;
    /**
     * True only after the second notification is enabled. isDeviceConnected returns it, so
     * write(byte[]) drops commands until then.
     */
    private boolean mOpenNotificationSuccess;
    private BleDevice currentDevice;
    private PendingHandler mWriteHandler;
    /**
     * Set once the current scan has found the bound device, so later onFind and onFinish calls do
     * nothing; cleared when a new attempt starts and on disconnect or close.
     */
    private boolean isScanDevice;
    private BleScanTool mBleScanTool = BleScanTool.getInstance();
    /**
     * Timestamp pattern for outgoing-data log lines, with milliseconds after the bar.
     */
    private SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss|SSS", Locale.CHINESE);
    private boolean notifyNormal;
    private boolean enablePeerDeviceNotifyHealth;
    /**
     * Looked up lazily from mBluetoothGatt by write(byte[]) and nulled on disconnect and close, so
     * a new GATT session looks it up again.
     */
    private BluetoothGattCharacteristic mWriteHealthGattCharacteristic;
    private long startTime;
    /**
     * Iteration walks a snapshot, so a listener may add or remove listeners during a callback
     * without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<AppBleListener> mListeners = new CopyOnWriteArrayList<AppBleListener>();

    /**
     * True while a characteristic write awaits its callback, so nextRequest starts no other. It is
     * cleared by the write callback, the timeout message, service discovery, descriptor writes and
     * clearTaskQueue.
     */
    private boolean mOperationInProgress;
    /**
     * Pending writes in FIFO order; every access happens under synchronization on this instance.
     */
    private final LinkedList<Request> mTaskQueue = new LinkedList<>();
    private BluetoothGattCharacteristic mWriteNormalGattCharacteristic;
    /**
     * Set when receiverLog sees the start marker; while set, each 20-byte packet is logged as text
     * until a packet of another length arrives.
     */
    private boolean isStrLog = false;//是否准备获取文本日志
    public IGetStrDeviceLog iGetStrDeviceLog;//获取日志成功回调
    /**
     * Only set to true in this class, so reConnect tries a direct connect without scanning at most
     * once per instance.
     */
    private boolean hasTryConnectByDirect = false;

    /**
     * Posted Runnables run directly and skip handleMessage, so only the what=0 timeout sent by
     * internalWriteCharacteristic reaches this code, 10 s after a write that got no callback.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Synchronized on the instance, like enqueue and nextRequest, so the queue and the
            // in-progress flag change together.
            synchronized (BleManager.this) {
            if (mOperationInProgress) {
                ProtocolUtils.getInstance().showMessage("命令发送超时了 , 当前队列长度 = " + mTaskQueue.size(), MessageType.TYPE_BLUETHOOTH_CONNECT);
                // With 11 or more waiting requests the backlog is dropped and the link torn down
                // instead of resuming; with 10 or fewer the next request is simply tried.
                if (mTaskQueue.size() > MAX_CMD_QUEUE_SIZE) {
                    ProtocolUtils.getInstance().showMessage("当前队列长度超过"
                            + MAX_CMD_QUEUE_SIZE + "个 , 清空队列", MessageType.TYPE_BLUETHOOTH_CONNECT);
                    mTaskQueue.clear();
                    disconnectBluethoothConnection();
                }
                // Clearing the flag before nextRequest lets the next queued write go out despite
                // the lost callback.
                mOperationInProgress = false;
                nextRequest();
            }
            }
            super.handleMessage(msg);
        }
    };

    private BleManager() {
    }

    /***获得BLE操作jianli实例 ***/
    public static synchronized BleManager getInstance() {

        if (mInstance == null) {
            mInstance = new BleManager();
        }
        return mInstance;
    }

    /***
     * 初始化  BLE
     *
     * @param context
     */
    public void init(Context context) {
        // Must run before connect. The adapter is taken from BleScanTool, and mWriteHandler is
        // bound to the calling thread's looper.
        mContext = context;
        mBluetoothAdapter = mBleScanTool.getBluetoothAdapter();
        mWriteHandler = new PendingHandler(Looper.myLooper());
        // Registers scanDevice, so results from scans started through ProtocolUtils arrive in
        // onFind and onFinish.
        ProtocolUtils.getInstance().setScanDeviceListener(scanDevice);
    }

    /**
     * True for API level 20 and lower. On those levels connectGatt, discoverServices and
     * disconnect are posted to mHandler instead of called on the current thread.
     */
    private boolean getAndroidSystemVersionLessThanFive() {
        if (Build.VERSION.SDK_INT <= 20) {
            return true;
        }
        return false;
    }

    /**
     * 打开蓝牙连接 蓝牙连接
     *
     * @param device
     * @return
     */
    public boolean connect(final BleDevice device) {
        // Re-enables callback handling and records the device as the last one connected before any
        // check, so a refused call still changes which device reConnect will use.
        this.isResolverState = true;
        currentDevice = device;
        BleSharedPreferences.getInstance().saveLastConnectedDeviceInfo(device);
        if (!mBleScanTool.isBluetoothOpen()) {
            ProtocolUtils.getInstance().showMessage("蓝牙未打开,不连接......", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return false;
        }

        if (TextUtils.isEmpty(device.mDeviceAddress)) {
            ProtocolUtils.getInstance().showMessage("蓝牙地址为空,不连接......", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return false;
        }

        // A call made while an attempt is in progress or the link is up returns false. Switching
        // devices therefore needs a disconnect or close first, which resets mConnectionState.
        if (deviceConnecting()) {
            ProtocolUtils.getInstance().showMessage("设备正在连接中,不连接......", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return false;
        }

        if (isConnBluetoothSuccess()) {
            ProtocolUtils.getInstance().showMessage("蓝牙连接成功,不连接......", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return false;
        }

        final BluetoothDevice device2;
        device2 = mBluetoothAdapter.getRemoteDevice(device.mDeviceAddress);
        if (device2 == null) {
            ProtocolUtils.getInstance().showMessage("获取的远程设备不存在,不连接......", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return false;
        }

        if (!TextUtils.isEmpty(device2.getName())) {
            BleSharedPreferences.getInstance().setDeviceName(device2.getName());
        }

        // Any earlier GATT object is closed under mLock, and the calling thread then pauses 200 ms
        // before the new connectGatt.
        synchronized (mLock) {
            if (mBluetoothGatt != null) {
                mBluetoothGatt.close();
                mBluetoothGatt = null;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // A bond with this address that the system already knows is removed before connecting.
        BluetoothDevice targetDev = PairedDeviceUtils.getPairedDeviceByMacAddress(device.mDeviceAddress);
        if (targetDev != null) {
            ProtocolUtils.getInstance().showMessage("[BaseConnect] connect() device is in paired state, and remove this state.", MessageType.TYPE_BLUETHOOTH_CONNECT);
            PairedDeviceUtils.removeBondState(targetDev);
        }


        // A running scan is stopped, so onFind cannot start a second connect for the same device.
        if (BleScanTool.getInstance().isScanning()) {
            ProtocolUtils.getInstance().scanDevices(false);
        }
        // Must come before connectGatt. It marks the state CONNECTING, which blocks repeat calls,
        // and starts the 40-second timer.
        callOnBleConnecting(device.mDeviceAddress);
        if (getAndroidSystemVersionLessThanFive()) {
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    // autoConnect is false: the system makes one direct attempt, and the timer and
                    // reconnect logic here handle retries.
                    mBluetoothGatt = device2.connectGatt(mContext, false, new MyBluetoothGattCallback());
                }
            });
        } else {
            // The new callback object receives all events for this GATT session; mBluetoothGatt is
            // replaced by the returned object.
            mBluetoothGatt = device2.connectGatt(mContext, false, new MyBluetoothGattCallback());
        }


        return true;
    }

    /***
     * 重新连接
     *
     * @return
     */
    public boolean reConnect() {
        if (!mBleScanTool.isBluetoothOpen()) {
            ProtocolUtils.getInstance().showMessage("蓝牙未开启,不重连....", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return false;
        }
        if (deviceConnecting()) {
            ProtocolUtils.getInstance().showMessage("正在连接中,不重连......", MessageType.TYPE_BLUETHOOTH_CONNECT);

            return false;
        }
        if (isConnBluetoothSuccess()) {
            ProtocolUtils.getInstance().showMessage("蓝牙连接成功,不重连......", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return false;
        }
        ProtocolUtils.getInstance().showMessage("设备未被连接,正在尝试重连......", MessageType.TYPE_BLUETHOOTH_CONNECT);
        BleDevice device = BleSharedPreferences.getInstance().getLastConnectedDeviceInfo();
        // Direct connect happens only when isNeedScan is false (screen off), a last device is
        // stored, and no direct try was made before. For example, with the screen on a scan is
        // always used.
        if (!isNeedScan() && null != device && !hasTryConnectByDirect) {
            hasTryConnectByDirect = true;
            ProtocolUtils.getInstance().showMessage("设备未被连接,直接连接", MessageType.TYPE_BLUETHOOTH_CONNECT);
            connect(device);
        } else {
            ProtocolUtils.getInstance().showMessage("设备未被连接,先扫描设备......", MessageType.TYPE_BLUETHOOTH_CONNECT);
            ProtocolUtils.getInstance().scanDevices();
        }
        // Only the first attempt of a series sets this; callOnBLEConnected resets it to 0, so the
        // reported duration spans every retry.
        if (statEventLastStartConnectTimeMs == 0) {
            statEventLastStartConnectTimeMs = System.currentTimeMillis();
        }
        return true;
    }


    /***扫描监听回调**/
    private BleScanTool.ScanDeviceListener scanDevice = new BleScanTool.ScanDeviceListener() {

        @Override
        public void onFind(BleDevice device) {
            // Unbound apps ignore scan results, so no automatic connect happens before binding.
            if (!isBind()) {
                return;
            }
            ProtocolUtils.getInstance().showMessage("扫描到的设备列表, device.toString() = " + device.toString(), MessageType.TYPE_BLUETHOOTH_CONNECT);
            if (!isResolverState) {
                return;
            }
            if (isScanDevice) {
                return;
            }

            // Only the first matching result counts: isScanDevice is set here and ignored later
            // until a new connect attempt clears it.
            if (device != null && !TextUtils.isEmpty(device.mDeviceAddress) && device.mDeviceAddress.equals(getMac())) {
                isScanDevice = true;
                mScanFaildCount = 0;
                ProtocolUtils.getInstance().showMessage("找到设备, 停止扫描, 去连接设备......", MessageType.TYPE_BLUETHOOTH_CONNECT);
                ProtocolUtils.getInstance().scanDevices(false);
                connect(device);
            }

        }

        @Override
        public void onFinish() {
            if (!isBind()) {
                return;
            }
            ProtocolUtils.getInstance().showMessage("扫描结束", MessageType.TYPE_BLUETHOOTH_CONNECT);
            if (!isResolverState) {
                return;
            }
            if (isScanDevice) {
                return;
            }
            // The retry delay grows by one second per failed scan: the third failure waits 3000
            // ms, and from the 60th on it stays at MAX_DELAY, 60000 ms.
            mScanFaildCount++;
            int delay = mScanFaildCount * 1000;
            delay = delay <= MAX_DELAY ? delay : MAX_DELAY;
            ProtocolUtils.getInstance().showMessage("未扫描到设备，过[" + delay + "]秒后再去扫描", MessageType.TYPE_BLUETHOOTH_CONNECT);
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    reConnect();
                }
            }, delay);
            EventStat.onConnectFailedEffectCause("未扫描到已绑定的设备");

        }
    };

    /**
     * 打开定时器
     */
    private int mConnTime = 0;
    /**
     * Timeout in one-second ticks for a single connection attempt.
     */
    private final int MAX_CONN_TIME = 40;
    private Timer mConnTimer = null;

    /**
     * The task runs on the Timer's own thread, first at once and then every 1000 ms. The first
     * tick makes mConnTime 1, so the 40th tick, about 39 s after the start, ends the attempt.
     */
    private void startConnTimer() {
        if (mConnTimer == null) {
            mConnTimer = new Timer();
        }
        mConnTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                mConnTime++;
                ProtocolUtils.getInstance().showMessage("连接计时器 ====> 连接中 , 连接时间 = " + mConnTime, MessageType.TYPE_BLUETHOOTH_CONNECT);
                if (mConnTime >= MAX_CONN_TIME) {
                    ProtocolUtils.getInstance().showMessage("连接计时器 ====> 连接超时", MessageType.TYPE_BLUETHOOTH_CONNECT);
                    // The timer is stopped first so the cleanup below runs once. Listeners then
                    // hear of the disconnect, and unbound apps also get the timeout callback.
                    cancelConnTimer();
                    callOnBLEDisConnected();
                    if (isBind()) {
                        disconnectBluethoothConnection();
                    } else {
                        disconnectBluethoothConnection();
                        callOnBleConnectOutTime();
                    }
                    // close drops the GATT object even if no disconnect callback arrives. Bound
                    // apps with reconnects enabled then start a fresh reConnect.
                    close();
                    if (isBind() && unConnect) {
                        reConnect();
                    }

                    EventStat.onConnectFailed();
                }
            }
        }, 0, 1000);
    }

    /**
     * 取消定时器
     */
    public void cancelConnTimer() {
        mConnTime = 0;
        if (mConnTimer != null) {
            mConnTimer.cancel();
            mConnTimer = null;
        }
    }

    /**
     * True between connectedSuccess and the next failure or close; it decides whether a GATT error
     * counts as a broken link or a failed connect.
     */
    private boolean statEventIsConnectToDevice = false;
    private int statEventReconnectTimes = 0;
    /**
     * Start time in milliseconds of the first attempt in a retry series; 0 means no series is
     * open.
     */
    private long statEventLastStartConnectTimeMs = 0;

    /**
     * Called under the instance lock after each completed write. With 12 queued requests the 8
     * oldest are dropped and 4 stay; with 11, 3 stay. pollFirst on an empty list returns null, so
     * the loop cannot throw.
     */
    private void handleTaskQueue() {
        if (mTaskQueue.size() > MAX_CMD_QUEUE_SIZE) {
            ProtocolUtils.getInstance().showMessage("发送队列数量超限，强制移除旧命令，保留最后2个命令", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
            for (int i = 0; i < 8; i++) {
                mTaskQueue.pollFirst();//移除旧命令
            }
        }
    }

    /**
     * Unbound apps report nothing. statEventIsConnectToDevice is cleared afterwards, so the same
     * session is not reported again as a break.
     */
    private void statConnectFailOrBreakEvent(int status, int newState) {
        if (!isBind()) {
            return;
        }
        if (statEventIsConnectToDevice) {
            EventStat.onConnectBreak("status=" + status + ",newState=" + newState);
        } else {
            String extra = "(" + status + "," + newState + ")";
            EventStat.onConnectFailedEffectCause("GATT错误" + extra);
        }
        statEventIsConnectToDevice = false;
    }

    /**
     * Failures in discovery or notification setup for this link; connectedSuccess,
     * serviceDiscoverSuccess and close reset it.
     */
    private int discoverServicesCount = 0;

    /**
     * The system calls these methods on its own binder threads, not on mHandler's looper, so
     * shared fields are also touched from here.
     */
    private class MyBluetoothGattCallback extends BluetoothGattCallback {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            ProtocolUtils.getInstance().showMessage("onConnectionStateChange , [status = "
                    + status + ", newState = " + newState
                    + ",isResolverState = " + isResolverState + "]", MessageType.TYPE_BLUETHOOTH_CONNECT);
            if (!isResolverState) {
                return;
            }
            // Any state change ends the 40-second timer, whether the link came up or failed.
            cancelConnTimer();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                switch (newState) {
                    case BluetoothProfile.STATE_CONNECTED:
                        connectedSuccess();
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        disconnectedSuccess();
                        break;
                    default:
                        break;
                }
            } else { //连接失败
                // A non-success status is recorded and then handled like a disconnect, so
                // reconnect rules apply to it as well.
                statConnectFailOrBreakEvent(status, newState);
                disconnectedSuccess();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            ProtocolUtils.getInstance().showMessage("onServicesDiscovered , [status = " + status + ",isResolverState = " + isResolverState
                    + "]", MessageType.TYPE_BLUETHOOTH_CONNECT);
            if (!isResolverState) {
                return;
            }

            if (status == BluetoothGatt.GATT_SUCCESS) {
                serviceDiscoverSuccess(gatt, status);
            } else {
                serviceDiscoverFail();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications are copied into a fixed 20-byte buffer, and data[0] and data[1] select
            // the handler. Checks run in order and each match returns, so only packets that match
            // none go to both ReceiveDatafromBle and callBackHealth.
            byte data[] = new byte[20];
            characteristic.getValue();
            BaseCmdUtil.copy(characteristic.getValue(), data);
            ProtocolUtils.getInstance().showMessage("接收到手环数据===" + ByteDataConvertUtil.bytesToHexString(data), MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
            if (DeviceRebootLogManager.getManager().isDeviceLogCmd(data)) {//0XA200设备日志反馈
                DeviceRebootLogManager.getManager().handleDeviceRespond(data);
                return;
            }
            if (data[0] == (byte) 0xF7 && data[1] == (byte) 0xF7) {//回复获取手环的最大预警值命令
                ProtocolUtils.getInstance().showMessage("接收到获取设置最大心率预警值的命令", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
                Protocol.getInstance().callBackMaxHeartRateEarlyWarning();
                return;
            }

            if (data[0] == 0x03 && data[1] == (byte) 0xe1) {//设置自定义防丢函数
                Protocol.getInstance().callBackSetCustomAntLiLostPara(data);
                return;
            }

            if (data[0] == 0x03 && data[1] == (byte) 0xe2) {//设置自定义防丢开关
                Protocol.getInstance().callBackSetCustomAntLiLostSwitch(data);
                return;
            }


            Protocol.getInstance().ReceiveDatafromBle(data);
            Protocol.getInstance().callBackHealth(data);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {

            // Runs for every write callback regardless of status, so a rejected write still
            // advances the queue.
            Protocol.getInstance().tranDataSendComplete();

            String msg = ByteDataConvertUtil.bytesToHexString(characteristic.getValue());


            ProtocolUtils.getInstance().showMessage("onCharacteristicWrite:" + msg, MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
            ProtocolUtils.getInstance().showMessage("发送消息成功 , 还有["
                    + mTaskQueue.size() + "]条消息未发送", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
            // Removes every pending what=0 timeout, so the write that just finished cannot later
            // trip the timeout handler.
            mHandler.removeMessages(0);

            // Trim, clear and send under one lock, so enqueue on another thread cannot start a
            // second write in between.
            synchronized (BleManager.this) {
                handleTaskQueue();

                mOperationInProgress = false;
                nextRequest();
            }

            LogUtil.writeInfo("send:" + msg);
        }


        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            ProtocolUtils.getInstance().showMessage("onDescriptorWrite ,  , isResolverState = " + isResolverState, MessageType.TYPE_BLUETHOOTH_CONNECT);

            if (!isResolverState) {
                return;
            }
            // A failed descriptor write is treated like failing to open the first notification: it
            // is counted and the link is dropped.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                openSecondNotifition(gatt, descriptor);
            } else {
                openNormalNotifyFail();
            }
        }
    }

    /*** 处理连接上蓝牙断开的情况 ***/
    private void disconnectedSuccess() {
        callOnBLEDisConnected();
        if (!isBind()) {
            return;
        }

        long start = (long) SPUtils.get(connecteTime, 0L);
        // Integer division gives whole minutes: a session of 150000 ms reports 2.
        long connet = (System.currentTimeMillis() - start) / 1000 / 60;
        int unLine = (Integer) SPUtils.get("unLine", 0);
        unLine += 1;
        SPUtils.put("unLine", unLine);
        EventStat.onOnlineTime(connet);

        ProtocolUtils.getInstance().showMessage("蓝牙连接持续时长["
                + connet + "]分钟,断线次数:" + unLine, MessageType.TYPE_BLUETHOOTH_CONNECT);


        if (!mBleScanTool.isBluetoothOpen()) {
            ProtocolUtils.getInstance().showMessage("蓝牙未开启", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return;
        }

        if (TextUtils.isEmpty(getMac())) {
            ProtocolUtils.getInstance().showMessage("蓝牙地址为空", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return;
        }

        if (isConnBluetoothSuccess()) {
            ProtocolUtils.getInstance().showMessage("蓝牙连接成功", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return;
        }

        if (!unConnect) {
            ProtocolUtils.getInstance().showMessage("断线不再重连", MessageType.TYPE_BLUETHOOTH_CONNECT);
            return;
        }

        // Counts consecutive failed reconnects until connectedSuccess resets it.
        mConnectFialCount++;
        ProtocolUtils.getInstance().showMessage("蓝牙连接失败,重连次数:" + mConnectFialCount, MessageType.TYPE_BLUETHOOTH_CONNECT);

        if (mConnectFialCount < MAX_RECONNECT_COUNT) {
            // The wait runs in a background task, so no binder or looper thread sleeps; reConnect
            // is called from onPostExecute once the wait is over.
            new AsyncTaskUtil().setIAsyncTaskCallBack(new AsyncTaskUtil.IAsyncTaskCallBack() {

                @Override
                public void onPostExecute(Object result) {
                    ProtocolUtils.getInstance().showMessage("");
                    reConnect();
                }

                @Override
                public Object doInBackground(String... arg0) {
                    long delay = 10 * 1000;
                    // Attempts 1 to 4 wait 10 s, attempt 5 waits 60 s, attempts 6 to 9 wait 10 s,
                    // attempt 10 waits 60 s, and so on.
                    if (mConnectFialCount % 5 == 0) {
                        delay = 60 * 1000;
                    }
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return null;
                }
            }).execute("");
        } else {
            mConnectFialCount = 0;
            callOnBleConnectOutTime();
            //添加重连失败回调
            if (iReconnectCallBack != null) {
                iReconnectCallBack.reconnectFaild();
            }
            EventStat.onConnectFailed();
        }
    }

    /**
     * 处理连接成功
     */
    private void connectedSuccess() {
        statEventIsConnectToDevice = true;
        ProtocolUtils.getInstance().showMessage("蓝牙连接成功处理 ====> 从连接开始到连上蓝牙总用时 = " + (System.currentTimeMillis() - startTime) / 1000, MessageType.TYPE_BLUETHOOTH_CONNECT);
        SPUtils.put(connecteTime, System.currentTimeMillis());
        // Drops every pending mHandler task, including scan-retry runnables and write timeouts
        // left over from earlier attempts.
        mHandler.removeCallbacksAndMessages(null);
        mConnectFialCount = 0;
        discoverServicesCount = 0;
        mConnectionState = BluetoothProfile.STATE_CONNECTED;
        // discoverServices returning false is retried once after 200 ms; a second false goes to
        // serviceDiscoverFail, which drops the link.
        if (mBluetoothGatt != null) {
            if (getAndroidSystemVersionLessThanFive()) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        mDiscoverServices = mBluetoothGatt.discoverServices();
                        if (!mDiscoverServices) {
                            ProtocolUtils.getInstance().showMessage("开启通知服务失败，则再去尝试1次", MessageType.TYPE_BLUETHOOTH_CONNECT);
                            mHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    mDiscoverServices = mBluetoothGatt.discoverServices();
                                    EventStat.onTest("discoverServices", mDiscoverServices);
                                    if (!mDiscoverServices) {
                                        serviceDiscoverFail();
                                    }
                                }
                            }, 200);
                        }
                    }
                });
            } else {
                mDiscoverServices = mBluetoothGatt.discoverServices();
                if (!mDiscoverServices) {
                    ProtocolUtils.getInstance().showMessage("开启通知服务失败，则再去尝试1次", MessageType.TYPE_BLUETHOOTH_CONNECT);
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            mDiscoverServices = mBluetoothGatt.discoverServices();
                            EventStat.onTest("discoverServices", mDiscoverServices);
                            if (!mDiscoverServices) {
                                serviceDiscoverFail();
                            }
                        }
                    }, 200);
                }
            }
        }
    }

    /**
     * 启动服务
     *
     */
    private void serviceDiscoverSuccess(final BluetoothGatt gatt, final int status) {
        ProtocolUtils.getInstance().showMessage("开启服务成功", MessageType.TYPE_BLUETHOOTH_CONNECT);

        if (isInDfuMode(gatt)) {
            // Clearing the gate first makes later callbacks for this GATT session return early
            // while handleDfuMode tears it down.
            isResolverState = false;
            ProtocolUtils.getInstance().showMessage("device in dfu mode", MessageType.TYPE_BLUETHOOTH_CONNECT);
            handleDfuMode();
            return;
        }
        // Writes queued before discovery, or stuck from an earlier session, start moving here.
        mOperationInProgress = false;
        nextRequest();
        notifyServiceDiscover(gatt, status);
        discoverServicesCount = 0;
        // When this succeeds, the descriptor write callback later calls openSecondNotifition for
        // the normal characteristic, which enables the health one.
        notifyNormal = BleGattAttributes.enablePeerDeviceNotifyNormal(gatt, true);//服务开启后打开第一个打开通知功能

        ProtocolUtils.getInstance().showMessage("开启第1个通知" + (notifyNormal ? "成功" : "失败"), MessageType.TYPE_BLUETHOOTH_CONNECT);
        if (!notifyNormal) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ProtocolUtils.getInstance().showMessage("开启第1个通知失败，则再去尝试1次", MessageType.TYPE_BLUETHOOTH_CONNECT);
                    notifyNormal = BleGattAttributes.enablePeerDeviceNotifyNormal(gatt, true);
                    ProtocolUtils.getInstance().showMessage("开启第1个通知" + (notifyNormal ? "成功" : "失败"), MessageType.TYPE_BLUETHOOTH_CONNECT);
                    EventStat.onTest("NotifyNormal-1", notifyNormal);
                    if (!notifyNormal) {
                        openNormalNotifyFail();
                    }
                }
            }, 200);
        }
    }

    /**
     * On mHandler's thread it disconnects, turns off automatic reconnects and gives listeners the
     * current device.
     */
    private void handleDfuMode() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                disconnectBluethoothConnection();
                BleManager.getInstance().unConnect = false;
                for (AppBleListener listener : mListeners) {
                    listener.onInDfuMode(currentDevice);
                }
            }
        });
    }

    /**
     * Each setup failure is counted, reported and followed by a disconnect. The state-change
     * callback that follows normally goes through disconnectedSuccess, so bound apps retry from
     * there.
     */
    private void serviceDiscoverFail() {
        EventStat.onConnectFailedEffectCause("发现服务失败");
        discoverServicesCount++;
        ProtocolUtils.getInstance().showMessage("开启服务失败，次数 = " + discoverServicesCount, MessageType.TYPE_BLUETHOOTH_CONNECT);
        disconnectBluethoothConnection();
    }

    /**
     * ***功能描述:主通道通知开启失败处理 *****
     */
    private void openNormalNotifyFail() {
        EventStat.onConnectFailedEffectCause("开启通知失败");
        discoverServicesCount++;
        ProtocolUtils.getInstance().showMessage("开启服务失败，次数 = " + discoverServicesCount, MessageType.TYPE_BLUETHOOTH_CONNECT);
        disconnectBluethoothConnection();
    }

    private void openHealthNotifyFail() {
        EventStat.onConnectFailedEffectCause("开启通知失败");
        discoverServicesCount++;
        ProtocolUtils.getInstance().showMessage("开启服务失败，次数 = " + discoverServicesCount, MessageType.TYPE_BLUETHOOTH_CONNECT);
        disconnectBluethoothConnection();
    }

    /**
     * The listener loop is posted to mHandler, so listeners get the gatt and status on that looper
     * and not on the binder thread.
     */
    private void notifyServiceDiscover(final BluetoothGatt gatt, int status) {


        ProtocolUtils.getInstance().showMessage("BleSharedPreferences.getInstance().getIsRebootCmd() = " + BleSharedPreferences.getInstance().getIsRebootCmd(), MessageType.TYPE_BLUETHOOTH_CONNECT);

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (AppBleListener listener : mListeners) {
                    listener.onServiceDiscover(gatt, status);
                }
            }
        });
    }

    /**
     * Called for every successful descriptor write. It first lets the write queue continue, then
     * acts only on client configuration descriptors that were switched on.
     */
    private void openSecondNotifition(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        //启动第2个通知
        ProtocolUtils.getInstance().showMessage("descriptor.getCharacteristic().getUuid() = " +
                descriptor.getCharacteristic().getUuid(), MessageType.TYPE_BLUETHOOTH_CONNECT);
        mOperationInProgress = false;
        nextRequest();
        if (BleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG_UUID
                .equals(descriptor.getUuid())) {
            // A first byte of 1 is the value that switches on notifications in the standard client
            // characteristic configuration descriptor; any other value is treated as not enabled.
            boolean enabled = descriptor.getValue()[0] == 1;
            ProtocolUtils.getInstance().showMessage("enabled characteristic : " + enabled, MessageType.TYPE_BLUETHOOTH_CONNECT);
            UUID mUuid;
            if (enabled) {
                mUuid = descriptor.getCharacteristic().getUuid();
                // The health channel is second in the chain, so its confirmation marks the
                // connection ready. Confirmation of the normal channel starts enabling the health
                // one, with one retry after 200 ms.
                if (BleGattAttributes.NOTIFY_UUID_HEALTH.equals(mUuid)) {
                    callOnBLEConnected(gatt);
                } else if (BleGattAttributes.NOTIFY_UUID_NORMAL.equals(mUuid)) {
                    enablePeerDeviceNotifyHealth = BleGattAttributes.enablePeerDeviceNotifyHealth(gatt, true);
                    ProtocolUtils.getInstance().showMessage("开启第2个通知" + (enablePeerDeviceNotifyHealth ? "成功" : "失败"), MessageType.TYPE_BLUETHOOTH_CONNECT);
                    if (!enablePeerDeviceNotifyHealth) {
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ProtocolUtils.getInstance().showMessage("开启第2个通知失败，则再去尝试1次", MessageType.TYPE_BLUETHOOTH_CONNECT);
                                enablePeerDeviceNotifyHealth = BleGattAttributes.enablePeerDeviceNotifyHealth(gatt, true);

                                ProtocolUtils.getInstance().showMessage("开启第2个通知" + (enablePeerDeviceNotifyHealth ? "成功" : "失败"), MessageType.TYPE_BLUETHOOTH_CONNECT);
                                EventStat.onTest("NotifyHealth-2", enablePeerDeviceNotifyHealth);
                                if (!enablePeerDeviceNotifyHealth) {
                                    openHealthNotifyFail();
                                }
                            }
                        }, 200);
                    }
                }
            }
        }
    }

    /**
     * Handles the device's text-log stream. The two-byte start marker turns logging on, each later
     * 20-byte packet is written as comma-separated signed decimals, and the first packet of any
     * other length ends it and calls iGetStrDeviceLog.
     */
    public void receiverLog(byte[] data) {
        ProtocolUtils.getInstance().showMessage("data.length:" + data.length+",isStrLog:"+isStrLog, MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);

        if (isStrLog) {
            if (data.length != 20) {
                ProtocolUtils.getInstance().showMessage("接收文本日志结束........", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
                LogUtil.writeStrDeviceLog("获取手环的文本日志成功");
                isStrLog = false;
                if (iGetStrDeviceLog != null) {
                    iGetStrDeviceLog.getStrDeviceLogSuccess();
                }
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                // Bytes are appended as signed decimals: a packet starting 0x01 0xFE begins
                // "1,-2,".
                for (byte byteChar : data) {
                    stringBuilder.append(byteChar + ",");
                }
                ProtocolUtils.getInstance().showMessage(stringBuilder.toString());
                LogUtil.writeStrDeviceLog(stringBuilder.toString());
            }

        }

        // Checked after the logging branch, so the packet carrying the marker itself is not
        // written out as log text.
        if (data[0] == 33 && data[1] == 11) {
            ProtocolUtils.getInstance().showMessage("开始接收文本日志........", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
            StringBuffer msg = new StringBuffer();
            msg.append("\n蓝牙连接状态:" + getInstance().isDeviceConnected());
            msg.append("\n 开始获取手环的文本日志");
            LogUtil.writeStrDeviceLog(msg.toString());
            isStrLog = true;
        }

    }

    /**
     * Drops all pending writes and clears the in-progress flag, so the next enqueue sends at once
     * even if an earlier write never completed.
     */
    public synchronized void clearTaskQueue() {
        mTaskQueue.clear();
        mOperationInProgress = false;
    }

    /**
     * Returns false while mWriteHandler reports a pending task; otherwise it returns postF's
     * result, and the posted Runnable later calls write(cmd).
     */
    public synchronized boolean writeForce(final byte[] cmd) {

        if (mWriteHandler.pending()) {
            ProtocolUtils.getInstance().showMessage("invalid state.(write)", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
            return false;
        }

        return mWriteHandler.postF(new Runnable() {
            @Override
            public void run() {
                write(cmd);
            }
        });
    }

    /**
     * Drops the command silently until both notifications are enabled. BaseCmdUtil.isHealthCmd
     * picks the health or normal write characteristic, and each is looked up once per session and
     * cached.
     */
    public synchronized void write(byte[] value) {
        if (!isDeviceConnected()) {
            return;
        }

        if (mBluetoothGatt == null) {
            ProtocolUtils.getInstance().showMessage("mBluetoothGatt is null!", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);

            return;
        }

        StringBuilder sbs = new StringBuilder();
        sbs.append(sdf3.format(new Date()));
        sbs.append("write : send > ");
        sbs.append("[" + ByteDataConvertUtil.bytesToHexString(value) + "]");
        sbs.append("\r\n");

        ProtocolUtils.getInstance().showMessage(sbs.toString(), MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
        sbs.delete(0, sbs.length() - 1);

        // Commands for the health channel and the normal channel go to different write
        // characteristics; when a lookup finds none, the command is only logged.
        if (BaseCmdUtil.isHealthCmd(value)) {
            if (mWriteHealthGattCharacteristic == null) {
                mWriteHealthGattCharacteristic = BleGattAttributes.getHealthWriteCharacteristic(mBluetoothGatt);
            }

            if (mWriteHealthGattCharacteristic == null) {
                ProtocolUtils.getInstance().showMessage("mWriteHealthGattCharacteristic is nul", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);


                return;
            }

            write(mBluetoothGatt, mWriteHealthGattCharacteristic, value);
        } else {
            if (mWriteNormalGattCharacteristic == null) {
                mWriteNormalGattCharacteristic = BleGattAttributes.getNormalWriteCharacteristic(mBluetoothGatt);
            }

            if (mWriteNormalGattCharacteristic == null) {
                ProtocolUtils.getInstance().showMessage("mWriteNormalGattCharacteristic is nul", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);


                return;
            }

            write(mBluetoothGatt, mWriteNormalGattCharacteristic, value);
        }
    }

    /**
     * Appends to the FIFO and calls nextRequest, which sends at once only when no write is
     * pending. A null request is rejected with false.
     */
    public synchronized boolean enqueue(final Request request) {

        if (request != null) {
            mTaskQueue.add(request);

            ProtocolUtils.getInstance().showMessage("添加了1条消息,消息队列里面有<"
                    + mTaskQueue.size() + ">条消息等待发送 mOperationInProgress:" + mOperationInProgress, MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
            nextRequest();
            return true;
        }
        return false;
    }

    /**
     * Sends the oldest queued request unless a write is pending. The value is set on the
     * characteristic only now, so when several requests share one characteristic it holds just the
     * bytes being sent.
     */
    private synchronized void nextRequest() {
        ProtocolUtils.getInstance().showMessage("...mOperationInProgress:" + mOperationInProgress, MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
        if (mOperationInProgress) {
            return;
        }
        if (mTaskQueue.size() == 0) {
            return;
        }
        Request request = null;
        try {
            request = mTaskQueue.poll();
        } catch (NoSuchElementException e) {
            e.printStackTrace();
        }

        if (request == null) {
            return;
        }
        BluetoothGattCharacteristic characteristic = request.characteristic;
        characteristic.setValue(request.value);
        mOperationInProgress = true;

        boolean result = internalWriteCharacteristic(characteristic);//通过蓝牙发送
        // A write refused at once frees the slot and moves on, so one call can walk through
        // several refused requests recursively.
        if (!result) {
            mOperationInProgress = false;
            nextRequest();
        }
    }

    /**
     * Wraps the value in a Request and hands it to enqueue; whether the characteristic can be
     * written is checked in internalWriteCharacteristic when the request is sent.
     */
    private synchronized void write(BluetoothGatt gatt, final BluetoothGattCharacteristic c, final byte[] value) {
        if (c != null && (c.getProperties() | BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
            ProtocolUtils.getInstance().showMessage("向蓝牙设备发送数据 , write ["
                    + ByteDataConvertUtil.bytesToHexString(value) + "]", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
            enqueue(Request.newWriteRequest(c, value));
        } else if (c != null) {
            ProtocolUtils.getInstance().showMessage("发送数据失败 , c.getProperties():"
                    + c.getProperties(), MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
        } else {
            ProtocolUtils.getInstance().showMessage("发送数据失败 , c is null", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
        }
    }


    /***
     * 指定队列操作需要调用的操作
     *
     * @param characteristic
     * @return
     */
    private boolean internalWriteCharacteristic(BluetoothGattCharacteristic characteristic) {
        final BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null || characteristic == null)
            return false;

        final int properties = characteristic.getProperties();
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_WRITE)) == 0)
            return false;
        ProtocolUtils.getInstance().showMessage("发送消息 , 还有<" + mTaskQueue.size() + ">条消息未发送", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
        ProtocolUtils.getInstance().showMessage("gatt.writeCharacteristic(" + characteristic.getUuid() + ")", MessageType.TYPE_BLETHOOTH_RECEIVE_SEND_LOG);
        // The timeout is armed before the write, so a callback that arrives very quickly still
        // finds a message to remove.
        mHandler.sendEmptyMessageDelayed(0, 10 * 1000);

        return gatt.writeCharacteristic(characteristic);
    }


    /**
     * One queued write: a characteristic and the bytes to put on it; newWriteRequest is the only
     * factory.
     */
    protected static final class Request {
        private enum Type {
            CREATE_BOND,
            WRITE,
            READ,
            WRITE_DESCRIPTOR,
            READ_DESCRIPTOR,
            ENABLE_NOTIFICATIONS,
            ENABLE_INDICATIONS,
            READ_BATTERY_LEVEL,
            ENABLE_BATTERY_LEVEL_NOTIFICATIONS,
            DISABLE_BATTERY_LEVEL_NOTIFICATIONS,
            ENABLE_SERVICE_CHANGED_INDICATIONS
        }

        ;

        private BluetoothGattCharacteristic characteristic;
        private byte[] value;

        private Request(final BluetoothGattCharacteristic characteristic, final byte[] value) {
            this.characteristic = characteristic;
            this.value = value;
        }

        public static Request newWriteRequest(final BluetoothGattCharacteristic characteristic, final byte[] value) {
            return new Request(characteristic, value);
        }
    }

    public boolean isResolverState() {
        return isResolverState;
    }

    /**
     * Setting false makes this class ignore scan results and GATT state, service and descriptor
     * callbacks until connect sets it true again.
     */
    public void setResolverState(boolean isResolverState) {
        this.isResolverState = isResolverState;
    }


    /**
     * Called from disconnectedSuccess once mConnectFialCount reaches MAX_RECONNECT_COUNT.
     */
    public IReconnectCallBack iReconnectCallBack;

    public interface IReconnectCallBack {
        void reconnectFaild();
    }

    /*** 连接超时, 通知监听者连接超时 ***/
    public void callOnBleConnectOutTime() {
        ProtocolUtils.getInstance().showMessage("连接超时处理", MessageType.TYPE_BLUETHOOTH_CONNECT);
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (AppBleListener listener : mListeners) {
                    listener.onBLEConnectTimeOut();
                }
            }
        });
    }

    /**
     * Marks a new attempt: it records the address getMac falls back to, resets the per-attempt
     * flags, sets CONNECTING, notifies listeners and starts the timer if none runs.
     */
    private void callOnBleConnecting(String address) {
        ProtocolUtils.getInstance().showMessage("设备未被连接,正在连接中...", MessageType.TYPE_BLUETHOOTH_CONNECT);

        mBluetoothDeviceAddress = address;
        startTime = System.currentTimeMillis();
        isScanDevice = false;
        mOpenNotificationSuccess = false;
        mConnectionState = BluetoothProfile.STATE_CONNECTING;

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (AppBleListener listener : mListeners) {
                    listener.onBLEConnecting(getMac());
                }
            }
        });

        if (mConnTimer == null) {
            startConnTimer();
        }
        if (statEventLastStartConnectTimeMs == 0) {
            statEventLastStartConnectTimeMs = System.currentTimeMillis();
        }
    }

    /*** 第2个通知打开后回调 ****/
    private void callOnBLEConnected(final BluetoothGatt gatt) {
        EventStat.onConnectSuccess((System.currentTimeMillis() - statEventLastStartConnectTimeMs) / 1000);
        statEventLastStartConnectTimeMs = 0;
        statEventReconnectTimes = 0;
        ProtocolUtils.getInstance().showMessage("蓝牙连接成功，总用时 = " + (System.currentTimeMillis() - startTime) / 1000, MessageType.TYPE_BLUETHOOTH_CONNECT);
        cancelConnTimer();
        ProtocolUtils.getInstance().setConnect();
        mOpenNotificationSuccess = true;

        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (AppBleListener listener : mListeners) {
                    listener.onBLEConnected(gatt);
                }
            }
        });
    }

    /**
     * Cleanup for a dropped link: state, queue, cached characteristics and flags are reset, but
     * mBluetoothGatt is kept; close releases it.
     */
    public void callOnBLEDisConnected() {
        ProtocolUtils.getInstance().showMessage("蓝牙断开连接......", MessageType.TYPE_BLUETHOOTH_CONNECT);
        //清除消息
        mHandler.removeCallbacksAndMessages(null);
        mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
        ProtocolUtils.getInstance().setDisConnect();
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                for (AppBleListener listener : mListeners) {
                    listener.onBLEDisConnected(getMac());
                }
            }
        });

        // 清空队列
        clearTaskQueue();
        mWriteHealthGattCharacteristic = null;
        mWriteNormalGattCharacteristic = null;
        isScanDevice = false;
        mOpenNotificationSuccess = false;
    }

    /**
     * 断开当前的连接
     */
    public void disconnectBluethoothConnection() {
        ProtocolUtils.getInstance().setDisConnect();
        mOpenNotificationSuccess = false;
        mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
        if (mBluetoothGatt != null) {
            refreshDeviceCache(mBluetoothGatt);

            if (getAndroidSystemVersionLessThanFive()) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mBluetoothGatt != null) {
                            mBluetoothGatt.disconnect();
                        }
                    }
                });
            } else {
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.disconnect();
                }
                // For one specific phone brand and model, the GATT is closed and listeners are
                // told of the disconnect right away, without waiting for the callback.
                if (PhoneSystemUtil.getPhoneDeviceBrand().equalsIgnoreCase("Honor")
                        && PhoneSystemUtil.getPhoneSystemModel().equalsIgnoreCase("CHM-TL00")) {
                    close();
                    mHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            for (AppBleListener listener : mListeners) {
                                listener.onBLEDisConnected(getMac());
                            }
                        }
                    });
                }
            }
        }
    }

    /*** 关闭蓝牙  必须调用 释放资源***/
    public void close() {
        statEventIsConnectToDevice = false;
        ProtocolUtils.getInstance().showMessage("关闭蓝牙资源", MessageType.TYPE_BLUETHOOTH_CONNECT);
        ProtocolUtils.getInstance().setDisConnect();
        mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

        // 清空队列
        clearTaskQueue();
        mWriteHealthGattCharacteristic = null;
        mWriteNormalGattCharacteristic = null;
        isScanDevice = false;
        discoverServicesCount = 0;
        mOperationInProgress = false;
        mOpenNotificationSuccess = false;
        synchronized (mLock) {
            if (mBluetoothGatt != null) {

                try {
                    mBluetoothGatt.close();
                } catch (NullPointerException e) {
                    ProtocolUtils.getInstance().showMessage(e.getMessage(), MessageType.TYPE_BLUETHOOTH_CONNECT);
                }
                refreshDeviceCache(mBluetoothGatt);
                mBluetoothGatt = null;
            }

        }
    }

    /**
     * 清理缓存
     */
    private void refreshDeviceCache(BluetoothGatt gatt) {
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
            if (localMethod != null) {
                localMethod.invoke(localBluetoothGatt);
            }
        } catch (Exception e) {
            ProtocolUtils.getInstance().showMessage(e.getMessage());
        }
    }


    /**
     * True only when both notifications are enabled, while isConnBluetoothSuccess is already true
     * once the link layer reports connected.
     */
    public boolean isDeviceConnected() {
        return mOpenNotificationSuccess;
    }

    public boolean isConnBluetoothSuccess() {
        return mConnectionState == BluetoothProfile.STATE_CONNECTED;
    }

    private boolean deviceConnecting() {
        return mConnectionState == BluetoothProfile.STATE_CONNECTING;
    }

    /**
     * The bound address from preferences wins; without one, the address of the latest attempt is
     * used, which is null before any attempt.
     */
    public String getMac() {
        String bindAddr = BleSharedPreferences.getInstance().getBindDeviceAddr();
        if (TextUtils.isEmpty(bindAddr)) {
            return mBluetoothDeviceAddress;
        }
        return bindAddr;
    }

    /**
     * Read from preferences on every call, so changes to the binding apply at once to scanning,
     * stats and reconnects.
     */
    private boolean isBind() {
        return BleSharedPreferences.getInstance().getIsBind();
    }

    /**
     * Null and duplicate listeners are ignored, so each listener gets each event once.
     */
    public void setBleListener(AppBleListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(AppBleListener listener) {
        if (listener != null && !mListeners.isEmpty()) {
            mListeners.remove(listener);
        }
    }

    /**
     * Removing while iterating works here because the loop walks a snapshot of the list.
     */
    public void clearListener() {
        for (AppBleListener listener : mListeners) {
            mListeners.remove(listener);
        }
    }


    /**
     * Either service being present counts as DFU mode; serviceDiscoverSuccess checks this before
     * enabling any notification.
     */
    private boolean isInDfuMode(BluetoothGatt gatt) {
        return gatt.getService(RX_UPDATE_UUID) != null || gatt.getService(RX_UPDATE_UUID_0XFE59) != null;
    }


    /**
     * @return 是否需要扫描才能连接的条件
     */
    private boolean isNeedScan() {
        PowerManager pm = (PowerManager) ProtocolUtils.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return true;
        }
        boolean isScreenOn;
        if (Build.VERSION.SDK_INT >= 20) {
            isScreenOn = pm.isInteractive();
        } else {
            isScreenOn = pm.isScreenOn();
        }
        return isScreenOn;
    }
}
