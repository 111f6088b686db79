/*
 * Drives the device SDK end to end: initialise it, register a user identity, then call the
 * catalogue, binding, data-source, query and Bluetooth methods and check what their listeners
 * receive. The answer helper turns each callback-style call into a blocking value, so the steps
 * can be asserted in order. Registration sets the user that later binds and queries act for, so it
 * comes before them. The Bluetooth tests enable the shadow adapter and grant location before init.
 * They then play the device's side: a shadow GATT service for the blood pressure meter, and
 * StandInDevice scripts that answer the sleep devices' written frames with notifications.
 */
package cn.jalvovio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothGatt;

import com.pelrerex.sdk.core.heartbreath.HeartBreathDeviceManager;
import com.pelrerex.sdk.core.sleepdot.SleepDotManager;
import com.pelrerex.sdk.core.sleepdot.SleepDotPacket;
import com.pelrerex.sdk.manager.ble.DataPacket;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.jalvovio.core.lib.model.SleepBeanProImpl;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoCheckBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoDeviceListListener;
import cn.jalvovio.lib.listeners.MiaoDeviceTypeListener;
import cn.jalvovio.lib.listeners.MiaoElderDataLinstener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoQueryApiDataListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.listeners.MiaoSetDataSourceListener;
import cn.jalvovio.lib.listeners.MiaoUnBindListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;
import cn.jalvovio.lib.model.DeviceListBean;
import cn.jalvovio.lib.model.DeviceTypeBean;
import cn.jalvovio.lib.model.FunctionInfoBean;
import cn.jalvovio.lib.model.SleepProBean;

