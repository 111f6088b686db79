package com.landatia.sdk.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;

/** The catalogue's Tongfang body-fat scale, bound and measured through the app: its result frame (checked by its XOR) worked out for the user by the driver MyBodydkInfo. */
@RunWith(RobolectricTestRunner.class)
public class ScalesUtilsTest {
    private static final String RESULT = "1a2ea400-75b9-11e2-be05-0002a5d5c51b";
    private final Host host = new Host();

    /** Stand-in scale: kind, 0, weight in 0.1 kg, body water in 0.1 %, XOR of the bytes before. */
    private static byte[] frame(int kind, int weight, int water, int xorFix) {
        // Weight and water are stored big-endian over two bytes each: 700 becomes 0x02, 0xBC.
        byte[] f = {(byte) kind, 0, (byte) (weight >> 8), (byte) weight, (byte) (water >> 8), (byte) water, 0};
        for (int i = 0; i < 6; i++) {
            f[6] ^= f[i];
        }
        // A non-zero xorFix flips bits of the check byte so the frame fails its XOR; zero leaves
        // it valid.
        f[6] ^= xorFix;
        return f;
    }

    @Test
    public void theResultFrameIsWorkedOutForTheUserAndReachesTheApp() throws Exception {
        StandInDevice.signIn(host, "13900022003");
        StandInDevice scale = new StandInDevice("VScale", "AA:BB:CC:DD:EE:23")
                .service("f433bd80-75b8-11e2-97d9-0002a5d5c51b", RESULT, "29f11080-75b9-11e2-8bf6-0002a5d5c51b");
        // weighing, then the result: 70.0 kg, body water 55.0 %
        scale.onSubscribe(c -> {
            // Only one weight of 70.0 is expected below, so the kind 0x10 frame must not add a
            // value of its own.
            scale.notify(RESULT, frame(0x10, 700, 0, 0));
            scale.notify(RESULT, frame(0x20, 700, 550, 0));
        });
        scale.measure(host, scale.bind(host, "Tongfang体脂秤"), Duration.ofSeconds(5));

        assertEquals(List.of(70.0), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SLIMMING, "weight"));
        // Water is broadcast as a mass: 55.0 % of 70.0 kg is 38.5.
        assertEquals(List.of(38.5), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SLIMMING, "water"));
        assertEquals(List.of(48.96), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SLIMMING, "muscle"));
        // the user the driver sends the scale: 175 cm
        String upload = scale.uploaded(host, "weight");
        // 70 / 1.75² ≈ 22.86, and contains accepts any text starting with bmi=22.8.
        assertTrue(upload, upload.contains("weight=70.0") && upload.contains("bmi=22.8"));

        User user = new User();
        user.setAge(25);
        user.setHeight(175);
        user.setSex(1);
        // With the XOR off by one bit, the result frame is refused and null is returned.
        assertNull(ScalesUtils.decodeUpdata(frame(0x20, 700, 550, 1), user));
    }

    @Test
    public void anEmptyFrameFromTheScaleIsPassedOver() throws Exception {
        StandInDevice.signIn(host, "13900022004");
        StandInDevice scale = new StandInDevice("VScale", "AA:BB:CC:DD:EE:24")
                .service("f433bd80-75b8-11e2-97d9-0002a5d5c51b", RESULT, "29f11080-75b9-11e2-8bf6-0002a5d5c51b");
        scale.onSubscribe(c -> {
            // The empty notification comes first, and the later frame still gives a single 70.0.
            scale.notify(RESULT, new byte[0]);
            scale.notify(RESULT, frame(0x20, 700, 550, 0));
        });
        scale.measure(host, scale.bind(host, "Tongfang体脂秤"), Duration.ofSeconds(5));

        assertEquals(List.of(70.0), StandInDevice.values(host, BleManager.BROADCAST_ACTION_BLE_SLIMMING, "weight"));
    }

    @Test
    public void aHigherBmiGetsTheHigherGrade() {
        // 175 cm: 80 kg is BMI 26.1 (overweight), 98 kg is BMI 32.0 (mild obesity)
        assertEquals(3, new OperationImp(175, 80, 30, 0.55, OperationImp.MALE).judgeBMI());
        // Only the weight changes: 80 / 1.75² ≈ 26.1 grades 3, and 98 / 1.75² = 32.0 grades 4.
        assertEquals(4, new OperationImp(175, 98, 30, 0.55, OperationImp.MALE).judgeBMI());
    }
}
