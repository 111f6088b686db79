/*
 * Keeps one manager per thermometer address and turns its Health Thermometer indications into
 * Celsius readings for the registered listeners. init must supply a Context before connect,
 * otherwise connect reports onConnectFaild. connect registers the data listener and opens the
 * link; on connection it starts service discovery, and once services are found it reports success
 * and enables indications on the measurement characteristic. Each indication is decoded by
 * decodeTemperature and passed to every listener, and an indication failure closes the link and
 * reports a disconnect.
 */
package com.torvolio.temp.connector;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.MMBluetooth;
import cn.jalvovio.core.lib.bluetooth.conn.BleCharactCallback;
import cn.jalvovio.core.lib.bluetooth.exception.BleException;

import com.torvolio.temp.connector.interfaces.ConnectStatusListener;
import com.torvolio.temp.connector.interfaces.DataListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Link to one thermometer (by address) over the device SDK's BLE layer. Temperatures arrive as
 * Bluetooth Health Thermometer measurements (service 0x1809, characteristic 0x2A1C, indicated):
 * flags (bit 0 = Fahrenheit) and an IEEE-11073 FLOAT; each goes to the data listeners in degC.
 */
public class TempConnectorManager {

    /**
     * Full 128-bit forms of the 16-bit Bluetooth SIG numbers, built on the standard base UUID.
     */
    private static final UUID SERVICE = UUID.fromString("00001809-0000-1000-8000-00805f9b34fb");
    private static final UUID MEASUREMENT = UUID.fromString("00002a1c-0000-1000-8000-00805f9b34fb");

    /**
     * Shared by all managers; stays null until init is called.
     */
    private static Context context;
    /**
     * Keyed by the exact address string, so differently cased forms of one address get separate
     * managers.
     */
    private static final Map<String, TempConnectorManager> MANAGERS = new HashMap<>();

    private final String mac;
    /**
     * Filled by connect, each listener at most once; kept across reconnects until
     * removeAllDataListener.
     */
    private final List<DataListener> dataListeners = new ArrayList<>();
    private MMBluetooth bluetooth;

    private TempConnectorManager(String mac) {
        this.mac = mac;
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    public static synchronized TempConnectorManager getInstance(String mac) {
        TempConnectorManager manager = MANAGERS.get(mac);
        if (manager == null) {
            manager = new TempConnectorManager(mac);
            MANAGERS.put(mac, manager);
        }
        return manager;
    }

    public void connect(final ConnectStatusListener statusListener, DataListener dataListener) {
        if (dataListener != null && !dataListeners.contains(dataListener)) {
            dataListeners.add(dataListener);
        }
        bluetooth = context == null ? null : MMBluetooth.getInstance(context);
        BluetoothAdapter adapter = bluetooth == null ? null : bluetooth.getBluetoothAdapter();
        // The platform check accepts only upper-case, colon-separated addresses, so a lower-case
        // address ends here with onConnectFaild.
        if (adapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            statusListener.onConnectFaild();
            return;
        }
        bluetooth.connect(adapter.getRemoteDevice(mac), false, new MMBleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                if (gatt != null) {
                    gatt.discoverServices();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                statusListener.onConnectSuccess();
                enableMeasurement(statusListener);
            }

            @Override
            public void onConnectFailure(BleException exception) {
                if (bluetooth.isConnected()) {
                    statusListener.onDisconnect();
                } else {
                    statusListener.onConnectFaild();
                }
            }
        });
    }

    private void enableMeasurement(final ConnectStatusListener statusListener) {
        bluetooth.newBleConnector().withUUID(SERVICE, MEASUREMENT, null).enableCharacteristicIndicate(new BleCharactCallback() {
            @Override
            public void onSuccess(BluetoothGattCharacteristic characteristic) {
                byte[] value = characteristic.getValue();
                // Bytes 0 to 4 (flags and the four-byte FLOAT) are read, so shorter values are
                // dropped without notice.
                if (value == null || value.length < 5) {
                    return;
                }
                float temp = (float) decodeTemperature(value);
                // Iterating a copy lets a listener clear or add listeners inside the callback
                // without a ConcurrentModificationException.
                for (DataListener listener : new ArrayList<>(dataListeners)) {
                    listener.receiveCurrentTemp(temp);
                }
            }

            @Override
            public void onFailure(BleException exception) {
                disConnect();
                statusListener.onDisconnect();
            }
        }, null);
    }

    /**
     * Degrees Celsius of a Temperature Measurement value, rounded to 0.01.
     */
    static double decodeTemperature(byte[] value) {
        // Bytes 1 to 3 form a 24-bit little-endian mantissa, and byte 4, a signed Java byte, is
        // the base-10 exponent: {0x00, 0x6C, 0x0E, 0x00, 0xFE} gives 3692 x 10^-2 = 36.92.
        int mantissa = (value[1] & 0xFF) | ((value[2] & 0xFF) << 8) | ((value[3] & 0xFF) << 16);
        // Sign-extends the 24-bit value, so 0xFFFFFF becomes -1.
        if (mantissa >= 0x800000) {
            mantissa -= 0x1000000;
        }
        double temp = mantissa * Math.pow(10, value[4]);
        // With flag bit 0 set the value is Fahrenheit, so 98.30 becomes (98.30 - 32) x 5 / 9 =
        // 36.833..., returned as 36.83.
        if ((value[0] & 0x01) != 0) {
            temp = (temp - 32) * 5 / 9;
        }
        return Math.round(temp * 100) / 100.0;
    }

    public void removeAllDataListener() {
        dataListeners.clear();
    }

    /**
     * Does nothing before the first connect, because bluetooth is only assigned there.
     */
    public void disConnect() {
        if (bluetooth != null) {
            bluetooth.closeBluetoothGatt();
        }
    }
}
