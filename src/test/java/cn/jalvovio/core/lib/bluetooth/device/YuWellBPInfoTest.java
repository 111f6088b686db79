/*
 * Checks that the blood pressure parser reads a measurement frame given as spaced hex bytes and
 * reports it as JSON with device type 3 and the three readings.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The meter's SIG Blood Pressure Measurement: systolic, diastolic and pulse, each two bytes, low byte first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YuWellBPInfoTest {

    @Test
    public void valuesAreTwoBytesLowFirst() throws Exception {
        YuWellBPInfo meter = new YuWellBPInfo(RuntimeEnvironment.getApplication());
        // Systolic 2C 01 read low byte first is 0x012C, which is 300; diastolic 5A 00 is 90, and
        // the pulse pair 48 00 after the time stamp bytes is 72.
        JSONObject reading = new JSONObject(meter.parse(6, "1E 2C 01 5A 00 6E 00 EA 07 0C 0F 08 1E 00 48 00"));
        assertEquals(3, reading.getInt("deviceType"));
        assertEquals(300, reading.getInt("gaoya"));
        assertEquals(90, reading.getInt("diya"));
        assertEquals(72, reading.getInt("xinlv"));
    }
}
