/*
 * Each test gives one MCloud device a fixed MAC and a single reading text. It measures the device
 * under the driver key that opens its measure type, checks the typed bean the app received, then
 * checks the upload's request parameters. The reading texts take a different shape for each
 * device: semicolon fields for the pressure meter and the thermometer, a bare number for the ear
 * thermometer, and colon fields for the body-fat scale.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.jalvovio.lib.model.TemperatureBean;

/**
 * The MCloud measuring devices, bound from the catalogue and measured through the measuring
 * engine (driver → MeasureHelper → MMeasureService); the host presents each under "mCloud" and the
 * measure type its driver opens, with readings in the engine's text form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MCloudDevicesTest {

    @Test
    public void bloodPressureMeterReadingIsUploaded() throws Exception {
        String mac = "AA:BB:CC:DD:E5:01";
        // The three semicolon fields reach the bean in order as high pressure, low pressure and
        // heart rate, which the asserts below check one by one.
        VendorDevices.present("mCloud 13", mac, "128;84;71");
        BloodPressureBean reading = VendorDevices.measure("MCLOUD_BP", mac).reading(DataTypeEnum.DATA_BLOOD_PRESSURE);
        assertEquals(128, reading.getHigh_press());
        assertEquals(84, reading.getLow_press());
        assertEquals(71, reading.getHeart_rate());
        // Only one parameter of the upload line is matched, so the other fields of the request may
        // change without failing this test.
        VendorDevices.uploaded("bloodpress", "high_press=128");
    }

    @Test
    public void thermometerReadingLosesItsDegreeSign() throws Exception {
        String mac = "AA:BB:CC:DD:E5:02";
        // Only the first of the four fields carries the temperature, and it reads back as 36.7
        // only once the ℃ after the number is dropped.
        VendorDevices.present("mCloud 8", mac, "36.7℃;0;0;0");
        TemperatureBean reading = VendorDevices.measure("MCLOUD_TEMP", mac).reading(DataTypeEnum.DATA_TEMPERATURE);
        assertEquals(36.7, reading.getTemperature(), 1e-4);
        VendorDevices.uploaded("temperature", "temperature=36.7");
    }

    @Test
    public void earThermometerReadingIsUploaded() throws Exception {
        String mac = "AA:BB:CC:DD:E5:03";
        // The ear thermometer's text has no separators at all, so the whole text is the
        // temperature.
        VendorDevices.present("mCloud 3", mac, "37.2");
        TemperatureBean reading = VendorDevices.measure("MCLOUD_EAR_TEMP", mac).reading(DataTypeEnum.DATA_TEMPERATURE);
        assertEquals(37.2, reading.getTemperature(), 1e-4);
        VendorDevices.uploaded("temperature", "temperature=37.2");
    }

    @Test
    public void bodyFatScaleTurnsMuscleAndBonePercentagesIntoKilograms() throws Exception {
        String mac = "AA:BB:CC:DD:E5:04";
        // weight:fat%:muscle%:water%:bmi:bmr:bone%:visceral
        VendorDevices.present("mCloud 9", mac, "60.5:22.5:40:55.2:20.9:1450:5:7");
        SlimmingBean weighing = VendorDevices.measure("MCLOUD_WEIGHT", mac).reading(DataTypeEnum.DATA_SLIMMING);
        assertEquals(60.5, weighing.getWeight(), 1e-9);
        assertEquals(22.5, weighing.getFat_ratio(), 1e-4);
        // Muscle and bone come as percentages of the weight: 40% of 60.5 kg is 24.2 kg, and the
        // bone's 5% below is 3.025 kg.
        assertEquals(24.2, weighing.getMuscle(), 1e-4);
        assertEquals(3.025, weighing.getBone_mass(), 1e-4);
        VendorDevices.uploaded("weight", "weight=60.5");
    }
}
