// Stand-in for the Bioland blood-pressure meter library (com.bioland, not served by any registry): its BLE wrapper runs on the SDK's own BLE layer (MMBluetooth), so a meter found over the platform Bluetooth is connected and its indications reach the driver.
package com.bioland;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import cn.inuker.bluetooth.library.model.BleGattProfile;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.conn.BleCharactCallback;
import cn.jalvovio.core.lib.bluetooth.conn.BleConnector;
import cn.jalvovio.core.lib.bluetooth.exception.BleException;

import com.bioland.interFace.IBleConnectStatusListener;
import com.bioland.interFace.IBleIndicateListener;
import com.bioland.interFace.IBleWriteListener;

import java.util.UUID;

public class ZBleManager {
    private static final ZBleManager INSTANCE = new ZBleManager();
    private MMBluetooth bluetooth;

    public static ZBleManager getInstance() {
        return INSTANCE;
    }

    public void initBle(Context context) {
        bluetooth = MMBluetooth.getInstance(context);
    }

    public void connect(final String mac, final IBleConnectStatusListener listener) {
        BluetoothAdapter adapter = bluetooth == null ? null : bluetooth.getBluetoothAdapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            listener.onConnectFail();
            return;
        }
        listener.onStartConnect();
        bluetooth.connect(adapter.getRemoteDevice(mac), false, new MMBleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                if (gatt != null) {
                    gatt.discoverServices();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                listener.onConnectSuccess(0, new BleGattProfile(gatt == null ? null : gatt.getServices()), mac);
            }

            @Override
            public void onConnectFailure(BleException exception) {
                if (bluetooth.isConnected()) {
                    listener.onDisConnected(mac);
                } else {
                    listener.onConnectFail();
                    listener.onDisConnected(mac);
                }
            }
        });
    }

    public void indicate(String mac, UUID service, UUID characteristic, final IBleIndicateListener listener) {
        BleConnector connector = bluetooth.newBleConnector().withUUID(service, characteristic, null);
        boolean ok = connector.enableCharacteristicIndicate(new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic c) {
                listener.onCharacteristicChanged(c.getValue());
            }

            @Override
            public void onFailure(BleException exception) {
                listener.onIndicateFailure(exception.getCode());
            }
        }, null);
        if (ok) {
            listener.onIndicateSuccess();
        }
    }

    public void write(String mac, UUID service, UUID characteristic, byte[] data, final IBleWriteListener listener) {
        bluetooth.newBleConnector().withUUID(service, characteristic, null).writeCharacteristic(data, new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic c) {
                listener.onWriteSuccess();
            }

            @Override
            public void onFailure(BleException exception) {
                listener.onWriteFailure(exception.getCode());
            }
        });
    }

    public void disConnectDevice(String mac) {
        if (bluetooth != null) {
            bluetooth.closeBluetoothGatt();
        }
    }

    public void destroy(String mac) {
    }
}
