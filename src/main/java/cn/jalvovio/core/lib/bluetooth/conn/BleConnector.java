/*
 * Wraps the GATT link of MMBluetooth: withUUIDString or withUUID picks a service, characteristic
 * and descriptor, and then each read, write or enable call starts one operation through runOnce.
 * runOnce adds a per-operation BluetoothGattCallback listener to MMBluetooth and stores it on the
 * BleCallback. The matching answer removes it through finish. A main-thread timer reports
 * TimeoutException if the listener is still stored after ten seconds. Notification listeners
 * differ: they stay registered and pass every changed value to the callback. The selected objects
 * are shared fields, so the UUIDs must be chosen before an operation starts.
 */
package cn.jalvovio.core.lib.bluetooth.conn;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.exception.GattException;
import cn.jalvovio.core.lib.bluetooth.exception.OtherException;
import cn.jalvovio.core.lib.bluetooth.exception.TimeoutException;
import cn.jalvovio.core.lib.bluetooth.log.BleLog;

import java.util.UUID;

/**
 * One GATT operation on the current link of MMBluetooth, on the service, characteristic and
 * descriptor chosen with withUUIDString. The result reaches the given callback once (or, for
 * notifications and indications, with every value the device sends); an operation without an
 * answer within the timeout fails with a TimeoutException.
 */
public class BleConnector {

    private static final String TAG = "BleConnector";
    /**
     * The standard Client Characteristic Configuration descriptor; enableCharacteristic writes the
     * notification or indication value to it.
     */
    private static final String UUID_CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    /**
     * Milliseconds an operation may wait for its answer before runOnce fails it; 10000 is ten
     * seconds.
     */
    private static final long TIMEOUT = 10000;

    private final MMBluetooth bluetooth;
    /**
     * Taken once from MMBluetooth when the connector is built; if it was null then, every check
     * fails and no operation starts.
     */
    private final BluetoothGatt bluetoothGatt;
    /**
     * Timeout runnables run on the main looper, so a timeout failure is delivered on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGattService service;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattDescriptor descriptor;

    public BleConnector(MMBluetooth bluetooth) {
        this.bluetooth = bluetooth;
        this.bluetoothGatt = bluetooth.getBluetoothGatt();
    }

    /**
     * A malformed string makes UUID.fromString throw IllegalArgumentException; null strings pass
     * through as null.
     */
    public BleConnector withUUIDString(String serviceUUID, String charactUUID, String descriptorUUID) {
        return withUUID(toUUID(serviceUUID), toUUID(charactUUID), toUUID(descriptorUUID));
    }

    /**
     * Each lookup runs only when its own UUID and the object above it are non-null; a skipped
     * lookup leaves that field as it was, so on a new connector it stays null. Example: a null
     * descriptorUUID leaves descriptor unset, and descriptor operations then fail in
     * checkDescriptor.
     */
    public BleConnector withUUID(UUID serviceUUID, UUID charactUUID, UUID descriptorUUID) {
        if (serviceUUID != null && bluetoothGatt != null) {
            service = bluetoothGatt.getService(serviceUUID);
        }
        if (service != null && charactUUID != null) {
            characteristic = service.getCharacteristic(charactUUID);
        }
        if (characteristic != null && descriptorUUID != null) {
            descriptor = characteristic.getDescriptor(descriptorUUID);
        }
        return this;
    }

    private static UUID toUUID(String uuid) {
        return uuid == null ? null : UUID.fromString(uuid);
    }

