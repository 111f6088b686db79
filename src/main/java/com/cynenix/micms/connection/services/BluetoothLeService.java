/*
 * Holds at most one BluetoothGatt link, opened by connect and released by close, and relays its
 * callbacks to the app. ECG frames are decoded and each sample is handed to every registered
 * IBLEWatcher; connection, discovery, battery, device-info, command-answer, step and RSSI events
 * become broadcasts limited to this package. Reads, writes and notification setup share one queue:
 * next runs a single request and sets mBusy, and the matching GATT callback, or an immediate
 * refusal, calls next(true) to start the one after. A disconnect or close empties the queue, so a
 * dropped link cannot leave it stuck busy.
 */
package com.cynenix.micms.connection.services;

import android.app.Service;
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
import android.os.Binder;
import android.os.IBinder;

import com.cynenix.micms.connection.filters.UuidAndBroadcastFilter;
import com.cynenix.micms.connection.process.DataProgress;
import com.cynenix.micms.interfaces.IBLEWatcher;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Bound service holding the GATT link to the ECG patch. ECG samples go straight to the
 * watchers; everything else is broadcast inside the app as com.cynenix.bluenrg.ACTION_GATT_*.
 * GATT requests are queued, since the stack takes one at a time.
 */
public class BluetoothLeService extends Service {

    /**
     * Every broadcast action is built from this prefix, so receivers must match the full name,
     * e.g. "com.cynenix.bluenrg.ACTION_GATT_RSSI".
     */
    private static final String PREFIX = "com.cynenix.bluenrg.";

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * A copy-on-write list lets the GATT callback thread walk the watchers while other threads add
     * or remove them, without a ConcurrentModificationException.
     */
    private final List<IBLEWatcher> mWatchers = new CopyOnWriteArrayList<>();
    /**
     * Guarded by its own monitor, which also guards mBusy; mBusy stays true from the moment a
     * request is sent until its callback or refusal calls next(true).
     */
    private final Queue<Runnable> mRequests = new ArrayDeque<>();
    private boolean mBusy;
    /**
     * Notification setups still outstanding from the last setCharacteristicNotifications call;
     * reaching zero triggers the NOTIFYCATION_SETTED broadcast.
     */
    private int mPendingNotifications;
    private BluetoothAdapter mAdapter;
    private BluetoothGatt mGatt;
    private String mAddress;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The contains check keeps a watcher from being added twice, which would make it receive every
     * sample twice.
     */
    public void addWatcher(IBLEWatcher watcher) {
        if (watcher != null && !mWatchers.contains(watcher)) {
            mWatchers.add(watcher);
        }
    }

    public void removeWatcher(IBLEWatcher watcher) {
        mWatchers.remove(watcher);
    }

    public void removeAll() {
        mWatchers.clear();
        close();
    }

    /**
     * Must succeed before connect, because connect returns false while mAdapter is null.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager != null ? manager.getAdapter() : null;
        return mAdapter != null;
    }

    public boolean connect(String address) {
        if (mAdapter == null || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        // With the same address and a live gatt, the existing object reconnects instead of a new
        // one being made.
        if (address.equals(mAddress) && mGatt != null) {
            return mGatt.connect();
        }
        // The old link is closed first, so only one gatt is ever open and its pending requests are
        // dropped.
        close();
        BluetoothDevice device = mAdapter.getRemoteDevice(address);
        // autoConnect is false, so this is a direct connection attempt; all events arrive in
        // mCallback.
        mGatt = device.connectGatt(this, false, mCallback);
        mAddress = address;
        return mGatt != null;
    }

    public void disconnect() {
        if (mGatt != null) {
            mGatt.disconnect();
        }
    }

    /**
     * The queue is emptied and mBusy reset before the gatt is released; clearing mAddress makes
     * the next connect build a fresh gatt.
     */
    private void close() {
        synchronized (mRequests) {
            mRequests.clear();
            mBusy = false;
        }
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mAddress = null;
    }

    public boolean discoverServices() {
        return mGatt != null && mGatt.discoverServices();
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        return mGatt == null ? Collections.<BluetoothGattService>emptyList() : mGatt.getServices();
    }

    public void readRemoteRssi() {
        if (mGatt != null) {
            mGatt.readRemoteRssi();
        }
    }

    /**
     * The request is only appended; if another one is in flight, it waits until that one's
     * callback calls next(true).
     */
    private void enqueue(Runnable request) {
        synchronized (mRequests) {
            mRequests.add(request);
        }
        next(false);
    }

    /**
     * finished=true marks the previous request done. The request runs outside the lock, so the
     * GATT call is not made while holding it, and a refusal inside it can call next again to move
     * on.
     */
    private void next(boolean finished) {
        Runnable r;
        synchronized (mRequests) {
            if (finished) {
                mBusy = false;
            }
            if (mBusy || mRequests.isEmpty()) {
                return;
            }
            mBusy = true;
            r = mRequests.poll();
        }
        r.run();
    }

    public void readCharacteristic(final BluetoothGattCharacteristic c) {
        if (mGatt == null || c == null) {
            return;
        }
        // mGatt is checked again when the request actually runs, since the link may have closed
        // while it waited; a refused read starts no operation, so no callback will free the queue
        // and it is freed here.
        enqueue(() -> {
            if (mGatt == null || !mGatt.readCharacteristic(c)) {
                next(true);
            }
        });
    }

    public void writeCharacteristic(final BluetoothGattCharacteristic c) {
        if (mGatt == null || c == null) {
            return;
        }
        // Same as the read: a refused or late write releases the queue at once.
        enqueue(() -> {
            if (mGatt == null || !mGatt.writeCharacteristic(c)) {
                next(true);
            }
        });
    }

