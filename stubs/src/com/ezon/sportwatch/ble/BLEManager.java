// Stand-in for the Ezon sport-watch SDK (not served by any registry): a search finds the watches the host
// presents (standin.StandInDevices); a connected watch answers the requests with its readings (step files
// FileStepDataHolder and FileStepCountDataHolder, heart-rate files FileBPMDataHolder).
package com.ezon.sportwatch.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import com.ezon.sportwatch.ble.callback.BluetoothDeviceSearchResult;
import com.ezon.sportwatch.ble.callback.OnBluetoothDeviceSearchListener;
import com.ezon.sportwatch.ble.callback.OnDeviceConnectListener;

import java.util.ArrayList;
import java.util.List;

import standin.StandInDevices;

public class BLEManager {
    private static BLEManager instance;
    private final List<OnDeviceConnectListener> globalListeners = new ArrayList<>();
    private OnBluetoothDeviceSearchListener searchListener;
    private boolean searching;
    /** The watch connected, or null. */
    StandInDevices.Device watch;

    public static void initApplication(Application application) {
    }

    public static synchronized BLEManager getInstance() {
        return instance == null ? instance = new BLEManager() : instance;
    }

    public void debugMode(boolean debug) {
    }

    public void startSearch(OnBluetoothDeviceSearchListener listener) {
        searchListener = listener;
        listener.onSearch(0, null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        searching = adapter != null;
        for (StandInDevices.Device device : StandInDevices.all()) {
            StandInDevices.later(() -> {
                if (searching && searchListener != null) {
                    searchListener.onSearch(1, new BluetoothDeviceSearchResult(adapter.getRemoteDevice(device.address), device.type, -50));
                }
            });
        }
    }

    public void stopSearch() {
        if (searching && searchListener != null) {
            searchListener.onSearch(2, null);
        }
        searching = false;
    }

    /** Connects a watch that is present (state 0); the connection fails (-1) otherwise. */
    public void connect(BluetoothDeviceSearchResult result, OnDeviceConnectListener listener, boolean autoConnect) {
        watch = StandInDevices.at(result.getDevice().getAddress());
        int state = watch != null ? 0 : -1;
        StandInDevices.later(() -> {
            listener.onConnect(state, result);
            for (OnDeviceConnectListener global : new ArrayList<>(globalListeners)) {
                global.onConnect(state, result);
            }
        });
    }

    public void disconnect() {
        watch = null;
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
