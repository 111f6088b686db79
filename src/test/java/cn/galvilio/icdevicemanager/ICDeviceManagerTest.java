/*
 * Robolectric tests that drive a device SDK together with a scale driver: the driver is given a
 * user and a device, connected, and then advertisements, GATT callbacks and publish events are fed
 * in by hand. Reflection reaches the SDK's singletons (its work handler, notification subscribers,
 * GATT callback and peripheral map) both to inject input and to read results. Because work hops
 * between the SDK's work thread and the main thread, settle pumps both loopers after each step.
 * The singletons outlive a single test, so helpers clear the subscriber map and the stored context
 * before relying on them.
 */
package cn.galvilio.icdevicemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import cn.galvilio.icdevicemanager.common.ICConfigManager;
import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.galvilio.icdevicemanager.manager.ble.ICBleHandler;
import cn.galvilio.icdevicemanager.manager.ble.ICPeripheral;
import cn.galvilio.icdevicemanager.model.other.ICDeviceManagerConfig;
import cn.galvilio.icdevicemanager.notify.ICBaseEvent;
import cn.galvilio.icdevicemanager.notify.ICNotificationCenter;
import cn.galvilio.icdevicemanager.notify.ble.ICBlePublishEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePScanModel;
import cn.galvilio.icdevicemanager.notify.ble.model.publish.ICBlePSetNotifyModel;
import cn.galvilio.icdevicemanager.notify.ble.model.ICBleUploadEvent;
import cn.galvilio.icdevicemanager.notify.ble.model.upload.ICBleUReadDataModel;
import cn.jalvovio.core.lib.bluetooth.ParsedReadings;
import cn.jalvovio.core.lib.bluetooth.bean.PersonBean;
import cn.jalvovio.core.lib.bluetooth.device.WoLaiInfo;

