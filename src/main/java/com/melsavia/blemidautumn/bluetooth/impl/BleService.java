/*
 * Runs as a bound Android service that owns the current BLE link and turns link events into local
 * broadcasts. onCreate publishes the instance through a static field and builds the link from the
 * saved SDK type. Static callers such as SuperBleSDK reach the link only through getInstance, and
 * the forwarding methods do nothing, or return false, while no link exists. The link calls the
 * package-private broadcast helpers, which send only through LocalBroadcastManager, so a receiver
 * must register with that manager using getIntentFilter to see these events.
 */
package com.melsavia.blemidautumn.bluetooth.impl;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melsavia.blemidautumn.bean.WristBand;
import com.melsavia.blemidautumn.bluetooth.BleFactory;
import com.melsavia.blemidautumn.bluetooth.IBle;
import com.melsavia.blemidautumn.library.KLog;

/**
 * The band SDK's bound service: holds the BLE link of the chosen SDK family (BleFactory) and
 * reports every link event as a local broadcast (actions below, read by BaseBleReceiver).
 */
public class BleService extends Service {
    /**
     * getIntentFilter lists each of these actions. A new action must be added there too, or
     * receivers registered with that filter will not get it.
     */
    public static final String ACTION_START_CONNECT = "com.melsavia.sdk.ble.start_connect";
    public static final String ACTION_NO_CALLBACK = "com.melsavia.sdk.ble.BLE_NO_CALLBACK";
    public static final String ACTION_GATT_CONNECTED = "com.melsavia.sdk.ble.gatt_connected";
    public static final String ACTION_GATT_DISCONNECTED = "com.melsavia.sdk.ble.gatt_disconnected";
    public static final String ACTION_CHARACTERISTIC_NOTIFICATION = "com.melsavia.sdk.ble.characteristic_notification";
    public static final String ACTION_DEVICE_FOUND = "com.melsavia.sdk.ble.device_found";
    public static final String ACTION_CHARACTERISTIC_CHANGED = "com.melsavia.sdk.ble.characteristic_changed";
    public static final String ACTION_SERVICE_DISCOVERED = "com.melsavia.sdk.ble.service_discovered";
    public static final String ACTION_CHARACTERISTIC_WRITE = "com.melsavia.sdk.ble.characteristic_write";
    public static final String ACTION_CONNECT_ERROR_257 = "com.melsavia.sdk.ble.BLE_CONNECT_ERROR_257";
    public static final String ACTION_CONNECTION_STATE_CHANGE = "com.melsavia.sdk.ble.BLE_CONNECTION_STATE_CHANGE";
    public static final String ACTION_RECONNECT_TIMES_OUT = "com.melsavia.sdk.ble.BLE_RECONNECT_TIMES_OUT";

