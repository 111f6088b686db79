/*
 * Drives the sport screens through Robolectric as a freshly signed-in user. Routes open the
 * screens, clicks, touch events and simulated GPS fixes move them along, and assertions read their
 * text views, dialogs, toasts and recorded intents. signIn runs before every test: it shifts the
 * default time zone so the local clock reads about noon, grants permissions, enables GPS, signs in
 * a new phone number and sets a 60 kg weight, and restoreZone puts the zone back afterwards. The
 * private helpers near the end hold the navigation steps the tests share, and most of them let the
 * Host settle so asynchronous work finishes before the next assertion. Calorie figures are worked
 * from that 60 kg weight.
 */
package cn.priravex.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import cn.priravex.R;
import cn.priravex.account.UserManager;
import cn.priravex.baseview.MTitleBarView;
import cn.priravex.custom.dialog.selectdialog.LoopView;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.dataswap.service.CommonServiceUtil;
import cn.priravex.dataswap.service.business.BleManager;
import cn.priravex.host.Host;
import cn.priravex.sport.service.location.LocationService;
import cn.priravex.social.ShareActivity;
import cn.priravex.sport.ui.SportHistory;
import cn.priravex.sport.ui.SportMGalleryFullActivity;
import cn.priravex.sport.ui.SportMainAct;
import cn.priravex.sport.ui.SportNoRecordAct;
import cn.priravex.sport.ui.SportPowerConsumption;
import cn.priravex.sport.ui.SportRecordAct;
import cn.priravex.sport.ui.SportSave;
import cn.priravex.sport.weight.SportMainProgressBar;

