/*
 * Connects to a blood-oxygen band through the MegaBleClient SDK and exposes it through the
 * DeviceInfo interface. connectDevice runs an 8-second scan in connect mode; a nearby device whose
 * name contains deviceName and whose MAC equals deviceMac is handed to the SDK to connect. From
 * then on, SDK events arrive in megaBleCallback. They report connection state to the
 * MMBleGattCallback, start the SDK with a stored or new token, and switch on live streaming. Each
 * live reading is turned into a JSON string for whichever IDeviceCallback was registered last. The
 * public scanBluetooth runs the same scan in listing mode and only gathers matching devices.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.IScanCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodScanCallback;

import io.mega.megablelib.MegaBleCallback;
import io.mega.megablelib.MegaBleClient;
import io.mega.megablelib.model.MegaBleDevice;
import io.mega.megablelib.model.MegaBleLive;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhaoGuanSPO2HSdkInfo extends DeviceInfo {
    private final String TAG = ZhaoGuanSPO2HSdkInfo.class.getSimpleName();
    /**
     * Scanned names must contain this substring; setDeviceName replaces the default.
     */
    private String deviceName = "Mega";
    private String deviceMac = "";

    private Context mContext;

    private MMBleGattCallback callback;
    private IScanCallback mIScanCallback;
    private IDeviceCallback mIDeviceCallback;
    private StopRunnable stopRunnable;

    private BluetoothAdapter mBluetoothAdapter;
    private MegaBleClient megaBleClient;

    /**
     * Message code posted when the device reports a knock; bandHandler turns it into a toast.
     */
    private final int SHOWMESSAGE = 10000;

    private boolean needNotifyFail =false;
    /**
     * Chooses the scan mode: true (set by connectDevice) means connect to deviceMac, false (set by
     * the public scanBluetooth) means only list devices. Both scan callbacks branch on it.
     */
    private boolean isConnect =false;

    /**
     * Set when the SDK reports a connection; onStart reads its MAC when no token is stored.
     */
    private MegaBleDevice megaBleDevice;

    public ZhaoGuanSPO2HSdkInfo(Context context) {
      this(context,null);
    }
    /**
     * The setters keep the superclass copy and the local fields in step, and initBandSDK then
     * creates the SDK client.
     */
    public ZhaoGuanSPO2HSdkInfo(Context context, MMBluetooth mBluetooth) {
        super(context,mBluetooth);
        this.mContext = context;
        setDeviceName(deviceName);
        setDeviceMac(deviceMac);
        initBandSDK();
    }

    /**
     * The adapter is fetched on every call, but the client is built only when it is still null, so
     * calls from connectDevice reuse one client bound to megaBleCallback.
     */
    private void initBandSDK() {
        BleLog.d(TAG,deviceMac+" ：initBandSDK...1 ");

        final BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (megaBleClient == null) {
            megaBleClient = new MegaBleClient(mContext, megaBleCallback);
            megaBleClient.setDebugEnable(true);
        }
    }

    public void stopScan() {
        stopScanBluetooth();
    }

    @Override
    public void closeBluetoothGatt() {
        super.closeBluetoothGatt();
        Log.d(TAG,"closeBluetoothGatt: ");
        blDisConnect();
    }

    @Override
    public void setDevice(String deviceName, String deviceMac) {
        super.setDevice(deviceName, deviceMac);
        BleLog.e(TAG,"deviceName   "+deviceName);
        BleLog.e(TAG,"deviceMac  "+deviceMac);
        this.setDeviceName(deviceName);
        this.setDeviceMac(deviceMac);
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
    public void scanBluetooth(IScanCallback IScanCallback, long timeout) {
        isConnect = false;
        mIScanCallback = IScanCallback;
        BleLog.d(TAG,deviceMac+" ：scanBluetooth... ");
        scanBluetooth(timeout);
    }

    /**
     * Returns early if the superclass already reports a connection. Without an MMBluetooth
     * instance no scan starts and a connect failure is reported at once.
     */
    private void scanBluetooth(long timeout) {
        mBluetooth = getBluetooth();
        if (isConnected()) {
            return;
        }
        if(mBluetooth != null)
        mBluetooth.startLeScan(new PeriodScanCallback(timeout) {
            @Override
            public void onScanTimeout() {
                BleLog.d(TAG,deviceMac+" ：扫描时间结束... "+String.valueOf(mIScanCallback));
                // Listing mode reports the list on timeout. A connect-mode scan that finds nothing
                // reports a connect failure.
                if(!isConnect) {
                    if (mIScanCallback == null) return;
                    mIScanCallback.onScanResult(mScanDeviceLists);
                } else if (callback != null) {
                    callback.onConnectFailure(null);
                }

            }

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                String name = device.getName();
                String mac = device.getAddress();
                BleLog.d(TAG,"device: "+name + "  mac: "+  mac);
                BleLog.d(TAG,"deviceMac: "+  deviceMac);
                // With the default "Mega", a device named "Mega-01" passes this check, while a
                // device with no name is skipped in both modes.
                if (!TextUtils.isEmpty(name) && name.contains(deviceName)) {
                    // The scan stops and a connection is made only when a name-matching device's
                    // MAC equals deviceMac.
                    if(isConnect){
                        if (!TextUtils.isEmpty(deviceMac) && deviceMac.equals(mac)) {
                            // The connection is made by the SDK, not by a GATT call, so the
                            // outcome arrives later in onConnectionStateChange.
                            megaBleClient.connect(device.getAddress(), device.getName());

                            stopScan();
                        }
                    }else {
                        HashMap<String, Object> deviceMap = new HashMap<String, Object>();
                        deviceMap.put("device", device);
                        deviceMap.put("name", name);
                        deviceMap.put("mac", mac);
                        // Entries are keyed by name and MAC joined with a colon, and the whole
                        // collected list is reported after each match, not only the new device.
                        mScanDeviceLists.put(name + ":" + mac, deviceMap);

                        if (mIScanCallback == null) return;
                        mIScanCallback.onScanResult(mScanDeviceLists);
                    }
                }

            }
        });
        else{
            callback.onConnectFailure(null);
        }
    }
    @Override
    public void connectDevice(MMBleGattCallback bleGattCallback,IScanCallback mIScanCallback, Activity activity, View frSettings) {
       this.callback = bleGattCallback;
       this.mIScanCallback = mIScanCallback;
       isConnect = true;
       initBandSDK();
       scanBluetooth(8000);
    }

    @Override
    public void onServicesDiscovered(IDeviceCallback IDeviceCallback) {
        mIDeviceCallback = IDeviceCallback;
    }


    /**
     * Live and monitor streams are switched off before disconnecting. An exception there is only
     * printed, so the disconnect step still runs.
     */
    public void blDisConnect() {
        try {
            megaBleClient.toggleLive(false);
            megaBleClient.toggleMonitor(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (megaBleClient != null) {
            megaBleClient.disConnect();
        }
    }

    private MegaBleCallback megaBleCallback = new MegaBleCallback() {
        @Override
        public void onStart() {
            String userId = "YOUR_MEGA_USER_ID";
            // Same preferences file and key that onTokenReceived writes, so after one token
            // arrives, later starts use startWithToken.
            SharedPreferences sp = mContext.getSharedPreferences("zhaoguan", Context.MODE_PRIVATE);
            String tokenInSp = sp.getString("zhaoguan_token", "");

            // without a stored token the SDK is started by device MAC and later hands out a token
            if (TextUtils.isEmpty(tokenInSp)) {
                // Relies on megaBleDevice having been set by a connected onConnectionStateChange.
                megaBleClient.startWithoutToken(userId, megaBleDevice.getMac());
            } else {
                megaBleClient.startWithToken(userId, tokenInSp);
            }
        }

        @Override
        public void onReadyToDfu() {
        }

        @Override
        public void onSetUserInfo() {
            Log.d(TAG, "setUserInfo");
            byte sex = 0x19;
            byte weightKG = 0x01;
            byte age = (byte) 0xaa;
            byte feetCm = 0x3c;
            byte oneFootCm = 0x00;

            // Sends five fixed bytes in the order setUserInfo takes them; none of them come from
            // the user.
            megaBleClient.setUserInfo(sex, weightKG, age, feetCm, oneFootCm);
        }

        @Override
        public void onIdle() {
            // Streaming is turned on once the SDK is idle; blDisConnect turns both streams off
            // again.
            megaBleClient.toggleLive(true);
            megaBleClient.toggleMonitor(true);
        }

        @Override
        public void onError(int errCode) {
            Log.e(TAG, "Error code: " + errCode);
        }

        @Override
        public void onBatteryChanged(int percent, int status) {
        }


        @Override
        public void onLiveDataReceived(MegaBleLive liveBand) {
            // A reading with SpO2 98 and heart rate 72 becomes
            // {"deviceType":9,"spO2":98,"heartRate":72}. If a put fails, the partial object is
            // still sent.
            JSONObject rawData = new JSONObject();

            try {
                rawData.put("deviceType", 9);
                rawData.put("spO2", liveBand.getSpo());
                rawData.put("heartRate", liveBand.getHr());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (mIDeviceCallback != null)
                mIDeviceCallback.onParseCallback(0, rawData.toString(), true);

        }

        @Override
        public void onSyncingDataProgress(int index) {
            Log.d(TAG, "onSyncingDataProgress: " + index);
        }

        @Override
        public void onSyncMonitorDataComplete(byte[] syncResult) {
            Log.d(TAG, "onSyncMonitorDataComplete: " + Arrays.toString(syncResult));
        }

        @Override
        public void onDailyDataComplete(byte[] dailyBytes) {
        }

        @Override
        public void onKnockDevice() {
            Log.d(TAG, "onKnockDevice!!!");
            // Posts SHOWMESSAGE to the superclass's mUIHandler.
            mUIHandler.sendEmptyMessage(SHOWMESSAGE);
        }

        @Override
        public void onTokenReceived(String token) {
            Log.d(TAG, "onTokenReceived");

            // Stored with apply(), so the write happens in the background; onStart reads the same
            // key on the next start.
            SharedPreferences sp = mContext.getSharedPreferences("zhaoguan", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("zhaoguan_token", token);
            editor.apply();
        }

        @Override
        public void onDeviceInfoReceived(MegaBleDevice bleDevice) {
            Log.d(TAG, "setUserInfo" + bleDevice.toString());
        }

        @Override
        public void onRssiReceived(int rssi) {
            Log.d(TAG, "onRssiReceived: " + rssi);
        }

        @Override
        public void onConnectionStateChange(boolean isConnected, MegaBleDevice bleDevice) {
            // The SDK handles service discovery itself, so success and a services-discovered event
            // are both reported at once. This needs callback to have been set by connectDevice.
            if (isConnected) {
                megaBleDevice = bleDevice;
                callback.onConnectSuccess(null,BluetoothGatt.STATE_CONNECTED);
                callback.onServicesDiscovered(null,3);
            } else {
                callback.onConnectFailure(null);
            }
        }

        @Override
        public void onOperationStatus(int status) {
            String message;
            // Maps SDK status codes to messages; any code not listed falls to the default text. A
            // toast is shown for every status, success included.
            switch (status) {
                case 0: {
                    message = "Success, 操作成功";
                    break;
                }
                case 161: {
                    message = "Err, 设备低电";
                    break;
                }
                case 35: {
                    message = "Err, 设备正忙, 或重复操作";
                    break;
                }
                case 2: {
                    message = "Err, 无数据可传输";
                    break;
                }
                case 164: {
                    message = "Err, 拒绝操作";
                    break;
                }
                default: {
                    message = "Err, 未知状态";
                }
            }

            Toast.makeText(mContext, "" + message, Toast.LENGTH_LONG).show();
        }
    };

    public Handler bandHandler = new Handler() {
        // Shows the knock toast for SHOWMESSAGE and ignores all other messages.
        public void handleMessage(android.os.Message msg) {
            if (msg.what == SHOWMESSAGE)
                Toast.makeText(mContext, "请摇晃戒指", Toast.LENGTH_LONG).show();
        };
    };

    @Override
    public void writeDataToCharacteristic(IDeviceCallback deviceCallback , byte[] data) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void writeDataToDescriptor(IDeviceCallback deviceCallback ,byte[] data) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromCharacteristic(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void readDataFromDescriptor(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void enableNotificationOfCharacteristic(IDeviceCallback  deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }

    @Override
    public void enableNotificationOfDescriptor(IDeviceCallback deviceCallback) {
        mIDeviceCallback = deviceCallback;
    }


    @Override
    public String parse(int UUID_TYPE, String data) {
        return null;
    }

    private class StopRunnable implements Runnable {
        @Override
        public void run() {
            stopScan();
            if(needNotifyFail)
                callback.onConnectFailure(null);
            else {
                if (mIScanCallback == null) return;
                mIScanCallback.onScanResult(mScanDeviceLists);
            }

        }
    }



}
