/*
 * Feeds the scale driver raw Weight Measurement frames as hex text and reads back the JSON it
 * returns. The user's profile goes in through setUserData before any parse, because the BMI needs
 * the height. The second test parses the same settled frame again under a German default locale.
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

import java.util.Locale;

import cn.jalvovio.core.lib.bluetooth.bean.PersonBean;

/** The catalogue scale's Weight Measurement: weight in 0.005 kg (bytes 1–2, low first), BMI from the user's height, and only a settled header (22) marked for upload (operationType 1). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MiScaleInfoTest {

    @Test
    public void settledWeightAndBmiAreReadAndOnlyASettledOneIsMarkedForUpload() throws Exception {
        MiScaleInfo scale = new MiScaleInfo(RuntimeEnvironment.getApplication());
        PersonBean person = new PersonBean();
        person.setHeight(170);
        scale.setUserData(person);
        // Bytes 1–2 are C8 32, read low byte first as 0x32C8 = 13000, and 13000 × 0.005 gives 65.0
        // kg; with a height of 1.70 m, 65 / 2.89 gives a BMI of 22.49.
        JSONObject settled = new JSONObject(scale.parse(4, "22 C8 32 EA 07 0C 0F 08 1E 00"));
        assertEquals(7, settled.getInt("deviceType"));
        assertEquals(1, settled.getInt("operationType"));
        assertEquals(65.0, settled.getDouble("weight"), 1e-9);
        assertEquals(22.49, settled.getDouble("bmi"), 0.005);
        // Only the header changes, 02 instead of 22, with the same weight bytes, and the reading
        // is then not marked for upload.
        assertEquals(0, new JSONObject(scale.parse(4, "02 C8 32 EA 07 0C 0F 08 1E 00")).getInt("operationType"));
    }

    @Test
    public void weightIsReadWhereTheDecimalSeparatorIsAComma() throws Exception {
        Locale phone = Locale.getDefault();
        // German formatting writes decimals with a comma; the finally block restores the previous
        // default so later tests don't inherit the changed locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            MiScaleInfo scale = new MiScaleInfo(RuntimeEnvironment.getApplication());
            // An empty profile is set here, so only the weight is asserted.
            scale.setUserData(new PersonBean());
            assertEquals(65.0, new JSONObject(scale.parse(4, "22 C8 32 EA 07 0C 0F 08 1E 00")).getDouble("weight"), 1e-9);
        } finally {
            Locale.setDefault(phone);
        }
    }
}
