// Stand-in for the Yolanda QN scale SDK (not served by any registry): scans with the platform adapter; no QN scale answers a connection here.
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;

import java.util.Date;

/** Discovery of QN scales (names starting "QN") with the platform adapter. */
public class QNBleApi {

    private static QNBleApi instance;
    private final QNConfig config = new QNConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private QNBleDeviceDiscoveryListener discoveryListener;
    private QNBleConnectionChangeListener connectionListener;
    private boolean scanning;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String name = device.getName();
            if (name != null && name.toUpperCase().startsWith("QN") && discoveryListener != null) {
                discoveryListener.onDeviceDiscover(new QNBleDevice(device.getAddress(), name));
            }
        }
    };

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopBleDeviceDiscovery(null);
        }
    };

    public static synchronized QNBleApi getInstance(Context context) {
        if (instance == null) {
            instance = new QNBleApi();
        }
        return instance;
    }

    public void initSdk(String appId, String encryptFilePath, QNResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, "ok");
        }
    }

    public QNConfig getConfig() {
        return config;
    }

    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener listener) {
        this.discoveryListener = listener;
    }

    public void setBleConnectionChangeListener(QNBleConnectionChangeListener listener) {
        this.connectionListener = listener;
    }

    public void setDataListener(QNScaleDataListener listener) {
    }

    public void startBleDeviceDiscovery(QNResultCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (callback != null) {
                callback.onResult(1, "bluetooth closed");
            }
            return;
        }
        scanning = adapter.startLeScan(leScanCallback);
        if (callback != null) {
            callback.onResult(scanning ? 0 : 1, scanning ? "ok" : "scan failed");
        }
        if (scanning && discoveryListener != null) {
            discoveryListener.onStartScan();
        }
        if (config.getDuration() > 0) {
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, config.getDuration());
        }
    }

    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        handler.removeCallbacks(stopRunnable);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean wasScanning = scanning;
        if (adapter != null && scanning) {
            adapter.stopLeScan(leScanCallback);
        }
        scanning = false;
        if (callback != null) {
            callback.onResult(0, "ok");
        }
        if (wasScanning && discoveryListener != null) {
            discoveryListener.onStopScan();
        }
    }

    public QNUser buildUser(String userId, int height, String gender, Date birthday, int athleteType, QNResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, "ok");
        }
        return new QNUser(userId, height, gender, birthday);
    }

    /** No QN scale answers here: the connection fails. */
    public void connectDevice(QNBleDevice device, QNUser user, QNResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, "ok");
        }
        if (connectionListener != null) {
            connectionListener.onConnectError(device, 2);
        }
    }

    public void disconnectDevice(String mac, QNResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, "ok");
        }
    }
}
