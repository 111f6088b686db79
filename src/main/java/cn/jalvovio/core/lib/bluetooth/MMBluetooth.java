/*
 * Keeps one shared BLE controller built on the application context. It holds the adapter, a
 * main-looper handler, the current GATT and a state number. Scans go through startLeScan and
 * stopScan, and only one PeriodScanCallback is recorded as running. connect opens a GATT whose
 * events go to a private core callback. That callback updates the state and passes each event to a
 * snapshot of the registered callbacks. closeBluetoothGatt ends the link, resets the state and
 * drops every registered callback.
 */
package cn.jalvovio.core.lib.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jalvovio.core.lib.bluetooth.conn.BleConnector;
import cn.jalvovio.core.lib.bluetooth.exception.ConnectException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.core.lib.bluetooth.scan.PeriodScanCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * BLE layer of the device SDK on the platform's Bluetooth API: one GATT link at a time, LE scans
 * with a period (PeriodScanCallback), and a set of GATT callbacks that every event of the link is
 * handed to (the connection callback of connect and the operation callbacks of BleConnector).
 */
public class MMBluetooth {

    private static final String TAG = "MMBluetooth";

    /**
     * The states are ordered. isConnected treats any value at or above STATE_CONNECTED as
     * connected, and a new scan only replaces a state below it.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;
    public static final int STATE_SERVICES_DISCOVERED = 4;

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static MMBluetooth instance;

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    /**
     * Bound to the main looper and handed out through getHandler so other code can post work to
     * the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Insertion-ordered, so callbacks are told of events in the order they were added, and a
     * callback added twice is kept once. All access goes through its own lock.
     */
    private final Set<BluetoothGattCallback> callbackSet = new LinkedHashSet<>();
    private BluetoothGatt bluetoothGatt;
    private PeriodScanCallback currentScan;
    /**
     * Holds one of the STATE_ values. It is changed by the scan methods, connect,
     * closeBluetoothGatt and the core callback.
     */
    private int connectionState = STATE_DISCONNECTED;

