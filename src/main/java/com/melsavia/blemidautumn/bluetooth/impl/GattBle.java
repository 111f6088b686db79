/*
 * Drives one GATT connection per band address through connect, service discovery and enabling
 * notifications, and reports each step to BleService. The link counts as connected only once
 * notifications are on: when the configuration descriptor write succeeds, or at once when the
 * characteristic has no such descriptor. Connection flags, the band record and the map of open
 * GATT objects are fields shared with the base class, and both the GATT callback and the public
 * methods change them. A link lost after it was ready is reconnected after a delay while
 * needReconnect is set, and any explicit disconnect clears that flag.
 */
package com.melsavia.blemidautumn.bluetooth.impl;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.melsavia.blemidautumn.Constants;
import com.melsavia.blemidautumn.bean.WristBand;
import com.melsavia.blemidautumn.library.KLog;
import com.melsavia.blemidautumn.task.BackgroundThreadManager;

import java.util.HashMap;
import java.util.UUID;

/**
 * GATT link of one band family: connects to the band, finds its service, turns on notifications of
 * the notify characteristic and reports each step to BleService, which broadcasts it.
 */
public class GattBle extends AbsBle {
    private final BleService service;
    private final UUID serviceUuid;
    private final UUID writeUuid;
    private final UUID notifyUuid;
    /**
     * Set through setNeedReconnect and cleared by disconnect. reconnectTask checks it again when
     * it runs, so a disconnect made during the delay cancels the retry.
     */
    private boolean needReconnect;
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            if (needReconnect) {
                connect();
            }
        }
    };

    public GattBle(BleService service, UUID serviceUuid, UUID writeUuid, UUID notifyUuid) {
        super(service);
        this.service = service;
        this.serviceUuid = serviceUuid;
        this.writeUuid = writeUuid;
        this.notifyUuid = notifyUuid;
        // Keyed by band address. connect puts each new GATT here, and disconnect with
        // needCloseGatt removes it.
        mBluetoothGatts = new HashMap<String, BluetoothGatt>();
    }

    @Override
    public boolean adapterEnabled() {
        return mBtAdapter != null && mBtAdapter.isEnabled();
    }

    @Override
    public void setNeedReconnect(boolean needReconnect) {
        this.needReconnect = needReconnect;
    }

    @Override
    public boolean isScanning() {
        return mIsScanning;
    }

    @Override
    public boolean connect() {
        return mWristBand != null && connect(mWristBand.getAddress());
    }

    @Override
    public boolean connect(String address) {
        // False means no request was made. True only means the request was started; the outcome
        // arrives later through gattCallback.
        if (!adapterEnabled() || address == null) {
            return false;
        }
        if (mWristBand == null || !address.equals(mWristBand.getAddress())) {
            // A different address replaces the band record with a new one built from the address
            // alone.
            mWristBand = new WristBand(null, address, 0);
        }
        stopScan();
        // Any earlier GATT for the same address is closed and dropped, so the map holds at most
        // one per address.
        BluetoothGatt old = mBluetoothGatts.remove(address);
        if (old != null) {
            old.close();
        }
        BluetoothDevice device = mBtAdapter.getRemoteDevice(address);
        mIsConnecting = true;
        service.broadcast(BleService.ACTION_START_CONNECT, null);
        // autoConnect is false, so the system makes one direct connection attempt. gattCallback
        // receives every event of this GATT.
        BluetoothGatt gatt = device.connectGatt(service, false, gattCallback);
        if (gatt == null) {
            // Clears the flag set above when the system returns no GATT, so isConnecting does not
            // stay true.
            mIsConnecting = false;
            return false;
        }
        mBluetoothGatts.put(address, gatt);
        return true;
    }

    @Override
    public void disconnect(String address, boolean needCloseGatt) {
        // Clearing needReconnect and any pending task first stops both the resulting disconnect
        // callback and an earlier delayed task from connecting again.
        needReconnect = false;
        mHandler.removeCallbacks(reconnectTask);
        BluetoothGatt gatt = address == null ? null : mBluetoothGatts.get(address);
        if (gatt != null) {
            gatt.disconnect();
            // Without needCloseGatt the GATT stays in the map, and the next connect to this
            // address closes it before opening a new one.
            if (needCloseGatt) {
                gatt.close();
                mBluetoothGatts.remove(address);
            }
        }
        // The flags are reset here at once, without waiting for the disconnect callback.
        mIsConnected = false;
        mIsConnecting = false;
    }

    @Override
    public boolean discoverServices(String address) {
        BluetoothGatt gatt = mBluetoothGatts.get(address);
        return gatt != null && gatt.discoverServices();
    }

    @Override
    public void unbindDevice() {
        if (mWristBand != null) {
            disconnect(mWristBand.getAddress(), true);
        }
        mWristBand = null;
    }

    @Override
    public BluetoothGattCharacteristic getWriteCharacter() {
        return getCharacteristic(writeUuid);
    }

    @Override
    public BluetoothGattCharacteristic getNotifyCharacter() {
        return getCharacteristic(notifyUuid);
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            KLog.i("onConnectionStateChange status=" + status + " newState=" + newState);
            // Every state change is broadcast first, failures included, so listeners see the raw
            // status and newState before any follow-up.
            service.broadcastState(status, newState);
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                mIsConnecting = false;
                service.broadcast(BleService.ACTION_GATT_CONNECTED, null);
                // Discovery starts straight from the callback. The link is still not counted as
                // connected until notifications are on.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Read before the reset, so the reconnect test below knows whether the link had
                // become ready. A drop during connecting or discovery is not retried.
                boolean wasConnected = mIsConnected;
                mIsConnected = false;
                mIsConnecting = false;
                characteristics = null;
                // Status 257 gets an extra error broadcast before the usual disconnect broadcast.
                if (status == 257) {
                    service.broadcast(BleService.ACTION_CONNECT_ERROR_257, null);
                }
                service.broadcast(BleService.ACTION_GATT_DISCONNECTED, null);
                if (wasConnected && needReconnect) {
                    // Removing any pending task first keeps at most one reconnect queued.
                    mHandler.removeCallbacks(reconnectTask);
                    mHandler.postDelayed(reconnectTask, CONNECT_DELAY_MILLIS);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService s = gatt.getService(serviceUuid);
            // A failed discovery, or a band without the expected service, is reported as
            // NO_CALLBACK, and the link stays not connected.
            if (status != BluetoothGatt.GATT_SUCCESS || s == null) {
                service.broadcast(BleService.ACTION_NO_CALLBACK, null);
                return;
            }
            // The found service's characteristics go into the shared field, which the disconnect
            // branch later sets back to null.
            characteristics = s.getCharacteristics();
            service.broadcastExtra(BleService.ACTION_SERVICE_DISCOVERED, "SERVICE_UUID", serviceUuid.toString());
            BluetoothGattCharacteristic notify = getNotifyCharacter();
            if (notify == null) {
                service.broadcast(BleService.ACTION_NO_CALLBACK, null);
                return;
            }
            // When the characteristic has a configuration descriptor, ENABLE_NOTIFICATION_VALUE is
            // written to it, and readiness then waits for onDescriptorWrite. Without one, the link
            // is ready at once.
            gatt.setCharacteristicNotification(notify, true);
            BluetoothGattDescriptor d = notify.getDescriptor(Constants.CLIENT_CHARACTERISTIC_CONFIG);
            if (d != null) {
                d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(d);
            } else {
                onNotifyReady(notify);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // A failed descriptor write is reported as NO_CALLBACK, and the link stays not
            // connected.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                service.broadcast(BleService.ACTION_NO_CALLBACK, null);
                return;
            }
            onNotifyReady(descriptor.getCharacteristic());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification is forwarded with the band's address, with no parsing here.
            service.broadcastData(gatt.getDevice().getAddress(), characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The written value is broadcast, and BackgroundThreadManager is woken, after every
            // write callback whatever its status.
            service.broadcastExtra(BleService.ACTION_CHARACTERISTIC_WRITE, "DATA", characteristic.getValue());
            BackgroundThreadManager.getInstance().wakeUp();
        }
    };

    private void onNotifyReady(BluetoothGattCharacteristic notify) {
        // The only place in this class that sets mIsConnected to true.
        mIsConnected = true;
        android.content.Intent intent = new android.content.Intent(BleService.ACTION_CHARACTERISTIC_NOTIFICATION);
        intent.putExtra("CONNECTED", true);
        // CONNECTED and the notify characteristic's UUID tell receivers which characteristic is
        // now live.
        intent.putExtra("CHARACTER_UUID", notify == null ? null : notify.getUuid().toString());
        service.broadcast(intent);
    }
}
