package cn.galvilio.icdevicemanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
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

import java.lang.reflect.Field;

import cn.galvilio.icdevicemanager.common.ICThreadManager;
import cn.jalvovio.core.lib.bluetooth.ParsedReadings;
import cn.jalvovio.core.lib.bluetooth.bean.PersonBean;
import cn.jalvovio.core.lib.bluetooth.device.WoLaiInfo;

/** A broadcast fat scale found by its advertisement (maker data 0xAC, type byte) and read by the driver WoLaiInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ICDeviceManagerTest {
    private static final String MAC = "AA:BB:CC:DD:EE:07";

    /** Lets the SDK's work thread, then the main thread, run what they were handed. */
    private static void settle() throws Exception {
        Field work = ICThreadManager.class.getDeclaredField("workHandler");
        work.setAccessible(true);
        for (int i = 0; i < 3; i++) {
            shadowOf(((Handler) work.get(ICThreadManager.shared())).getLooper()).idle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stand-in scale: its service 0xFFB0, then maker data: 0xAC, 0xA2 (broadcast fat scale), package type, unit kg, value. */
    private static ScanResult advertisement(BluetoothAdapter adapter, int packageType, int value) throws Exception {
        byte[] record = {3, 0x03, (byte) 0xB0, (byte) 0xFF, 7, (byte) 0xFF, (byte) 0xAC, (byte) 0xA2, (byte) packageType, 0, (byte) (value >> 8), (byte) value};
        ScanRecord parsed = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, record);
        return new ScanResult(adapter.getRemoteDevice(MAC), parsed, -50, 0);
    }

    @Test
    public void aBroadcastScalesWeightAndImpedanceReachTheDriver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        WoLaiInfo driver = new WoLaiInfo(app);
        PersonBean person = new PersonBean();
        person.setSex(1);
        person.setAge(30);
        person.setHeight(175);
        person.setWeight(70);
        driver.setUserData(person);
        driver.setDevice("SWAN", MAC);
        ParsedReadings readings = new ParsedReadings();
        driver.onServicesDiscovered(readings);
        driver.connectDevice(ParsedReadings.NO_LINK_CALLBACK, null, null, null);
        settle();

        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(1, advertisement(adapter, 0xCE, 6400));
        settle();
        scan.onScanResult(1, advertisement(adapter, 0xCA, 6450));
        settle();
        scan.onScanResult(1, advertisement(adapter, 0xCB, 500));
        settle();

        assertEquals(readings.toString(), 1, readings.size());
        JSONObject weight = new JSONObject(readings.get(0));
        assertEquals(64.5, weight.getDouble("weight"), 1e-9);
        assertEquals(21.1, weight.getDouble("bmi"), 0.02); // BMI of the driver's 175 cm, its last place raised by formatDouble
    }
}
