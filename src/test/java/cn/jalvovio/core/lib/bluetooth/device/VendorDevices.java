package cn.jalvovio.core.lib.bluetooth.device;

import static cn.jalvovio.lib.MiaoHealthDevicesTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.jalvovio.lib.MiaoApplication;
import cn.jalvovio.lib.MiaoHealth;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoBindListener;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.listeners.MiaoRegisterListener;
import cn.jalvovio.lib.listeners.MiaoUserDeviceListListener;
import cn.jalvovio.lib.model.BindDeviceListBean;
import cn.jalvovio.lib.model.DataBean;
import cn.priravex.host.Host;
import standin.StandInDevices;

/**
 * Test side of the vendor-SDK drivers: the host presents a device, and a new user of the device SDK
 * on a BLE phone binds it from the catalogue and measures it with the bound device's connect type
 * (MiaoHealth → MiaoBleManager → BleManager → the driver → the vendor SDK stand-in).
 */
final class VendorDevices {
    /** The readings the SDK handed the app (what the hub gets), as type and bean. */
    private final List<Object[]> readings = new CopyOnWriteArrayList<>();
    final MiaoHealth health;

    private VendorDevices(MiaoHealth health) {
        this.health = health;
    }

    /** Presents a device; the platform's Bluetooth shows it under the same name. */
    static void present(String name, String mac, Object... readings) {
        StandInDevices.present(name, mac, readings);
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).setName(name);
    }

    /** A new user (its id from the device's address) of the device SDK, Bluetooth on. */
    static MiaoHealth user(String mac) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        assertEquals("ok", answer(MiaoInitListener.class, l -> MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", l)));
        MiaoHealth health = MiaoApplication.getMiaoHealthManager();
        String id = "8" + Long.parseLong(mac.replace(":", ""), 16) % 100000000L;
        assertEquals("ok", answer(MiaoRegisterListener.class, l -> health.registerUserIdentity(id, l)));
        return health;
    }

    /** Binds the catalogue device {@code sn} at {@code mac} and connects it with its catalogue connect type. */
    static VendorDevices measure(String sn, String mac) throws Exception {
        VendorDevices run = new VendorDevices(user(mac));
        assertEquals(mac, answer(MiaoBindListener.class, l -> run.health.bindDevice(sn, mac, l)));
        BindDeviceListBean mine = (BindDeviceListBean) answer(MiaoUserDeviceListListener.class, l -> run.health.fetchUserDeviceList(null, 1, l));
        String type = String.valueOf(mine.getData().get(0).getConnect_type());
        run.health.fetchBLEConnect(MiaoApplication.getDevcieId(type), sn, mac, null, 0, null, null, new MiaoConnectBleListener() {
            public void onBleStatusChange(int status, String msg) {
            }

            public void onBleDeviceMsg(int deviceType, Object obj) {
            }

            public <T extends DataBean> void onBleDataResponse(DataTypeEnum kind, T bean) {
                run.readings.add(new Object[]{kind, bean});
            }

            public void onError(int code, String msg) {
            }
        });
        return run;
    }

    /** Lets the app run (its looper, and real time for the SDK threads) until {@code done}, at most 30 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The first reading of a kind the SDK hands the app. */
    @SuppressWarnings("unchecked")
    <T extends DataBean> T reading(DataTypeEnum kind) throws InterruptedException {
        Object[][] found = new Object[1][];
        until(() -> {
            for (Object[] reading : readings) {
                found[0] = found[0] == null && reading[0] == kind ? reading : found[0];
            }
            return found[0] != null;
        });
        assertTrue("no " + kind, found[0] != null);
        return (T) found[0][1];
    }

    /** The backend stand-in's log lines of uploads to {@code path} (v1/upload/...), once one holds {@code text}. */
    static String uploaded(String path, String text) throws Exception {
        String[] log = new String[1];
        until(() -> {
            try {
                log[0] = Host.serverLog("/plus/v1/upload/" + path + " ");
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return log[0].contains(text);
        });
        assertTrue(log[0], log[0].contains(text));
        return log[0];
    }
}
