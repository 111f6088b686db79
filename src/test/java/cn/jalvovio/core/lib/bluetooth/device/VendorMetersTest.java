package cn.jalvovio.core.lib.bluetooth.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.a91jkys.diebetes.DiebetesPlusData;
import com.iknet.iknetbluetoothlibrary.MeasurementResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Date;

import cn.jalvovio.core.lib.bluetooth.ParsedReadings;
import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.jalvovio.lib.MiaoHealth;
import cn.jalvovio.lib.MiaoHealthDevicesTest;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.listeners.ScanDeviceNoListener;
import cn.jalvovio.lib.model.BloodGlucoseBean;
import cn.jalvovio.lib.model.BloodPressureBean;
import cn.jalvovio.lib.model.TemperatureBean;
import standin.StandInDevices;

/** Meters on vendor SDKs (blood pressure, glucose, thermometer, a Wi-Fi device), bound from the catalogue and measured through the device SDK. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorMetersTest {

    @Test
    public void maiBoBoMeterMeasuresThroughTheIknetSdk() throws Exception {
        // Each end-to-end test uses its own address, and VendorDevices.user derives the user id
        // from it, so each of these tests registers a different user.
        String mac = "AA:BB:CC:DD:E1:01";
        VendorDevices.present("BP-88", mac, new MeasurementResult(132, 86, 74));
        // The discovery broadcast below is sent only after measure has started the connect, so it
        // reaches receivers registered during that call.
        VendorDevices meter = VendorDevices.measure("MAIBOBO_BLOODGLUCOSE", mac);
        // the phone's classic discovery finds the meter
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)));
        BloodPressureBean reading = meter.reading(DataTypeEnum.DATA_BLOOD_PRESSURE);
        assertEquals(132, reading.getHigh_press());
        assertEquals(86, reading.getLow_press());
        assertEquals(74, reading.getHeart_rate());
        // Polls the backend log for bloodpress uploads until one holds the systolic value, and
        // fails after about 30 s.
        VendorDevices.uploaded("bloodpress", "high_press=132");
    }

    @Test
    public void tangPlusMeterOnTheAudioJackReportsItsLastRecord() throws Exception {
        String mac = "AA:BB:CC:DD:E1:02";
        // There are two records: 560 stamped now and 640 stamped at the epoch. The expected 5.6 is
        // 560 / 100, so the reported record is the one with the later date, not the one given
        // last.
        VendorDevices.present("TangPlus", mac, new DiebetesPlusData(560, new Date()), new DiebetesPlusData(640, new Date(0)));
        BloodGlucoseBean reading = VendorDevices.measure("TANGPLUS_CODE", mac).reading(DataTypeEnum.DATA_BLOOD_GLUCOSE);
        assertEquals(5.6, reading.getGlucose_value(), 1e-6);
        VendorDevices.uploaded("bloodglucose", "glucose_value=5.6");
    }

    @Test
    public void bosmaThermometerFrameIsDecodedByTheSdkAndUploaded() throws Exception {
        String mac = "AA:BB:CC:DD:E1:03";
        VendorDevices.present("Bosma", mac);
        // Presented without readings, so the value can only come from the notification on the
        // second UUID, which is sent after device.run has had two seconds.
        StandInDevice device = new StandInDevice("Bosma", mac).service("6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        VendorDevices thermometer = VendorDevices.measure("BOGUAN_THERMOMETER_BLUETOOTH", mac);
        device.run(Duration.ofSeconds(2));
        device.notify("6e400003-b5a3-f393-e0a9-e50e24dcca9e", new byte[]{(byte) 0xA2, 0x0E, 0x4C}); // 36.60 °C
        TemperatureBean reading = thermometer.reading(DataTypeEnum.DATA_TEMPERATURE);
        assertEquals(36.6, reading.getTemperature(), 1e-4);
        VendorDevices.uploaded("temperature", "temperature=36.6");
    }

    @Test
    public void hiPeeDeviceJoiningTheWifiAnswersWithItsNumber() throws Exception {
        // Presented by its device number rather than a MAC, because scanDevice_no answers with
        // that number; the MAC passed to user only seeds the user id.
        StandInDevices.present("HiPee U1", "HP20250001");
        MiaoHealth health = VendorDevices.user("AA:BB:CC:DD:E1:04");
        // The network name, router address and password are arbitrary; only the returned device
        // number is checked.
        assertEquals("HP20250001", MiaoHealthDevicesTest.answer(ScanDeviceNoListener.class, l -> health.scanDevice_no("home", "00:11:22:33:44:55", "secret", l)));
    }

    @Test
    public void biolandMeterCompletionFrameAfterAnAbortedMeasurementReportsNothing() throws Exception {
        // The driver is used directly with no connection. A completion frame with no result frame
        // before it must make parse return null, not a reading.
        BioLandBPInfoNew meter = new BioLandBPInfoNew(RuntimeEnvironment.getApplication());
        // completion frame (55 06 04) with no result frame before it
        assertEquals(null, meter.parse(4, "55 06 04 00 00 5F"));
    }

    @Test
    public void muMuMeterReadsASystolicAbove127() throws Exception {
        // SIG Blood Pressure Measurement: 140/90 mmHg, pulse 72, each two bytes, low byte first
        String reading = new MuMuBPInfo(RuntimeEnvironment.getApplication()).parse(4, "1E 8C 00 5A 00 6E 00 EA 07 0C 0F 08 1E 00 48 00");
        // This driver returns text, not JSON: systolic, diastolic and pulse joined by commas.
        assertEquals("140,90,72", reading);
    }

    @Test
    public void ksOximetersReportAgainAfterTheyReconnect() throws Exception {
        // each: ten samples of SpO2 98 % and pulse 72, then the frame that closes the measurement
        DeviceInfo[] oximeters = {new KsOxW01LTInfo(RuntimeEnvironment.getApplication()), new KsOxF01LTInfo(RuntimeEnvironment.getApplication())};
        // frames[i] belongs to oximeters[i]; the two models send frames of different lengths.
        String[] frames = {"0B 02 00 62 48 00 00 00 00 00 00", "07 02 00 62 48 00 00"};
        for (int i = 0; i < oximeters.length; i++) {
            // One ParsedReadings per oximeter is kept across both connections, so its size counts
            // readings across the reconnect.
            ParsedReadings readings = new ParsedReadings();
            for (int connection = 1; connection <= 2; connection++) {
                // Calling onServicesDiscovered again plays the reconnect. The eleven parses per
                // connection are the ten samples and the closing frame.
                oximeters[i].onServicesDiscovered(readings);
                for (int frame = 0; frame < 11; frame++) {
                    oximeters[i].parse(4, frames[i]);
                }
                // The size must equal the connection number, meaning exactly one reading per
                // measurement; the class name in the message shows which model failed.
                assertEquals(oximeters[i].getClass().getSimpleName(), connection, readings.size());
            }
        }
    }

    @Test
    public void xiEnMeterHighPressureReadingStaysPositive() throws Exception {
        XiEnBPInfo meter = new XiEnBPInfo(RuntimeEnvironment.getApplication());
        // onServicesDiscovered runs first with no callback, as it would after a connect, and the
        // reading is then taken from parse's return value.
        meter.onServicesDiscovered(null);
        // pulse 72, systolic 160 and diastolic 95, each sent less 30
        org.json.JSONObject reading = new org.json.JSONObject(meter.parse(4, "AA FF FF 49 00 48 82 41"));
        // The keys gaoya, diya and xinlv hold systolic, diastolic and pulse, matching the values
        // in the comment above.
        assertEquals(160, reading.getInt("gaoya"));
        assertEquals(95, reading.getInt("diya"));
        assertEquals(72, reading.getInt("xinlv"));
    }

    @Test
    public void sanNuoMeterShortNotificationDoesNotCrashTheParser() throws Exception {
        SanNuoGlucoseInfo meter = new SanNuoGlucoseInfo(RuntimeEnvironment.getApplication());
        // The notification has only four tokens; the parser must still return JSON, with
        // glucoseValue 0.
        org.json.JSONObject frame = new org.json.JSONObject(meter.parse(4, "53 4E 06 00"));
        assertEquals(0, frame.getDouble("glucoseValue"), 0);
    }

    @Test
    public void meterKeepsItsLinkWhenAnotherPairedDeviceDisconnects() throws Exception {
        String mac = "AA:BB:CC:DD:E1:05";
        StandInDevice device = new StandInDevice("Yuwell BP", mac).service("1810", "2a35");
        VendorDevices meter = VendorDevices.measure("YUWELL_BP", mac);
        device.run(Duration.ofSeconds(2));
        // the phone's headset drops its link
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("11:22:33:44:55:66")));
        // The disconnect was for a different address. A second run gives the driver time to react,
        // and a reading arriving afterwards shows the meter's link stayed up.
        device.run(Duration.ofSeconds(1));
        device.notify("2a35", new byte[]{0x06, (byte) 126, 0, 80, 0, 90, 0, (byte) 0xEA, 0x07, 12, 15, 8, 30, 0, 68, 0});
        BloodPressureBean reading = meter.reading(DataTypeEnum.DATA_BLOOD_PRESSURE);
        assertEquals(126, reading.getHigh_press());
        assertEquals(80, reading.getLow_press());
    }

    @Test
    public void kangkangMeterReportsTheSystolicOfTheSameResultPacket() throws Exception {
        KangkangBPWInfo meter = new KangkangBPWInfo(RuntimeEnvironment.getApplication());
        // diastolic 80, pulse 72 and systolic 130 in one result packet
        org.json.JSONObject reading = new org.json.JSONObject(meter.parse(4, "50 48 0A 00 00 00 00 00 00 82"));
        // All three values must come from this one packet.
        assertEquals(130, reading.getInt("gaoya"));
        assertEquals(80, reading.getInt("diya"));
        assertEquals(72, reading.getInt("xinlv"));
    }

    @Test
    public void microPortEcgReadsEveryFrameOfOneRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both permissions are granted before connectDevice runs.
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.BLUETOOTH_SCAN);
        MicroPortInfo ecg = new MicroPortInfo(app);
        // connectDevice is called with null arguments throughout, so the device comes only from
        // this field.
        ecg.mBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:E1:06");
        ecg.connectDevice(null, null, null, null);
        // a frame of 32 samples, then a heart rate of 72, arriving in one read
        byte[] frames = new byte[40];
        // Bytes that are not set stay zero, so the samples are all zero and only the marked bytes
        // and the rate carry values.
        frames[0] = 'S';
        frames[35] = 'S';
        frames[37] = 5;
        frames[38] = 72;
        // All forty bytes go into the socket's input in a single write, so the driver gets both
        // frames in one read.
        org.robolectric.Shadows.shadowOf(ecg.mBluetoothDevice.createRfcommSocketToServiceRecord(null)).getInputStreamFeeder().write(frames);
        // hearts is private. Reflection hands the test the same list object the driver appends to,
        // which the poll below watches.
        java.lang.reflect.Field field = MicroPortInfo.class.getDeclaredField("hearts");
        field.setAccessible(true);
        java.util.List<?> hearts = (java.util.List<?>) field.get(ecg);
        VendorDevices.until(() -> !hearts.isEmpty());
        // Exactly one entry is expected: the heart rate 72 is taken once from the read.
        assertEquals(java.util.Arrays.asList(72), hearts);
    }
}
