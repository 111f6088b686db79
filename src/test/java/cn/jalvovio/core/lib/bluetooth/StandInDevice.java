package cn.jalvovio.core.lib.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;
import cn.priravex.net.subscribers.ProgressSuscriber;
import cn.priravex.plus.bean.MPDeviceBean;
import cn.priravex.plus.bean.MPDeviceListBean;
import cn.priravex.plus.model.MPModel;

/**
 * Test side, the host's part of a device: a BLE device in range of the phone (Robolectric's
 * Bluetooth shadows), and the app's own way to it: the catalogue entry, the device page's scan for
 * its type and bind, the measuring screen's connection. While the app runs the device advertises,
 * takes each GATT connection the app opens (its services found, notifications allowed) and hands
 * each frame the app writes to its test, which answers with frames it builds.
 */
public class StandInDevice {
    private static final UUID CCCD = uuid("2902");
    public final String name;
    public final String mac;
    public final BluetoothDevice device;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private byte[] advertisement;
    private BiConsumer<UUID, byte[]> onWrite = (c, v) -> { };
    private Consumer<UUID> onSubscribe = c -> { };
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    /** A SIG short UUID ("2a35") or a full one. */
    public static UUID uuid(String id) {
        return UUID.fromString(id.length() == 4 ? "0000" + id + "-0000-1000-8000-00805f9b34fb" : id);
    }

