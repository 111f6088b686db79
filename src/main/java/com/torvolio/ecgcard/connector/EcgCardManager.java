/*
 * Scans for Bluetooth LE devices on the default adapter and keeps one manager object per card
 * address. Scanning is static: scanDevice stores the listener and starts the scan, found devices
 * that have a name are passed on, and stopScan stops the scan and tells the listener. Per-card
 * managers come from getInstance and keep a data listener. disConnect drops the manager for an
 * address from the cache.
 */
package com.torvolio.ecgcard.connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.torvolio.ecgcard.connector.callback.DataListener;
import com.wms.ble.bean.ScanResult;
import com.wms.ble.callback.OnConnectListener;
import com.wms.ble.callback.OnScanListener;

import java.util.HashMap;
import java.util.Map;

/**
 * ECG card connector: LE scan on the platform adapter and one manager per card address. The
 * card's own link protocol is not part of this tree, so connectEcgCard reports a failed link.
 */
public class EcgCardManager {

    private static Context context;
    private static final Map<String, EcgCardManager> MANAGERS = new HashMap<>();
    private static OnScanListener scanListener;
    /**
     * True only while a scan started successfully; stopScan checks it so a stop without a running
     * scan reports nothing.
     */
    private static boolean scanning;

    private static final BluetoothAdapter.LeScanCallback SCAN_CALLBACK = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Devices that advertise no name are skipped.
            if (scanListener != null && device.getName() != null) {
                scanListener.onDeviceFound(new ScanResult(device, rssi));
            }
        }
    };

    private final String mac;
    private DataListener dataListener;

    private EcgCardManager(String mac) {
        this.mac = mac;
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static synchronized EcgCardManager getInstance(String mac) {
        EcgCardManager manager = MANAGERS.get(mac);
        if (manager == null) {
            manager = new EcgCardManager(mac);
            MANAGERS.put(mac, manager);
        }
        return manager;
    }

    public static void scanDevice(OnScanListener listener) {
        scanListener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // startLeScan returns false when the scan cannot start, and a missing adapter counts the
        // same, so scanning stays false.
        scanning = adapter != null && adapter.startLeScan(SCAN_CALLBACK);
    }

    public static void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && scanning) {
            adapter.stopLeScan(SCAN_CALLBACK);
            if (scanListener != null) {
                scanListener.onScanStopped();
            }
        }
        // Cleared in every case, so a following stop without a new scan stays silent.
        scanning = false;
    }

    public void setDataListener(DataListener dataListener) {
        this.dataListener = dataListener;
    }

    public void connectEcgCard(OnConnectListener listener) {
        // The listener is called synchronously on the caller's thread, before connectEcgCard
        // returns.
        listener.onConnectFaild();
    }

    public void disConnect(String mac) {
        // Removes by the address given, not this manager's own. A later getInstance for that
        // address builds a new manager without the earlier data listener.
        MANAGERS.remove(mac);
    }
}
