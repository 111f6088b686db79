/*
 * Keeps a single GATT connection to a band for clients bound in the same process and turns every
 * GATT callback into an app-local broadcast. A client binds, calls initialize, then connect with a
 * device address. Each successful connection starts service discovery. Once
 * ACTION_GATT_SERVICES_DISCOVERED arrives, characteristics can be looked up, read, written or
 * subscribed by UUID. Results never return from these calls: they come back as broadcasts carrying
 * the characteristic's bytes and UUID. Unbinding closes the connection and forgets the address.
 */
package com.cysavia.band.ble;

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
import android.util.Log;

import java.util.UUID;

/**
 * Bound service holding the GATT link to the band for BandService. Link changes, read and
 * notified values (EXTRA_DATA bytes, EXTRA_UUID characteristic) and write results are broadcast
 * inside the app.
 */
public class BluetoothLeService extends Service {

    private static final String TAG = "BandBleService";

    public static final String ACTION_GATT_CONNECTED = "com.cysavia.band.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.cysavia.band.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.cysavia.band.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "com.cysavia.band.ACTION_DATA_AVAILABLE";
    /**
     * Write outcomes are split into two actions by the status passed to onCharacteristicWrite;
     * both carry the written characteristic's value and UUID.
     */
    public static final String ACTION_DATA_WRT_SUCC = "com.cysavia.band.ACTION_DATA_WRT_SUCC";
    public static final String ACTION_DATA_WRT_FAIL = "com.cysavia.band.ACTION_DATA_WRT_FAIL";
    public static final String EXTRA_DATA = "com.cysavia.band.EXTRA_DATA";
    public static final String EXTRA_UUID = "com.cysavia.band.EXTRA_UUID";

    /**
     * Clients in the same process get the service object itself through this binder and call its
     * public methods directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * The same binder instance is returned to every bind.
     */
    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * The address the current mBluetoothGatt was created for; connect compares against it to
     * decide between reconnecting and building a new GATT object.
     */
    private String mAddress;

    /** The filter for this service's broadcasts, at the given priority. */
    public static IntentFilter makeGattUpdateIntentFilter(int priority) {
        // Registers all six actions that broadcast() can send, so one receiver sees link, data and
        // write events alike.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_DATA_AVAILABLE);
        filter.addAction(ACTION_DATA_WRT_SUCC);
        filter.addAction(ACTION_DATA_WRT_FAIL);
        filter.setPriority(priority);
        return filter;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releasing the GATT object here means the next client's connect always creates a fresh
        // connection, even to the same address.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Must succeed before connect: connect returns false while mBluetoothAdapter is null, which is
     * the case without a Bluetooth manager or adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager != null ? manager.getAdapter() : null;
        return mBluetoothAdapter != null;
    }

    /**
     * Returns only whether the connection attempt was started; whether the link comes up is
     * reported later by ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // Same address with a GATT object still held (for example after disconnect) reuses it
        // instead of creating a second one.
        if (address.equals(mAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        // Frees any GATT object for a previous address first, so the service holds at most one at
        // a time.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // With autoConnect false, connectGatt makes a direct attempt to the device; mGattCallback
        // is a field initialised at construction, so it is set by the time connect runs.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mAddress = address;
        return mBluetoothGatt != null;
    }

    /**
     * Drops the link but keeps mBluetoothGatt and mAddress, so a later connect with the same
     * address calls mBluetoothGatt.connect() again.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    /**
     * Unlike disconnect, this discards the GATT object and the address, so the next connect always
     * builds a new one.
     */
    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mAddress = null;
    }

    /**
     * Returns null when there is no GATT object, when services have not yet been discovered, or
     * when either UUID is absent.
     */
    public BluetoothGattCharacteristic getCharacteristicByUuid(UUID serviceUuid, UUID charUuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(charUuid);
    }

    /**
     * A successful read shows up as ACTION_DATA_AVAILABLE; a failed read callback sends nothing,
     * so callers see only the false return or silence.
     */
    public boolean readCharacteristicByUuid(UUID serviceUuid, UUID charUuid) {
        BluetoothGattCharacteristic c = getCharacteristicByUuid(serviceUuid, charUuid);
        return c != null && mBluetoothGatt.readCharacteristic(c);
    }

    /**
     * Sends whatever value the caller already set on c, as a write with response; the outcome
     * comes back as ACTION_DATA_WRT_SUCC or ACTION_DATA_WRT_FAIL.
     */
    public boolean wirteCharacteristic(BluetoothGattCharacteristic c) {
        if (mBluetoothGatt == null || c == null) {
            return false;
        }
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return mBluetoothGatt.writeCharacteristic(c);
    }

    /**
     * Stores value on c itself before writing, unlike wirteCharacteristic, and uses write without
     * response.
     */
    public boolean wirteCharacteristicOnNoResponse(BluetoothGattCharacteristic c, byte[] value) {
        if (mBluetoothGatt == null || c == null) {
            return false;
        }
        c.setValue(value);
        c.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
        return mBluetoothGatt.writeCharacteristic(c);
    }

    /**
     * Enabling needs two steps: local registration with setCharacteristicNotification and a write
     * to the client configuration descriptor on the device. ok is true only if every step
     * attempted succeeded. Without that descriptor only the local step is done.
     */
    public boolean setCharacteristicNotification(BluetoothGattCharacteristic c, boolean enabled) {
        if (mBluetoothGatt == null || c == null) {
            return false;
        }
        boolean ok = mBluetoothGatt.setCharacteristicNotification(c, enabled);
        BluetoothGattDescriptor d = c.getDescriptor(BleConst.CLIENT_CHARACTERISTIC_CONFIG);
        if (d != null) {
            d.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            ok &= mBluetoothGatt.writeDescriptor(d);
        }
        return ok;
    }

    /**
     * setPackage restricts delivery to receivers in this app. The data and UUID extras are added
     * only when a characteristic is given; link events pass null.
     */
    private void broadcast(String action, BluetoothGattCharacteristic c) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        if (c != null) {
            intent.putExtra(EXTRA_DATA, c.getValue());
            intent.putExtra(EXTRA_UUID, c.getUuid().toString());
        }
        sendBroadcast(intent);
    }

    /**
     * Shared by every GATT object this service creates.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                // Discovery is started on every connection, so each reconnect leads to another
                // ACTION_GATT_SERVICES_DISCOVERED.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The status argument is not checked; the broadcast depends only on the new state.
                broadcast(ACTION_GATT_DISCONNECTED, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
            } else {
                // A failed discovery is only logged, with no broadcast, so receivers waiting for
                // discovery get no answer.
                Log.w(TAG, "service discovery failed: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_DATA_AVAILABLE, c);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic c) {
            // Notifications use the same action as reads, so receivers tell values apart by
            // EXTRA_UUID.
            broadcast(ACTION_DATA_AVAILABLE, c);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            // The broadcast carries c's value as it stands when the callback runs.
            broadcast(status == BluetoothGatt.GATT_SUCCESS ? ACTION_DATA_WRT_SUCC : ACTION_DATA_WRT_FAIL, c);
        }
    };
}