/** The sport pages of a signed-in user against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SportJobsTest {
    /**
     * JUnit builds a new instance for every test method, so each test gets its own Host.
     */
    private final Host host = new Host();
    /**
     * Kept so fix() and the GPS-switch test can drive this manager's shadow.
     */
    private LocationManager locations;
    /**
     * The default zone as it was before signIn replaced it; restoreZone sets it back so later
     * tests in the same JVM do not see the shifted clock.
     */
    private TimeZone zone;

    @Before
    public void signIn() throws Exception {
        // Sessions entered by hand 40-50 minutes ago fall on today's figures: the phone's clock reads about noon.
        zone = TimeZone.getDefault();
        // The offset is 12 minus the current UTC hour, and %+d always prints a sign. At 03:xx UTC
        // this gives "GMT+9" and at 20:xx UTC "GMT-8"; either way the local hour is 12 and the
        // minutes are unchanged. Offsets run from -11 to +12, so local time is always between
        // 12:00 and 12:59, and a start 50 minutes back stays on the same day.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY))));
        // Granted up front so no screen stops at a permission prompt.
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        locations = (LocationManager) host.app().getSystemService(Context.LOCATION_SERVICE);
        // Location stays on and the GPS provider is enabled so the go button passes its GPS check;
        // goChecksTheNetworkThenTheGpsSwitch turns the provider off itself.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Each test is a new user (the stand-in keeps accounts for the whole run).
        host.signIn(String.format("137%08d", System.nanoTime() / 1000 % 100000000));
        // The weight the registration questionnaire stores.
        UserManager.getInstance(host.app()).setWeight(60);
    }

    @Test
    public void sportHomeLoadsTheDayWithTheTargetAndThePhoneAsDataSource() {
        // A new user has no records, so step and calorie counts show "--", the target reads 300
        // kcal and the ring is empty.
        Activity main = open("mjk://motion");
        assertEquals("--", text(main, R.id.tv_step));
        assertEquals("--", text(main, R.id.tv_kcal));
        assertEquals("目标:300千卡", text(main, R.id.tv_target));
        assertEquals(0, ((SportMainProgressBar) main.findViewById(R.id.sport_progress)).getProgress(), 0);
        host.shoot();

        // The power row only has its start intent checked; the screen itself is not built.
        main.findViewById(R.id.ll_power).performClick();
        assertEquals(SportPowerConsumption.class.getName(), host.awaitStarted(Duration.ofSeconds(1)).getComponent().getClassName());
        // The title bar's right action opens the "more" screen. Its data-source box starts checked
        // for a user with no band bound.
        titleRight(main).performClick();
        Activity more = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(((CheckBox) more.findViewById(R.id.cb_data_source)).isChecked());
        host.shoot();
    }

    @Test
    public void bandStepsShowOnTheHomeAndAreUploadedOnLeaving() throws Exception {
        // bindDevice answers with the MAC it bound, and the test compares that against the
        // requested one.
        assertEquals("AA:BB:CC:DD:EE:31", host.bindDevice("LAKALA_BAND", "AA:BB:CC:DD:EE:31"));
        Activity main = open("mjk://motion"); // the pull lists the sport devices: the band is the data source, connect it
        // One day's band data in the JSON shape the broadcast carries: device type 1, 4321 steps,
        // 150.5 kcal and 3000 of distance.
        String day = new JSONObject().put("deviceType", 1).put("step", 4321).put("calorie", 150.5).put("dist", 3000).toString();
        CommonServiceUtil.sendBroadcast(host.app(), BleManager.BROADCAST_ACTION_BLE_SPORT, BleManager.WHAT_INT_BLUETOOTH_DATA, day); // as BleManager sends a band's day
        // Waits up to 5 s for the count to arrive. The assertion after it is repeated so that a
        // timeout still reports the value actually shown.
        host.settleUntil(() -> "4321".equals(text(main, R.id.tv_step)), Duration.ofSeconds(5));
        assertEquals("4321", text(main, R.id.tv_step));

        // finish() plays the back arrow; resumeTop then brings the screen underneath to the front.
        main.finish(); // the back arrow: leaving uploads the band's steps
        host.resumeTop();
        // A new home screen, built after the first one closed, has to show the same 4321 steps.
        Activity again = open("mjk://motion");
        host.settleUntil(() -> "4321".equals(text(again, R.id.tv_step)), Duration.ofSeconds(5));
        assertEquals("4321", text(again, R.id.tv_step));
    }

    @Test
    public void gpsRunIsTrackedPausedEndedSavedAndShownInTheDay() throws Exception {
        Activity main = open("mjk://motion");
        // The sport button opens the type chooser, which starts on running (跑步).
        main.findViewById(R.id.iv_sport).performClick();
        Activity choose = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertEquals("跑步", text(choose, R.id.tv_sport_way));
        host.shoot();
        // Go starts the record screen and the location service; the 5 s settle lets that start-up
        // finish.
        choose.findViewById(R.id.iv_go).performClick();
        host.settle(Duration.ofSeconds(5));
        // Robolectric only records service starts, so the helper builds LocationService from the
        // recorded intent and runs it.
        ServiceController<LocationService> service = startService(LocationService.class);
        Activity record = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        // Running is a GPS type, so the record screen is the tracking one (SportRecordAct).
        assertTrue(record instanceof SportRecordAct);

        // Ten fixes 2 s apart, 0.0001° of latitude (11.1 m) apart: 100 m; the pause stops the clock.
        for (int i = 0; i < 10; i++) {
            // After five fixes the run is paused for 10 s and then resumed, and the last five
            // fixes arrive after the pause.
            if (i == 5) {
                record.findViewById(R.id.btn_pause).performClick();
                host.settle(Duration.ofSeconds(10));
                record.findViewById(R.id.btn_pause).performClick();
            }
            // Each fix moves 0.0001° of latitude north at a fixed longitude, so the ten fixes span
            // nine gaps of about 11.1 m, roughly 100 m or "0.1" km.
            fix(39.9 + i * 0.0001, 116.4);
        }
        // The clock ran about 10 × 2 s during the fixes plus these 45 s, around 65 s of activity,
        // with the 10 s pause left out.
        host.settle(Duration.ofSeconds(45));
        assertEquals("0.1", text(record, R.id.tv_distance));

        // During a run the start button ends it. After over a minute the dialog's finish button
        // reads "结束并保存" (end and save); the shorter swim session below gets plain "结束".
        record.findViewById(R.id.btn_start).performClick();
        host.shoot();
        Dialog end = host.showingDialog();
        assertEquals("结束并保存", ((TextView) end.findViewById(R.id.btn_finish)).getText().toString());
        end.findViewById(R.id.btn_finish).performClick();
        host.settle(Duration.ofMillis(500));
        // The test destroys the service itself once the run has ended, so it does not outlive the
        // run.
        service.destroy();
        Activity save = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(save instanceof SportSave);
        assertEquals("0.1", text(save, R.id.tv_distance));
        host.settle(Duration.ofSeconds(3));
        host.shoot();
        // The save screen's title action shares the run as a picture. The share intent carries the
        // file's path in picPath, and a nonzero length shows the file was written.
        titleRight(save).performClick();
        host.settle(Duration.ofMillis(500));
        Intent share = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(new File(share.getStringExtra("picPath")).length() > 0);
        // Upload saves the run: the success toast appears and the save screen finishes.
        save.findViewById(R.id.btn_upload).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(save.isFinishing());

        // The save broadcast refreshes the sport home: 3.5 × MET 8 × 60 kg × 1 min / 200 = 8.4 kcal.
        assertEquals("8", text(main, R.id.tv_kcal));
        // The home gets the same 0.1 km as the record screen, and about 65 s shows as 1 minute.
        assertEquals("0.1", text(main, R.id.tv_distance));
        assertEquals("1", text(main, R.id.tv_time));
        // The track picture uploaded from the save screen opens in the gallery from the day's list.
        main.findViewById(R.id.ll_power).performClick();
        // The run is the second child of the day's list, and its track icon opens the full-screen
        // gallery.
        Activity power = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        ((RecyclerView) power.findViewById(R.id.rc_power)).getChildAt(1).findViewById(R.id.iv_gps).performClick();
        Activity gallery = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(gallery instanceof SportMGalleryFullActivity);
        // The gallery takes its picture URLs as a string-array extra named "list".
        String picture = gallery.getIntent().getStringArrayExtra("list")[0];
        assertTrue(picture.endsWith(".jpg"));
        // The banner's first child holds the first page's ImageView; this chain of casts depends
        // on that nesting.
        android.widget.ImageView page = (android.widget.ImageView) ((ViewGroup) ((ViewGroup) gallery.findViewById(R.id.m_gallery_full_banner)).getChildAt(0)).getChildAt(0);
        host.settleUntil(() -> page.getDrawable() != null, Duration.ofSeconds(3));
        assertTrue(page.getDrawable() != null); // the picture is asked for and shows
        // The picture's URL path, followed by a space, has to appear among the GET lines of the
        // server log.
        assertTrue(Host.serverLog("GET ").contains(java.net.URI.create(picture).getPath() + " "));
    }

    @Test
    public void goChecksTheNetworkThenTheGpsSwitch() {
        // This route opens the type chooser directly.
        Activity choose = open("cwi://sport-record");
        ConnectivityManager net = (ConnectivityManager) host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online NetworkInfo is kept so it can be restored after the offline tap.
        NetworkInfo online = net.getActiveNetworkInfo();
        // With no active network, go only shows the "poor network" toast.
        shadowOf(net).setActiveNetworkInfo(null);
        choose.findViewById(R.id.iv_go).performClick();
        assertEquals("亲，网络不给力啊～", ShadowToast.getTextOfLatestToast());
        shadowOf(net).setActiveNetworkInfo(online);
        // A second passes before the next tap on go.
        host.settle(Duration.ofSeconds(1));
        // Back online but with the GPS provider off, go asks to turn GPS on; "开启" then opens the
        // system location settings.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        choose.findViewById(R.id.iv_go).performClick();
        View ask = host.showingDialog().getWindow().getDecorView();
        assertTrue(Host.findText(ask, "请开启GPS定位功能") != null);
        host.clickText(ask, "开启");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, host.awaitStarted(Duration.ofSeconds(1)).getAction());
    }

    @Test
    public void typeWithoutGpsRecordsTimeOnlyAndSavesWithoutATrack() {
        // The route's value 4 preselects swimming (游泳), a type without a GPS track.
        Activity choose = open("mjk://motionRecord=4");
        assertEquals("游泳", text(choose, R.id.tv_sport_way));
        choose.findViewById(R.id.iv_go).performClick();
        host.settle(Duration.ofSeconds(5));
        Activity record = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        // A type without GPS records on SportNoRecordAct, which keeps time only.
        assertTrue(record instanceof SportNoRecordAct);
        // After 30 s the end dialog's button reads "结束" rather than "结束并保存"; cancel keeps the
        // session going.
        host.settle(Duration.ofSeconds(30));
        record.findViewById(R.id.btn_start).performClick();
        host.shoot();
        Dialog tooShort = host.showingDialog();
        assertEquals("结束", ((TextView) tooShort.findViewById(R.id.btn_finish)).getText().toString());
        tooShort.findViewById(R.id.btn_cancle).performClick();
        // Another 31 s brings the session past a minute, and the calorie count then reads 6.
        host.settle(Duration.ofSeconds(31));
        assertEquals("6", text(record, R.id.tv_kcal));

        record.findViewById(R.id.btn_start).performClick();
        // This time the dialog's finish ends the session and opens the save screen.
        host.showingDialog().findViewById(R.id.btn_finish).performClick();
        Activity save = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        // ll_no_gps is visible because there is no track to draw.
        assertEquals(View.VISIBLE, save.findViewById(R.id.ll_no_gps).getVisibility());
        host.shoot();
        save.findViewById(R.id.btn_upload).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void endingASportWithoutGpsLetsThePhoneSleepAgain() {
        Activity choose = open("mjk://motionRecord=4");
        choose.findViewById(R.id.iv_go).performClick();
        host.settle(Duration.ofSeconds(5));
        Activity record = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        record.findViewById(R.id.btn_start).performClick();
        host.showingDialog().findViewById(R.id.btn_finish).performClick();
        // One second is enough for the record screen to be paused and then destroyed.
        host.settle(Duration.ofSeconds(1)); // the page closes: paused (the lock for the dark screen), then gone
        assertTrue(record.isDestroyed());
        // ShadowPowerManager hands back the most recently created wake lock, and it has to be
        // released once the record screen is gone.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void photoPickedFromAGalleryThatGivesNoPathIsAnswered() {
        Activity choose = open("mjk://motionRecord=4");
        choose.findViewById(R.id.iv_go).performClick();
        host.settle(Duration.ofSeconds(5));
        Activity record = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        // The photo button opens the app's camera screen, and its gallery button starts a pick for
        // a result.
        record.findViewById(R.id.iv_take_photo).performClick();
        Activity camera = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        camera.findViewById(R.id.btn_custom_camera_gallery).performClick();
        Intent pick = host.awaitStarted(Duration.ofSeconds(1));
        // The picked result is a media URI that the test puts no content behind, so no image file
        // can be had from it.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        host.settle(Duration.ofMillis(300));
        // The camera screen answers with the "failed to get picture, retry" toast and stays open.
        assertEquals("获取图片失败,请重试！", ShadowToast.getTextOfLatestToast());
        assertFalse(camera.isFinishing());
    }

    @Test
    public void sessionEnteredByHandIsCheckedThenSaved() {
        // 30 minutes at MET 8 with the 60 kg set in signIn: 3.5 × 8 × 60 × 30 / 200 = 252 kcal.
        Activity input = enterByHand(40, 0, 30);
        assertEquals("252千卡", text(input, R.id.tv_power_consume));
        // A valid save closes the form with the success toast.
        assertTrue(input.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The home's day adds up the saved half hour: 252 kcal and 30 minutes.
        Activity main = open("mjk://motion");
        assertEquals("252", text(main, R.id.tv_kcal));
        assertEquals("30", text(main, R.id.tv_time));
    }

    /** Calories of a session entered by hand follow the user's own weight: 3.5 × MET 8 × 75 kg × 30 min / 200. */
    @Test
    public void sessionEnteredByHandCountsTheUsersWeight() {
        UserManager.getInstance(host.app()).setWeight(75);
        // fillByHand does not save, so the figure is the form's preview and uses the 75 kg set
        // just before.
        assertEquals("315千卡", text(fillByHand(40, 0, 30), R.id.tv_power_consume));
    }

    @Test
    public void zeroFutureAndOverlappingSessionsAreRefused() {
        // A duration of 0 h 0 min is refused with a dialog, and the form stays open.
        Activity zero = enterByHand(40, 0, 0);
        assertTrue(Host.findText(host.showingDialog().getWindow().getDecorView(), "录入的运动时长不能为0\n请重新录入") != null);
        assertFalse(zero.isFinishing());
        // Starting now and lasting an hour would end an hour in the future, so it is refused the
        // same way.
        Activity future = enterByHand(0, 1, 0);
        assertTrue(Host.findText(host.showingDialog().getWindow().getDecorView(), "不能录入未来时间的运动时长\n请重新录入") != null);
        assertFalse(future.isFinishing());
        // A valid half hour 40 minutes back saves and closes the form.
        assertTrue(enterByHand(40, 0, 30).isFinishing());
        // The same half hour again: the stand-in's check refuses it, the form stays.
        assertFalse(enterByHand(40, 0, 30).isFinishing());
    }

    @Test
    public void changingTheSportAfterTheDurationAsksForTheDurationAgain() {
        // A form filled with both a type and a duration has save enabled.
        Activity input = fillByHand(40, 0, 30);
        assertTrue(input.findViewById(R.id.btn_save).isEnabled());
        // A second type change starts a new picker; fillByHand already handled the first one.
        input.findViewById(R.id.rl_change_sport).performClick();
        pickType(input, 1);
        // Choosing another type clears the duration back to "--" and disables save until the
        // duration is entered again.
        assertEquals("--", text(input, R.id.tv_time));
        assertFalse(input.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void sportTargetRingIsCappedAtAHundred() {
        // 40 minutes at 60 kg gives 3.5 × 8 × 60 × 40 / 200 = 336 kcal, which is 112 % of the 300
        // kcal target.
        enterByHand(50, 0, 40);
        Activity main = open("mjk://motion");
        assertEquals("336", text(main, R.id.tv_kcal));
        // The ring shows 100, not 112.
        assertEquals(100, ((SportMainProgressBar) main.findViewById(R.id.sport_progress)).getProgress(), 0);
    }

    @Test
    public void historyPowerConsumptionAndDataSource() {
        enterByHand(40, 0, 30);
        Activity main = open("mjk://motion");
        main.findViewById(R.id.ll_power).performClick();
        Activity power = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        RecyclerView items = power.findViewById(R.id.rc_power);
        // The day's list shows the entered session (252 kcal) as its second child.
        assertEquals("252千卡", ((TextView) items.getChildAt(1).findViewById(R.id.tv_kcal)).getText().toString());
        host.shoot();

        titleRight(main).performClick();
        Activity more = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        CheckBox phone = more.findViewById(R.id.cb_data_source);
        // The data-source box is turned off and then on again, with a second's wait after each
        // change, and it has to hold each new state.
        phone.performClick();
        host.settle(Duration.ofSeconds(1));
        assertFalse(phone.isChecked());
        phone.performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(phone.isChecked());

        more.findViewById(R.id.ll_history).performClick();
        Activity history = host.start(host.awaitStarted(Duration.ofSeconds(1)));
        assertTrue(history instanceof SportHistory);
        RecyclerView day = history.findViewById(R.id.rc_data);
        // Scrolling to position 1 makes sure the row is laid out before findViewByPosition reads
        // it.
        day.scrollToPosition(1);
        host.settle(Duration.ofMillis(300));
        // fillByHand always picks the first row of the type picker, and the history row names it
        // 跑步.
        assertEquals("跑步", ((TextView) day.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_way)).getText().toString());
        host.shoot();
    }

    @After
    public void restoreZone() {
        // Runs after every test, including failed ones, so the shifted zone never leaks into later
        // tests.
        TimeZone.setDefault(zone);
    }

    // ---- how a person gets there ----

    private Activity open(String route) {
        // The route is jumped from whichever activity is current, so screens stack as they would
        // for a user.
        Activity from = host.current();
        ModuleJumpUtil_New.toJump(from, route);
        // Robolectric only records the start, so the recorded intent is taken and the Host builds
        // the screen; a second of settling lets its first loads arrive.
        Activity screen = host.start(host.awaitStarted(Duration.ofSeconds(2)));
        host.settle(Duration.ofSeconds(1));
        return screen;
    }

    /** Enters a session of the first type by hand: started minutesAgo before now, lasting hours:minutes. */
    private Activity enterByHand(int minutesAgo, int hours, int minutes) {
        // Same as fillByHand, plus the save tap and a second for the save round trip; the form is
        // returned so callers can check whether it finished.
        Activity input = fillByHand(minutesAgo, hours, minutes);
        input.findViewById(R.id.btn_save).performClick();
        host.settle(Duration.ofSeconds(1));
        return input;
    }

    /** Fills the hand-entry form as enterByHand does, without saving. */
    private Activity fillByHand(int minutesAgo, int hours, int minutes) {
        Activity input = open("mjk://motionManual");
        // The type row starts the picker for a result, and pickType completes that exchange.
        input.findViewById(R.id.rl_change_sport).performClick();
        pickType(input, 0);
        // The start is worked out in the shifted default zone. At a local 12:20 with minutesAgo 40
        // it is 11:40 on the same day.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, -minutesAgo);
        input.findViewById(R.id.rl_date).performClick();
        Dialog date = host.showingDialog();
        wheel(date.findViewById(R.id.loop_year), start.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, while the month wheel is set to values 1 to 12.
        wheel(date.findViewById(R.id.loop_month), start.get(Calendar.MONTH) + 1);
        wheel(date.findViewById(R.id.loop_day), start.get(Calendar.DAY_OF_MONTH));
        wheel(date.findViewById(R.id.loop_hour), start.get(Calendar.HOUR_OF_DAY));
        wheel(date.findViewById(R.id.loop_minute), start.get(Calendar.MINUTE));
        date.findViewById(R.id.tx_finish).performClick();
        input.findViewById(R.id.rl_time).performClick();
        Dialog time = host.showingDialog();
        // The duration dialog's wheels are found by position: content view, its first child, that
        // child's second child. Hours are child 0 and minutes child 2, and child 1 is not set.
        ViewGroup wheels = (ViewGroup) ((ViewGroup) ((ViewGroup) time.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        wheel(wheels.getChildAt(0), hours);
        wheel(wheels.getChildAt(2), minutes);
        // The dialog is confirmed through its "完成" text, because no id is used here.
        host.clickText(time.getWindow().getDecorView(), "完成");
        host.shoot();
        return input;
    }

    /** Opens the type picker the screen started for a result, taps a row and hands the result back. */
    private void pickType(Activity caller, int row) {
        // The intent the caller started for a result is needed twice: to build the picker and to
        // return the result against it.
        Intent request = host.awaitStarted(Duration.ofSeconds(1));
        Activity picker = host.start(request);
        RecyclerView list = picker.findViewById(R.id.rv_sport_way);
        // The row is chosen by a touch sequence rather than performClick.
        tap(list.getChildAt(row));
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and data are handed back to the caller here.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.resumeTop(); // the picker finished: back on the caller
        host.settle(Duration.ofMillis(300));
    }

    private static void wheel(View view, int value) {
        LoopView loop = (LoopView) view;
        // Walks setCurrentItem through indices 0 to 199 until the shown value equals the target.
        // It checks before each move, so a wheel already on the value is not touched. If 200 tries
        // find nothing it stops silently, and a non-numeric item makes parseInt throw.
        for (int i = 0; i < 200 && Integer.parseInt(loop.getCurrentItemValue()) != value; i++) {
            loop.setCurrentItem(i);
        }
    }

    /** Taps a view as a finger would: down and up at its centre, dispatched from its window's root. */
    private void tap(View view) {
        int[] at = new int[2];
        // Window coordinates are used because the events are sent to the root view, whose frame is
        // the window's.
        view.getLocationInWindow(at);
        // Half the width and height from the view's corner gives its centre.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same spot, so the pair is a short tap rather
        // than a drag or a long press.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(Duration.ofMillis(300));
    }

    /** One GPS fix from the platform's location manager, then 2 s of the app's time. */
    private void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Accuracy 5 m, stamped with the current wall-clock and elapsed-realtime values.
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locations).simulateLocation(l);
        // Each fix is followed by 2 s, which spaces the fixes in the run test 2 s apart.
        host.settle(Duration.ofSeconds(2));
    }

    /** Creates and starts the app's service the last startService named, as the system would. */
    private <T extends android.app.Service> ServiceController<T> startService(Class<T> type) {
        Intent intent;
        do {
            // Pops recorded service starts until one names the wanted class; any other start
            // popped on the way is lost. When the queue runs out, Robolectric returns null and the
            // loop ends with an exception instead of returning.
            intent = shadowOf(host.app()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        // create() then onStartCommand with flags 0 and start id 1.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The title bar's right-hand action (the image or text the screen added). */
    private static View titleRight(Activity screen) {
        // Searches the whole window, title bar included.
        return titleRight(screen.getWindow().getDecorView());
    }

    /**
     * Depth-first search that returns the first MTitleBarView's right action, or null when the
     * tree holds none.
     */
    private static View titleRight(View root) {
        if (root instanceof MTitleBarView) {
            // Inside the title bar, child 1 is a group whose first child is the right-hand action.
            return ((ViewGroup) ((ViewGroup) root).getChildAt(1)).getChildAt(0);
        }
        // The instanceof test sits in the loop condition, so leaves and views that are not groups
        // drop straight to null.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = titleRight(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Throws if the id is absent from the screen or if its view is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
    /** A user without sport devices: the answer that lists none still reaches the screen, with nothing bound. */
    @Test
    public void anAnswerListingNoDevicesStillReachesTheScreen() {
        // Collects each answer the listener receives, so the test can count them.
        java.util.List<java.util.HashMap<String, Object>> answers = new java.util.ArrayList<>();
        cn.priravex.sport.utils.DeviceInfo info = cn.priravex.sport.utils.DeviceInfo.getInstance(host.app());
        // The request for functional id 1 goes out before the listener is set.
        info.getDeviceInfo(1);
        info.setDeviceInfoListener(new cn.priravex.sport.utils.DeviceInfo.onDevInfoRespListenter() {
            @Override
            public void onReturnDeviceInfo(java.util.HashMap<String, Object> deviceMap) {
                answers.add(deviceMap);
            }

            @Override
            public void onError(String taskName, String errMessage) {
            }
        });
        // Feeds the device-data callback directly with a bean that has only functional_id 1 and no
        // device list.
        info.onDataChanged(Common.DEVICE_DATA, new com.google.gson.Gson().fromJson("{\"functional_id\":1}", cn.priravex.sport.bean.SportMyDeviceListBean.class));
        assertEquals(1, answers.size());
        // Exactly one answer has to come back, with bindState false.
        assertEquals(false, answers.get(0).get("bindState"));
    }
}
