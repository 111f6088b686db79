// Stand-in for the iknet (MaiBoBo) classic-Bluetooth blood-pressure SDK (not served by any registry): it
// connects to the meter the host presents whose name holds "BP" (standin.StandInDevices) and reports its
// MeasurementResult readings.
package com.iknet.iknetbluetoothlibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

import standin.StandInDevices;

public class BluetoothManager {

    private static BluetoothManager instance;
    private OnBTMeasureListener listener;
    private boolean connected;

    public interface OnBTMeasureListener {
        void onRunning(String str);

        void onPower(String str);

        void onMeasureResult(MeasurementResult measurementResult);

        void onMeasureError();

        void onFoundFinish(List<BluetoothDevice> list);

        void onDisconnected(BluetoothDevice bluetoothDevice);

        void onConnected(boolean connected, BluetoothDevice bluetoothDevice);
    }

    public static synchronized BluetoothManager getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothManager();
        }
        return instance;
    }

    public void initSDK() {
    }

    /** Starts the link to the meter: it connects, then reports each of its measurements. */
    public void startBTAffair(OnBTMeasureListener listener) {
        this.listener = listener;
        StandInDevices.Device meter = StandInDevices.named("BP");
        if (meter == null) {
            return;
        }
        StandInDevices.later(() -> {
            if (this.listener == null) {
                return;
            }
            connected = true;
            this.listener.onConnected(true, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(meter.address));
            for (MeasurementResult result : meter.readings(MeasurementResult.class)) {
                if (this.listener != null) {
                    this.listener.onMeasureResult(result);
                }
            }
        });
    }

    public void stopBTAffair() {
        connected = false;
        listener = null;
    }

    public void stopMeasure() {
    }

    public boolean isConnectBT() {
        return connected;
    }
}
