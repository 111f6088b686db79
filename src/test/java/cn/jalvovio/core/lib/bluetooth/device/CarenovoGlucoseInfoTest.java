package cn.jalvovio.core.lib.bluetooth.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SIG Glucose Measurement by its flags: time offset present or not, kg/L or mol/L, no concentration. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CarenovoGlucoseInfoTest {
    private static final String SEQUENCE_AND_TIME = " 01 00 EA 07 0C 0F 08 1E 00 ";

    @Test
    public void concentrationIsFoundAndConvertedByTheFlags() throws Exception {
        CarenovoGlucoseInfo meter = new CarenovoGlucoseInfo(RuntimeEnvironment.getApplication(), null);
        // time offset (2 bytes) before 90 mg/dL, as 0.00090 kg/L
        JSONObject reading = new JSONObject(meter.parse(4, "03" + SEQUENCE_AND_TIME + "05 00 5A B0 11"));
        assertEquals(4, reading.getInt("deviceType"));
        assertEquals(5.0, reading.getDouble("glucoseValue"), 1e-9);
        // no time offset; 0.0056 mol/L
        assertEquals(5.6, new JSONObject(meter.parse(6, "06" + SEQUENCE_AND_TIME + "38 C0 11")).getDouble("glucoseValue"), 1e-9);
        // no concentration; a read answer is not a reading
        assertNull(meter.parse(4, "00" + SEQUENCE_AND_TIME));
        assertNull(meter.parse(2, "06" + SEQUENCE_AND_TIME + "38 C0 11"));
    }
}