    public static synchronized MMBluetooth getInstance(Context context) {
        if (instance == null) {
            // Keeps the application context when there is one, so the shared instance does not
            // hold on to an Activity.
            instance = new MMBluetooth(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private MMBluetooth(Context context) {
        this.context = context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Uses the default adapter when the Bluetooth service is missing. The result can still be
        // null, which isEnabled and the scan methods check.
        this.bluetoothAdapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public Context getContext() {
        return context;
    }

    public Handler getHandler() {
        return handler;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public boolean isEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Asks the user to switch Bluetooth on (result to requestCode when context is an Activity).
     */
    public void enableBluetoothIfDisabled(Context context, int requestCode) {
        // Does nothing when there is no adapter or Bluetooth is already on.
        if (bluetoothAdapter == null || bluetoothAdapter.isEnabled()) {
            return;
        }
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // Starting an activity from a context that is not an Activity needs NEW_TASK, and no
            // result comes back in that case.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    // ---------------------------------------------------------------- scan

    /**
     * Starts an LE scan that ends by itself after the callback's period.
     */
    public boolean startLeScan(PeriodScanCallback callback) {
        if (bluetoothAdapter == null || callback == null) {
            return false;
        }
        // Only one scan is recorded at a time. A different running scan is stopped first, while
        // starting the same callback again skips the stop.
        if (currentScan != null && currentScan != callback) {
            stopScan(currentScan);
        }
        // The callback is bound to this instance and told the scan started before the platform
        // scan begins.
        callback.setBluetooth(this).notifyScanStarted();
        currentScan = callback;
        boolean started = bluetoothAdapter.startLeScan(callback);
        if (started) {
            // A scan never demotes a link. For example, state 3 stays 3, while state 0 or 2
            // becomes 1.
            connectionState = connectionState < STATE_CONNECTED ? STATE_SCANNING : connectionState;
        } else {
            // If the platform refuses to start, the callback's pending handler messages are
            // removed and no scan is recorded.
            callback.removeHandlerMsg();
            currentScan = null;
        }
        return started;
    }

    /**
     * Stops the given scan, or the running one when callback is null.
     */
    public void stopScan(BluetoothAdapter.LeScanCallback callback) {
        // A null argument means the recorded scan. When neither exists there is nothing to stop.
        BluetoothAdapter.LeScanCallback target = callback != null ? callback : currentScan;
        if (target == null) {
            return;
        }
        if (target instanceof PeriodScanCallback) {
            ((PeriodScanCallback) target).removeHandlerMsg();
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(target);
        }
        // Stopping a callback other than the recorded one leaves the recorded scan in place.
        if (target == currentScan) {
            currentScan = null;
        }
        // Only a scanning state falls back to disconnected; a connecting or connected state is
        // kept.
        if (connectionState == STATE_SCANNING) {
            connectionState = STATE_DISCONNECTED;
        }
    }

    // ---------------------------------------------------------------- connection

    public synchronized BluetoothGatt connect(BluetoothDevice device, boolean autoConnect, MMBleGattCallback callback) {
        BleLog.i(TAG, "connect " + device.getAddress() + " autoConnect " + autoConnect);
        // The callback is registered before connectGatt, so it can receive the first event of the
        // link.
        addGattCallback(callback);
        connectionState = STATE_CONNECTING;
        // Events go to coreGattCallback, never straight to the caller's callback.
        bluetoothGatt = device.connectGatt(context, autoConnect, coreGattCallback);
        if (bluetoothGatt == null) {
            // When connectGatt returns null, the state is reset and the caller is told of failure
            // at once, with GATT_FAILURE as the status.
            connectionState = STATE_DISCONNECTED;
            if (callback != null) {
                callback.onConnectFailure(new ConnectException(null, BluetoothGatt.GATT_FAILURE));
            }
        }
        return bluetoothGatt;
    }

    public boolean isConnected() {
        return connectionState >= STATE_CONNECTED;
    }

    public boolean isConnected(BluetoothDevice device) {
        // Compares the MAC address of the given device with that of the current GATT's device. It
        // returns false when either is null or the link is down.
        return isConnected() && device != null && bluetoothGatt != null && bluetoothGatt.getDevice() != null
                && device.getAddress().equals(bluetoothGatt.getDevice().getAddress());
    }

    public boolean isServiceDiscoered() {
        // True only after a successful service discovery. A disconnect or closeBluetoothGatt sets
        // the state back.
        return connectionState == STATE_SERVICES_DISCOVERED;
    }

    public BleConnector newBleConnector() {
        return new BleConnector(this);
    }

    /**
     * Uses the same instance lock as connect, so a close and a connect cannot interleave.
     */
    public synchronized void closeBluetoothGatt() {
        if (bluetoothGatt != null) {
            try {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            } catch (Exception e) {
                // Any exception from disconnect or close is logged, so the fields below are still
                // reset.
                BleLog.e(TAG, "closeBluetoothGatt " + e);
            }
            bluetoothGatt = null;
        }
        // The state is reset and every callback is dropped even when no GATT was open, so
        // listeners must be added again before the next connect.
        connectionState = STATE_DISCONNECTED;
        synchronized (callbackSet) {
            callbackSet.clear();
        }
    }

    public void addGattCallback(BluetoothGattCallback callback) {
        if (callback != null) {
            synchronized (callbackSet) {
                callbackSet.add(callback);
            }
        }
    }

    public void removeGattCallback(BluetoothGattCallback callback) {
        synchronized (callbackSet) {
            callbackSet.remove(callback);
        }
    }

    /**
     * Returns a copy made under the lock. The loops below can then iterate while callbacks are
     * added or removed, as the disconnect branch does, without a ConcurrentModificationException.
     */
    private List<BluetoothGattCallback> callbacks() {
        synchronized (callbackSet) {
            return new ArrayList<>(callbackSet);
        }
    }

    private final BluetoothGattCallback coreGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BleLog.i(TAG, "onConnectionStateChange status " + status + " newState " + newState);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = STATE_CONNECTED;
                // Stores the GATT that came with the event.
                bluetoothGatt = gatt;
                for (BluetoothGattCallback callback : callbacks()) {
                    if (callback instanceof MMBleGattCallback) {
                        ((MMBleGattCallback) callback).onConnectSuccess(gatt, status);
                    } else {
                        callback.onConnectionStateChange(gatt, status, newState);
                    }
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = STATE_DISCONNECTED;
                for (BluetoothGattCallback callback : callbacks()) {
                    if (callback instanceof MMBleGattCallback) {
                        // Each connect listener is removed before it hears of the failure, so a
                        // later disconnect event does not reach it again. Other callbacks stay
                        // registered.
                        removeGattCallback(callback);
                        ((MMBleGattCallback) callback).onConnectFailure(new ConnectException(gatt, status));
                    } else {
                        callback.onConnectionStateChange(gatt, status, newState);
                    }
                }
            } else if (newState == BluetoothProfile.STATE_CONNECTING) {
                // The intermediate connecting event only updates the state; no callback is told.
                connectionState = STATE_CONNECTING;
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery leaves the state as it was but still passes the status on to
            // every callback.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connectionState = STATE_SERVICES_DISCOVERED;
            }
            for (BluetoothGattCallback callback : callbacks()) {
                callback.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // This and the handlers below pass the event unchanged to each callback in
            // registration order, and the core callback keeps no state for them.
            for (BluetoothGattCallback callback : callbacks()) {
                callback.onCharacteristicRead(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            for (BluetoothGattCallback callback : callbacks()) {
                callback.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            for (BluetoothGattCallback callback : callbacks()) {
                callback.onCharacteristicChanged(gatt, characteristic);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            for (BluetoothGattCallback callback : callbacks()) {
                callback.onDescriptorRead(gatt, descriptor, status);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            for (BluetoothGattCallback callback : callbacks()) {
                callback.onDescriptorWrite(gatt, descriptor, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            for (BluetoothGattCallback callback : callbacks()) {
                callback.onReadRemoteRssi(gatt, rssi, status);
            }
        }
    };
}
