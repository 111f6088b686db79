package com.landatia.sdk.ble;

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
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Bound service running the scale's BLE link. Every event is broadcast inside the app as
 * "com.landatia.sdk.ble.&lt;event&gt;" with the extras DEVICE (found device), ADDRESS and VALUE.
 */
public class BleService extends Service implements IBle {

    private static final String PREFIX = "com.landatia.sdk.ble.";
    private static final String[] EVENTS = {"not_supported", "device_found", "no_bt_adapter", "gatt_connected",
            "gatt_disconnected", "service_discovered", "characteristic_read", "characteristic_changed",
            "characteristic_notification", "characteristic_indication", "characteristic_write"};
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    private final Map<String, BluetoothGatt> mGatts = new HashMap<>();
    private BluetoothAdapter mAdapter;
    /** GATT requests wait here: the platform runs one at a time. */
    private final java.util.ArrayDeque<java.util.concurrent.Callable<Boolean>> mRequests = new java.util.ArrayDeque<>();
    private boolean mRequestRunning;
    /** Connection of the request most recently started. */
    private volatile BluetoothGatt mRunningGatt;

    private void enqueue(java.util.concurrent.Callable<Boolean> request) {
        synchronized (mRequests) {
            mRequests.add(request);
        }
        next(false);
    }

    /** Starts the next request; a request that does not start is skipped. */
    private void next(boolean finished) {
        while (true) {
            java.util.concurrent.Callable<Boolean> r;
            synchronized (mRequests) {
                if (finished) {
                    mRequestRunning = false;
                    finished = false;
                }
                if (mRequestRunning || mRequests.isEmpty()) {
                    return;
                }
                mRequestRunning = true;
                r = mRequests.poll();
            }
            boolean started;
            try {
                started = r.call();
            } catch (Exception e) {
                started = false;
            }
            if (started) {
                return;
            }
            synchronized (mRequests) {
                mRequestRunning = false;
            }
        }
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        for (String e : EVENTS) {
            filter.addAction(PREFIX + e);
        }
        return filter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        for (BluetoothGatt gatt : mGatts.values()) {
            gatt.close();
        }
        mGatts.clear();
        super.onDestroy();
    }

    public IBle getBle() {
        return this;
    }

    private void broadcast(String event, String address, byte[] value, BluetoothDevice device) {
        Intent intent = new Intent(PREFIX + event);
        intent.setPackage(getPackageName());
        if (address != null) {
            intent.putExtra("ADDRESS", address);
        }
        if (value != null) {
            intent.putExtra("VALUE", value);
        }
        if (device != null) {
            intent.putExtra("DEVICE", device);
        }
        sendBroadcast(intent);
    }

    @Override
    public boolean adapterEnabled() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager != null ? manager.getAdapter() : null;
        if (mAdapter == null) {
            broadcast("no_bt_adapter", null, null, null);
            return false;
        }
        return mAdapter.isEnabled();
    }

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            broadcast("device_found", device.getAddress(), scanRecord, device);
        }
    };

    @Override
    public void startScan() {
        if (mAdapter != null || adapterEnabled()) {
            mAdapter.startLeScan(mScanCallback);
        }
    }

    @Override
    public void stopScan() {
        if (mAdapter != null) {
            mAdapter.stopLeScan(mScanCallback);
        }
    }

    @Override
    public boolean requestConnect(String address) {
        if ((mAdapter == null && !adapterEnabled()) || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        disconnect(address);
        BluetoothGatt gatt = mAdapter.getRemoteDevice(address).connectGatt(this, false, new Callback(address));
        if (gatt == null) {
            return false;
        }
        mGatts.put(address, gatt);
        return true;
    }

    @Override
    public void disconnect(String address) {
        BluetoothGatt gatt = mGatts.remove(address);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            if (gatt == mRunningGatt) {
                next(true);
            }
        }
    }

    @Override
    public List<BleGattService> getServices(String address) {
        BluetoothGatt gatt = mGatts.get(address);
        if (gatt == null) {
            return null;
        }
        List<BleGattService> out = new ArrayList<>();
        for (BluetoothGattService s : gatt.getServices()) {
            out.add(new BleGattService(s));
        }
        return out;
    }

    @Override
    public boolean requestReadCharacteristic(String address, final BleGattCharacteristic c) {
        final BluetoothGatt gatt = mGatts.get(address);
        if (gatt == null) {
            return false;
        }
        enqueue(() -> {
            mRunningGatt = gatt;
            return gatt.readCharacteristic(c.getGattCharacteristic());
        });
        return true;
    }

    @Override
    public boolean requestCharacteristicNotification(String address, BleGattCharacteristic c) {
        BluetoothGatt gatt = mGatts.get(address);
        if (gatt == null) {
            return false;
        }
        BluetoothGattCharacteristic ch = c.getGattCharacteristic();
        boolean ok = gatt.setCharacteristicNotification(ch, true);
        final BluetoothGattDescriptor d = ch.getDescriptor(CCCD);
        if (d != null) {
            boolean indicate = (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                    && (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0;
            d.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            enqueue(() -> {
                mRunningGatt = gatt;
                return gatt.writeDescriptor(d);
            });
        }
        return ok;
    }

    @Override
    public boolean requestWriteCharacteristic(String address, final BleGattCharacteristic c, String remark) {
        final BluetoothGatt gatt = mGatts.get(address);
        if (gatt == null) {
            return false;
        }
        final byte[] value = c.getGattCharacteristic().getValue();
        enqueue(() -> {
            mRunningGatt = gatt;
            c.getGattCharacteristic().setValue(value);
            return gatt.writeCharacteristic(c.getGattCharacteristic());
        });
        return true;
    }

    private class Callback extends BluetoothGattCallback {
        private final String address;

        Callback(String address) {
            this.address = address;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("gatt_connected", address, null, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcast("gatt_disconnected", address, null, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("service_discovered", address, null, null);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            next(true);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast("characteristic_read", address, c.getValue(), null);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            broadcast("characteristic_changed", address, c.getValue(), null);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            next(true);
            broadcast("characteristic_write", address, c.getValue(), null);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            next(true);
            boolean indication = java.util.Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
            broadcast(indication ? "characteristic_indication" : "characteristic_notification", address, null, null);
        }
    }
}
