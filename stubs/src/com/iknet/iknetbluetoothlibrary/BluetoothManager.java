// Stand-in for the iknet (MaiBoBo) classic-Bluetooth blood-pressure SDK (not served by any registry): no meter answers here.
package com.iknet.iknetbluetoothlibrary;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.List;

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

    /** Starts the link to the meter; none answers here, so no connection is made. */
    public void startBTAffair(OnBTMeasureListener listener) {
        this.listener = listener;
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
