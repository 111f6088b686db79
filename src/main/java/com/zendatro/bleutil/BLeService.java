/*
 * Holds one GATT link for clients that bind to it: a client takes the service from LocalBinder,
 * calls initialize, then connect, and after onServicesDiscovered uses the read, write,
 * notification and RSSI calls, which look up the characteristic by UUID on every call. Each of
 * these calls stores its callback in a single field, so only the most recently given callback of
 * each kind receives results. GATT events go straight to those callbacks on the thread the stack
 * uses, without reposting, and unbinding closes the link.
 */
package com.zendatro.bleutil;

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
import android.util.Log;

import com.zendatro.bleutil.intf.CharacteristicNotificationCallback;
import com.zendatro.bleutil.intf.ConnectLeDeviceStateCallback;
import com.zendatro.bleutil.intf.ReadCharacteristicCallback;
import com.zendatro.bleutil.intf.ReadRemoteRssiCallback;

import java.util.UUID;

/**
 * Bound service holding the GATT link to one thermometer for {@link LtThermometerApi}.
 */
public class BLeService extends Service {

    private static final String TAG = BLeService.class.getSimpleName();

    public class LocalBinder extends Binder {
        public BLeService getService() {
            return BLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();
    /**
     * Null until initialize succeeds; connect refuses to start while it is null.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothGatt mBluetoothGatt;
    /**
     * Lets connect to the same address reuse the existing link instead of opening a new one.
     */
    private String mDeviceAddress;
    private ConnectLeDeviceStateCallback mConnectCB;
    private ReadCharacteristicCallback mReadCB;
    private CharacteristicNotificationCallback mNotifyCB;
    private ReadRemoteRssiCallback mRssiCB;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Runs when every client has unbound; the GATT object is released, so a later bind must
     * connect again.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /** False when the phone has no Bluetooth adapter. */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = manager != null ? manager.getAdapter() : null;
        return mBluetoothAdapter != null;
    }

    /**
     * True means the connection attempt started, not that the device is connected; the outcome
     * arrives through the callback.
     */
    public boolean connect(String address, ConnectLeDeviceStateCallback callback) {
        if (mBluetoothAdapter == null || address == null) {
            Log.w(TAG, "adapter not initialized or unspecified address");
            return false;
        }
        mConnectCB = callback;
        // Same address with a live link: BluetoothGatt.connect reconnects it, and the new callback
        // gets its events because mConnectCB was replaced above.
        if (address.equals(mDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        // Closes the old link first so only one GATT object is ever held.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        mDeviceAddress = address;
        return mBluetoothGatt != null;
    }

    /**
     * Keeps the GATT object, so a later connect to the same address takes the reconnect path; only
     * close releases it.
     */
    public void disconnect() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.disconnect();
        }
    }

    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        mDeviceAddress = null;
    }

    /**
     * Null before connect, or when the service or characteristic is not found, which includes
     * calls made before discovery has finished.
     */
    private BluetoothGattCharacteristic find(UUID serviceUuid, UUID charUuid) {
        if (mBluetoothGatt == null) {
            return null;
        }
        BluetoothGattService service = mBluetoothGatt.getService(serviceUuid);
        return service == null ? null : service.getCharacteristic(charUuid);
    }

    public boolean writeCharacteristic(UUID serviceUuid, UUID charUuid, byte[] data) {
        BluetoothGattCharacteristic c = find(serviceUuid, charUuid);
        if (c == null) {
            return false;
        }
        c.setValue(data);
        // True means the stack accepted the write, not that the device received it.
        return mBluetoothGatt.writeCharacteristic(c);
    }

    public boolean readCharacteristic(UUID serviceUuid, UUID charUuid, ReadCharacteristicCallback callback) {
        BluetoothGattCharacteristic c = find(serviceUuid, charUuid);
        if (c == null) {
            return false;
        }
        mReadCB = callback;
        return mBluetoothGatt.readCharacteristic(c);
    }

    /**
     * The combined result is false if either the local switch or the descriptor write is refused;
     * with no CCCD descriptor only the local switch counts.
     */
    public boolean setCharacteristicNotification(UUID serviceUuid, UUID charUuid, boolean enable,
                                                 CharacteristicNotificationCallback callback) {
        BluetoothGattCharacteristic c = find(serviceUuid, charUuid);
        if (c == null) {
            return false;
        }
        mNotifyCB = callback;
        boolean ok = mBluetoothGatt.setCharacteristicNotification(c, enable);
        BluetoothGattDescriptor descriptor = c.getDescriptor(BLEstr.CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            ok &= mBluetoothGatt.writeDescriptor(descriptor);
        }
        return ok;
    }

    /**
     * The value arrives later through onReadRemoteRssi and reaches the callback only on success.
     */
    public boolean getRssiVal(ReadRemoteRssiCallback callback) {
        if (mBluetoothGatt == null) {
            return false;
        }
        mRssiCB = callback;
        return mBluetoothGatt.readRemoteRssi();
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            String address = gatt.getDevice().getAddress();
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (mConnectCB != null) {
                    mConnectCB.onConnected(address);
                }
                // Discovery starts on its own after connecting; clients wait for
                // onServicesDiscovered before calling anything that looks up a characteristic.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Reported for both a dropped link and a requested disconnect; the GATT object
                // stays open.
                if (mConnectCB != null) {
                    mConnectCB.onDisconnected(address);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // A failed discovery reports nothing, leaving the client without a discovery event.
            if (status == BluetoothGatt.GATT_SUCCESS && mConnectCB != null) {
                mConnectCB.onServicesDiscovered(gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Failed reads are dropped without a report.
            if (status == BluetoothGatt.GATT_SUCCESS && mReadCB != null) {
                mReadCB.onCharacteristicRead(characteristic.getUuid(), characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Notifications carry no status, so every change is forwarded while a callback is set.
            if (mNotifyCB != null) {
                mNotifyCB.onCharacteristicChanged(characteristic.getUuid(), characteristic.getValue());
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS && mRssiCB != null) {
                mRssiCB.onReadRemoteRssi(rssi);
            }
        }
    };
}
