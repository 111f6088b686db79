package com.landatia.sdk.ble;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.jalvovio.core.lib.bluetooth.ParsedReadings;
import cn.jalvovio.core.lib.bluetooth.device.MyBodydkInfo;

/** The body-fat scale's result frame (checked by its XOR), worked out for the user by the driver MyBodydkInfo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScalesUtilsTest {
    private static final String MAC = "AA:BB:CC:DD:EE:04";

    /** Stand-in scale: kind, 0, weight in 0.1 kg, body water in 0.1 %, XOR of the bytes before. */
    private static void send(Application app, int kind, int weight, int water, int xorFix) {
        byte[] f = {(byte) kind, 0, (byte) (weight >> 8), (byte) weight, (byte) (water >> 8), (byte) water, 0};
        for (int i = 0; i < 6; i++) {
            f[6] ^= f[i];
        }
        f[6] ^= xorFix;
        app.sendBroadcast(new Intent("com.landatia.sdk.ble.characteristic_changed").putExtra("ADDRESS", MAC).putExtra("VALUE", f));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theResultFrameIsWorkedOutForTheUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MyBodydkInfo driver = new MyBodydkInfo(app);
        driver.setDevice("MyBody", MAC);
        ParsedReadings readings = new ParsedReadings();
        driver.onServicesDiscovered(readings);
        send(app, 0x10, 700, 0, 0);
        send(app, 0x20, 700, 550, 1);
        send(app, 0x20, 700, 550, 0);

        assertEquals(1, readings.size());
        JSONObject r = new JSONObject(readings.get(0));
        assertEquals(7, r.getInt("deviceType"));
        assertEquals(70.0, r.getDouble("weight"), 1e-6);
        assertEquals(38.5, r.getDouble("water"), 1e-4);
        assertEquals(48.96, r.getDouble("muscle"), 0.01);
        // the user the driver sends the scale: 175 cm
        assertEquals(22.86, r.getDouble("bmi"), 0.01);
    }
}
