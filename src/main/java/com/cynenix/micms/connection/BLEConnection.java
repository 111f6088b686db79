/*
 * Manages one Bluetooth LE link to an ECG recording device. It binds a BluetoothLeService and
 * steps through connect, service discovery and notification setup, each step started by a
 * broadcast intent. It sends command bytes to the device and routes each reply through a Handler.
 * Samples pushed into update() are queued and taken by a background draw thread, which thins them
 * out onto a SurfaceView, ticks the recording clock once per second and polls the RTECG arrhythmia
 * analysis. Reported abnormalities are rate-limited per code and saved as sliding windows through
 * SampleAssist. All state lives in one singleton, init must run before the other calls, and
 * results reach the app as JSON strings through ConnectCallBack.
 */
package com.cynenix.micms.connection;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.cynenix.micms.R;
import com.cynenix.micms.assist.SampleAssist;
import com.cynenix.micms.bean.CallResult;
import com.cynenix.micms.bean.SuccessResult;
import com.cynenix.micms.connection.devices.Commands;
import com.cynenix.micms.connection.filters.UuidAndBroadcastFilter;
import com.cynenix.micms.connection.process.DataProgress;
import com.cynenix.micms.connection.services.BluetoothLeService;
import com.cynenix.micms.draw.DrawRealTimeWave;
import com.cynenix.micms.greendao.AbNormalECGPiece;
import com.cynenix.micms.interfaces.ConnectCallBack;
import com.cynenix.micms.interfaces.IBLEConnection;
import com.cynenix.micms.interfaces.IBLEWatcher;
import com.cynenix.micms.utils.MathUtil;
import com.cynenix.micms.utils.StringUtil;
import com.cynenix.micms.utils.WindowUtil;
import com.cynenix.mirhythm.algthm.RTECG;
import com.cynenix.mirhythm.algthm.SArrhymiaResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * A lazily created singleton. It is both the public connection API and an IBLEWatcher, so the
 * bound service can hand samples to its update() method.
 */
public class BLEConnection implements IBLEConnection, IBLEWatcher {

    static {
        // Runs once, when the class is first initialised, before getInstance can return an object.
        System.loadLibrary("rtalgthm");
    }

    /**
     * 单例对象
     */
    private static volatile IBLEConnection mInstance;

    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 回调函数
     */
    private ConnectCallBack mConnectCallBack;

    /**
     * 设备上传界面监听
     */
    private IBLEWatcher mIBLEWatcher;

    /**
     * 复用回调对象和成功结果，避免频繁创建
     */
    private CallResult mCallResult;
    /**
     * Created in init and reused for every callback. callBack attaches mSuccessResult to
     * mCallResult on each call, so the JSON carries the latest connected, sampling, battery, RSSI
     * and info fields.
     */
    private SuccessResult mSuccessResult;

    /**
     * 每个小格的像素宽度
     */
    private float mScale = 0;

    /**
     * 保存从资源中读取到的网格数
     */
    private int smallGridNum;

    /**
     * Filled by RTECG.getArrhymiaInfo on the one-second tick while abnormal detection is on. It
     * stays null until enableAbnormalShow creates it, and isSegmentProgress replaces it after each
     * reported abnormality.
     */
    private SArrhymiaResult mArrhymiaResult;

    /**
     * 波形显示速度
     */
    private float mSpeed = 25.0f;

    /**
     * 记录绘图时网格数
     */
    protected int mNumCalCount = 1;

    /**
     * Raw samples already folded into draw points in the current sweep. Together with mNumCalCount
     * it sets how many new samples the next draw unit needs, and both reset when the sweep limit
     * is reached.
     */
    protected int mLastCalSumPoint = 0;

    /**
     * 每个绘图单元对应的采样点数，在surfaceCreated中重新计算
     */
    private float mNumberPoint = 5.0f;

    /**
     * 数据采样率
     */
    private int mSampleRate = 128;

    /**
     * 绘图数据
     */
    private List<Short> mRealDrawList = new ArrayList<>();

    /**
     * 异常片段的滑动窗口数据，长度为4秒的采样点
     */
    private List<Short> mPieceData = new ArrayList<>();
    /**
     * Evaluated once at construction from the initial rate: 128 * 4 = 512 samples.
     */
    private int mPieceLen = mSampleRate * 4;
    /**
     * Set on the handler thread when an abnormality passes the frequency check, read on the draw
     * thread, and cleared once the window has been saved.
     */
    private boolean isPieceProgressing = false;