    public BluetoothGattService getService() {
        return service;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public BluetoothGattDescriptor getDescriptor() {
        return descriptor;
    }

    // ---------------------------------------------------------------- characteristic

    public boolean writeCharacteristic(byte[] data, final BleCharactCallback callback) {
        if (!checkCharacteristic(callback)) {
            return false;
        }
        // The value is set on the shared characteristic object before the write starts, because
        // writeCharacteristic sends the object's current value.
        characteristic.setValue(data);
        final BluetoothGatt gatt = bluetoothGatt;
        return runOnce(callback, new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Answers are matched by characteristic UUID only; answers for other
                // characteristics are ignored and the listener stays registered.
                if (c.getUuid().equals(characteristic.getUuid())) {
                    // finish runs before the user callback, so the timeout runnable finds the
                    // listener cleared and no longer fails the operation.
                    finish(callback, this, status == BluetoothGatt.GATT_SUCCESS);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onSuccess(c);
                    } else {
                        callback.onFailure(new GattException(status));
                    }
                }
            }
        }, new Operation() {
            @Override
            public boolean start() {
                return gatt.writeCharacteristic(characteristic);
            }
        });
    }

    public boolean readCharacteristic(final BleCharactCallback callback) {
        if (!checkCharacteristic(callback)) {
            return false;
        }
        return runOnce(callback, new BluetoothGattCallback() {
            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                if (c.getUuid().equals(characteristic.getUuid())) {
                    finish(callback, this, status == BluetoothGatt.GATT_SUCCESS);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onSuccess(c);
                    } else {
                        callback.onFailure(new GattException(status));
                    }
                }
            }
        }, new Operation() {
            @Override
            public boolean start() {
                return bluetoothGatt.readCharacteristic(characteristic);
            }
        });
    }

    public boolean enableCharacteristicNotification(BleCharactCallback callback) {
        return enableCharacteristic(callback, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
    }

    public boolean enableCharacteristicIndicate(BleCharactCallback callback, String uuidIndicate) {
        // The indicate UUID is used only when no characteristic is selected yet but a service is;
        // otherwise the earlier characteristic is kept.
        if (uuidIndicate != null && characteristic == null && service != null) {
            characteristic = service.getCharacteristic(UUID.fromString(uuidIndicate));
        }
        return enableCharacteristic(callback, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    /**
     * Turns on notifications (or indications) of the characteristic; every value the device then
     * sends goes to callback.onSuccess.
     */
    private boolean enableCharacteristic(final BleCharactCallback callback, byte[] configValue) {
        if (!checkCharacteristic(callback)) {
            return false;
        }
        // Unlike runOnce listeners, this one stays registered on success and passes every later
        // value of the characteristic to the callback; no timeout is set.
        BluetoothGattCallback listener = new BluetoothGattCallback() {
            @Override
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
                if (c.getUuid().equals(characteristic.getUuid())) {
                    callback.onSuccess(c);
                }
            }
        };
        callback.setBluetoothGattCallback(listener);
        bluetooth.addGattCallback(listener);
        // Both the local enable and the descriptor write must succeed for ok; when the
        // characteristic has no configuration descriptor, only the local enable counts.
        boolean ok = bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor config = characteristic.getDescriptor(UUID.fromString(UUID_CLIENT_CHARACTERISTIC_CONFIG));
        if (config != null) {
            config.setValue(configValue);
            ok = bluetoothGatt.writeDescriptor(config) && ok;
        }
        if (ok) {
            // This only means the requests were accepted; the answer to the descriptor write is
            // not awaited here.
            callback.onInitiatedSuccess();
        } else {
            bluetooth.removeGattCallback(listener);
            callback.onFailure(new OtherException("enable notification failed"));
        }
        return ok;
    }

    // ---------------------------------------------------------------- descriptor

    public boolean writeDescriptor(byte[] data, final BleDescriptorCallback callback) {
        if (!checkDescriptor(callback)) {
            return false;
        }
        descriptor.setValue(data);
        return runOnce(callback, descriptorResult(callback, false), writeDescriptorOperation());
    }

    private Operation writeDescriptorOperation() {
        return new Operation() {
            @Override
            public boolean start() {
                return bluetoothGatt.writeDescriptor(descriptor);
            }
        };
    }

    public boolean readDescriptor(final BleDescriptorCallback callback) {
        if (!checkDescriptor(callback)) {
            return false;
        }
        return runOnce(callback, descriptorResult(callback, true), new Operation() {
            @Override
            public boolean start() {
                return bluetoothGatt.readDescriptor(descriptor);
            }
        });
    }

    public boolean enableDescriptorNotification(final BleDescriptorCallback callback) {
        if (!checkDescriptor(callback)) {
            return false;
        }
        // Only the descriptor write that follows decides the outcome. The selected descriptor gets
        // the notification value, whichever descriptor it is.
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return runOnce(callback, descriptorResult(callback, false), writeDescriptorOperation());
    }

    /**
     * One listener type serves both descriptor operations: read picks whether onDescriptorRead or
     * onDescriptorWrite answers, so a write's answer cannot finish a pending read.
     */
    private BluetoothGattCallback descriptorResult(final BleDescriptorCallback callback, final boolean read) {
        return new BluetoothGattCallback() {
            @Override
            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (read) {
                    handle(d, status);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                if (!read) {
                    handle(d, status);
                }
            }

            private void handle(BluetoothGattDescriptor d, int status) {
                if (d.getUuid().equals(descriptor.getUuid())) {
                    finish(callback, this, status == BluetoothGatt.GATT_SUCCESS);
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        callback.onSuccess(d);
                    } else {
                        callback.onFailure(new GattException(status));
                    }
                }
            }
        };
    }

    // ---------------------------------------------------------------- helpers

    private boolean checkCharacteristic(BleCallback callback) {
        // The callback may be null here, but runOnce calls it, so an operation that passes this
        // check needs a non-null callback.
        if (bluetoothGatt == null || characteristic == null) {
            BleLog.e(TAG, "characteristic not found: service " + service + " characteristic " + characteristic);
            if (callback != null) {
                callback.onFailure(new OtherException("characteristic is null"));
            }
            return false;
        }
        return true;
    }

    private boolean checkDescriptor(BleCallback callback) {
        if (bluetoothGatt == null || descriptor == null) {
            BleLog.e(TAG, "descriptor not found: characteristic " + characteristic + " descriptor " + descriptor);
            if (callback != null) {
                callback.onFailure(new OtherException("descriptor is null"));
            }
            return false;
        }
        return true;
    }

    /** A GATT call that starts an operation (false when the platform refused it). */
    private interface Operation {
        boolean start();
    }

    /**
     * Registers listener for the one answer of the operation, starts it (a refused start fails at
     * once) and fails the operation with a timeout when no answer comes.
     */
    private boolean runOnce(final BleCallback callback, final BluetoothGattCallback listener, Operation operation) {
        // The listener is registered before the operation starts, so an answer that comes at once
        // is not missed.
        callback.setBluetoothGattCallback(listener);
        bluetooth.addGattCallback(listener);
        // A refused start undoes the registration at once, so no listener or timeout is left
        // behind.
        if (!operation.start()) {
            bluetooth.removeGattCallback(listener);
            callback.setBluetoothGattCallback(null);
            callback.onFailure(new OtherException("gatt operation not started"));
            return false;
        }
        // The timer is not cancelled; it acts only if the callback still holds this listener.
        // Example: an answer after 3 s runs finish, which clears the listener, so the runnable at
        // 10 s does nothing. A new operation on the same callback stores a different listener,
        // which this runnable also leaves alone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback.getBluetoothGattCallback() == listener) {
                    bluetooth.removeGattCallback(listener);
                    callback.setBluetoothGattCallback(null);
                    callback.onFailure(new TimeoutException());
                }
            }
        }, TIMEOUT);
        return true;
    }

    /**
     * Removes the listener and clears it from the callback; the cleared callback is what tells the
     * timeout runnable that the operation was answered.
     */
    private void finish(BleCallback callback, BluetoothGattCallback listener, boolean success) {
        bluetooth.removeGattCallback(listener);
        callback.setBluetoothGattCallback(null);
    }
}
