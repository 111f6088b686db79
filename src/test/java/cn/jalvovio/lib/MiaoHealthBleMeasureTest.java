package cn.jalvovio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import java.time.Duration;
import java.util.UUID;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.MiaoConnectBleListener;
import cn.jalvovio.lib.listeners.MiaoInitListener;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.DataBean;

/** Job J1 measure: a blood-pressure meter found, connected and read over the platform's Bluetooth (Robolectric shadows). */
// AppContext (the manifest's Application) is not compiled yet: a plain Application for now.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiaoHealthBleMeasureTest {
    private static final String MAC = "AA:BB:CC:DD:EE:01";

    /** Stand-in meter: a SIG Blood Pressure Measurement (0x2A35) with time stamp and pulse, from its reading. */
    private static byte[] measurement(int systolic, int diastolic, int pulse) {
        return new byte[]{0x06, (byte) systolic, 0, (byte) diastolic, 0, 90, 0,
                (byte) 0xEA, 0x07, 12, 15, 8, 30, 0, (byte) pulse, 0};
    }

    private static BluetoothGattService meterService() {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measure = new BluetoothGattCharacteristic(UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        measure.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measure);
        return service;
    }

    @Test
    public void meterReadingReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        MiaoApplication.init(app, "YOUR_MIAO_PLUS_APPID", "YOUR_MIAO_PLUS_SECRET", new MiaoInitListener() {
            public void onSuccess() {
            }

            public void onError(int code, String msg) {
            }
        });
        BloodPressureBean[] reading = new BloodPressureBean[1];
        MiaoApplication.getMiaoHealthManager().fetchBLEConnect(MiaoApplication.getDevcieId("23"), "YUWELL_BP", MAC, null, 0, null, null,
                new MiaoConnectBleListener() {
                    public void onBleStatusChange(int status, String msg) {
                    }

                    public void onBleDeviceMsg(int deviceType, Object obj) {
                    }

                    public <T extends DataBean> void onBleDataResponse(DataTypeEnum type, T bean) {
                        reading[0] = type == DataTypeEnum.DATA_BLOOD_PRESSURE ? (BloodPressureBean) bean : null;
                    }

                    public void onError(int code, String msg) {
                    }
                });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // the meter advertises; the SDK connects and discovers its service
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(MAC), -50, new byte[0]);
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService service = meterService();
        BluetoothGattCharacteristic measure = service.getCharacteristics().get(0);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(measure);
        link.getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, android.bluetooth.BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // it indicates a measurement
        measure.setValue(measurement(128, 82, 71));
        link.getGattCallback().onCharacteristicChanged(gatt, measure);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertNotNull(reading[0]);
        assertEquals(128, reading[0].getHigh_press());
        assertEquals(82, reading[0].getLow_press());
        assertEquals(71, reading[0].getHeart_rate());
    }
}