    /**
     * The abnormality code written into the next saved piece; it stays -1 until a first
     * abnormality passes the check.
     */
    private int mAbNormalCode = -1;
    /**
     * The code of the last reported abnormality, compared in isFrequencyReach. It is -1 when there
     * is none yet, and each record-on reply sets it back to -1.
     */
    private int mLastAbNormalCode = -1;
    /**
     * For each abnormality code, the minutes that must pass before the same code is saved again: 5
     * after the first sighting, then 15, then 30 from then on.
     */
    private Map<Integer, Integer> mIntervals = new HashMap<>();

    /**
     * 上次保存异常后经过的采样点数，每个采样点加1，
     * 与mIntervals中记录的分钟间隔比较，判断同一异常是否需要再次保存
     */
    private int mInterval = 0;

    /**
     * 实时波形绘图对象
     */
    private DrawRealTimeWave mRealDrawWave = null;

    /**
     * 数据采样数量，采样总数量
     */
    private long mDataCount;
    /**
     * Counts every drawn sample whether or not the device is recording. It drives the
     * once-per-second tick and is set back to 0 at a tick when not recording or when an arrhythmia
     * report arrives.
     */
    private int mTotalDataCount;

    /**
     * Seconds reported to the app: recorded samples divided by the rate, plus the device's
     * starting offset.
     */
    private long mSampleTimeForShow;// 记录显示的时间

    /**
     * Seconds the device had already recorded when the state query found it sampling. It is 0 when
     * not sampling and after a record-off reply.
     */
    private int mSampleTimeOfDevice;// 记录设备上的初始秒数

    /**
     * 是否启用异常检测与保存
     */
    private boolean isAbnormalEnalbe = false;
    private String mUserFlag;

    private String mDeviceAddress;// 设备地址

    /**
     * The latest value from the step broadcast; readStepCount returns it unchanged, so it is 0
     * until a step broadcast arrives.
     */
    private int mStepCount;// 计步

    private SampleAssist mSampleAssist;// 收集并保存异常波段

    /**
     * 是否是连接或者读取数据中
     */
    private boolean isReceivingData = false;
    /**
     * Whether the grid background has been drawn on the current surface. unBindService resets it
     * so the next session redraws the grid.
     */
    private boolean isBGDrawn = false;
    /**
     * True from onServiceConnected until unBindService or onServiceDisconnected. It guards the
     * unbind calls and gates the draw thread's loops.
     */
    private boolean isBound = false;
    /**
     * True from service binding until the GATT connected broadcast. A disconnect while it is true
     * counts as a failed attempt and is retried.
     */
    private boolean isConnecting = false;

    /**
     * Raw samples gathered for the current draw unit. They are reduced to max/min values and
     * cleared once enough are collected.
     */
    private List<Short> mEcgWaveDrawData = new ArrayList<>();
    private SurfaceView mECGSurfaceView;
    /**
     * Hand-off queue between threads: update() offers samples and the draw thread polls them.
     */
    private final LinkedBlockingDeque<Short> mToDrawData = new LinkedBlockingDeque<>();

    /**
     * The last command written. DataProgress.progressCommands classifies each reply against it,
     * and a failed reply re-sends it, so a write made through mCommands can be both parsed and
     * retried.
     */
    private byte[] mCommands = Commands.mBLE_QueryState;

    /**
     * 设备的GATT特性
     */
    private BluetoothGattCharacteristic mBatteryCharacter = null;
    /**
     * Found during discovery; writeCommands does nothing until it is set.
     */
    private BluetoothGattCharacteristic mWritableCharacter = null;
    /**
     * Filled with four info characteristics during discovery. They are consumed head-first, one
     * read per broadcast, by the GET_INFO handlers.
     */
    private Queue<BluetoothGattCharacteristic> mDeviceInfoCharacters = new LinkedList<>();
    /**
     * Holds the ECG, command and step characteristics, whose notifications are all enabled in one
     * call after discovery.
     */
    private Queue<BluetoothGattCharacteristic> mNotifyCharacters = new LinkedList<>();

