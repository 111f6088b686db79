/*
 * Eight tests present a vendor device along with the data its SDK will hand over, measure it under
 * a driver key, check the typed bean for each data type and then check the upload. The other three
 * build a driver themselves: a search stopped at once, a raw frame parsed directly, and a profile
 * pushed on connect.
 */
package cn.jalvovio.core.lib.bluetooth.device;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.android.mltcode.blecorelib.bean.HeartrateBean;
import com.android.mltcode.blecorelib.bean.SportsBean;
import com.ezon.sportwatch.ble.action.bpm.entity.FileBPMDataHolder;
import com.ezon.sportwatch.ble.action.bpm.entity.FileBPMNameHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepCountDataHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepDataHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepSummaryHolder;
import com.htsmart.wristband.bean.TodayTotalData;
import com.lakala.platform.device.entity.SportsRecord;
import com.landicorp.android.landibandb3sdk.bean.LDHeartRateRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSleepRecord;
import com.landicorp.android.landibandb3sdk.bean.LDSportRecord;
import com.mioglobal.android.ble.sdk.MioUserSetting;
import com.yc.pedometer.info.SleepTimeInfo;
import com.yc.pedometer.info.StepOneDayAllInfo;
import com.yc.pedometer.utils.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Calendar;

import cn.jalvovio.lib.enums.DataTypeEnum;
import cn.jalvovio.lib.model.HeartBean;
import cn.jalvovio.lib.model.SleepBean;
import cn.jalvovio.lib.model.SportBean;

