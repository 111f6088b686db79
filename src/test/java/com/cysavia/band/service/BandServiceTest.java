package com.cysavia.band.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;

/** The catalogue's Shuqitong oximeter band, bound (PIN from its serial number) and measured through the app: its checkup answers (time, item as a bit, value in text up to '#') and sport data. */
@RunWith(RobolectricTestRunner.class)
public class BandServiceTest {
    private static final String AUTH = "c3888939-adfa-d623-5aa0-ca5bd7ac1a22";
    private final Host host = new Host();

    /** Stand-in band: a checkup answer: length (up to the '#'), 2026-12-15 08:30:05, item, 0, the value in text, '#'. */
    private static byte[] checkup(int item, String value) {
        byte[] a = new byte[12 + value.length()];
        System.arraycopy(new byte[]{0, (byte) (a.length - 1), 20, 26, 12, 15, 8, 30, 5, (byte) item}, 0, a, 0, 10);
        System.arraycopy(value.getBytes(), 0, a, 11, value.length());
        a[a.length - 1] = '#';
        return a;
    }

    @Test
    public void theBandsReadingsReachTheApp() throws Exception {
        StandInDevice.signIn(host, "13900022005");
        // its name, then maker data: serial number 123456 (PIN 3456)
        StandInDevice band = new StandInDevice("iCT-B1", "AA:BB:CC:DD:EE:25")
                .service(AUTH, "8940", "8941", "8942")
                .service("08972311-02d9-76e0-158b-ba4afb434f30", "2312", "2313")
                .service("ca853b90-4ef6-c04b-3b26-7691bee88aaf", "3b91")
                .service("e08a2fc0-9c89-5f50-bc0c-d5e703357348", "2fc1", "2fc2", "2fc3", "2fc4");
        band.advertise(new byte[]{7, 0x09, 'i', 'C', 'T', '-', 'B', '1', 4, (byte) 0xFF, 0x01, (byte) 0xE2, 0x40});
        band.onSubscribe(c -> {
            switch (c.toString().substring(4, 8)) {
                case "8941": // the PIN written last: accepted
                    band.notify("8941", new String(band.characteristic("8940").getValue()).equals("3456") ? new byte[]{1} : new byte[]{0});
                    break;
                case "2313": // SpO2 (item 3) 97 %, pulse (item 2) 72
                    band.notify("2313", checkup(3, "97"));
                    band.notify("2313", checkup(2, "72"));
                    break;
                case "3b91": // steps 5678, 3200 m, 120.5 kcal
                    band.notify("3b91", new byte[]{0, 19, '1', '5', '6', '7', '8', '#', '2', '3', '2', '0', '0', '#', '3', '1', '2', '0', '.', '5', '#'});
                    break;
            }
        });
        band.measure(host, band.bind(host, "Shuqitong血氧仪"), Duration.ofSeconds(12));
        band.disconnect();
        host.settle(Duration.ofSeconds(1));

        assertEquals(List.of(5678.0), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SPORT, "step"));
        assertTrue(band.uploaded(host, "sport").contains("steps=5678"));
        assertTrue(band.uploaded(host, "bloodoxygen").contains("blood_oxygen=97"));
    }
}
