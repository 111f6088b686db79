// Stand-in for the Yolanda QN scale SDK (not served by any registry): a discovery finds the scales the host
// presents whose name starts with "QN" (standin.StandInDevices); a connected scale reports its readings: a
// Double as an unsteady weight, a QNScaleData as the weighing's result.
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;

import java.util.Date;

import standin.StandInDevices;

/** Discovery of QN scales (names starting "QN"). */
public class QNBleApi {

    private static QNBleApi instance;
    private final QNConfig config = new QNConfig();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private QNBleDeviceDiscoveryListener discoveryListener;
    private QNBleConnectionChangeListener connectionListener;
    private QNScaleDataListener dataListener;
    private boolean scanning;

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
        this.dataListener = listener;
    }

    public void startBleDeviceDiscovery(QNResultCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            if (callback != null) {
                callback.onResult(1, "bluetooth closed");
            }
            return;
        }
        scanning = true;
        if (callback != null) {
            callback.onResult(0, "ok");
        }
        if (discoveryListener != null) {
            discoveryListener.onStartScan();
        }
        for (StandInDevices.Device scale : StandInDevices.all()) {
            handler.post(() -> {
                if (scanning && scale.type.toUpperCase().startsWith("QN") && discoveryListener != null) {
                    discoveryListener.onDeviceDiscover(new QNBleDevice(scale.address, scale.type));
                }
            });
        }
        if (config.getDuration() > 0) {
            handler.removeCallbacks(stopRunnable);
            handler.postDelayed(stopRunnable, config.getDuration());
        }
    }

    public void stopBleDeviceDiscovery(QNResultCallback callback) {
        handler.removeCallbacks(stopRunnable);
        boolean wasScanning = scanning;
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

    /** Connects a scale that is present, which then sends its readings; the connection fails otherwise. */
    public void connectDevice(QNBleDevice device, QNUser user, QNResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, "ok");
        }
        StandInDevices.Device scale = StandInDevices.at(device.getMac());
        handler.post(() -> {
            if (scale == null) {
                if (connectionListener != null) {
                    connectionListener.onConnectError(device, 2);
                }
                return;
            }
            if (connectionListener != null) {
                connectionListener.onConnecting(device);
                connectionListener.onConnected(device);
            }
            for (Double weight : scale.readings(Double.class)) {
                if (dataListener != null) {
                    dataListener.onGetUnsteadyWeight(device, weight);
                }
            }
            for (QNScaleData result : scale.readings(QNScaleData.class)) {
                if (dataListener != null) {
                    dataListener.onGetScaleData(device, result);
                }
            }
        });
    }

    /**
     * This stub only reports success and ignores the mac, so no onDisconnecting or onDisconnected
     * call follows, whereas the SDK's own method ends the Bluetooth connection to that scale.
     */
    public void disconnectDevice(String mac, QNResultCallback callback) {
        if (callback != null) {
            callback.onResult(0, "ok");
        }
    }
}