    /** The device, advertising its name (a complete local name). */
    public StandInDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        byte[] ad = new byte[name.length() + 2];
        ad[0] = (byte) (name.length() + 1);
        ad[1] = 0x09;
        System.arraycopy(name.getBytes(), 0, ad, 2, name.length());
        advertisement = ad;
        shadowOf(device).setGattConnectionInterceptor(this::connected);
    }

    /** A primary service with its characteristics (each can be written, read, notified and indicated). */
    public StandInDevice service(String uuid, String... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (String c : characteristics) {
            BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid(c), 0x3E, 0x11);
            ch.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
            service.addCharacteristic(ch);
        }
        services.add(service);
        return this;
    }

    /** What the device does with each frame the app writes (on the characteristic it names). */
    public StandInDevice onWrite(BiConsumer<UUID, byte[]> answer) {
        onWrite = answer;
        return this;
    }

    /** What the device does when the app turns on notifications (or indications) of a characteristic. */
    public StandInDevice onSubscribe(Consumer<UUID> answer) {
        onSubscribe = answer;
        return this;
    }

    /** What the device advertises from now on; null: it is silent. */
    public void advertise(byte[] scanRecord) {
        advertisement = scanRecord;
    }

    /** The device notifies (or indicates) a frame on a characteristic of its open connection. */
    public void notify(String characteristic, byte[] value) {
        main.post(() -> {
            for (BluetoothGattService s : services) {
                BluetoothGattCharacteristic ch = s.getCharacteristic(uuid(characteristic));
                if (ch != null && app != null) {
                    ch.setValue(value);
                    app.onCharacteristicChanged(gatt, ch, value);
                    return;
                }
            }
        });
    }

    /** One of the device's characteristics (to set what a read of it gives). */
    public BluetoothGattCharacteristic characteristic(String uuid) {
        for (BluetoothGattService s : services) {
            if (s.getCharacteristic(uuid(uuid)) != null) {
                return s.getCharacteristic(uuid(uuid));
            }
        }
        throw new IllegalArgumentException(uuid);
    }

    /** The device goes out of range: its link drops (the system's broadcast, then its connection). */
    public void disconnect() {
        advertisement = null;
        main.post(() -> {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        });
    }

    /** A connection the app opens: the device accepts it, then relays what the app writes. */
    private void connected(BluetoothGatt gatt) {
        this.gatt = gatt;
        for (BluetoothGattService s : services) {
            shadowOf(gatt).addDiscoverableService(s);
            for (BluetoothGattCharacteristic c : s.getCharacteristics()) {
                shadowOf(gatt).allowCharacteristicNotification(c);
            }
        }
        BluetoothGattCallback app = shadowOf(gatt).getGattCallback();
        this.app = app;
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
                app.onConnectionStateChange(g, status, state);
            }

            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicRead(g, c, status);
            }

            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                onWrite.accept(c.getUuid(), c.getValue().clone());
                app.onCharacteristicWrite(g, c, status);
            }

            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
                if (CCCD.equals(d.getUuid()) && d.getValue() != null && d.getValue()[0] != 0) {
                    onSubscribe.accept(d.getCharacteristic().getUuid());
                }
            }

            public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorRead(g, d, status);
            }

            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, status);
            }
        });
        main.post(() -> {
            shadowOf((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE))
                    .addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device);
            app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        });
    }

    /** Lets the app and the device run for {@code time} of the app's clock, the device advertising every half second. */
    public void run(Duration time) {
        for (long t = 0; t < time.toMillis(); t += 100) {
            if (t % 500 == 0 && advertisement != null) {
                for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
                    scan.onLeScan(device, -55, advertisement);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            pause(10);
        }
    }

    /** A new user signed in on a phone with Bluetooth LE on and location allowed. */
    public static void signIn(Host host, String phone) throws IOException {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host.signIn(phone);
        host.settle(Duration.ofSeconds(4));
        shadowOf(host.app()).clearNextStartedActivities();
        shadowOf(host.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * As a person would: finds the device in the app's catalogue by its name, scans for its type as
     * the device page does (this device among those found) and binds it; the catalogue entry.
     */
    @SuppressWarnings("unchecked")
    public MPDeviceBean bind(Host host, String deviceName) {
        MPDeviceListBean[] found = new MPDeviceListBean[1];
        MPModel.getInstance().getDeviceSearch(deviceName, 1, 10, new ProgressSuscriber<MPDeviceListBean>() {
            @Override
            public void onNext(MPDeviceListBean list) {
                found[0] = list;
            }
        });
        host.settleUntil(() -> found[0] != null, Duration.ofSeconds(5));
        MPDeviceBean entry = null;
        for (MPDeviceBean d : found[0].getData()) {
            entry = deviceName.equals(d.getDevice_name()) ? d : entry;
        }
        assertNotNull("not in the catalogue: " + deviceName, entry);
        boolean seen = false;
        for (int scan = 0; scan < 2 && !seen; scan++) { // not found: the person scans again
            BleManager.getInstance(host.app()).scanBluetooth(entry.getConnect_type(), entry.getDevice_sn());
            run(Duration.ofSeconds(11));
            host.settle(Duration.ofMillis(500));
            for (Intent i : shadowOf(host.app()).getBroadcastIntents()) {
                if (BleManager.BROADCAST_ACTION_BLE.equals(i.getAction()) && i.getSerializableExtra("bean") != null) {
                    for (HashMap<String, String> d : (List<HashMap<String, String>>) i.getSerializableExtra("bean")) {
                        seen |= mac.equals(d.get("mac"));
                    }
                }
            }
        }
        assertTrue(name + " not found by the scan for type " + entry.getConnect_type(), seen);
        BleManager.getInstance(host.app()).stopScan();
        assertEquals(mac, host.bindDevice(entry.getDevice_sn(), mac));
        return entry;
    }

    /** The measuring screen's connection of the bound device; the app and the device run for {@code time}. */
    public void measure(Host host, MPDeviceBean entry, Duration time) {
        BleManager.getInstance(host.app()).connectDevice(entry.getConnect_type(), entry.getDevice_sn(), mac);
        run(time);
        host.settle(Duration.ofMillis(500));
    }

    /** A field of the readings the app's measuring screens received on a broadcast action (BleManager.BROADCAST_ACTION_BLE_*), to 0.01. */
    public static List<Double> values(Host host, String action, String field) throws JSONException {
        List<Double> values = new ArrayList<>();
        for (Intent i : shadowOf(host.app()).getBroadcastIntents()) {
            if (action.equals(i.getAction()) && i.getIntExtra("what", 0) == BleManager.WHAT_INT_BLUETOOTH_DATA) {
                values.add(Math.round(new JSONObject(i.getStringExtra("content")).getDouble(field) * 100) / 100.0);
            }
        }
        return values;
    }

    /** What the device SDK uploaded for this device to the stand-in's open platform (v1/upload/TYPE): the request's parameters. */
    public String uploaded(Host host, String type) throws IOException {
        String[] line = new String[1];
        host.settleUntil(() -> {
            try {
                for (String l : Host.serverLog("/plus/v1/upload/" + type + " ").split("\n")) {
                    line[0] = l.contains(mac.replace(":", "%3A")) ? l : line[0];
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return line[0] != null;
        }, Duration.ofSeconds(5));
        assertNotNull("no " + type + " upload", line[0]);
        return line[0];
    }

    private static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
