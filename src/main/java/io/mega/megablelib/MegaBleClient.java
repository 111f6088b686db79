/*
 * Manages one Bluetooth LE GATT connection to a device and forwards its events to a
 * MegaBleCallback. connect opens GATT with mGattCallback, and a connected state starts service
 * discovery. A successful discovery reports the connection, resolves the ROOT service's
 * characteristics and builds the command and response managers. It then enables indicate and,
 * after a 500 ms delay, notify, and reports onStart or onError. Changed characteristics are routed
 * by UUID to the response manager, and reads fill mDevice. startDfu sends a control write on the
 * current link, then reconnects to a derived address through a separate callback.
 */
package io.mega.megablelib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import io.mega.megablelib.model.MegaBleDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MegaBleClient {

    private static final String TAG = "MegaBleClient";

    /**
     * Only used as the context argument of connectGatt.
     */
    private Context mContext;
    /**
     * Volatile because it is written and read from the caller's thread, GATT binder callbacks and
     * Timer threads; null whenever no connection is open.
     */
    private volatile BluetoothGatt mGatt;
    /**
     * Recreated on every successful connectGatt call and filled in later from device info reads;
     * the callbacks pass it to the app as the current device.
     */
    private MegaBleDevice mDevice;
    /**
     * Name given to the device record after a DFU reconnect; lowercased it is "dfutarg", which
     * contains "targ", so the DFU discovery callback then reports onReadyToDfu.
     */
    private static final String DFU_NAME ="DfuTarg";

    private MegaBleCallback megaBleCallback;
    private MegaBleResponseManager mResponseManager;
    private MegaCmdApiManager mCmdApiManager;


    public MegaBleClient(Context context, MegaBleCallback callback) {
        mContext = context;
        megaBleCallback = callback;
    }

    /**
     * Order matters: initManagers passes the characteristic fields to MegaCmdApiManager's
     * constructor, so they must be resolved first.
     */
    private void initBleSdk(){
        initCharacteristic();
        initManagers();
    }

    private void initCurrentDevice(String name,String mac) {
        mDevice = new MegaBleDevice();
        mDevice.setName(name);
        mDevice.setMac(mac);
    }

    /**
     * Resolved from the ROOT service after each service discovery, and set to null when the device
     * exposes three or fewer services.
     */
    private BluetoothGattCharacteristic characteristicIndicate;
    private BluetoothGattCharacteristic characteristicNotify;
    private BluetoothGattCharacteristic characteristicRead;
    private BluetoothGattCharacteristic characteristicWrite;
    private BluetoothGattCharacteristic characteristicWriteN;

    private void initCharacteristic() {
        // With three or fewer services the characteristic fields are cleared, no pipe is opened,
        // and onError(0) is reported.
        if (mGatt.getServices().size() <= 3) {
            characteristicIndicate = null;
            characteristicNotify = null;
            characteristicRead = null;
            characteristicWrite = null;
            characteristicWriteN = null;
            megaBleCallback.onError(0);
            return;
        }
        BluetoothGattService service_main = mGatt.getService(MegaBleConfig.ROOT);
        characteristicIndicate = service_main.getCharacteristic(MegaBleConfig.INDICATE);
        characteristicNotify = service_main.getCharacteristic(MegaBleConfig.NOTIFY);
        characteristicRead = service_main.getCharacteristic(MegaBleConfig.READ);
        characteristicWrite = service_main.getCharacteristic(MegaBleConfig.WRITE);
        characteristicWriteN = service_main.getCharacteristic(MegaBleConfig.WRITE_N);
        // Pipes are opened only after all five lookups, so the timer task in openNotifyPipes sees
        // the final field values.
        openNotifyPipes();
    }

    /**
     * Both managers are rebuilt on every discovery, so each connection gets a fresh response
     * manager whose step counter starts at zero. The response manager holds the command manager so
     * its step sequence can send follow-up commands.
     */
    private void initManagers() {
        mCmdApiManager = new MegaCmdApiManager(mGatt,
        characteristicIndicate, characteristicNotify, characteristicRead, characteristicWrite, characteristicWriteN);
        mResponseManager = new MegaBleResponseManager(mCmdApiManager, megaBleCallback);
    }

    private void openNotifyPipes() {
        // Indicate is enabled at once and its result is captured for the delayed task; notify is
        // enabled 500 ms later, so the two enable requests are spaced apart.
        final boolean indicateEnabled = toggleIndicate(true);

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside its own single task lets the Timer's thread finish after this
                // one run.
                timer.cancel();
                boolean notifyEnabled = toggleNotify(true);
                MLog.d(TAG, "enableBothNotifyPipes: " + indicateEnabled + " " + notifyEnabled);
                // onStart needs both pipes to report success; if either enable returned false,
                // onError(0) is sent instead.
                if (indicateEnabled&&notifyEnabled) {
                    megaBleCallback.onStart();
                }else{
                    megaBleCallback.onError(0);
                }
            }
        }, 500);
    }

    /**
     * true opens the indicate pipe and false closes it; the return value is whatever
     * MegaCmdApiManager reports.
     */
    private boolean toggleIndicate(boolean on) {
        return on ? MegaCmdApiManager.openUpdatePipe(mGatt, characteristicIndicate)
                : MegaCmdApiManager.closeUpdatePipe(mGatt, characteristicIndicate);
    }

    private boolean toggleNotify(boolean on) {
        return on ? MegaCmdApiManager.openUpdatePipe(mGatt, characteristicNotify)
                : MegaCmdApiManager.closeUpdatePipe(mGatt, characteristicNotify);
    }

    //callback >>

    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        //connect or disconnect
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Discovery only starts here; its result arrives in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                MLog.d(TAG, "Connected to GATT server.");
                // Attempts to discover services after successful connection.
                MLog.d(TAG, "Attempting to start service discovery:" +
                        mGatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                MLog.e(TAG, "Disconnected from GATT server.");
                // The app hears of the disconnect before the loops are stopped and the GATT is
                // released.
                megaBleCallback.onConnectionStateChange(false,null);
                if (mResponseManager != null) {
                    mResponseManager.handleDisConnect();
                }
                // clearBle disconnects, closes and nulls mGatt and clears the device record, so a
                // later connect starts from a closed link.
                clearBle();
                destroyGatt();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                MLog.d(TAG, "onServicesDiscovered GATT_SUCCESS");
                // The app is told it is connected before the pipes open; onStart follows later
                // from openNotifyPipes. A failed discovery is only logged, and no callback is
                // sent.
                megaBleCallback.onConnectionStateChange(true,mDevice);
                initBleSdk();
            } else {
                MLog.e(TAG, "onServicesDiscovered Error, status: " + status);
            }
        }

        //read callback
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                MLog.d(TAG, "onRead GATT_SUCCESS");
                MLog.d(TAG, "-> onRead: " + Arrays.toString(characteristic.getValue()));
            } else {
                MLog.e(TAG, "onRead Error, status: " + status);
            }
            // Parsed whatever the status is, and handleReadResponse also advances the response
            // manager's startup sequence.
            HashMap<String, String> deviceInfoMap = mResponseManager.handleReadResponse(characteristic);
            mDevice.setOtherInfo(deviceInfoMap.get("otherInfo"));
            mDevice.setHwVer(deviceInfoMap.get("hwVer"));
            mDevice.setFwVer(deviceInfoMap.get("fwVer"));
            mDevice.setBlVer(deviceInfoMap.get("blVer"));
            mDevice.setSn(deviceInfoMap.get("sn"));
            // Boolean.parseBoolean gives false for null or any text other than "true", so a
            // missing isRunning entry reads as not running.
            mDevice.setRunning(Boolean.parseBoolean(deviceInfoMap.get("isRunning")));
            megaBleCallback.onDeviceInfoReceived(mDevice);
            MLog.d(TAG,mDevice.toString());
        }

        //write callback
        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                MLog.d(TAG, "onWrite GATT_SUCCESS");
            } else {
                MLog.e(TAG, "onWrite Error, status: " + status);
            }
        }

        //notify
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Both indicate and notify updates arrive through this one callback; despatchResponse
            // tells them apart.
            despatchResponse(characteristic);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            super.onReadRemoteRssi(gatt, rssi, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                MLog.d(TAG, "onReadRemoteRssi GATT_SUCCESS");
                megaBleCallback.onRssiReceived(rssi);
            } else {
                MLog.e(TAG, "onReadRemoteRssi Error, status: " + status);
            }
        }
    };

    /**
     * Matches by UUID against the resolved indicate and notify characteristics; updates from any
     * other characteristic are dropped.
     */
    private void despatchResponse(BluetoothGattCharacteristic characteristic) {
        if (characteristic.getUuid().equals(characteristicIndicate.getUuid())) {
            mResponseManager.handleIndicateResponse(characteristic);
        } else if (characteristic.getUuid().equals(characteristicNotify.getUuid())) {
            mResponseManager.handleNotifyResponse(characteristic);
        }
    }

    //end callback <<

    private void clearBle() {
        // Returns early when nothing is open, so connect and dfuConnect can call it
        // unconditionally.
        if (mGatt == null) {
            return;
        }
        mGatt.disconnect();
        mGatt.close();
        mGatt = null;
        if(mDevice!=null) {
            mDevice.clear();
        }
    }

    //===========================public api ================================================

    //connect
    public void connect(String mac,String name) {
        // Any previous connection is torn down first, so at most one GATT is held.
        clearBle();
        // BluetoothAdapter.getRemoteDevice throws IllegalArgumentException if mac is not a valid
        // address string.
        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        // autoConnect false makes a direct connection attempt, and results arrive on
        // mGattCallback.
        mGatt = remoteDevice.connectGatt(mContext, false, mGattCallback);
        if (mGatt != null) {
            // The device record is created only when connectGatt returned a GATT object; name and
            // mac come from the caller.
            initCurrentDevice(name,mac);
        }
    }
    /**
     * Reconnects to the bootloader address with its own callback, which opens no pipes and builds
     * no managers. It only reports the connection state and, once services are found,
     * onReadyToDfu.
     */
    private void dfuConnect(String mac) {
        clearBle();
        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        mGatt = remoteDevice.connectGatt(mContext, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    MLog.i(TAG, "Connected to GATT server.");
                    // Attempts to discover services after successful connection.
                    MLog.i(TAG, "Attempting to start service discovery:" +
                            mGatt.discoverServices());
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    MLog.i(TAG, "Disconnected from GATT server.");
                    megaBleCallback.onConnectionStateChange(false,null);
                    clearBle();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    MLog.d(TAG, "onServicesDiscovered GATT_SUCCESS");
                    megaBleCallback.onConnectionStateChange(true,mDevice);
                    // mDevice's name here is DFU_NAME, set right after connectGatt returned, so
                    // this check matches on a normal DFU reconnect.
                    if (mDevice.getName().toLowerCase().contains("targ")) {
                        megaBleCallback.onReadyToDfu();
                    }
                } else {
                    MLog.e(TAG, "onServicesDiscovered Error, status: " + status);
                }
            }
        });
        if (mGatt != null) {
            initCurrentDevice(DFU_NAME,mac);
        }
    }

    //bind or login without data
    public void startWithoutToken(String userId, String mac) {
        MLog.d(TAG, "[cmd] bind no token >>> ");
        // mCmdApiManager is assigned only after service discovery, so this and the other command
        // methods assume a discovered connection. The bind reply then drives the response
        // manager's step sequence.
        mCmdApiManager.bindWithoutToken(userId, mac);
    }

    //bind or login with data
    public void startWithToken(String userId, String token) {
        MLog.d(TAG, "[cmd] bind token >>> ");
        mCmdApiManager.bindWithToken(userId, token);
    }

    //set user info
    public void setUserInfo(byte age, byte gender, byte height, byte weight, byte stepLength) {
        MLog.d(TAG, "[cmd] set UserInfo >>> ");
        // Values go to the device as single bytes.
        mCmdApiManager.setUserInfo(age,gender,height,weight,stepLength);
    }

    //toggle live data
    public void toggleLive(boolean on) {
        mCmdApiManager.toggleLiveData(on);
    }

    //DisConnect according gatt
    public void disConnect() {
        // Stops the heartbeat and RSSI loops before requesting the disconnect. Closing the GATT
        // happens when STATE_DISCONNECTED arrives in mGattCallback.
        if (mResponseManager != null) {
            mResponseManager.handleDisConnect();
        }
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }
    /**
     * Closes and nulls mGatt if one is still held.
     */
    private void destroyGatt(){
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
    }

    /**
     * When the current device name contains "targ", the device is taken as already in the
     * bootloader and only onReadyToDfu is sent. Otherwise the DFU control pipe is opened, {1, 4}
     * is written after 500 ms, and at 1200 ms the client reconnects to the address from getDfuMac.
     */
    public void startDfu(final String mac) {
        // Snapshot of the current connection, so the timer tasks act on the same GATT that was
        // checked here.
        final BluetoothGatt gatt = mGatt;
        if (mDevice == null || gatt == null) {
            return;
        }
        if (mDevice.getName().toLowerCase().contains("targ")) {
            megaBleCallback.onReadyToDfu();
            return;
        }
        BluetoothGattService service_dfu = gatt.getService(MegaBleConfig.DFU_SERVICE_UUID);
        final BluetoothGattCharacteristic dfuCtrl = service_dfu.getCharacteristic(MegaBleConfig.DFU_CTRL_UUID);
        MegaCmdApiManager.openUpdatePipe(gatt, dfuCtrl);
        final Timer dfuTimer = new Timer();
        dfuTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips the write if mGatt was replaced or cleared during the 500 ms wait.
                if (mGatt != gatt) {
                    return;
                }
                dfuCtrl.setValue(new byte[]{1, 4});
                dfuCtrl.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
                gatt.writeCharacteristic(dfuCtrl);
            }
        }, 500);

        dfuTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Both tasks share this Timer, and the later task cancels it once it has run.
                dfuTimer.cancel();
                String targetMac = UtilsMega.getDfuMac(mac);
                dfuConnect(targetMac);
            }
        }, 1200);
    }

    //toggle monitor heart & ox
    public void toggleMonitor(boolean on) {
        mCmdApiManager.toggleMonitor(on);
    }

    //sync monitor and other datas
    public void syncData() {
        mCmdApiManager.syncMonitorData();
    }
    /**
     * Switches MLog debug output on or off.
     */
    public void setDebugEnable(boolean enable) {
        MLog.setDebugEnable(enable);
    }
}