/** The device SDK facade against the open-platform stand-in (catalogue, bind, my devices, unbind; a meter measured over the platform Bluetooth). */
// AppContext (the manifest's Application) is not compiled yet: a plain Application for now.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiaoHealthDevicesTest {

    /** Runs one SDK call with a listener of the given type; the (last) value of its answer, or "error CODE". */
    @SuppressWarnings("unchecked")
    public static <T> Object answer(Class<T> type, Consumer<T> request) throws InterruptedException {
        // Capacity one: only the first callback's value is kept, because a later offer on the full
        // queue returns false and is dropped.
        BlockingQueue<Object> answers = new ArrayBlockingQueue<>(1);
        // The listener is a dynamic proxy for whichever interface type names, so one helper serves
        // every listener type; every call on it lands in the handler below.
        request.accept((T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                // Object methods are answered here, so the SDK can store or compare the listener
                // without that counting as an answer: equals is identity and hashCode is the
                // identity hash.
                return method.getName().equals("equals") ? proxy == args[0] : System.identityHashCode(proxy);
            }
            // onError yields "error " plus its first argument, so a code 40120 becomes "error
            // 40120"; a callback with no arguments yields "ok"; any other yields its last
            // argument, such as the bound MAC or a result list.
            answers.offer(method.getName().equals("onError") ? "error " + args[0] : args == null ? "ok" : args[args.length - 1]);
            return null;
        }));
        // Waits at most 20 seconds for the callback, which may arrive on another thread; null
        // means none came, and the assertion below then fails.
        Object answer = answers.poll(20, TimeUnit.SECONDS);
        assertTrue("no answer", answer != null);
        return answer;
    }

    @Test
    public void catalogueBindMyDevicesAndUnbind() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Init has to answer before getMiaoHealthManager is used on the next line.
        assertEquals("ok", answer(MiaoInitListener.class, l -> MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", l)));
        MiaoHealth health = MiaoApplication.getMiaoHealthManager();
        // The bindings below belong to this identity; registering 700003 later makes the same
        // manager act for another user.
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> health.registerUserIdentity("700001", l)));

        // The first catalogue entry is checked by name, and its id then selects page 1 of that
        // type's device list.
        ArrayList<DeviceTypeBean> types = (ArrayList<DeviceTypeBean>) answer(MiaoDeviceTypeListener.class, health::fetchDeviceTypeList);
        assertEquals("血压计", types.get(0).getType_name());
        DeviceListBean bp = (DeviceListBean) answer(MiaoDeviceListListener.class, l -> health.fetchDeviceList(types.get(0).getId(), 1, l));
        assertEquals("YUWELL_BP", bp.getData().get(0).getDevice_sn());
        // The same list can be asked for by data kind instead of type id; the glucose kind is
        // expected to list two models.
        DeviceListBean glucose = (DeviceListBean) answer(MiaoDeviceListListener.class, l -> health.fetchDeviceListByFunction(DataTypeEnum.DATA_BLOOD_GLUCOSE, 1, l));
        assertEquals(2, glucose.getTotal()); // Yuwell and TangPlus

        // checkDevice answers a state code for this user: 1 while the device is unbound, 2 once
        // this user has bound it, and 3 when another user holds it (see the end of this test).
        assertEquals(1, answer(MiaoCheckBindListener.class, l -> health.checkDevice("YUWELL_BP", "AA:01", l)));
        // A successful bind answers the device number it bound, here the MAC that was passed.
        assertEquals("AA:01", answer(MiaoBindListener.class, l -> health.bindDevice("YUWELL_BP", "AA:01", l)));
        assertEquals(2, answer(MiaoCheckBindListener.class, l -> health.checkDevice("YUWELL_BP", "AA:01", l)));
        // A second device of the same model can be bound alongside the first.
        assertEquals("AA:02", answer(MiaoBindListener.class, l -> health.bindDevice("YUWELL_BP", "AA:02", l)));
        // Sets data source 1 for blood pressure on AA:02 only, so in the list below AA:01 keeps 0
        // and AA:02 shows 1.
        assertEquals(1, answer(MiaoSetDataSourceListener.class, l -> health.setDeviceDataSource("YUWELL_BP", "AA:02", DataTypeEnum.DATA_BLOOD_PRESSURE, 1, l)));

        // The assertions expect binding order: AA:01 at index 0, then AA:02.
        BindDeviceListBean mine = (BindDeviceListBean) answer(MiaoUserDeviceListListener.class, l -> health.fetchUserDeviceList(DataTypeEnum.DATA_BLOOD_PRESSURE, 1, l));
        assertEquals(2, mine.getData().size());
        assertEquals(0, ((FunctionInfoBean) mine.getData().get(0).getFunction_info().get(0)).getData_source());
        assertEquals(1, ((FunctionInfoBean) mine.getData().get(1).getFunction_info().get(0)).getData_source());

        // Unbinding answers 1; the unfiltered query that follows, with a null data kind, then
        // holds only AA:02.
        assertEquals(1, answer(MiaoUnBindListener.class, l -> health.unbindDevice("YUWELL_BP", "AA:01", l)));
        mine = (BindDeviceListBean) answer(MiaoUserDeviceListListener.class, l -> health.fetchUserDeviceList(null, 1, l));
        assertEquals("AA:02", mine.getData().get(0).getDevice_no());
        assertEquals(1, mine.getTotal());

        // another user can't take a bound device
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> health.registerUserIdentity("700003", l)));
        // For the new user the device bound by 700001 checks as 3, and binding it fails with
        // platform code 40120 instead of answering a MAC.
        assertEquals(3, answer(MiaoCheckBindListener.class, l -> health.checkDevice("YUWELL_BP", "AA:02", l)));
        assertEquals("error 40120", answer(MiaoBindListener.class, l -> health.bindDevice("YUWELL_BP", "AA:02", l)));
    }

    /**
     * The shadow adapter reports this address for the meter; the same value is bound, connected to
     * and queried, so all three must match.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    /** Stand-in meter: a SIG Blood Pressure Measurement (0x2A35) with time stamp and pulse, from its reading. */
    private static byte[] measurement(int systolic, int diastolic, int pulse) {
        // Flags 0x06 select time stamp and pulse. Each value is written as a single low byte with
        // a zero high byte, so every reading must stay below 256. The 90 fills the mean arterial
        // pressure field, and the pulse lands at bytes 14–15, after the seven time stamp bytes.
        return new byte[]{0x06, (byte) systolic, 0, (byte) diastolic, 0, 90, 0,
                (byte) 0xEA, 0x07, 12, 15, 8, 30, 0, (byte) pulse, 0};
    }

    private static BluetoothGattService meterService() {
        // Blood Pressure service 0x1810 and its Measurement characteristic 0x2A35, both in the SIG
        // base UUID, with indicate as the only property.
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measure = new BluetoothGattCharacteristic(UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        // Client Characteristic Configuration descriptor 0x2902, which a central writes to switch
        // indications on.
        measure.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measure);
        return service;
    }

    @Test
    public void meterReadingIsParsedUploadedAndQueried() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permission, the BLE feature and an enabled adapter are all set before init so
        // the SDK finds them ready.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        assertEquals("ok", answer(MiaoInitListener.class, l -> MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", l)));
        MiaoHealth health = MiaoApplication.getMiaoHealthManager();
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> health.registerUserIdentity("700002", l)));
        // Binds the meter's MAC to this user; the same MAC is connected to below and queried at
        // the end.
        assertEquals(MAC, answer(MiaoBindListener.class, l -> health.bindDevice("YUWELL_BP", MAC, l)));
        // One-element array so the anonymous listener can hand back the reading; it is read only
        // after the looper has run.
        BloodPressureBean[] reading = new BloodPressureBean[1];
        // Connects by device id, model and MAC; the remaining arguments are left null or 0.
        health.fetchBLEConnect(MiaoApplication.getDevcieId("23"), "YUWELL_BP", MAC, null, 0, null, null,
                new MiaoConnectBleListener() {
                    public void onBleStatusChange(int status, String msg) {
                    }

                    public void onBleDeviceMsg(int deviceType, Object obj) {
                    }

                    public <T extends DataBean> void onBleDataResponse(DataTypeEnum type, T bean) {
                        // Keeps only blood pressure data; any other type sets the slot to null,
                        // which fails the assertNotNull below.
                        reading[0] = type == DataTypeEnum.DATA_BLOOD_PRESSURE ? (BloodPressureBean) bean : null;
                    }

                    public void onError(int code, String msg) {
                    }
                });
        // Runs the main looper for two seconds so the SDK can start its scan before the
        // advertisement is fed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the meter advertises; the SDK connects and discovers its service
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(MAC), -50, new byte[0]);
        // The first GATT connection the SDK opened to this device in answer to the scan.
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService service = meterService();
        BluetoothGattCharacteristic measure = service.getCharacteristics().get(0);
        // The service and notification permission are registered before the connected event below,
        // so the discovery and indication setup that follow it can find them.
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(measure);
        // Reports the link as connected with GATT_SUCCESS; the looper run after it lets the SDK
        // carry out discovery and subscription.
        link.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // it indicates a measurement
        measure.setValue(measurement(128, 82, 71));
        // Calls the changed callback directly, as an incoming indication would, with the value set
        // just above.
        link.getGattCallback().onCharacteristicChanged(gatt, measure);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNotNull(reading[0]);
        assertEquals(128, reading[0].getHigh_press());
        assertEquals(82, reading[0].getLow_press());
        assertEquals(71, reading[0].getHeart_rate());

        // the SDK uploaded it: the platform answers it for the device
        ArrayList<BloodPressureBean> saved = new ArrayList<>();
        // The upload is asynchronous, so this polls up to 50 times at 100 ms, about five seconds,
        // until the platform returns a record for this MAC; the range 0 to Long.MAX_VALUE covers
        // any time.
        for (int i = 0; i < 50 && saved.isEmpty(); i++) {
            Thread.sleep(100);
            saved = (ArrayList<BloodPressureBean>) answer(MiaoQueryApiDataListener.class,
                    l -> health.fetchApiDeviceData("YUWELL_BP", MAC, 0, Long.MAX_VALUE, DataTypeEnum.DATA_BLOOD_PRESSURE, l));
        }
        // The platform's copy carries the diastolic value that was indicated.
        assertEquals(82, saved.get(0).getLow_press());
    }

    @Test
    public void sleepProRecordOfAnEarlierNightIsSavedUnderItsOwnDate() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("ok", answer(MiaoInitListener.class, l -> MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", l)));
        MiaoHealth health = MiaoApplication.getMiaoHealthManager();
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> health.registerUserIdentity("700004", l)));
        // The night's record date is the day it starts, while its end falls on the following day.
        SleepBeanProImpl night = new SleepBeanProImpl();
        night.setDate_time("2025-03-14");
        night.setStart_at("2025-03-14 23:10:00");
        night.setEnd_at("2025-03-15 06:40:00");
        night.setDuration(450);
        night.setData_source("1");
        // Sent without a listener, so the save is seen only through the query loop below.
        health.sendSleepProData("QX_SLEEP", "AA:03", night);

        ArrayList<SleepProBean> saved = new ArrayList<>();
        // Same polling as for the meter: at most 50 tries, 100 ms apart, until a record comes
        // back.
        for (int i = 0; i < 50 && saved.isEmpty(); i++) {
            Thread.sleep(100);
            saved = (ArrayList<SleepProBean>) answer(MiaoQueryApiDataListener.class,
                    l -> health.fetchApiDeviceData("QX_SLEEP", "AA:03", 0, Long.MAX_VALUE, DataTypeEnum.DATA_SLEEP_PRO, l));
        }
        // The saved record keeps the date set on the bean, not the day its end falls on.
        assertEquals("2025-03-14", saved.get(0).getDate_time());
    }

    @Test
    public void elderPositionHistoryFailureIsReportedUnderItsOwnCode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("ok", answer(MiaoInitListener.class, l -> MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", l)));
        // Registration comes first so that the elder request below is made for a signed-in user.
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> MiaoApplication.getMiaoHealthManager().registerUserIdentity("700005", l)));
        // the platform keeps no elder positions: the request fails, under the code after 10009 (position)
        assertEquals("error 10010", answer(MiaoElderDataLinstener.class,
                l -> MiaoApplication.getMiaoHealthElderManager().getElderPositionList("ELDER_WATCH", "AA:05", l)));
    }

    @Test
    public void sleepDotNightThatCannotBeDownloadedIsReportedAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("ok", answer(MiaoInitListener.class, l -> MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", l)));
        MiaoHealth health = MiaoApplication.getMiaoHealthManager();
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> health.registerUserIdentity("700006", l)));
        String mac = "AA:BB:CC:DD:EE:06";
        // The dot is bound first; the connect call below uses the same model and MAC.
        assertEquals(mac, answer(MiaoBindListener.class, l -> health.bindDevice("PELREREX_DOT", mac, l)));
        // the dot logs in and takes its settings, but never answers the request for its nights
        StandInDevice dot = new StandInDevice("B5", mac).service("ffe0", "ffe4").service("ffe5", "ffe9");
        // The advertising record carries a manufacturer data field (type 0xFF) holding the text
        // B5A1B2C3D4E5F, the same text the type 17 answer returns.
        dot.advertise(new byte[]{13, (byte) 0xFF, 'B', '5', 'A', '1', 'B', '2', 'C', '3', 'D', '4', 'E', '5', 'F'});
        // Writes may split one request frame over several calls, so the pieces are collected here
        // until a whole frame is in.
        ByteBuffer request = ByteBuffer.allocate(256);
        dot.onWrite((c, part) -> {
            request.put(part);
            // A frame counts as complete once at least 13 bytes are in and its last four bytes
            // read as SleepDotPacket.END_MARK; the getInt is absolute, so the position stays where
            // the next piece goes.
            if (request.position() < 13 || request.getInt(request.position() - 4) != SleepDotPacket.END_MARK) {
                return;
            }
            // Byte 2 of the request is its type and byte 1 is echoed in the reply. Type 17 gets 15
            // bytes of content: the 13-character id text plus the short 3. Every other type gets
            // empty content.
            byte type = request.get(2);
            byte[] content = type == 17 ? ByteBuffer.allocate(15).put("B5A1B2C3D4E5F".getBytes()).putShort((short) 3).array() : new byte[0];
            // The reply is built with the SDK's own packet builder, so its framing matches what
            // the manager reads.
            byte[] frame = SleepDotManager.getInstance(app).buildDataPacket((byte) 3, request.get(1), type, (short) 0, new DataPacket.CommonReq(content)).toBytes();
            // Reset for the next request before any reply goes out.
            request.clear();
            // The reply goes out as 20-byte notifications on ffe4, so a 47-byte frame is sent as
            // 20, 20 and 7. Type 80 gets no reply at all, which leaves that request unanswered.
            for (int off = 0; off < frame.length && type != 80; off += 20) {
                dot.notify("ffe4", java.util.Arrays.copyOfRange(frame, off, Math.min(frame.length, off + 20)));
            }
        });
        String[] error = new String[1];
        health.fetchBLEConnect(MiaoApplication.getDevcieId("85"), "PELREREX_DOT", mac, null, 0, null, null,
                new MiaoConnectBleListener() {
                    public void onBleStatusChange(int status, String msg) {
                    }

                    public void onBleDeviceMsg(int deviceType, Object obj) {
                    }

                    public <T extends DataBean> void onBleDataResponse(DataTypeEnum type, T bean) {
                    }

                    public void onError(int code, String msg) {
                        error[0] = msg;
                    }
                });
        // Advances the device in half-second steps, at most 600 of them (five minutes), and stops
        // as soon as onError has set a message.
        for (int i = 0; i < 600 && error[0] == null; i++) {
            dot.run(Duration.ofMillis(500));
        }
        // The failure text the listener receives when the night's data was never answered.
        assertEquals("获取数据失败", error[0]);
    }

    @Test
    public void restOnNightThatCannotBeDownloadedIsReportedAsAnError() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("ok", answer(MiaoInitListener.class, l -> MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", l)));
        MiaoHealth health = MiaoApplication.getMiaoHealthManager();
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> health.registerUserIdentity("700007", l)));
        String mac = "AA:BB:CC:DD:EE:07";
        assertEquals(mac, answer(MiaoBindListener.class, l -> health.bindDevice("PELREREX_REST_ON", mac, l)));
        // the monitor logs in and takes its settings, but never answers the request for its nights
        StandInDevice monitor = new StandInDevice("Z2-RestOn", mac).service("ffe0", "ffe4").service("ffe5", "ffe9");
        // Two advertising fields: a complete local name (type 0x09, length 10 for the type byte
        // and nine characters), then manufacturer data (0xFF) with the id text that the type 27
        // answer repeats.
        monitor.advertise(new byte[]{10, 0x09, 'Z', '2', '-', 'R', 'e', 's', 't', 'O', 'n', 14, (byte) 0xFF,
                'Z', '2', 'A', '1', 'B', '2', 'C', '3', 'D', '4', 'E', '5', 'F'});
        // Collects written pieces until the length the frame declares has arrived.
        ByteBuffer request = ByteBuffer.allocate(256);
        monitor.onWrite((c, part) -> {
            request.put(part);
            // These frames carry their total length as an unsigned short at bytes 2–3. At least 4
            // bytes must be in to read it, and the frame is complete once that many bytes have
            // arrived.
            if (request.position() < 4 || request.position() < (request.getShort(2) & 0xFFFF)) {
                return;
            }
            // Here the type is at byte 8 and the echoed byte at 6. Type 27 gets 15 bytes of
            // content: the 13-character id, the letter A and the byte 1.
            byte type = request.get(8);
            byte[] content = type == 27 ? ByteBuffer.allocate(15).put("Z2A1B2C3D4E5F".getBytes()).put((byte) 'A').put((byte) 1).array() : new byte[0];
            byte[] frame = HeartBreathDeviceManager.getInstance(app).buildDataPacket((byte) 3, request.get(6), type, (short) 0, new DataPacket.CommonReq(content)).toBytes();
            request.clear();
            // Type 9 gets no reply, as type 80 does for the dot; every other reply goes out in
            // 20-byte pieces.
            for (int off = 0; off < frame.length && type != 9; off += 20) {
                monitor.notify("ffe4", java.util.Arrays.copyOfRange(frame, off, Math.min(frame.length, off + 20)));
            }
        });
        String[] error = new String[1];
        health.fetchBLEConnect(MiaoApplication.getDevcieId("92"), "PELREREX_REST_ON", mac, null, 0, null, null,
                new MiaoConnectBleListener() {
                    public void onBleStatusChange(int status, String msg) {
                    }

                    public void onBleDeviceMsg(int deviceType, Object obj) {
                    }

                    public <T extends DataBean> void onBleDataResponse(DataTypeEnum type, T bean) {
                    }

                    public void onError(int code, String msg) {
                        error[0] = msg;
                    }
                });
        // Same bounded wait as for the dot: up to 600 half-second steps, ending once onError has
        // fired.
        for (int i = 0; i < 600 && error[0] == null; i++) {
            monitor.run(Duration.ofMillis(500));
        }
        assertEquals("获取数据失败", error[0]);
    }
}