/** A broadcast fat scale found by its advertisement (maker data 0xAC, type byte) and read by the driver WoLaiInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ICDeviceManagerTest {
    /**
     * The same address is used for the driver's device, every advertisement and every GATT object,
     * so the SDK can match them as one device.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:07";

    /** Lets the SDK's work thread, then the main thread, run what they were handed. */
    private static void settle() throws Exception {
        // workHandler is private, so it is read by reflection to reach the looper of the SDK's
        // work thread.
        Field work = ICThreadManager.class.getDeclaredField("workHandler");
        work.setAccessible(true);
        // Work handed from one thread to the other can hand work back, so several rounds are run
        // to let such a chain finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(((Handler) work.get(ICThreadManager.shared())).getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stand-in scale: its service 0xFFB0, then maker data: 0xAC, 0xA2 (broadcast fat scale), package type, unit kg, value. */
    private static ScanResult advertisement(BluetoothAdapter adapter, int packageType, int value) throws Exception {
        // Two length-type-value structures: 3 bytes of type 0x03 with the 16-bit service UUID
        // 0xFFB0 in little-endian order, then 7 bytes of type 0xFF whose payload ends with the
        // value in big-endian order, so 6400 becomes 0x19, 0x00.
        byte[] record = {3, 0x03, (byte) 0xB0, (byte) 0xFF, 7, (byte) 0xFF, (byte) 0xAC, (byte) 0xA2, (byte) packageType, 0, (byte) (value >> 8), (byte) value};
        // parseFromBytes is hidden from the public API, so it is called by reflection to turn the
        // raw bytes into a ScanRecord.
        ScanRecord parsed = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, record);
        // RSSI -50 and timestamp 0.
        return new ScanResult(adapter.getRemoteDevice(MAC), parsed, -50, 0);
    }

    @Test
    public void aBroadcastScalesWeightAndImpedanceReachTheDriver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // The shadow adapter starts disabled; enabling it lets the driver's connect start a scan.
        shadowOf(adapter).setEnabled(true);
        WoLaiInfo driver = new WoLaiInfo(app);
        PersonBean person = new PersonBean();
        // Sex, age, height and weight become the driver's user; the 175 cm height is what the BMI
        // assertion below depends on.
        person.setSex(1);
        person.setAge(30);
        person.setHeight(175);
        person.setWeight(70);
        driver.setUserData(person);
        driver.setDevice("SWAN", MAC);
        ParsedReadings readings = new ParsedReadings();
        driver.onServicesDiscovered(readings);
        // This connect starts the scan whose callback is taken below; no link callback is needed
        // for an advertisement-only scale.
        driver.connectDevice(ParsedReadings.NO_LINK_CALLBACK, null, null, null);
        settle();

        // The first callback registered with the shadow scanner receives the advertisements fed in
        // below.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        // Three advertisements with package types 0xCE, 0xCA and 0xCB, each followed by settle so
        // the SDK handles them one at a time.
        scan.onScanResult(1, advertisement(adapter, 0xCE, 6400));
        settle();
        scan.onScanResult(1, advertisement(adapter, 0xCA, 6450));
        settle();
        scan.onScanResult(1, advertisement(adapter, 0xCB, 500));
        settle();

        // The reading list is the failure message, so a wrong count shows what did arrive.
        assertEquals(readings.toString(), 1, readings.size());
        JSONObject weight = new JSONObject(readings.get(0));
        // The expected weight 64.5 equals the 0xCA package's 6450 divided by 100.
        assertEquals(64.5, weight.getDouble("weight"), 1e-9);
        // 64.5 / 1.75² is about 21.06, which at one decimal place is 21.1.
        assertEquals(21.1, weight.getDouble("bmi"), 0.02); // BMI of the driver's 175 cm, its last place raised by formatDouble
    }

    /**
     * A fresh SDK, with listener subscribed, that has cached the stand-in scale from its advertisement. The SDK of an
     * earlier test in this sandbox is still subscribed (the map is a static final), so the subscriptions are cleared first.
     */
    private static BluetoothAdapter sdkWithScannedScale(ICNotificationCenter.ICNotificationCallBack listener) throws Exception {
        Field subscribers = ICNotificationCenter.class.getDeclaredField("SUBSCRIBERS");
        subscribers.setAccessible(true);
        ((java.util.Map<?, ?>) subscribers.get(null)).clear();
        // The listener is subscribed before the driver connects, so it already receives the scan
        // event of the advertisement fed in below.
        ICNotificationCenter.subscribe(ICBleUploadEvent.class, listener);
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        WoLaiInfo driver = new WoLaiInfo(app);
        driver.setUserData(new PersonBean());
        driver.setDevice("SWAN", MAC);
        driver.onServicesDiscovered(new ParsedReadings());
        driver.connectDevice(ParsedReadings.NO_LINK_CALLBACK, null, null, null);
        settle();
        // A single 0xCE advertisement is fed in; the scan event it causes carries the identifier
        // the tests then use.
        shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next().onScanResult(1, advertisement(adapter, 0xCE, 6400));
        settle();
        return adapter;
    }

    /** Two notifications of a scale in quick succession each reach the SDK's work thread with their own bytes. */
    @Test
    public void bNotificationsInQuickSuccessionKeepTheirOwnBytes() throws Exception {
        final List<byte[]> received = new ArrayList<>();
        BluetoothAdapter adapter = sdkWithScannedScale(new ICNotificationCenter.ICNotificationCallBack() {
            @Override
            public void onNotificationCallBack(ICBaseEvent event) {
                ICBleUploadEvent upload = (ICBleUploadEvent) event;
                // Only read-data events are kept; scan events reach the same listener and are
                // skipped.
                if (upload.type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeReadData) {
                    // The array is kept as handed over; if both events shared one array, both
                    // entries would show the second value.
                    received.add(((ICBleUReadDataModel) upload.model).data);
                }
            }
        });
        // The SDK's GATT callback is private, so it is taken by reflection and called directly as
        // the system would.
        Field field = ICBleHandler.class.getDeclaredField("_gattCallback");
        field.setAccessible(true);
        BluetoothGattCallback callback = (BluetoothGattCallback) field.get(ICBleHandler.shared());
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(adapter.getRemoteDevice(MAC));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000FFB0-0000-1000-8000-00805F9B34FB"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000FFB2-0000-1000-8000-00805F9B34FB"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        service.addCharacteristic(notify);
        // The same characteristic gets a new value before the first event is handled, because
        // settle runs only after both calls; that is the overlap the test is about.
        notify.setValue(new byte[]{(byte) 0xAC, 1});
        callback.onCharacteristicChanged(gatt, notify);
        notify.setValue(new byte[]{(byte) 0xAC, 2});
        callback.onCharacteristicChanged(gatt, notify);
        settle();

        assertEquals(2, received.size());
        // The second byte tells the two notifications apart: 1 for the first, 2 for the second.
        assertEquals(1, received.get(0)[1]);
        assertEquals(2, received.get(1)[1]);
    }

    /** Asking a scanned but never connected scale for its characteristics is answered once with an error, and no timeout follows. */
    @Test
    public void cCharacteristicsOfAnUnconnectedScaleAreAnsweredOnce() throws Exception {
        final List<ICBleUploadEvent> answers = new ArrayList<>();
        final List<String> identifiers = new ArrayList<>();
        sdkWithScannedScale(new ICNotificationCenter.ICNotificationCallBack() {
            @Override
            public void onNotificationCallBack(ICBaseEvent event) {
                ICBleUploadEvent upload = (ICBleUploadEvent) event;
                // The scan event's identifier is the key under which the publish event addresses
                // the scanned scale.
                if (upload.type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeScanDevice) {
                    identifiers.add(upload.identifier);
                } else if (upload.type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeDiscoverCharacteristic) {
                    answers.add(upload);
                }
            }
        });
        ICBlePScanModel request = new ICBlePScanModel();
        // One service UUID with an empty characteristic list is requested.
        request.characteristics().put("0000FFB0-0000-1000-8000-00805F9B34FB", new ArrayList<String>());
        ICNotificationCenter.post(ICBlePublishEvent.create(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeDiscoverCharacteristic, identifiers.get(0), request));
        // Four seconds of main-looper time are run, so answers posted with a delay of up to that
        // long are also counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        // Exactly one answer, and it carries an error, since the scale was scanned but never
        // connected.
        assertEquals(1, answers.size());
        assertNotNull(answers.get(0).error);
    }

    /** A first init without a context, then one with the app's context: the retry sets the SDK up. */
    @Test
    public void dInitRetriedWithAContextStartsTheSdk() throws Exception {
        Field subscribers = ICNotificationCenter.class.getDeclaredField("SUBSCRIBERS");
        subscribers.setAccessible(true);
        ((java.util.Map<?, ?>) subscribers.get(null)).clear();
        ICConfigManager.shared().setContext(null); // kept by an earlier test: the holder is a static final
        // The first init has no context; the second call, with the application as context, must
        // still set the SDK up.
        ICDeviceManager.shared().initMgrWithConfig(new ICDeviceManagerConfig());
        ICDeviceManagerConfig config = new ICDeviceManagerConfig();
        config.context = RuntimeEnvironment.getApplication();
        ICDeviceManager.shared().initMgrWithConfig(config);

        assertNotNull(ICConfigManager.shared().getContext());
    }

    /** Turning on notifications of a connected scale's characteristic writes its configuration descriptor. */
    @Test
    public void eNotifyOnWritesTheCharacteristicsConfigurationDescriptor() throws Exception {
        final List<String> identifiers = new ArrayList<>();
        BluetoothAdapter adapter = sdkWithScannedScale(new ICNotificationCenter.ICNotificationCallBack() {
            @Override
            public void onNotificationCallBack(ICBaseEvent event) {
                if (((ICBleUploadEvent) event).type == ICBleUploadEvent.ICBleUploadEventType.ICBleUploadEventTypeScanDevice) {
                    identifiers.add(((ICBleUploadEvent) event).identifier);
                }
            }
        });
        BluetoothGatt gatt = ShadowBluetoothGatt.newInstance(adapter.getRemoteDevice(MAC));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("0000FFB0-0000-1000-8000-00805F9B34FB"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(UUID.fromString("0000FFB2-0000-1000-8000-00805F9B34FB"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // 0x2902 is the Bluetooth client characteristic configuration descriptor, the one a
        // notify-enable is written to.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        // The shadow GATT needs a discoverable service, a callback and notification permission
        // before discoverServices makes the service findable on this object.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() { });
        shadowOf(gatt).allowCharacteristicNotification(notify);
        gatt.discoverServices();
        Field peripherals = ICBleHandler.class.getDeclaredField("_periperals");
        peripherals.setAccessible(true);
        ((java.util.Map<String, ICPeripheral>) peripherals.get(ICBleHandler.shared())).get(identifiers.get(0)).gatt = gatt;
        ICBlePSetNotifyModel request = new ICBlePSetNotifyModel();
        request.enable = true;
        request.service = "0000FFB0-0000-1000-8000-00805F9B34FB";
        request.characteristic = "0000FFB2-0000-1000-8000-00805F9B34FB";
        ICNotificationCenter.post(ICBlePublishEvent.create(ICBlePublishEvent.ICBlePublishEventType.ICBlePublishEventTypeSetNotify, identifiers.get(0), request));
        settle();

        // The last write on this GATT must be the standard enable-notification value, showing that
        // the request ended in a descriptor write.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
    }
}