/** Bands, watches and a garment on vendor SDKs, bound from the catalogue; their day's steps, nights and heart rates reach the app and are uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VendorBandsTest {

    @Test
    public void mioBandAnswersTodaysActivity() throws Exception {
        String mac = "AA:BB:CC:DD:E2:01";
        MioUserSetting.ADLTodayData day = new MioUserSetting.ADLTodayData();
        day.step = 4321;
        day.calorie = 1234;
        day.rmr = 2000;
        day.dist = 3000;
        VendorDevices.present("MIO ALPHA2", mac, day);
        SportBean sport = VendorDevices.measure("MIO_ALPHA2", mac).reading(DataTypeEnum.DATA_SPORT);
        assertEquals(4321, sport.getSteps());
        // 1234 active plus 2000 resting is 3234 cal, which the bean holds as 3.2 kcal, exact to
        // one decimal as the tolerance demands.
        assertEquals(3.2, sport.getCalories(), 1e-9); // (active + resting) cal in kcal
        VendorDevices.uploaded("sport", "steps=4321");
    }

    @Test
    public void ezonWatchStepFileIsSummedAndItsDistanceFiguredFromTheHeight() throws Exception {
        String mac = "AA:BB:CC:DD:E2:02";
        FileStepDataHolder steps = new FileStepDataHolder(new FileStepSummaryHolder("2025-12-15", 8));
        // Slot "0" of the step file holds 0, 1200 and 800; their sum of 2000 is the day's steps,
        // and at 0.9 m a step those make the 1800 distance.
        steps.getReviceMap().put("0", Arrays.asList(0, 1200, 800));
        FileBPMDataHolder beats = new FileBPMDataHolder(new FileBPMNameHolder("2025-12-15"));
        beats.getReviceMap().put("0", Arrays.asList(70, 76));
        VendorDevices.present("EZON T958", mac, steps, new FileStepCountDataHolder(1500, 900), beats);
        VendorDevices watch = VendorDevices.measure("EZON_INFO", mac);
        SportBean sport = watch.reading(DataTypeEnum.DATA_SPORT);
        assertEquals(2000, sport.getSteps());
        assertEquals(90, sport.getCalories(), 1e-9);
        assertEquals(1800, sport.getDistance(), 1e-9); // 180 cm: 90 cm a step
        assertEquals(73, ((HeartBean) watch.reading(DataTypeEnum.DATA_HEART)).getHeart_rate()); // mean of 70 and 76
        VendorDevices.uploaded("sport", "steps=2000");
    }

    @Test
    public void htsmartWristbandSyncsTodaysTotals() throws Exception {
        String mac = "AA:BB:CC:DD:E2:03";
        // The 14400 s asserted below is 240 minutes, the same as 90 + 150 passed into the totals;
        // 68 is the heart rate the band answers.
        VendorDevices.present("HCK11S-0203", mac, new TodayTotalData(6500, 210.5f, 4200f, 90, 150), 68);
        VendorDevices band = VendorDevices.measure("FEIBITE_CK11S_BT", mac);
        assertEquals(14400, ((SleepBean) band.reading(DataTypeEnum.DATA_SLEEP)).getDuration());
        assertEquals(6500, ((SportBean) band.reading(DataTypeEnum.DATA_SPORT)).getSteps());
        assertEquals(68, ((HeartBean) band.reading(DataTypeEnum.DATA_HEART)).getHeart_rate());
        VendorDevices.uploaded("sport", "steps=6500");
    }

    @Test
    public void lakalaBandStepsAndTonightsSleepAreRead() throws Exception {
        String mac = "AA:BB:CC:DD:E2:04";
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1; both records carry today's date taken
        // from the test's own clock.
        LDSleepRecord night = new LDSleepRecord(today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE), Arrays.asList(
                new LDSleepRecord.LDSleepRecordItem(1, 0, 3, 30, LDSleepRecord.SleepStatus.SLEEP_STATUS_DEEP),
                new LDSleepRecord.LDSleepRecordItem(3, 30, 6, 0, LDSleepRecord.SleepStatus.SLEEP_STATUS_LIGHT)));
        LDSportRecord day = new LDSportRecord(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE),
                Arrays.asList(new SportsRecord.SportsRecordHourItem(1000, 3000, 2800, 0)));
        VendorDevices.present("LakalaB3", mac, night, day, new LDHeartRateRecord(64));
        VendorDevices band = VendorDevices.measure("LAKALA_BAND", mac);
        SleepBean sleep = band.reading(DataTypeEnum.DATA_SLEEP);
        // Deep sleep from 1:00 to 3:30 is 2.5 h = 9000 s, and light sleep from 3:30 to 6:00 adds
        // another 9000 s, 18000 s in all.
        assertEquals(18000, sleep.getDuration());
        assertEquals(9000, sleep.getDeep_time());
        assertEquals(4000, ((SportBean) band.reading(DataTypeEnum.DATA_SPORT)).getSteps());
        VendorDevices.uploaded("sleep", "duration=18000");
        VendorDevices.uploaded("sport", "steps=4000");
    }

    @Test
    public void filo1BandStepsReachTheApp() throws Exception {
        String mac = "AA:BB:CC:DD:E2:05";
        VendorDevices.present("M6 FILO1", mac, new StepOneDayAllInfo(CalendarUtils.getCalendar(0), 5200, 3.6f, 180));
        SportBean sport = VendorDevices.measure("JINGHONG_FILO1", mac).reading(DataTypeEnum.DATA_SPORT);
        assertEquals(5200, sport.getSteps());
        // The 3.6 given to the day's record comes back as 3600, a factor of 1000.
        assertEquals(3600, sport.getDistance(), 1e-3);
        VendorDevices.uploaded("sport", "steps=5200");
    }

    @Test
    public void filo2BandNightIsReadFromTheSdkDatabase() throws Exception {
        String mac = "AA:BB:CC:DD:E2:06";
        // From minute 23 * 60 to minute 7 * 60 of the next day is 480 minutes, or 28800 s; the 150
        // minutes of deep sleep are 9000 s.
        VendorDevices.present("MH28B", mac, new SleepTimeInfo(23 * 60, 7 * 60, 150, 300, 1, 480));
        SleepBean sleep = VendorDevices.measure("JINGHONG_FILO2", mac).reading(DataTypeEnum.DATA_SLEEP);
        assertEquals(28800, sleep.getDuration());
        assertEquals(9000, sleep.getDeep_time());
        VendorDevices.uploaded("sleep", "duration=28800");
    }

    @Test
    public void feraceBandIsBoundThenSyncsItsDay() throws Exception {
        String mac = "AA:BB:CC:DD:E2:07";
        Calendar today = Calendar.getInstance();
        // The month is zero-padded to two digits but the day is not, so the fifth of March gives
        // month 03 and day 5.
        String date = today.get(Calendar.YEAR) + "-" + String.format("%02d", today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DATE);
        VendorDevices.present("Ferace D3", mac, new SportsBean(date, 7300, 260, 5100), new HeartrateBean(66));
        VendorDevices band = VendorDevices.measure("FERACE_BT", mac);
        assertEquals(7300, ((SportBean) band.reading(DataTypeEnum.DATA_SPORT)).getSteps());
        assertEquals(66, ((HeartBean) band.reading(DataTypeEnum.DATA_HEART)).getHeart_rate());
        VendorDevices.uploaded("sport", "steps=7300");
    }

    @Test
    public void bodyPlusGarmentHeartRateIsUploaded() throws Exception {
        String mac = "AA:BB:CC:DD:E2:08";
        VendorDevices.present("BodyPlus-01", mac, new int[]{3, 72});
        HeartBean heart = VendorDevices.measure("BODY_CLOTH_BT", mac).reading(DataTypeEnum.DATA_HEART);
        assertEquals(72, heart.getHeart_rate());
        // This upload is matched in its JSON form, "value":72, unlike the key=value parameters the
        // other tests check.
        VendorDevices.uploaded("heart", "\"value\":72");
    }

    @Test
    public void bodyPlusSearchStoppedBeforeItBeginsReportsNothing() throws Exception {
        VendorDevices.present("BodyPlus-02", "AA:BB:CC:DD:E2:09");
        BodayPlusSdkInfo garment = new BodayPlusSdkInfo(org.robolectric.RuntimeEnvironment.getApplication());
        java.util.List<java.util.HashMap> found = new java.util.ArrayList<>();
        garment.scanBluetooth(new cn.jalvovio.core.lib.bluetooth.IScanCallback() {
            public void onScanResult(java.util.HashMap devices) {
                found.add(devices);
            }

            public void onScanResultId(java.util.HashMap id) {
            }
        }, 10000);
        // The search asked for 10000 ms but is stopped straight away; idling the main looper for 5
        // s runs whatever was posted, and still no result may arrive.
        garment.stopScanBluetooth();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertEquals(0, found.size());
    }

    @Test
    public void heKeBandDayTotalsAreSixteenBitCountsLowByteFirst() throws Exception {
        // day totals (token 18 = 04): steps 0x1234 = 4660, distance 0x0BB8 = 3000
        String frame = "A1 34 12 B8 0B 96 00 00 00 00 00 00 00 00 00 00 00 00 04 00";
        // Type 4 with the hex text; byte 0 is A1, bytes 1–4 hold the two counts, and byte 18 is
        // the 04 token. The values come back as strings.
        org.json.JSONObject day = new org.json.JSONObject(new HeKeSportInfo(org.robolectric.RuntimeEnvironment.getApplication()).parse(4, frame));
        assertEquals("4660", day.getString("step"));
        assertEquals("3000", day.getString("dist"));
    }

    @Test
    public void lakalaBandIsGivenTheUsersProfileOnConnect() throws Exception {
        String mac = "AA:BB:CC:DD:E2:10";
        VendorDevices.present("LakalaB3", mac);
        LakalaMeSdkInfo band = new LakalaMeSdkInfo(org.robolectric.RuntimeEnvironment.getApplication());
        cn.jalvovio.core.lib.bluetooth.bean.PersonBean person = new cn.jalvovio.core.lib.bluetooth.bean.PersonBean();
        person.setSex(1);
        person.setBirthday("1985-7-20");
        person.setAge(40);
        person.setHeight(182);
        person.setWeight(80);
        // The profile is set before setDevice and connectDevice, and it is read only after the
        // connect.
        band.setUserData(person);
        band.setDevice("LakalaB3", mac);
        band.connectDevice(new cn.jalvovio.core.lib.bluetooth.MMBleGattCallback() {
            public void onConnectSuccess(android.bluetooth.BluetoothGatt gatt, int status) {
            }

            public void onServicesDiscovered(android.bluetooth.BluetoothGatt gatt, int status) {
            }

            public void onConnectFailure(cn.jalvovio.core.lib.bluetooth.exception.BleException exception) {
            }
        }, null, null, null);
        java.lang.reflect.Field field = LakalaMeSdkInfo.class.getDeclaredField("mLDLKLBandControllerAdapter");
        field.setAccessible(true);
        // The pushed profile is read from the SDK adapter that the driver holds in a private
        // field, reached through reflection.
        com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo profile = ((com.landicorp.android.ldlklsdkcontroller.LDLKLBandControllerAdapter) field.get(band)).getPersonalParams();
        assertEquals(com.landicorp.android.landibandb3sdk.bean.LDPersonalInfo.SEX.SEX_MALE, profile.getSex());
        // "1985-7-20" becomes "198507": the year and the zero-padded month, with the day dropped;
        // sex 1 is read back as SEX_MALE.
        assertEquals("198507", profile.getBirthday());
        assertEquals(182, profile.getHeight());
        assertEquals(80, profile.getWeight());
    }
}
