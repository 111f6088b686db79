package cn.jalvovio.core.lib.bluetooth.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The glucose meter's SIG concentration (SFLOAT, mol/L) to mmol/L, and the 1.1–33.3 range. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YuwellGlucoseInfoTest {

    /** A glucose measurement frame as the driver receives it: concentration bytes at 10 (low) and 11 (exponent, high). */
    private static JSONObject parse(String concentration) throws Exception {
        YuwellGlucoseInfo meter = new YuwellGlucoseInfo(RuntimeEnvironment.getApplication());
        return new JSONObject(meter.parse(4, "0B 01 00 EA 07 0C 0F 08 1E 00 " + concentration + " 11 "));
    }

    @Test
    public void concentrationIsConvertedAndCheckedAgainstTheRange() throws Exception {
        JSONObject reading = parse("38 C0");
        assertEquals(4, reading.getInt("deviceType"));
        assertEquals(5.6, reading.getDouble("glucoseValue"), 1e-9);
        assertEquals(12.5, parse("E2 B4").getDouble("glucoseValue"), 1e-9);
        assertEquals(-1, parse("09 C0").getInt("deviceType"));
        assertEquals(-1, parse("5E C1").getInt("deviceType"));
    }
}
