/*
 * Exercises scale support through two routes. The first test runs a whole measurement through the
 * app's Host with a StandInDevice scale. It checks the broadcast weights, the impedance logged for
 * /sdk/measurement and the uploaded reading. The other two tests drive BleScannerJB directly,
 * feeding hand-built advertisements into the single LE scan callback Robolectric records and
 * listing the listener calls. Every advertisement comes from one builder that varies only scale
 * flags, weight and impedance, so the expected states hinge on those fields and the device name.
 */
package com.zalsarel.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;
import cn.priravex.plus.bean.MPDeviceBean;

/** The M1 scale's advertisement (flags, weight and impedance low byte first) read into its weighing states; the catalogue's MO scale measured through the app and the maker's cloud. */
@RunWith(RobolectricTestRunner.class)
public class BleScannerJBTest {

    /** Stand-in scale: maker data of 16 bytes: display flags, scale flags, weight (0.01 kg), impedance (0.1 Ω), ... */
    private static byte[] advertisement(int scaleFlags, int weight, int impedance) {
        // Byte 0 is the AD length, 17, which covers the 0xFF manufacturer-data type byte and 16
        // maker bytes. Weight and impedance follow the flags low byte first: 6523 = 0x197B becomes
        // 0x7B, 0x19 and reads as 65.23 kg, and 5000 = 0x1388 becomes 0x88, 0x13 and reads as
        // 500.0 Ω.
        return new byte[]{17, (byte) 0xFF, 0, (byte) scaleFlags, (byte) weight, (byte) (weight >> 8),
                (byte) impedance, (byte) (impedance >> 8), 100, 0, 0, 0, 1, 2, 3, 4, 5, 6};
    }

