package cn.jalvovio.core.lib.bluetooth.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.hcoor.sdk.BodyInfo;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Locale;

import cn.jalvovio.core.lib.bluetooth.StandInDevice;
import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.SlimmingBean;
import cn.priravex.host.Host;

/** Scales on vendor SDKs, bound from the catalogue; a weighing reaches the app and is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorScalesTest {

    @Test
    public void ubuntaScaleReportsTheBodyCompositionOfAWeighing() throws Exception {
        String mac = "AA:BB:CC:DD:E3:01";
        BodyInfo body = new BodyInfo();
        body.weight = 68.5f;
        body.inFat = 21.5f;
        body.bone = 2.75f;
        body.water = 55.25f;
        // muscle is given as a percentage while the bean holds kilograms: 68.5 × 40 / 100 = 27.4.
        body.muscle = 40f;
        body.bmr = 1500f;
        VendorDevices.present("hcoor hs 01", mac, body);
        SlimmingBean weighing = VendorDevices.measure("UBUNTA", mac).reading(DataTypeEnum.DATA_SLIMMING);
        assertEquals(68.5, weighing.getWeight(), 1e-9);
        // The fat ratio passes through unchanged from inFat.
        assertEquals(21.5, weighing.getFat_ratio(), 1e-6);
        assertEquals(27.4, weighing.getMuscle(), 1e-4); // 40 % of the weight
        VendorDevices.uploaded("weight", "weight=68.5");
    }

    @Test
    public void qnScaleResultItemsAreReadByType() throws Exception {
        String mac = "AA:BB:CC:DD:E3:02";
        // The bean's weight is not taken from the plain 70.0. It comes from item type 1 (70.25),
        // and the fat ratio comes from type 3 (19.5), so type 2's 22.5 must not be used.
        VendorDevices.present("QN-Scale", mac, 70.0, new QNScaleData(new QNScaleItemData(1, 70.25), new QNScaleItemData(2, 22.5),
                new QNScaleItemData(3, 19.5)));
        SlimmingBean weighing = VendorDevices.measure("YUNKANGBAO_SCALE_BLUETOOTH", mac).reading(DataTypeEnum.DATA_SLIMMING);
        assertEquals(70.25, weighing.getWeight(), 1e-9);
        assertEquals(19.5, weighing.getFat_ratio(), 1e-6);
        VendorDevices.uploaded("weight", "weight=70.25");
    }

    @Test
    public void bosmaScaleWeightFrameIsDecodedByTheSdkAndHalvedToKilograms() throws Exception {
        String mac = "AA:BB:CC:DD:E3:03";
        VendorDevices.present("JustFit", mac);
        StandInDevice device = new StandInDevice("JustFit", mac).service("6e400001-b5a3-f393-e0a9-e50e24dcca9e", "6e400003-b5a3-f393-e0a9-e50e24dcca9e");
        VendorDevices scale = VendorDevices.measure("BOGUAN_SCALE_BLUETOOTH", mac);
        device.run(Duration.ofSeconds(2));
        device.notify("6e400003-b5a3-f393-e0a9-e50e24dcca9e", new byte[]{(byte) 0xA3, 0x05, 0x7C}); // 140.4 jin
        SlimmingBean weighing = scale.reading(DataTypeEnum.DATA_SLIMMING);
        // The frame's 140.4 jin halved gives 70.2 kg, and the upload carries the kilogram value.
        assertEquals(70.2, weighing.getWeight(), 1e-9);
        VendorDevices.uploaded("weight", "weight=70.2");
    }

    @Test
    public void bodyMiniScaleWeightFrameWithoutATenthsTokenStillGivesTheWeight() throws Exception {
        BodyMiniScaleInfo scale = new BodyMiniScaleInfo(org.robolectric.RuntimeEnvironment.getApplication());
        cn.jalvovio.core.lib.bluetooth.bean.PersonBean person = new cn.jalvovio.core.lib.bluetooth.bean.PersonBean();
        person.setHeight(175);
        // The profile, with its height, must be set before parse.
        scale.setUserData(person);
        // weight frame (token 2 = 02) of seven tokens: 0 * 100 + 0x46 = 70 kg
        String weighing = scale.parse(4, "BC 01 02 00 00 00 46");
        // The weight comes back as a string with one decimal.
        assertEquals("70.0", new org.json.JSONObject(weighing).getString("weight"));
    }

    @Test
    public void wellaRixScaleStableWeightIsKeptWithoutAHeightInTheProfile() throws Exception {
        WellaRixSlimmingInfo scale = new WellaRixSlimmingInfo(org.robolectric.RuntimeEnvironment.getApplication());
        scale.setUserData(new cn.jalvovio.core.lib.bluetooth.bean.PersonBean()); // no height set yet
        String weighing = scale.parse(4, "9C 02 02 58 00 00 CA 2E"); // a stable 60.0 kg
        // The weight must be kept even though the profile has no height for any derived values.
        assertEquals(60.0, new org.json.JSONObject(weighing).getDouble("weight"), 1e-9);
    }

    @Test
    public void weighingOnAPhoneWithCommaDecimalsKeepsItsWeight() throws Exception {
        Locale locale = Locale.getDefault();
        // Under this default a decimal is written as 72,5; the weight must still reach the bean as
        // 72.5.
        Locale.setDefault(Locale.GERMANY);
        try {
            String mac = "AA:BB:CC:DD:E3:04";
            BodyInfo body = new BodyInfo();
            body.weight = 72.5f;
            body.inFat = 20f;
            body.bone = 2.5f;
            body.water = 54f;
            body.muscle = 40f;
            body.bmr = 1550f;
            VendorDevices.present("hcoor hs 01", mac, body);
            SlimmingBean weighing = VendorDevices.measure("UBUNTA", mac).reading(DataTypeEnum.DATA_SLIMMING);
            assertEquals(72.5, weighing.getWeight(), 1e-9);
        } finally {
            // Restores the JVM-wide default so later tests format numbers as before.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void tongfangScaleLetsGoOfItsBroadcastsAndServiceWhenDisconnected() throws Exception {
        VendorDevices scale = VendorDevices.measure("TONGFANG_SCALE_BLUETOOTH", "AA:BB:CC:DD:E3:05");
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent found = new Intent("com.landatia.sdk.ble.device_found");
        // Before the disconnect, the connect begun by measure has registered a receiver for the
        // SDK's device_found action.
        assertFalse(shadowOf(app).getReceiversForIntent(found).isEmpty());
        scale.health.disConnectAll();
        // disConnectAll must unregister that receiver and unbind the driver's service connection.
        assertTrue(shadowOf(app).getReceiversForIntent(found).isEmpty());
        for (android.content.ServiceConnection c : shadowOf(app).getBoundServiceConnections()) {
            // startsWith on the class name also matches nested and anonymous classes such as
            // MyBodydkInfo$1.
            assertFalse(c.getClass().getName().startsWith(MyBodydkInfo.class.getName()));
        }
    }

    @Test
    public void moScaleIsWeighedForTheProfileTheAppSends() throws Exception {
        String mac = "AA:BB:CC:DD:E3:06";
        StandInDevice device = new StandInDevice("M1", mac).service("ffb0", "ffb1", "ffb2");
        VendorDevices.measure("MO_SCALE", mac);
        device.run(Duration.ofSeconds(3));
        String[] prepared = new String[1];
        // The poll stops once serverLog returns a non-empty match for this scale's MAC. If nothing
        // appears within about 30 s it stops anyway, and the assertTrue below fails, printing what
        // was logged.
        VendorDevices.until(() -> {
            try {
                prepared[0] = Host.serverLog("/sdk/prepareMeasurement {\"scaleMac\":\"" + mac);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return !prepared[0].isEmpty();
        });
        // the SDK's profile when the app gives none: 180 cm, age 20
        assertTrue(prepared[0], prepared[0].contains("\"age\":20,\"height\":180.0"));
    }

    @Test
    public void tongfangScaleWorksOutTheWeighingForTheUsersHeight() throws Exception {
        MyBodydkInfo scale = new MyBodydkInfo(org.robolectric.RuntimeEnvironment.getApplication());
        cn.jalvovio.core.lib.bluetooth.bean.PersonBean person = new cn.jalvovio.core.lib.bluetooth.bean.PersonBean();
        person.setSex(2);
        person.setAge(40);
        person.setHeight(160);
        // Sex, age and a height of 160 cm are set before onServicesDiscovered, so the driver has
        // the profile when the frame arrives.
        scale.setUserData(person);
        String[] weighing = new String[1];
        scale.onServicesDiscovered(new cn.jalvovio.core.lib.bluetooth.IDeviceCallback() {
            public void bluetoothStateCallback(boolean isOpen) {
            }

            public void connectStateCallback(boolean isConnected) {
            }

            public void onParseCallback(int type, String value, boolean isResult) {
                // Keeps only the last value. The test reads it right after parseOldScaleData
                // returns, so the callback has to run within that call.
                weighing[0] = value;
            }

            public void deviceMsgCallBack(int msgType, Object msgTypeObj) {
            }
        });
        // result frame: 70.0 kg, body water 55.0 %, XOR check
        scale.parseOldScaleData(new byte[]{0x20, 0, 0x02, (byte) 0xBC, 0x02, 0x26, (byte) 0xBA});
        // BMI is weight over height in metres squared: 70 / (1.6 × 1.6) ≈ 27.34, checked within
        // 0.01.
        assertEquals(70 / (1.6 * 1.6), new org.json.JSONObject(weighing[0]).getDouble("bmi"), 0.01);
    }
}