    private BluetoothLeService mBluetoothLeService;
    /**
     * Bind callbacks. On connect the watchers are added before the GATT connect starts. An
     * unexpected service disconnect leads to an immediate rebind with the same object.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();

            // Registers itself as a sample watcher only if setSurfaceView ran before the bind
            // completed.
            if (mECGSurfaceView != null) {
                mBluetoothLeService.addWatcher(BLEConnection.this);
            }
            if (mIBLEWatcher != null) {
                mBluetoothLeService.addWatcher(mIBLEWatcher);
            }

            isBound = true;
            isConnecting = true;

            // If initialisation fails, the bind is undone and the app gets code -1 with the
            // init-failure message.
            if (mBluetoothLeService.initialize()) {
                mBluetoothLeService.connect(mDeviceAddress);
            } else {
                isConnecting = false;
                unBindService();
                callBack(-1, mContext.getString(R.string.init_ble_fail));
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            isBound = false;
            // Rebinds with the same connection object, so when the bind completes
            // onServiceConnected runs again and reconnects to mDeviceAddress.
            mContext.bindService(new Intent(mContext, BluetoothLeService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        }
    };

    private BLEConnection() {

    }

    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static IBLEConnection getInstance() {
        if (mInstance == null) {
            synchronized (BLEConnection.class) {
                if (mInstance == null) {
                    mInstance = new BLEConnection();
                }
            }
        }

        return mInstance;
    }

    @Override
    public IBLEConnection init(Context context, ConnectCallBack callback) {
        mContext = context;
        mConnectCallBack = callback;

        mCallResult = new CallResult();
        mSuccessResult = new SuccessResult();

        RTECG.initRTECGAnly(mSampleRate, 2.656399965286255, (short) 1);

        return this;
    }

    @Override
    public IBLEConnection addWatcher(IBLEWatcher watcher) {
        mIBLEWatcher = watcher;
        return this;
    }

    @Override
    public IBLEConnection setSurfaceView(SurfaceView surfaceView) {
        WindowUtil windowUtil = new WindowUtil(mContext);
        smallGridNum = windowUtil.getSmallGridNum(mContext);
        mECGSurfaceView = surfaceView;

        surfaceHolderListener();

        return this;
    }

    @Override
    public void connect(String deviceAddress) {
        if (!StringUtil.isEmpty(deviceAddress)) {
            mDeviceAddress = deviceAddress;

            Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
            mContext.startService(gattServiceIntent);
            mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

            mContext.registerReceiver(mBroadcastReceiver, makeGattUpdateIntentFilter());
        }
    }

    @Override
    public void enableAbnormalShow(String userFlag) {
        isAbnormalEnalbe = true;
        mArrhymiaResult = new SArrhymiaResult();
        mUserFlag = userFlag;
        mSampleAssist = new SampleAssist(mContext, mUserFlag, mDeviceAddress);
    }

    @Override
    public void queryDeviceState() {
        mCommands = Commands.mBLE_QueryState;
        writeCommands(mCommands);
    }

    @Override
    public void readRSSI() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.readRemoteRssi();
        }
    }

    @Override
    public void readBattery() {
        if (mBluetoothLeService != null) {
            mBluetoothLeService.readCharacteristic(mBatteryCharacter);
        }
    }

    @Override
    public void readDeviceInfo() {
        if (mBluetoothLeService != null) {
            if (mDeviceInfoCharacters.isEmpty()) {
                displayGattServices(mBluetoothLeService.getSupportedGattServices());
            }
            mBluetoothLeService.readCharacteristic(mDeviceInfoCharacters.peek());
        }
    }

    @Override
    public int readStepCount() {
        return mStepCount;
    }

    @Override
    public void startSampling() {
        mCommands = Commands.userSignCommand();

        writeCommands(mCommands);
    }

    @Override
    public void showAbNormalEcg() {
        if (mSampleAssist != null) {
            mSampleAssist.showWarnList();
        }
    }

    @Override
    public IBLEConnection stopSampling() {
        mCommands = Commands.mBLE_Record_Off;
        writeCommands(mCommands);
        return this;
    }

    @Override
    public void clearAbNormalEcg(String incomingUserFlag, String incomingDeviceAddress) {
        // SampleAssist is updated and cleared only when detection was enabled; the flag is cleared
        // in either case.
        if (mSampleAssist != null && isAbnormalEnalbe) {
            mSampleAssist.setUserFlag(incomingUserFlag);
            mSampleAssist.setDeviceAddress(incomingDeviceAddress);
            mSampleAssist.clearPiece();
        }
        isAbnormalEnalbe = false;// 断开又重新连接必须再次调用异常显示方法
    }

    @Override
    public void disConnect() {
        if (isReceivingData) {
            mCommands = Commands.mBLE_Trans_Off;
            writeCommands(mCommands);
            isReceivingData = false;
            mSuccessResult.setReceivingData(false);
        }
        if (mSuccessResult.isConnected()) {
            if (mBluetoothLeService != null) {
                mBluetoothLeService.disconnect();
            }
            mSuccessResult.setConnected(false);
        }

        unBindService();
        callBack(0, "");

        if (mBluetoothLeService != null) {
            mBluetoothLeService.removeAll();
        }
        mBluetoothLeService = null;
    }

    @Override
    public void unBindService() {
        // The service is unbound and the receiver unregistered only while bound.
        if (isBound) {
            mContext.unbindService(mServiceConnection);
            mBluetoothLeService.removeWatcher(this);
            mContext.unregisterReceiver(mBroadcastReceiver);
        }

        // The background bitmap is recycled and isBGDrawn reset even when not bound, so the first
        // sample of the next session redraws the grid.
        if (mRealDrawWave != null) {
            mRealDrawWave.recycleBgBitmap();
        }
        isBGDrawn = false;
        isBound = false;
    }

    /**
     * 注册广播过滤
     */
    private static IntentFilter makeGattUpdateIntentFilter() {
        // These action strings must match the ones the service broadcasts; an action left out here
        // is never delivered to mBroadcastReceiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_COMMAND_AVAILABLE");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_STEP_AVAILABLE");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_NOTIFYCATION_SETTED");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_BATTARY_LEVEL");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_SUCCESS");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_FAIL");
        intentFilter.addAction("com.cynenix.bluenrg.ACTION_GATT_RSSI");
        return intentFilter;
    }

