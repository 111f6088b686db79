package com.zendatro.bleutil;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.jalvovio.core.lib.bluetooth.ParsedReadings;
import cn.jalvovio.core.lib.bluetooth.device.LinkTopSdkInfo;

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
        ParsedReadings readings = new ParsedReadings();
        driver.onServicesDiscovered(readings);
        driver.connectDevice(ParsedReadings.NO_LINK_CALLBACK, null, null, null);
        shadowOf(Looper.getMainLooper()).idle();

        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:03"), -60, advertisement("LinkTC-02", 3700));
        scan.onLeScan(adapter.getRemoteDevice("AA:BB:CC:DD:EE:02"), -60, advertisement("LinkTC-01", 3660));
        shadowOf(Looper.getMainLooper()).idle();
        // 36.6 °C, raised by the first 0.1 step of the API's compensation
        assertEquals(List.of("{\"deviceType\":5,\"temperature\":\"36.7\"}"), readings);
    }
}
