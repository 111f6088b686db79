/*
 * Finds and connects a classic Bluetooth device through adapter discovery broadcasts and a chat
 * service, not GATT. A scan collects found devices whose names contain SpO208, and a main-thread
 * timeout hands them to the scan callback. A connect restarts discovery until the stored MAC
 * appears; then a worker thread restarts the chat service, connects, and reports through
 * bleStateCallBack. Parsed data comes back from MtBuf into getData and goes to the IDeviceCallback
 * saved by onServicesDiscovered. mChatService exists only after the first scan or connect, so
 * isConnected and closeBluetoothGatt rely on one of those having run.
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
import cn.jalvovio.core.lib.bluetooth.device.kangtaiBP.KangTaiBaseInfo;
import cn.jalvovio.core.lib.bluetooth.device.kangtaiSPO2H.BluetoothChatService;
import cn.jalvovio.core.lib.bluetooth.device.kangtaiSPO2H.CallBack;
import cn.jalvovio.core.lib.bluetooth.device.kangtaiSPO2H.MtBuf;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.HashMap;
import java.util.Vector;

public class KangTaiSPO2HSdkInfo extends KangTaiBaseInfo implements DataCallBack {
    private final String TAG = KangTaiSPO2HSdkInfo.class.getSimpleName();
    private String deviceName = "";//bl的deviceName
    private String deviceMac;//bl的deviceMac
    private Context mContext;

    private IDeviceCallback mIDeviceCallback;
    private IScanCallback mIScanCallback;
    private MMBleGattCallback callback;
    private int i = 0;
    /**
     * Beyond 1 and 2, 0 makes the receiver ignore found devices. 3 is set once the target MAC is
     * found, so repeated found broadcasts for it start no second connect thread.
     */
    private int bleState = 0;  // 1 扫描   2 连接
    /**
     * Tracks the searchDevices registration so closeBluetoothGatt unregisters at most once and the
     * next scan or connect registers again; unregistering a receiver that is not registered
     * throws.
     */
    private boolean receiverRegistered = false;
    private BluetoothAdapter btAdapt;
    private BluetoothChatService mChatService;
    /**
     * Standard Serial Port Profile service UUID.
     */
    static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    public static BluetoothSocket btSocket;


    /**
     * Handed to the CallBack given to the chat service; setupChat makes this object its
     * DataCallBack, so its parsed output arrives in getData.
     */
    public MtBuf m_mtbuf = new MtBuf();
    public int[] m_buf = new int[0];

    /**
     * Leaves mContext and btAdapt unset and registers no receiver; only the two-argument
     * constructor prepares discovery.
     */
    public KangTaiSPO2HSdkInfo(Context context) {
        super(context);
    }

    public KangTaiSPO2HSdkInfo(Context context, MMBluetooth mBluetooth) {
        super(context, mBluetooth);
        mContext = context;
        // Pushes the default empty name into the base class until setDevice supplies the real one.
        setDeviceName(deviceName);
        btAdapt = BluetoothAdapter.getDefaultAdapter();
        // Registers the discovery receiver at once, while the chat service is only built later by
        // setupChat.
        initBT();
    }

    /**
     * Scan results keyed by name:address, so a device found twice in one scan keeps one entry. The
     * same map is passed to onScanResult and cleared by the next scan, so a listener that keeps it
     * without copying sees it emptied.
     */
    protected final HashMap<String, HashMap<String, Object>> mScanDeviceLists = new HashMap<>();
    /**
     * Runs the scan timeout on the main thread; sharing one handler lets a new scan cancel the
     * previous timeout.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Builds the chat service lazily on the first scan or connect. personBean must already be set,
     * because its height and weight go into MtBuf.
     */
    private void setupChat() {
        m_mtbuf.setmDataCallBack(this);
        m_mtbuf.setPersionInfo(personBean.getHeight(), personBean.getWeight());
        call = new CallBack(m_mtbuf, new ICallBack() {
            @Override
            public void call() {
                android.util.Log.i("......1......", "........1....");
                // The callback only logs, and it reads the static buffer of the kangtaiBP MtBuf
                // class rather than m_mtbuf.
                Vector<Integer> deta = cn.jalvovio.core.lib.bluetooth.device.kangtaiBP.MtBuf.m_buf;
                for (int i = 0; i < deta.size(); i++) {
                    // Prints the low byte of each entry in hex, so 0x1A5 logs as a5.
                    android.util.Log.i("............", Integer.toHexString(deta.get(i) & 0xFF));
                }
            }
        });
        mChatService = new BluetoothChatService(mContext, call);
    }

    private CallBack call;

    /**
     * Only ACTION_FOUND is acted on; the other three actions reach the receiver just to have their
     * extras logged.
     */
    private void initBT() {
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
        // Compares the chat service's state number; the scan timeout uses this to skip delivering
        // results when a link is already up.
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
        Log.e(TAG, "*****************scanBluetooth*********");
        if (mChatService == null) {
            setupChat();
        }
        if (!receiverRegistered) {
            initBT();
        }

        // Stopping first drops any open link before discovery starts; clearing the map limits
        // results to this scan.
        mChatService.stop();
        mScanDeviceLists.clear();
        btAdapt.startDiscovery();
        this.bleState = 1;
        // Cancels an earlier scan's pending timeout, so only the latest scan reports.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (isConnected()) {
                            return;
                        }

                        // This is the final parameter, not the field, so a connectDevice call
                        // during the scan does not redirect this result.
                        if (mIScanCallback == null) {
                            return;
                        }
                        btAdapt.cancelDiscovery();
                        // Delivered even when empty; with duration 10000 this runs about ten
                        // seconds after the scan started.
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                },
                duration);
    }

    @Override
    public void connectDevice(MMBleGattCallback callback, IScanCallback mIScanCallback, Activity activity, final View v) {
        BleLog.e(TAG, "connextDevice deviceMac=====" + deviceMac);
        if (mChatService == null) {
            setupChat();
        }
        if (!receiverRegistered) {
            initBT();
        }
        this.callback = callback;
        this.mIScanCallback = mIScanCallback;
        this.bleState = 2;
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
                Log.e("设备名称", device.getName() + "**************************");
                // Nameless devices are dropped before either mode looks at them, including a
                // target whose name is not available.
                if (device.getName() == null) {
                    return;
                }
                if (bleState == 1) {
                    BleLog.e(TAG, " " + device.getName() + " " + device.getAddress());
                    if (device.getName() != null) {
                        // Substring match, so longer names containing SpO208 also qualify.
                        if (device.getName().contains("SpO208")) {
                            HashMap<String, Object> map = new HashMap<>();
                            map.put("device", device);
                            map.put("name", device.getName());
                            map.put("mac", device.getAddress());
                            mScanDeviceLists.put(device.getName() + ":" + device.getAddress(), map);
                        }

                    }
                } else if (bleState == 2) {
                    Log.e("设备名称", device.getName() + "device.getAddress()===" + device.getAddress() + "****deviceMac==" + deviceMac);
                    // Exact, case-sensitive compare against the stored MAC.
                    if ((device.getAddress().equals(deviceMac))) {
                        // Set on the receiver's thread before the worker starts, so later found
                        // broadcasts for the same device fall through both branches.
                        bleState = 3;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Discovery is cancelled before connecting because on Android it
                                // slows connection setup.
                                btAdapt.cancelDiscovery();
                                Log.e(TAG, "搜索到NIBP设备");
                                bleState = 3;

                                if (mChatService != null) {
                                    Log.e(TAG, "mChatService.stop()");

                                    mChatService.stop();
                                }
                                // Waits one second between stop and start; an interrupt is only
                                // logged, and the connect still goes ahead.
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
            // Reports connect success and service discovery back to back, with null in place of a
            // GATT object, so callers get both events from one link-up.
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
