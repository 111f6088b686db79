// Stand-in for BluetoothKit (com.inuker.bluetooth, not served by any registry): one GATT link per address over the platform Bluetooth API,
// with scan, connect, write, notify and connection/adapter state callbacks.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {

    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
    public static final int STATUS_CONNECTED = 0x10;
    public static final int STATUS_DISCONNECTED = 0x20;

    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Connection answer: code {@link #REQUEST_SUCCESS} once the services are discovered. */
    public interface ConnectResponse {
        void onResponse(int code, BleGattProfile profile);
    }

    /** Values notified on a characteristic. */
    public interface NotifyListener {
        void onNotify(UUID service, UUID character, byte[] value);
    }

    public interface ConnectStatusListener {
        void onConnectStatusChanged(String mac, int status);
    }

    public interface BluetoothStateListener {
        void onBluetoothStateChanged(boolean openOrClosed);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();
    private final Map<String, ConnectResponse> pendingConnects = new HashMap<>();
    private final Map<String, ConnectStatusListener> statusListeners = new HashMap<>();
    /**
     * Only one notify listener is kept per address, so a second notify on another characteristic
     * of the same device replaces the first listener; BluetoothKit keeps notify responses per
     * characteristic.
     */
    private final Map<String, NotifyListener> notifyListeners = new HashMap<>();
    private SearchResponse searchResponse;
    /** GATT operations wait here: the platform runs one at a time per link. */
    private final java.util.ArrayDeque<Runnable> operations = new java.util.ArrayDeque<>();
    private boolean operationRunning;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : null;
    }

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (searchResponse != null) {
                        searchResponse.onDeviceFounded(new SearchResult(device, rssi, scanRecord));
                    }
                }
            });
        }
    };

    private final Runnable stopSearch = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter adapter = adapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
            SearchResponse response = searchResponse;
            searchResponse = null;
            if (response != null) {
                response.onSearchStopped();
            }
        }
    };

    /** Scans for durationMs, then reports the end. */
    public void search(long durationMs, SearchResponse response) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || !adapter.isEnabled()) {
            response.onSearchCanceled();
            return;
        }
        stopSearch();
        searchResponse = response;
        response.onSearchStarted();
        adapter.startLeScan(scanCallback);
        handler.postDelayed(stopSearch, durationMs);
    }

    public void stopSearch() {
        handler.removeCallbacks(stopSearch);
        if (searchResponse != null) {
            BluetoothAdapter adapter = adapter();
            if (adapter != null) {
                adapter.stopLeScan(scanCallback);
            }
            SearchResponse response = searchResponse;
            searchResponse = null;
            response.onSearchCanceled();
        }
    }

    public void connect(final String mac, ConnectResponse response) {
        BluetoothAdapter adapter = adapter();
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            response.onResponse(REQUEST_FAILED, null);
            return;
        }
        disconnect(mac);
        pendingConnects.put(mac, response);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        BluetoothGatt gatt = device.connectGatt(context, false, new Callback(mac));
        if (gatt == null) {
            pendingConnects.remove(mac);
            response.onResponse(REQUEST_FAILED, null);
            return;
        }
        gatts.put(mac, gatt);
    }

    public void disconnect(String mac) {
        synchronized (operations) {
            operations.clear();
            operationRunning = false;
        }
        BluetoothGatt gatt = gatts.remove(mac);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    private BluetoothGattCharacteristic find(String mac, UUID service, UUID character) {
        BluetoothGatt gatt = gatts.get(mac);
        BluetoothGattService s = gatt == null ? null : gatt.getService(service);
        return s == null ? null : s.getCharacteristic(character);
    }

    private void enqueue(Runnable operation) {
        synchronized (operations) {
            operations.add(operation);
        }
        nextOperation(false);
    }

    private void nextOperation(boolean finished) {
        Runnable next;
        synchronized (operations) {
            if (finished) {
                operationRunning = false;
            }
            if (operationRunning || operations.isEmpty()) {
                return;
            }
            operationRunning = true;
            next = operations.poll();
        }
        next.run();
    }

    /** Queues the write; the response reports whether it went out. */
    public void write(final String mac, final UUID service, final UUID character, final byte[] value,
                      final BleWriteResponse response) {
        enqueue(new Runnable() {
            @Override
            public void run() {
                BluetoothGattCharacteristic c = find(mac, service, character);
                boolean ok = false;
                if (c != null) {
                    c.setValue(value);
                    ok = gatts.get(mac).writeCharacteristic(c);
                }
                // The response reports only whether the platform accepted the write request, and
                // it fires before onCharacteristicWrite arrives; BluetoothKit reports the write
                // result only after that callback.
                if (response != null) {
                    response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED);
                }
                if (!ok) {
                    nextOperation(true);
                }
            }
        });
    }

    /** Turns on notifications of the characteristic; true when the request went out. */
    public boolean notify(String mac, UUID service, UUID character, NotifyListener listener) {
        final BluetoothGattCharacteristic c = find(mac, service, character);
        if (c == null) {
            return false;
        }
        notifyListeners.put(mac, listener);
        final BluetoothGatt gatt = gatts.get(mac);
        boolean ok = gatt.setCharacteristicNotification(c, true);
        final BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        if (d != null) {
            enqueue(new Runnable() {
                @Override
                public void run() {
                    d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    if (!gatt.writeDescriptor(d)) {
                        nextOperation(true);
                    }
                }
            });
        }
        // The returned value reflects only setCharacteristicNotification and comes before the
        // queued descriptor write has run; BluetoothKit's notify returns nothing and reports
        // through its response once the descriptor write completes.
        return ok;
    }

    public void registerConnectStatusListener(String mac, ConnectStatusListener listener) {
        statusListeners.put(mac, listener);
    }

    public void registerBluetoothStateListener(final BluetoothStateListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private class Callback extends BluetoothGattCallback {
        private final String mac;

        Callback(String mac) {
            this.mac = mac;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, final int newState) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        gatt.discoverServices();
                        status(STATUS_CONNECTED);
                    } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                        ConnectResponse pending = pendingConnects.remove(mac);
                        if (pending != null) {
                            pending.onResponse(REQUEST_FAILED, null);
                        }
                        status(STATUS_DISCONNECTED);
                    }
                }
            });
        }

        private void status(int status) {
            ConnectStatusListener l = statusListeners.get(mac);
            if (l != null) {
                l.onConnectStatusChanged(mac, status);
            }
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ConnectResponse pending = pendingConnects.remove(mac);
                    if (pending != null) {
                        pending.onResponse(status == BluetoothGatt.GATT_SUCCESS ? REQUEST_SUCCESS : REQUEST_FAILED,
                                new BleGattProfile(gatt.getServices()));
                    }
                }
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
            nextOperation(true);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor d, int status) {
            nextOperation(true);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic c) {
            final byte[] value = c.getValue();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    NotifyListener l = notifyListeners.get(mac);
                    if (l != null) {
                        l.onNotify(c.getService().getUuid(), c.getUuid(), value);
                    }
                }
            });
        }
    }
}