    /**
     * 遍历GATT服务，收集通知、写入、电量和设备信息特性，全部找到时返回true
     */
    private boolean displayGattServices(List<BluetoothGattService> gattServices) {
        // Both queues are cleared first, so repeated discovery does not duplicate entries. The
        // loop returns as soon as three notify characteristics, four info characteristics and the
        // battery characteristic are present. If any of them is missing the result is false, even
        // though the partial queues stay filled.
        if (gattServices == null || gattServices.size() == 0) {
            return false;
        }

        mDeviceInfoCharacters.clear();
        mNotifyCharacters.clear();

        UUID uuid;
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                uuid = gattCharacteristic.getUuid();
                if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_ECG_DATA.equals(uuid)) {
                    mNotifyCharacters.offer(gattCharacteristic);
                } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_WRITEABLE_COMMAND.equals(uuid)) {
                    mWritableCharacter = gattCharacteristic;
                    mNotifyCharacters.offer(gattCharacteristic);// 监听应答
                } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_STEP_DATA.equals(uuid)) {
                    mNotifyCharacters.offer(gattCharacteristic);
                } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_PRESENTATION.equals(uuid)) {
                    mBatteryCharacter = gattCharacteristic;
                } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_MANUFACTURER_NAME.equals(uuid)) {
                    mDeviceInfoCharacters.offer(gattCharacteristic);
                } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_SERIAL_NUMBER.equals(uuid)) {
                    mDeviceInfoCharacters.offer(gattCharacteristic);
                } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_HARDWARE_VERSION.equals(uuid)) {
                    mDeviceInfoCharacters.offer(gattCharacteristic);
                } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_FIRMWARE_VERSION.equals(uuid)) {
                    mDeviceInfoCharacters.offer(gattCharacteristic);
                }

                if (3 == mNotifyCharacters.size() && 4 == mDeviceInfoCharacters.size() && mBatteryCharacter != null) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Each GATT step arrives as a broadcast and starts the next one. CONNECTED starts discovery,
     * SERVICES_DISCOVERED posts the notify request, NOTIFYCATION_SETTED sends the state query, and
     * COMMAND_AVAILABLE passes the reply to the handler.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.cynenix.bluenrg.ACTION_GATT_CONNECTED".equals(action)) {
                isConnecting = false;
                mSuccessResult.setConnected(true);
                mBluetoothLeService.discoverServices();
            } else if ("com.cynenix.bluenrg.ACTION_GATT_DISCONNECTED".equals(action)) {
                mSuccessResult.setConnected(false);
                // A disconnect before CONNECTED is retried with the same address. If the service
                // is gone or connect returns false, the bind is undone and code -1 is reported.
                if (isConnecting) {
                    if (mBluetoothLeService != null) {
                        if (mBluetoothLeService.connect(mDeviceAddress)) {
                            isConnecting = true;
                        } else {
                            isConnecting = false;
                            unBindService();
                            callBack(-1, mContext.getString(R.string.init_ble_fail));
                        }
                    } else {
                        isConnecting = false;
                        unBindService();
                        callBack(-1, mContext.getString(R.string.init_ble_fail));
                    }
                } else {
                    // A disconnect after a completed connection removes the app watcher, unbinds,
                    // and reports code 0 with the connected flag already false.
                    if (mIBLEWatcher != null) {
                        mBluetoothLeService.removeWatcher(mIBLEWatcher);
                    }
                    unBindService();
                    callBack(0, "");
                }
            } else if ("com.cynenix.bluenrg.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Only a complete set of characteristics continues the sequence; otherwise the app
                // gets code -1 with the service-not-found message.
                if (displayGattServices(mBluetoothLeService.getSupportedGattServices())) {
                    mHandler.sendEmptyMessage(MSG_SET_NOTIFYCATION_SUCCESS);
                } else {
                    callBack(-1, mContext.getString(R.string.find_ble_service_fail));
                }
            } else if ("com.cynenix.bluenrg.ACTION_GATT_NOTIFYCATION_SETTED".equals(action)) {
                queryDeviceState();
            } else if ("com.cynenix.bluenrg.ACTION_GATT_COMMAND_AVAILABLE".equals(action)) {
                byte[] gattCharacteristicResponse = intent.getByteArrayExtra("ble_commands_response");
                // The reply is classified against mCommands, the last command written. The result
                // code (201 to 207) and the raw bytes then go to the handler.
                int resultById = DataProgress.progressCommands(gattCharacteristicResponse, mCommands);

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_RECEIVED_COMMAND_RESPONSE;
                msg.arg1 = resultById;
                msg.obj = gattCharacteristicResponse;
                mHandler.sendMessage(msg);
            } else if ("com.cynenix.bluenrg.ACTION_GATT_STEP_AVAILABLE".equals(action)) {
                mStepCount = intent.getIntExtra("ble_step_data", 0);
            } else if ("com.cynenix.bluenrg.ACTION_GATT_BATTARY_LEVEL".equals(action)) {
                // If the extra is missing, the level defaults to 100.
                mSuccessResult.setBatteryLevel(intent.getByteExtra("devices_battery_level", (byte) 100));
                callBack(0, "");
            } else if ("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_SUCCESS".equals(action)) {
                // The head of mDeviceInfoCharacters is the characteristic just read, so its UUID
                // decides which field receives the text. Polling only after storing keeps the head
                // in step with the next request.
                String info = new String(intent.getByteArrayExtra("device_info"));
                if (mDeviceInfoCharacters.peek().getUuid().equals(UuidAndBroadcastFilter.UUID_CHARACTERISTIC_MANUFACTURER_NAME)) {
                    mSuccessResult.setManuaFacturerName(info);
                } else if (mDeviceInfoCharacters.peek().getUuid().equals(UuidAndBroadcastFilter.UUID_CHARACTERISTIC_SERIAL_NUMBER)) {
                    mSuccessResult.setSerialNum(info);
                } else if (mDeviceInfoCharacters.peek().getUuid().equals(UuidAndBroadcastFilter.UUID_CHARACTERISTIC_HARDWARE_VERSION)) {
                    mSuccessResult.setHardwareVersion(info);
                } else if (mDeviceInfoCharacters.peek().getUuid().equals(UuidAndBroadcastFilter.UUID_CHARACTERISTIC_FIRMWARE_VERSION)) {
                    mSuccessResult.setFirmwareVersion(info);
                }
                mDeviceInfoCharacters.poll();

                if (mDeviceInfoCharacters.size() > 0) {
                    mBluetoothLeService.readCharacteristic(mDeviceInfoCharacters.peek());
                } else {
                    mDeviceInfoCharacters.clear();
                    callBack(0, "");
                }
            } else if ("com.cynenix.bluenrg.ACTION_GATT_GET_INFO_FAIL".equals(action)) {
                // A failed read does not poll, so the same characteristic is requested again.
                if (mDeviceInfoCharacters.size() > 0) {
                    mBluetoothLeService.readCharacteristic(mDeviceInfoCharacters.peek());
                } else {
                    mDeviceInfoCharacters.clear();
                    callBack(0, "");
                }
            } else if ("com.cynenix.bluenrg.ACTION_GATT_RSSI".equals(action)) {
                // RSSI defaults to 0 when the extra is absent, and each reading triggers its own
                // callback.
                mSuccessResult.setRssi(intent.getIntExtra("devices_rssi", 0));
                callBack(0, "");
            }
        }
    };

    /**
     * ble写
     *
     * @param command 命令
     */
    private void writeCommands(byte[] command) {
        // Does nothing until the service is bound and discovery has found the command
        // characteristic. setValue runs outside the lock and the write runs inside the class-level
        // monitor, the same one getInstance locks.
        if (mBluetoothLeService != null && mWritableCharacter != null) {
            mWritableCharacter.setValue(command);
            synchronized (BLEConnection.class) {
                mBluetoothLeService.writeCharacteristic(mWritableCharacter);
            }
        }
    }

    //******************************ble传输命令******************************//
    // 获取设备状态
    private void progressState(byte[] gattCharacteristicResponse) {
        // Byte 4 of the state reply is read as bit flags. 0x01 set means the device is recording,
        // 0x04 that a stored record exists, and 0x02 that transfer is on.
        if ((gattCharacteristicResponse[4] & 0x01) == 0) {
            mSampleTimeOfDevice = 0;
            mSuccessResult.setSampling(false);
        } else {
            initAutoSamplingState(gattCharacteristicResponse);
            mSuccessResult.setSampling(true);
        }

        if ((gattCharacteristicResponse[4] & 0x04) == 0) {
            mSuccessResult.setExistRecord(false);
        } else {
            mSuccessResult.setExistRecord(true);
        }

        // 检查传输状态
        if ((gattCharacteristicResponse[4] & 0x02) == 0) {
            // When transfer is off, it is switched on and the method returns without a callback.
            // The callback then comes from the TRANS_ON reply in the handler, which also starts
            // the draw thread.
            mCommands = Commands.mBLE_Trans_On;
            writeCommands(mCommands);
            isReceivingData = false;

            return;
        } else {
            isReceivingData = true;
            startDrawThread();
            mSuccessResult.setReceivingData(isReceivingData);
        }

        // 连接成功，且isReceivingData为true，进行用户回调显示
        callBack(0, "");
    }

    // 根据设备已采样的点数初始化采样时间
    private void initAutoSamplingState(byte[] gattCharacteristicResponse) {
        // Bytes 5 to 8 hold the count of samples already recorded, converted by
        // MathUtil.bytes2Int. Dividing by the rate gives seconds: 12800 samples at 128 Hz gives a
        // 100 s offset.
        byte[] time = {gattCharacteristicResponse[5], gattCharacteristicResponse[6]
                , gattCharacteristicResponse[7], gattCharacteristicResponse[8]};
        int startTime = MathUtil.bytes2Int(time);

        mSampleTimeOfDevice = startTime / mSampleRate;
        mSampleTimeForShow = 0;
        mDataCount = 0;
    }
    //******************************ble传输命令******************************//

    private void callBack(int errorNumber, String error) {
        // Code 0 means success with an empty message, and -1 means failure with a localised
        // message. The whole result, including mSuccessResult, is serialised to JSON on every
        // call.
        mCallResult.setCode(errorNumber);
        mCallResult.setErrorMsg(error);
        mCallResult.setSuccessResult(mSuccessResult);

        mConnectCallBack.connectResult(JSON.toJSONString(mCallResult));
    }

    //******************************算法******************************//
    private boolean isSegmentProgress() {
        // Runs on the handler thread after the draw thread received an arrhythmia report; -1 means
        // there is nothing to report. A reported code is always passed to the app and the result
        // object replaced. Only a code that passes the frequency check becomes mAbNormalCode and
        // starts a piece save.
        short abNormalNum = DataProgress.getAbnormalColumnPos(mArrhymiaResult);
        if (-1 != abNormalNum) {
            mConnectCallBack.diagnoseResult(mArrhymiaResult);

            mArrhymiaResult = new SArrhymiaResult();

            if (isFrequencyReach(abNormalNum)) {
                mAbNormalCode = abNormalNum;

                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * A first sighting, or a change from the last code, passes, resets mInterval and sets a
     * 5-minute wait. A repeat passes only when mInterval exceeds the wait in samples: at 128 Hz, 5
     * * 60 * 128 = 38400. Passing raises the wait to 15 minutes (115200 samples), and after that
     * to 30 minutes, where it stays.
     */
    private boolean isFrequencyReach(int abNormalNum) {
        boolean isFrequencyReach = false;

        if (mLastAbNormalCode == abNormalNum) {
            int time = mIntervals.get(abNormalNum);
            if (mInterval > time * 60 * mSampleRate) {
                isFrequencyReach = true;
                mInterval = 0;
                if (5 == time) {
                    time = 15;
                } else {
                    time = 30;
                }
                mIntervals.put(abNormalNum, time);
            }
        } else {
            isFrequencyReach = true;
            mInterval = 0;
            mIntervals.put(abNormalNum, 5);
        }

        mLastAbNormalCode = abNormalNum;

        return isFrequencyReach;
    }
    //******************************算法******************************//

    private Thread mDrawThread;

    /**
     * Clears stale samples first, then starts at most one thread. If the previous thread is still
     * alive, it keeps running and consumes the new queue.
     */
    private void startDrawThread() {
        mToDrawData.clear();

        if (mDrawThread != null && mDrawThread.isAlive()) {
            return;
        }

        mDrawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread may start before both flags hold, so it first sleeps in 500 ms steps
                // until transfer is on and the service is bound.
                while (!isReceivingData || !isBound) {
                    SystemClock.sleep(500);
                }

                // It then polls without blocking and draws each sample. The loop ends when
                // transfer stops, the service unbinds or the surface is gone, and a later
                // startDrawThread then creates a new thread.
                while (isReceivingData && isBound && mECGSurfaceView != null) {
                    Short temp = mToDrawData.poll();
                    if (temp != null) {
                        drawECGWave(temp);
                    }
                }
            }
        });
        mDrawThread.start();
    }

    private static final int MSG_SET_NOTIFYCATION_SUCCESS = 0x01;
    private static final int MSG_RECEIVED_COMMAND_RESPONSE = 0x02;
    private static final int MSG_DRAWED_ECG_WAVE = 0x03;

    private static final int COMMAND_RESPONSE_FAIL = 201;
    private static final int COMMAND_RESPONSE_OF_SIGN_IN = 202;
    private static final int COMMAND_RESPONSE_OF_RECORD_ON = 203;
    private static final int COMMAND_RESPONSE_OF_RECORD_OFF = 204;
    private static final int COMMAND_RESPONSE_OF_TRANS_ON = 205;
    private static final int COMMAND_RESPONSE_OF_TRANS_OFF = 206;
    private static final int COMMAND_RESPONSE_OF_STATE = 207;

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that first called getInstance.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_NOTIFYCATION_SUCCESS:
                    mBluetoothLeService.setCharacteristicNotifications(mNotifyCharacters, true);
                    break;
                case MSG_RECEIVED_COMMAND_RESPONSE:
                    switch (msg.arg1) {
                        case COMMAND_RESPONSE_FAIL:
                            // A failed reply re-sends mCommands up to twice; the third failure in
                            // a row resets the counter and reports code -1. The return skips the
                            // reset below, so consecutive failures add up: 0, 1, 2, then the
                            // failure report.
                            if (reTryTimes < 2) {
                                writeCommands(mCommands);// 重试上一条命令
                                reTryTimes++;
                            } else {
                                reTryTimes = 0;
                                callBack(-1, mContext.getString(R.string.ble_communication_fail));
                            }
                            return;
                        case COMMAND_RESPONSE_OF_SIGN_IN:
                            // Sign-in acknowledged: recording is started with a command built from
                            // the current time.
                            mCommands = Commands.recordOnCommand(Calendar.getInstance());
                            writeCommands(mCommands);
                            break;
                        case COMMAND_RESPONSE_OF_RECORD_ON:
                            // Recording has started on the device. The shown-time counter and the
                            // abnormality throttling are reset, so the clock starts from 0 and the
                            // first abnormality is treated as new.
                            mSuccessResult.setSampling(true);
                            mDataCount = 0;
                            mSampleTimeForShow = 0;

                            mLastAbNormalCode = -1;

                            mInterval = 0;
                            mIntervals.clear();

                            callBack(0, "");
                            break;
                        case COMMAND_RESPONSE_OF_RECORD_OFF:
                            mDataCount = 0;
                            mSampleTimeOfDevice = 0;
                            mSuccessResult.setSampling(false);
                            callBack(0, "");
                            break;
                        case COMMAND_RESPONSE_OF_TRANS_ON:
                            // Transfer confirmed: from now on update() queues samples, and the
                            // draw thread is started.
                            isReceivingData = true;
                            mSuccessResult.setReceivingData(isReceivingData);
                            startDrawThread();
                            callBack(0, "");
                            break;
                        case COMMAND_RESPONSE_OF_TRANS_OFF:
                            // Only the flag is cleared, with no callback. update() then discards
                            // incoming samples and the draw thread's loop exits.
                            isReceivingData = false;
                            break;
                        case COMMAND_RESPONSE_OF_STATE:
                            progressState((byte[]) msg.obj);
                            break;
                        default:
                            break;
                    }

                    reTryTimes = 0;

                    break;
                case MSG_DRAWED_ECG_WAVE:
                    // The piece itself is saved in drawECGWave, on the next recorded sample that
                    // brings the sliding window to full length.
                    if (isSegmentProgress()) {
                        isPieceProgressing = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static int reTryTimes = 0;

    private void surfaceHolderListener() {
        final SurfaceHolder surfaceHolder = mECGSurfaceView.getHolder();
        mECGSurfaceView.setZOrderOnTop(true);
        // 设置背景透明
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);

        // Only surfaceCreated does work. It must run before samples are drawn, because it creates
        // mRealDrawWave and sets the scale.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Example: a 1000 px wide view with 50 small grids gives mScale 20, and
                // mNumberPoint = 128 / (25 * 20) = 0.256.
                mScale = (float) mECGSurfaceView.getWidth() / smallGridNum;
                mNumberPoint = mSampleRate / (mSpeed * mScale);
                mRealDrawWave = new DrawRealTimeWave(mContext, mECGSurfaceView);
                mRealDrawWave.reDraw();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
    }

    @Override
    public void update(short ecgData, short num, boolean isLeadOff, int hr) {
        if (!isReceivingData) {
            mToDrawData.clear();
            return;
        }

        synchronized (mToDrawData) {
            mToDrawData.offer(ecgData);
        }
    }

    private void drawECGWave(short stData) {
        // The grid background is drawn once per session, on the first sample, from the draw
        // thread.
        if (!isBGDrawn && mECGSurfaceView != null) {
            mRealDrawWave.reDrawBackground();

            isBGDrawn = true;
        }

        // mTotalDataCount advances on every sample, mDataCount only while recording, so the shown
        // time leaves out non-recording periods.
        boolean isSampling = mSuccessResult.isSampling();
        mTotalDataCount++;
        if (isSampling) {
            mDataCount++;
        }

        if (mECGSurfaceView != null) {
            Log.i("draw", "绘制波形");
            mEcgWaveDrawData.add(stData);

            // 累计到一个绘图单元的点数后，取最大最小值加入绘制数据
            float pointsToDraw = mNumCalCount * mNumberPoint * 2 - mLastCalSumPoint;
            int waveDrawSize = mEcgWaveDrawData.size();
            // A unit closes when the buffered samples reach mNumCalCount * mNumberPoint * 2 minus
            // the samples already used. With 0.256, unit 1 needs 0.512, so one sample; unit 2
            // needs 1.024 - 1, again one sample. The count resets after (smallGridNum - 5) * 8
            // units, which is 360 for 50 grids.
            if (waveDrawSize > 0 && waveDrawSize >= pointsToDraw) {
                mRealDrawList.addAll(MathUtil.getMaxMinValue(mEcgWaveDrawData));//绘制数据
                mLastCalSumPoint += waveDrawSize;
                if (++mNumCalCount >= (smallGridNum - 5) * 8) {
                    mNumCalCount = 1;
                    mLastCalSumPoint = 0;
                }
                mEcgWaveDrawData.clear();//需要绘制的原始数据
            }

            // Draw points are sent to the view in batches larger than the refresh size MathUtil
            // derives from the speed, then cleared.
            int refreshSize = MathUtil.getRefreshInterval(mSpeed);
            int realSize = mRealDrawList.size();
            if (realSize > refreshSize) {
                mRealDrawWave.drawToView(mRealDrawList);
                mRealDrawList.clear();
            }
        }

        Log.i("draw", "检测异常");
        //每秒钟回调一次    1. 显示realTime
        int sec = mTotalDataCount % mSampleRate;
        // sec is 0 only when mTotalDataCount is a multiple of the rate, so the tick fires once per
        // 128 samples. Setting the counter back to 0 starts the next second.
        if (sec == 0) {
            if (isSampling) {
                // Computes and reports the shown time: for example, 2560 recorded samples / 128 +
                // a 100 s device offset = 120 s.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        mSampleTimeForShow = mDataCount / mSampleRate + mSampleTimeOfDevice;
                        mConnectCallBack.recordTime(mSampleTimeForShow);
                    }
                }).run();

                //显示异常  2. 轮询异常数据
                if (isAbnormalEnalbe) {
                    // Polled only on the tick, while recording with detection on. A report goes to
                    // the handler, which decides whether to save.
                    if (RTECG.getArrhymiaInfo(mArrhymiaResult)) {
                        mHandler.sendEmptyMessage(MSG_DRAWED_ECG_WAVE);
                        mTotalDataCount = sec;// 检测到异常后重置计数
                    }
                }
            } else {
                mTotalDataCount = sec;
            }
        }

        // Sliding window: each sample is appended, and once the size reaches 512 the oldest is
        // dropped below. The window holds 511 between calls and 512 at the save check, so a
        // pending save fires on the next recorded sample and stores the latest 512 samples.
        mPieceData.add(stData);  //存储异常逻辑
        int pieceLen = mPieceData.size();
        if (isSampling) {
            mInterval++;
            if (isPieceProgressing && pieceLen % mPieceLen == 0) {
                Log.i("draw", "保存异常片段");
                short[] pieceSrc = MathUtil.convList2Arr(mPieceData);
                // The piece records the current address, the user flag, the accepted code and the
                // current time.
                AbNormalECGPiece abNormalRhythm = new AbNormalECGPiece(null, mDeviceAddress, mUserFlag, mAbNormalCode, "", new Date());
                mSampleAssist.savePiece(abNormalRhythm, pieceSrc);
                isPieceProgressing = false;
            }
        }
        if (pieceLen == mPieceLen) {
            mPieceData.remove(0);
        }
    }
}