    /**
     * Set in onCreate and cleared in onDestroy. Static code reaches the running service through
     * this field.
     */
    private static BleService sInstance;
    private final IBinder mBinder = new LocalBinder();
    private IBle mBle;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /** The running service, or null. */
    public static BleService getInstance() {
        return sInstance;
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        String[] actions = { ACTION_START_CONNECT, ACTION_NO_CALLBACK, ACTION_GATT_CONNECTED, ACTION_GATT_DISCONNECTED,
                ACTION_CHARACTERISTIC_NOTIFICATION, ACTION_DEVICE_FOUND, ACTION_CHARACTERISTIC_CHANGED,
                ACTION_SERVICE_DISCOVERED, ACTION_CHARACTERISTIC_WRITE, ACTION_CONNECT_ERROR_257,
                ACTION_CONNECTION_STATE_CHANGE, ACTION_RECONNECT_TIMES_OUT };
        for (String a : actions) {
            filter.addAction(a);
        }
        return filter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // The family is read from saved settings, so the link matches the last type saved by
        // switchSDKTYpe or setSDKType.
        mBle = BleFactory.create(this, BleFactory.readSdkType(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        if (mBle != null) {
            mBle.stopScan();
            // The scan is stopped, and the bound band is disconnected with its GATT closed, before
            // the static instance is cleared.
            if (getWristBand() != null) {
                mBle.disconnect(getWristBand().getAddress(), true);
            }
        }
        // Cleared only when it still points to this service, so an instance published by a later
        // onCreate is not wiped.
        if (sInstance == this) {
            sInstance = null;
        }
        super.onDestroy();
    }

    /** Switches to another SDK family; the old link is closed. */
    public void setSDKType(Context context, int type) {
        BleFactory.saveSdkType(context, type);
        // The band is read before the link is replaced, because getWristBand asks the current
        // link. It is then handed to the new link, so the band record survives the switch, though
        // no connection is made.
        WristBand band = getWristBand();
        if (mBle != null) {
            mBle.stopScan();
            if (band != null) {
                mBle.disconnect(band.getAddress(), true);
            }
        }
        mBle = BleFactory.create(this, type);
        setWristBand(band);
    }

    public IBle getBle() {
        return mBle;
    }

    public WristBand getWristBand() {
        // Only AbsBle links carry a band. Any other IBle gives null here, and setWristBand then
        // does nothing.
        return mBle instanceof AbsBle ? ((AbsBle) mBle).getWristBand() : null;
    }

    public void setWristBand(WristBand band) {
        if (mBle instanceof AbsBle) {
            ((AbsBle) mBle).setWristBand(band);
        }
    }

    public void startScan(boolean filter) {
        if (mBle != null) mBle.startScan(filter);
    }

    public void stopScan() {
        if (mBle != null) mBle.stopScan();
    }

    public boolean connect() {
        return mBle != null && mBle.connect();
    }

    public void disconnect(String address, boolean needCloseGatt) {
        if (mBle != null) mBle.disconnect(address, needCloseGatt);
    }

    public boolean isConnected() {
        return mBle != null && mBle.isConnected();
    }

    public void sendCmd(byte[] cmd) {
        if (mBle != null) mBle.sendCmd(cmd);
    }

    public void bleNotSupported() {
        KLog.e("BLE not supported");
        // Both adapter failures reuse the 257 error action with no address, so a receiver sees
        // them exactly like a GATT status 257 failure.
        broadcast(ACTION_CONNECT_ERROR_257, null);
    }

    public void bleNoBtAdapter() {
        KLog.e("no Bluetooth adapter");
        broadcast(ACTION_CONNECT_ERROR_257, null);
    }

    public void bleDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord, int source) {
        Intent intent = new Intent(ACTION_DEVICE_FOUND);
        // The extras DEVICE, RSSI and SCAN_RECORD carry a scan hit to the receiver.
        intent.putExtra("DEVICE", device);
        intent.putExtra("RSSI", rssi);
        intent.putExtra("SCAN_RECORD", scanRecord);
        broadcast(intent);
    }

    void broadcast(String action, String address) {
        Intent intent = new Intent(action);
        // ADDRESS is put only for a non-null address, so callers that pass null send the bare
        // action.
        if (address != null) intent.putExtra("ADDRESS", address);
        broadcast(intent);
    }

    void broadcastExtra(String action, String key, String value) {
        broadcast(new Intent(action).putExtra(key, value));
    }

    void broadcastExtra(String action, String key, byte[] value) {
        broadcast(new Intent(action).putExtra(key, value));
    }

    void broadcastState(int status, int newState) {
        // STATUS carries the GATT status and NEW_STATUS the profile state, as given to
        // onConnectionStateChange.
        broadcast(new Intent(ACTION_CONNECTION_STATE_CHANGE).putExtra("STATUS", status).putExtra("NEW_STATUS", newState));
    }

    void broadcastData(String address, byte[] value) {
        // Each notification value goes out as its own broadcast, together with the address of the
        // band that sent it.
        broadcast(new Intent(ACTION_CHARACTERISTIC_CHANGED).putExtra("ADDRESS", address).putExtra("VALUE", value));
    }

    void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
