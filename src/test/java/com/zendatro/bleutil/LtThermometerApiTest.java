package com.zendatro.bleutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.IDeviceCallback;
import cn.jalvovio.core.lib.bluetooth.MMBleGattCallback;
import cn.jalvovio.core.lib.bluetooth.device.LinkTopSdkInfo;
import cn.jalvovio.core.lib.bluetooth.exception.BleException;

/** The thermometer's advertisement (name, battery, temperature) read by the driver LinkTopSdkInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LtThermometerApiTest {

    /** Stand-in thermometer: its name, then maker data: battery and hundredths of a degree, low byte first. */
    private static byte[] advertisement(String name, int hundredths) {
        byte[] adv = new byte[name.length() + 8];
        adv[0] = (byte) (name.length() + 1);
        adv[1] = 0x09;
        System.arraycopy(name.getBytes(), 0, adv, 2, name.length());
        System.arraycopy(new byte[]{5, (byte) 0xFF, 0, 90, (byte) hundredths, (byte) (hundredths >> 8)}, 0, adv, name.length() + 2, 6);
        return adv;
    }

    @Test
    public void theAdvertisedTemperatureOfTheChosenThermometerReachesTheDriver() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        LinkTopSdkInfo driver = new LinkTopSdkInfo(app);
        driver.setDevice("LinkTC-01", "AA:BB:CC:DD:EE:02");
        List<String> readings = new ArrayList<>();
        driver.onServicesDiscovered(new IDeviceCallback() {
            public void bluetoothStateCallback(boolean isOpen) {
            }

            public void connectStateCallback(boolean isConnected) {
            }

            public void onParseCallback(int type, String value, boolean isResult) {
                readings.add(value);
            }

            public void deviceMsgCallBack(int msgType, Object msg) {
            }
        });
        driver.connectDevice(new MMBleGattCallback() {
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
            }

            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            }

            public void onConnectFailure(BleException exception) {
            }
        }, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:03"), -60, advertisement("LinkTC-02", 3700));
        scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), -60, advertisement("LinkTC-01", 3660));
        shadowOf(Looper.getMainLooper()).idle();
        // 36.6 °C, raised by the first 0.1 step of the API's compensation
        assertEquals(List.of("{\"deviceType\":5,\"temperature\":\"36.7\"}"), readings);
    }
}
