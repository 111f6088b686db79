// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ezon.sportwatch.ble.callback.BluetoothDeviceSearchResult;
import com.ezon.sportwatch.ble.callback.OnBluetoothDeviceSearchListener;
import com.ezon.sportwatch.ble.callback.OnDeviceConnectListener;

import java.util.ArrayList;
import java.util.List;

public class BLEManager {
    private static final BLEManager INSTANCE = new BLEManager();
    private final List<OnDeviceConnectListener> globalListeners = new ArrayList<>();
    private OnBluetoothDeviceSearchListener searchListener;
    private boolean searching;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (searchListener != null && device.getName() != null) {
                searchListener.onSearch(1, new BluetoothDeviceSearchResult(device, device.getName(), rssi));
            }
        }
    };

    public static void initApplication(Application application) {
    }

    public static BLEManager getInstance() {
        return INSTANCE;
    }

    public void debugMode(boolean debug) {
    }

    public void startSearch(OnBluetoothDeviceSearchListener listener) {
        searchListener = listener;
        listener.onSearch(0, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        searching = adapter != null && adapter.startLeScan(leScanCallback);
    }

    public void stopSearch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && searching) {
            adapter.stopLeScan(leScanCallback);
        }
        if (searching && searchListener != null) {
            searchListener.onSearch(2, null);
        }
        searching = false;
    }

    /** No watch answers here: the connection fails. */
    public void connect(BluetoothDeviceSearchResult result, OnDeviceConnectListener listener, boolean autoConnect) {
        listener.onConnect(-1, result);
        for (OnDeviceConnectListener global : new ArrayList<>(globalListeners)) {
            global.onConnect(-1, result);
        }
    }

    public void disconnect() {
    }

    public void registerGlobalListener(OnDeviceConnectListener listener) {
        if (!globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    public void removeGlobalListener(OnDeviceConnectListener listener) {
        globalListeners.remove(listener);
    }
}
