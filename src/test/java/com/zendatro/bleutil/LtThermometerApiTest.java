package com.zendatro.bleutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import com.zendatro.bleutil.intf.OnScanTemperatureCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;

/** The catalogue's LinkTop thermometer, bound and measured through the app: its advertised temperature (name, battery, temperature) read by LtThermometerApi. */
@RunWith(RobolectricTestRunner.class)
public class LtThermometerApiTest {
    private final Host host = new Host();

    /** Stand-in thermometer: its name, then maker data: battery and hundredths of a degree, low byte first. */
    private static StandInDevice thermometer(String name, String mac, int hundredths) {
        byte[] adv = new byte[name.length() + 8];
        adv[0] = (byte) (name.length() + 1);
        adv[1] = 0x09;
        System.arraycopy(name.getBytes(), 0, adv, 2, name.length());
        System.arraycopy(new byte[]{5, (byte) 0xFF, 0, 90, (byte) hundredths, (byte) (hundredths >> 8)}, 0, adv, name.length() + 2, 6);
        StandInDevice device = new StandInDevice(name, mac);
        device.advertise(adv);
        return device;
    }

    @Test
    public void theAdvertisedTemperatureOfTheBoundThermometerReachesTheApp() throws Exception {
        StandInDevice.signIn(host, "13900022001");
        StandInDevice other = thermometer("LinkTC-02", "AA:BB:CC:DD:EE:03", 3700);
        StandInDevice thermometer = thermometer("LinkTC-01", "AA:BB:CC:DD:EE:02", 3660);
        thermometer.measure(host, thermometer.bind(host, "LinkTop体温计"), Duration.ofSeconds(2));
        other.run(Duration.ofSeconds(2));

        // 36.6 °C, raised by the API's compensation in 0.1 steps up to 36.9
        assertEquals(List.of(36.7, 36.8, 36.9), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_TEMPERATURE, "temperature"));
        assertTrue(thermometer.uploaded(host, "temperature").contains("temperature=36.7"));
    }

    @Test
    public void aPhoneWithADecimalCommaGetsTheReading() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        shadowOf(host.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        LtThermometerApi.getInstance(host.app()); // binds the service and takes the phone's adapter
        LtThermometerApi api = new LtThermometerApi(); // made on the phone's locale
        List<Double> readings = new ArrayList<>();
        try {
            api.scanTemperature("AA:BB:CC:DD:EE:41", new OnScanTemperatureCallback() {
                public void onScanTemperatureResult(String deviceAddress, double temperature, int battery) {
                    readings.add(temperature);
                }

                public void OnNoTemperature() {
                }
            });
            // 37.2 °C is above the compensated range, so it arrives as read
            thermometer("LinkTC-41", "AA:BB:CC:DD:EE:41", 3720).run(Duration.ofSeconds(2));
        } finally {
            api.stopScanTemperature();
            Locale.setDefault(locale);
        }
        assertTrue(readings.toString(), readings.contains(37.2));
    }
}
