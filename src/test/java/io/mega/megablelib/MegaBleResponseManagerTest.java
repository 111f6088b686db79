package io.mega.megablelib;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.host.Host;

/** The catalogue's Mega oximeter ring, bound and measured through the app: bind, time, user info, then its live notifications (SpO2, pulse, status). */
@RunWith(RobolectricTestRunner.class)
public class MegaBleResponseManagerTest {
    private final Host host = new Host();

    @Test
    public void theRingsLiveReadingReachesTheServerWhenItLeaves() throws Exception {
        StandInDevice.signIn(host, "13900022002");
        // stand-in ring: its service (indicate, notify, read, write, write without answer) beside the standard ones
        StandInDevice ring = new StandInDevice("MegaRing", "AA:BB:CC:DD:EE:22")
                .service("ff00", "ff01", "ff02", "ff03", "ff04", "ff05").service("1800").service("1801").service("180a");
        ring.characteristic("ff03").setValue(new byte[]{1, 0, 2, 1, 0, 1, 0, 0});
        ring.onWrite((c, cmd) -> {
            switch (cmd[0] & 0xff) {
                case 0xb0: // bound: its token
                    ring.notify("ff01", new byte[]{(byte) 0xb0, 0, 0, 0, 1, 2, 3, 4, 5, 6});
                    break;
                case 0xe0: // time set
                case 0xe3: // user info set
                    ring.notify("ff01", new byte[]{cmd[0], 0, 0});
                    break;
                case 0xed: // live on: a cut packet, then SpO2 97 %, pulse 72, status 0
                    ring.notify("ff02", new byte[]{(byte) 0xed, 0, 0, 97});
                    ring.notify("ff02", new byte[]{(byte) 0xed, 0, 0, 97, 72, 0});
                    break;
            }
        });
        ring.measure(host, ring.bind(host, "Zhaoguan血氧戒指"), Duration.ofSeconds(8));
        ring.disconnect();
        host.settle(Duration.ofSeconds(1));

        String upload = ring.uploaded(host, "bloodoxygen");
        assertTrue(upload, upload.contains("blood_oxygen=97") && upload.contains("heart_rate=72"));
    }
}