    /** Turns notifications on or off for all the characteristics, then broadcasts NOTIFYCATION_SETTED. */
    public void setCharacteristicNotifications(Collection<BluetoothGattCharacteristic> characteristics, final boolean enable) {
        if (mGatt == null) {
            return;
        }
        // The counter is set before anything is queued; with 3 characteristics the broadcast
        // follows the third descriptor write or skip. An empty collection queues nothing and
        // broadcasts nothing.
        mPendingNotifications = characteristics.size();
        for (final BluetoothGattCharacteristic c : characteristics) {
            enqueue(() -> {
                if (mGatt == null) {
                    next(true);
                    return;
                }
                // This only changes local delivery; the device starts or stops sending once the
                // descriptor below is written.
                mGatt.setCharacteristicNotification(c, enable);
                BluetoothGattDescriptor d = c.getDescriptor(UuidAndBroadcastFilter.UUID_CLIENT_CHARACTERISTIC_CONFIG);
                // A characteristic without a configuration descriptor counts as done at once, and
                // the queue moves on since no descriptor callback will come.
                if (d == null) {
                    notificationDone();
                    next(true);
                    return;
                }
                d.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                        : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // A refused descriptor write is also counted as done, so the final broadcast still
                // comes.
                if (!mGatt.writeDescriptor(d)) {
                    notificationDone();
                    next(true);
                }
            });
        }
    }

    private void notificationDone() {
        // Only the decrement that lands exactly on zero broadcasts, so the event fires once per
        // setup.
        if (--mPendingNotifications == 0) {
            broadcast(new Intent(PREFIX + "ACTION_GATT_NOTIFYCATION_SETTED"));
        }
    }

    private void broadcast(Intent intent) {
        // Setting the package restricts delivery to this app's own receivers.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void onEcgData(byte[] frame) {
        // Frames under 3 bytes lack the flag and heart-rate header; toECGWaveDatas returns no
        // samples below 5 bytes, so 3- or 4-byte frames reach no watcher.
        if (frame == null || frame.length < 3) {
            return;
        }
        short[] samples = DataProgress.toECGWaveDatas(frame);
        boolean leadOff = (frame[1] & 0x01) != 0;
        // Heart rate is read unsigned, e.g. byte 0xB4 gives 180 rather than -76.
        int hr = frame[2] & 0xff;
        // Each watcher is called once per sample with its index in the packet, e.g. a 9-byte frame
        // gives 3 samples numbered 0 to 2.
        for (short i = 0; i < samples.length; i++) {
            for (IBLEWatcher w : mWatchers) {
                w.update(samples[i], i, leadOff, hr);
            }
        }
    }

    private final BluetoothGattCallback mCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(new Intent(PREFIX + "ACTION_GATT_CONNECTED"));
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // On disconnect the queue is emptied and mBusy reset, so requests meant for the
                // dropped link are not sent later and the next request can start.
                synchronized (mRequests) {
                    mRequests.clear();
                    mBusy = false;
                }
                broadcast(new Intent(PREFIX + "ACTION_GATT_DISCONNECTED"));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(new Intent(PREFIX + "ACTION_GATT_SERVICES_DISCOVERED"));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // The battery read is broadcast whatever the status; a missing or empty value reports
            // 100.
            if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_PRESENTATION.equals(c.getUuid())) {
                Intent i = new Intent(PREFIX + "ACTION_GATT_BATTARY_LEVEL");
                byte[] v = c.getValue();
                i.putExtra("devices_battery_level", v != null && v.length > 0 ? v[0] : (byte) 100);
                broadcast(i);
            } else if (status == BluetoothGatt.GATT_SUCCESS && c.getValue() != null) {
                Intent i = new Intent(PREFIX + "ACTION_GATT_GET_INFO_SUCCESS");
                i.putExtra("device_info", c.getValue());
                broadcast(i);
            } else {
                broadcast(new Intent(PREFIX + "ACTION_GATT_GET_INFO_FAIL"));
            }
            // Every read outcome, battery, info or failure, releases the queue.
            next(true);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // The write status is not inspected; the callback only lets the next queued request
            // run.
            next(true);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            // Each descriptor write completion counts one notification setup, whatever its status.
            notificationDone();
            next(true);
        }

        // Notifications are not requests, so this path never touches the queue.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            byte[] value = c.getValue();
            if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_ECG_DATA.equals(c.getUuid())) {
                onEcgData(value);
            } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_WRITEABLE_COMMAND.equals(c.getUuid())) {
                Intent i = new Intent(PREFIX + "ACTION_GATT_COMMAND_AVAILABLE");
                i.putExtra("ble_commands_response", value);
                broadcast(i);
            } else if (UuidAndBroadcastFilter.UUID_CHARACTERISTIC_STEP_DATA.equals(c.getUuid())) {
                Intent i = new Intent(PREFIX + "ACTION_GATT_STEP_AVAILABLE");
                int steps = 0;
                // Up to the first 4 bytes form a big-endian count, e.g. 00 00 01 2C gives 300; a
                // null value gives 0.
                for (int k = 0; value != null && k < value.length && k < 4; k++) {
                    steps = (steps << 8) | (value[k] & 0xff);
                }
                i.putExtra("ble_step_data", steps);
                broadcast(i);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // rssi is the signal strength in dBm reported for the request made by readRemoteRssi.
            Intent i = new Intent(PREFIX + "ACTION_GATT_RSSI");
            i.putExtra("devices_rssi", rssi);
            broadcast(i);
        }
    };
}