    @Test
    public void theScalesLockedWeightIsAnalysedByTheMakersCloudAndReachesTheApp() throws Exception {
        // A fresh Host for this test; signing in with a phone number comes before binding.
        Host host = new Host();
        StandInDevice.signIn(host, "13900022035");
        StandInDevice scale = new StandInDevice("M1", "AA:BB:CC:DD:EE:35").service("ffb0", "ffb1", "ffb2");
        // The catalogue entry returned by bind is reused by both measure calls.
        MPDeviceBean entry = scale.bind(host, "MO体脂秤");
        // the first connection fetches the SDK's client token and reports the link broken; the person connects again
        scale.measure(host, entry, Duration.ofSeconds(2));
        // Advertised between the two measure calls, this weighing state is the source of the 64.8
        // expected first below.
        scale.advertise(advertisement(0x08, 6480, 0)); // weighing: 64.80 kg
        scale.measure(host, entry, Duration.ofSeconds(2));
        // The locked flags 0xC8 with impedance 5000 are where the expected 65.23 and the analysed
        // impedance of 500.0 come from.
        scale.advertise(advertisement(0xC8, 6523, 5000)); // locked: 65.23 kg, 500.0 ohm read
        // Running the scale and then settling the host gives the analysis call and the upload time
        // to finish before the assertions.
        scale.run(Duration.ofSeconds(3));
        host.settle(Duration.ofSeconds(1));

        // Two broadcasts in order: the weighing value 6480 / 100 = 64.8, then the locked 65.23.
        assertEquals(List.of(64.8, 65.23), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SLIMMING, "weight"));
        String analysed = Host.serverLog("/sdk/measurement");
        // The log of the analysis call must show the impedance as 500.0 (5000 / 10) and a 200
        // reply; the whole log is the failure message.
        assertTrue(analysed, analysed.contains("\"impedance\":500.0") && analysed.contains("-> 200"));
        String upload = scale.uploaded(host, "weight");
        assertTrue(upload, upload.contains("weight=65.23"));
    }

    @Test
    @Config(application = Application.class)
    public void advertisementsAreReadIntoWeighingStates() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        List<String> states = new ArrayList<>();
        // The scanner is fetched through get for this app, and startScan with a null first
        // argument is expected to register the one LE scan callback fetched below.
        BleScannerJB scanner = BleScannerJB.get(app);
        scanner.startScan(null, new BleScannerJB.ScaleStatusListener() {
            public void onIdle(String mac, BleScannerJB.ScaleMode mode) {
                states.add("idle " + mode);
            }

            public void onScaling(String mac, double weight) {
                states.add("scaling " + weight);
            }

            public void onLockedWeight(String mac, double weight, float imp, BleScannerJB.ScaleMode mode, Boolean readingImp) {
                states.add("locked " + weight + " " + imp + " " + readingImp);
            }

            public void onScaleDown(String mac, BleScannerJB.ScaleMode mode) {
                states.add("down");
            }
        });
        BluetoothDevice scale = adapter.getRemoteDevice("AA:BB:CC:DD:EE:05");
        shadowOf(scale).setName("M1");
        // Robolectric's getSingleLeScanCallback expects exactly one registered callback, so each
        // test starts a single scan.
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        // Flags 0x08 with weight 0 are expected to give "down", not "scaling": a zero weight in
        // the weighing state reads as the scale going down.
        scan.onLeScan(scale, -50, advertisement(0x08, 0, 0));
        scan.onLeScan(scale, -50, advertisement(0x08, 6523, 0));
        // 0xC8 differs from 0x08 only in bits 7 and 6. For the M1 name it yields the locked state,
        // and impedance 5000 reaches the listener as 500.0 with readingImp true.
        scan.onLeScan(scale, -50, advertisement(0xC8, 6523, 5000));
        // All-zero flags and weight end the sequence in idle with mode NORMAL.
        scan.onLeScan(scale, -50, advertisement(0x00, 0, 0));
        scanner.terminate();
        // One listener entry per advertisement, in the order they were scanned.
        assertEquals(List.of("down", "scaling 65.23", "locked 65.23 500.0 true", "idle NORMAL"), states);
    }

    @Test
    @Config(application = Application.class)
    public void theMoScalesTwoBitStatusReachesScalingAndLocked() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        List<String> states = new ArrayList<>();
        BleScannerJB scanner = BleScannerJB.get(app);
        scanner.startScan(null, new BleScannerJB.ScaleStatusListener() {
            public void onIdle(String mac, BleScannerJB.ScaleMode mode) {
                states.add("idle " + mode);
            }

            public void onScaling(String mac, double weight) {
                states.add("scaling " + weight);
            }

            public void onLockedWeight(String mac, double weight, float imp, BleScannerJB.ScaleMode mode, Boolean readingImp) {
                states.add("locked " + weight + " " + imp);
            }

            public void onScaleDown(String mac, BleScannerJB.ScaleMode mode) {
                states.add("down");
            }
        });
        BluetoothDevice scale = adapter.getRemoteDevice("AA:BB:CC:DD:EE:06");
        // Setup differs from the previous test only in this name, and the expected reading of the
        // flags differs with it.
        shadowOf(scale).setName("MO");
        BluetoothAdapter.LeScanCallback scan = shadowOf(adapter).getSingleLeScanCallback();
        // the MO scale's status is the scale flags' bits 3 and 2: 10 weighing, 11 locked
        scan.onLeScan(scale, -50, advertisement(0x08, 6523, 0));
        // 0x0C sets bits 3 and 2 (11), so it reads as locked; 0x08 on the line above sets only bit
        // 3 (10), weighing.
        scan.onLeScan(scale, -50, advertisement(0x0C, 6523, 5000));
        scan.onLeScan(scale, -50, advertisement(0x00, 0, 0));
        scanner.terminate();
        // This listener does not log readingImp, so only weight and impedance are checked for the
        // locked state.
        assertEquals(List.of("scaling 65.23", "locked 65.23 500.0", "idle NORMAL"), states);
    }
}
