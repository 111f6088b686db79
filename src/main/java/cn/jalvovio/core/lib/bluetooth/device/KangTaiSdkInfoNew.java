/*
 * Finds and connects a Bluetooth device whose name contains NIBP03 or NIBP04, marked in code as
 * blood pressure, through adapter discovery broadcasts and a chat service. The two-argument
 * constructor builds the chat service and registers searchDevices at once, so later methods can
 * use mChatService directly. scanBluetooth collects matches and a main-thread timeout delivers
 * them. connectDevice rediscovers until the stored MAC appears; then a worker thread restarts the
 * service, connects, and reports through bleStateCallBack. Parsed readings flow from MtBuf into
 * getData and on to the IDeviceCallback saved by onServicesDiscovered.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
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
import cn.jalvovio.core.lib.bluetooth.device.bluetooth3.DataCallBack;
import cn.jalvovio.core.lib.bluetooth.device.bluetooth3.ICallBack;
import cn.jalvovio.core.lib.bluetooth.device.kangtaiBP.BluetoothChatService;
import cn.jalvovio.core.lib.bluetooth.device.kangtaiBP.CallBack;
import cn.jalvovio.core.lib.bluetooth.device.kangtaiBP.KangTaiBaseInfo;
import cn.jalvovio.core.lib.bluetooth.device.kangtaiBP.MtBuf;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.HashMap;
import java.util.Vector;

public class KangTaiSdkInfoNew extends KangTaiBaseInfo implements DataCallBack {
    private final String TAG = KangTaiSdkInfoNew.class.getSimpleName();
    /**
     * Default name the constructor pushes to the base class; setDevice overwrites it.
     */
    private String deviceName = "NIBP";//bl的deviceName
    private String deviceMac;//bl的deviceMac
    private Context mContext;

    private IScanCallback mIScanCallback;
    private MMBleGattCallback callback;
    /**
     * Besides 1 and 2, 0 ignores found devices, and 3, set on a match, keeps repeated broadcasts
     * from starting further connects.
     */
    private int bleState = 0;  // 1 扫描   2 连接
    /**
     * Lets closeBluetoothGatt unregister only once, and lets scan or connect re-register
     * afterwards.
     */
    private boolean receiverRegistered = false;
    private BluetoothAdapter btAdapt;
    private BluetoothChatService mChatService;
    public static BluetoothSocket btSocket;


    public MtBuf m_mtbuf = new MtBuf();
    public int[] m_buf = new int[0];

    /**
     * Sets up nothing Bluetooth-related; only the two-argument constructor creates the adapter,
     * chat service and receiver.
     */
    public KangTaiSdkInfoNew(Context context) {
        super(context);
    }

    public KangTaiSdkInfoNew(Context context, MMBluetooth mBluetooth) {
        super(context, mBluetooth);
        mContext = context;
        setDeviceName(deviceName);
        initBT();
    }

    /**
     * Keyed name:address, so rediscovery of one device replaces its entry; this same map goes to
     * onScanResult and is cleared by the next scan.
     */
    protected final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<>();
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private CallBack call;

    /**
     * Runs once from the constructor. It makes this object MtBuf's DataCallBack so parsed data
     * reaches getData, wires the buffer into the chat service, then registers the receiver.
     */
    private void initBT() {
        btAdapt = BluetoothAdapter.getDefaultAdapter();
        m_mtbuf.setmDataCallBack(this);
        call = new CallBack(m_mtbuf, new ICallBack() {
            @Override
            public void call() {
                android.util.Log.i("......1......", "........1....");
                // Only logging: the static MtBuf buffer is printed entry by entry, masked to its
                // low byte, so 0x1A5 prints as a5.
                Vector<Integer> deta = MtBuf.m_buf;
                for (int i = 0; i < deta.size(); i++) {
                    android.util.Log.i("............", Integer.toHexString(deta.get(i) & 0xFF));
                }
            }
        });
        mChatService = new BluetoothChatService(mContext,call);
        registerSearchReceiver();
    }

    /**
     * Kept apart from initBT so re-registering after closeBluetoothGatt builds no second chat
     * service. Only ACTION_FOUND is acted on; the other actions just get their extras logged.
     */
    private void registerSearchReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(BluetoothDevice.ACTION_FOUND);//用BroadcastReceiver来取得搜索结果
        intent.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        intent.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        mContext.registerReceiver(searchDevices, intent);
        receiverRegistered = true;
    }

    @Override
    public void setDevice(String name, String mac) {
        setDeviceName(name);
        setDeviceMac(mac);
        super.setDevice(name, mac);
    }

    @Override
    public void setDeviceMac(String mac) {
        super.setDeviceMac(mac);
        this.deviceMac = mac;
    }

    @Override
    public void setDeviceName(String name) {
        super.setDeviceName(name);
        this.deviceName = name;
    }

    @Override
    public boolean isConnected() {
        return mChatService.getState() == 3;
    }

    @Override
    public void closeBluetoothGatt() {
        mChatService.stop();
        if (receiverRegistered) {
            mContext.unregisterReceiver(searchDevices);
            receiverRegistered = false;
        }
    }

    @Override
    public void scanBluetooth(final IScanCallback mIScanCallback, long duration) {
        this.mIScanCallback = mIScanCallback;
        BleLog.e(TAG, "scanBluetooth");
        if (!receiverRegistered) {
            registerSearchReceiver();
        }
        // Stopping first drops any open link before discovery starts.
        mChatService.stop();
        mScanDeviceLists.clear();
        btAdapt.startDiscovery();
        this.bleState = 1;
        // Cancels a previous scan's pending timeout, so only the newest scan reports.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isConnected()) {
                            return;
                        }

                        // Refers to the final parameter, not the field, so a connectDevice call
                        // during the scan does not change who gets this result.
                        if (mIScanCallback == null) {
                            return;
                        }
                        btAdapt.cancelDiscovery();
                        // Delivered even when empty; with duration 8000 this runs about eight
                        // seconds after the scan started.
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                },
                duration);
    }


    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity, final View v) {
        BleLog.e(TAG, "connextDevice");
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        this.bleState = 2;
        if (!receiverRegistered) {
            registerSearchReceiver();
        }
        mChatService.stop();
        btAdapt.startDiscovery();
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback mIDeviceCallback) {
        super.onServicesDiscovered(mIDeviceCallback);
        this.mIDeviceCallback = mIDeviceCallback;
    }

    private BroadcastReceiver searchDevices = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle b = intent.getExtras();
            Object[] lstName = b.keySet().toArray();

            // 显示所有收到的消息及其细节
            for (int i = 0; i < lstName.length; i++) {
                String keyName = lstName[i].toString();
                Log.e(keyName, String.valueOf(b.get(keyName)));
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 搜索设备时，取得设备的MAC地址
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Nameless devices are skipped in both modes, including a target whose name is not
                // available.
                if (device.getName() == null) {
                    return;
                }
                if (bleState == 1) {
                    BleLog.e(TAG, " " + device.getName() + " " + device.getAddress());
                    // Substring match, so longer names containing either code also qualify.
                    if (device.getName().contains("NIBP03") || device.getName().contains("NIBP04")) {  // 血压
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("device", device);
                        map.put("name", device.getName());
                        map.put("mac", device.getAddress());
                        mScanDeviceLists.put(device.getName() + ":" + device.getAddress(), map);
                    }
                } else if (bleState == 2) {
                    if ((device.getAddress().equals(deviceMac))) {
                        // Set before the worker thread runs, so repeated found broadcasts for this
                        // address start only one connect.
                        bleState = 3;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Discovery is cancelled first, since it slows down connecting on
                                // Android.
                                btAdapt.cancelDiscovery();
                                Log.e(TAG, "搜索到NIBP设备");
                                bleState = 3;

                                if (mChatService != null) {
                                    Log.e(TAG, "mChatService.stop()");

                                    mChatService.stop();
                                }
                                // One-second gap between stop and start; an interrupt only gets
                                // logged, and the connect proceeds.
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mChatService.start();
                                mChatService.connect(device, bleStateCallBack);
                            }
                        }).start();

                    }
                }

            }
        }
    };

    /**
     * 设备状态回调
     */
    private BluetoothChatService.BleStateCallBack bleStateCallBack = new BluetoothChatService.BleStateCallBack() {
        @Override
        public void onBleConnected() {
            // Emits connect success and service discovery together, with null for the GATT object.
            callback.onConnectSuccess(null, 2);
            callback.onServicesDiscovered(null, 3);
        }

        @Override
        public void onBleDisConnected() {
            callback.onConnectFailure(null);
        }
    };

    @Override
    public void getData(final String data) {
        BleLog.i(TAG, "数据回调===" + data);
        mIDeviceCallback.onParseCallback(0, data, true);

    }
}
