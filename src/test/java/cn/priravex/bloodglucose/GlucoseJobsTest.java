/*
 * Covers the blood glucose module by driving its screens as a user would under Robolectric. Each
 * test signs in with its own phone number, opens a screen by deep link, intent or button, and
 * follows each newly started screen with host.next(). Results are checked on screen text, colours
 * and drawables, on the plan requests found in the host's server log, on alarms, notifications and
 * toasts. In a few places they are also checked on private fields read by reflection.
 */
package cn.priravex.bloodglucose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.aiui.AIUIAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import cn.priravex.R;
import cn.priravex.bloodglucose.customview.BgFlagTextView;
import cn.priravex.bloodglucose.customview.chart.LineChart;
import cn.priravex.bloodglucose.vp.addmedicalrecords.AddMedicalRecordsActivity;
import cn.priravex.bloodglucose.vp.bloodglucosehistory.BloodGlucoseHistory;
import cn.priravex.bloodglucose.vp.dataunscramble.DataUnscrambleActivity;
import cn.priravex.bloodglucose.vp.deviceinput.BgMultiDeviceActivity;
import cn.priravex.bloodglucose.vp.home.BloodGlicoseHomeActivity;
import cn.priravex.bloodglucose.vp.home.ShadeActivity;
import cn.priravex.bloodglucose.vp.medicalrecords.MedicalRecordsActivity;
import cn.priravex.bloodglucose.vp.more.MoreActivity;
import cn.priravex.bloodglucose.vp.normalinput.BgNormalInputActivity;
import cn.priravex.bloodglucose.vp.remindmain.RemindActivity;
import cn.priravex.bloodglucose.vp.voiceinput.BgVoiceInputActivity;
import cn.priravex.diet.widget.dietloopview.LoopView;
import cn.priravex.host.Host;
import cn.priravex.plus.utils.MPJumpUtils;
import cn.priravex.plus.widget.HorizontalProgressView;

/** Blood glucose (home, entry overlay, manual entry, report, history, plans, medication). */
@RunWith(RobolectricTestRunner.class)
public class GlucoseJobsTest {
    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh Host.
     */
    private final Host host = new Host();

    /** Signs in; the splash's own timer (guide after 3 s) has run out before the test goes on. */
    private void signIn(String phone) throws Exception {
        host.signIn(phone);
        // Four seconds passes the splash's three-second timer, so the guide screen it starts opens
        // here and not in the middle of a test.
        host.settle(Duration.ofSeconds(4));
        // Empties the application's queue of started activities, so later looks at what was
        // started see only what the test itself set off.
        shadowOf(host.app()).clearNextStartedActivities();
    }

    /**
     * Throws if the id is missing from the activity or its view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void manualReadingShowsItsReportHomeRingAndHistory() throws Exception {
        signIn("13900000901");
        Activity home = host.open("mjk://bloodSuger");
        assertTrue(String.valueOf(home), home instanceof BloodGlicoseHomeActivity);
        // With no reading stored yet, the home screen shows its empty-state text.
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_empty_text).getVisibility());
        host.shoot();

        home.findViewById(R.id.btn_record).performClick();
        Activity shade = host.next();
        assertTrue(shade instanceof ShadeActivity);
        host.shoot();
        shade.findViewById(R.id.ll_manually).performClick();
        Activity input = host.next();
        assertTrue(input instanceof BgNormalInputActivity);
        ((EditText) input.findViewById(R.id.et_input)).setText("12.0");
        host.shoot();
        input.findViewById(R.id.btn_save).performClick();

        Activity report = host.next();
        assertTrue(String.valueOf(report), report instanceof DataUnscrambleActivity);
        host.shoot();
        assertEquals("12.0", text(report, R.id.tv_glucose_value));
        // The report must call 12.0 high (血糖过高) and label its source as manual entry.
        assertTrue(text(report, R.id.tv_unscramble), text(report, R.id.tv_unscramble).contains("血糖过高"));
        assertEquals("手动录入", text(report, R.id.tv_data_source));

        home = host.open("mjk://bloodSuger");
        TextView value = home.findViewById(R.id.tv_glucose_value);
        assertEquals("12.0", value.getText().toString());
        // The home ring shows the new reading in the colour kept for a bad value.
        assertEquals(home.getColor(R.color.bglu_badlColor), value.getCurrentTextColor());
        host.shoot();

        home.findViewById(R.id.rl_circle).performClick();
        Activity history = host.next();
        assertTrue(history instanceof BloodGlucoseHistory);
        host.shoot();
        RecyclerView day = history.findViewById(R.id.history_recyclerView);
        assertEquals(1, day.getAdapter().getItemCount());
        LineChart chart = history.findViewById(R.id.chart);
        List<Float> averages = chart.getmDatas().get(0);
        // addAll appends the second chart series to the list returned for the first, so 12.0 may
        // sit in either of the two.
        averages.addAll(chart.getmDatas().get(1));
        assertTrue(averages.toString(), averages.contains(12.0f));
    }

    @Test
    public void medicationRecordAndReminderFromTheDrugCatalogue() throws Exception {
        signIn("13900000902");
        host.open("mjk://bloodSuger").findViewById(R.id.ll_pharmacy).performClick();
        host.next().findViewById(R.id.ll_add).performClick();
        Activity add = host.next();
        add.findViewById(R.id.rl_medical_name).performClick();
        // The catalogue is walked in three screens: category, class, then the product with its
        // pack size.
        host.tap(host.next(), "口服降糖药");
        host.tap(host.next(), "双胍类");
        host.tap(host.next(), "盐酸二甲双胍片0.5g*20片/片");
        Intent picked = host.awaitStarted(Duration.ofSeconds(1));
        assertEquals(AddMedicalRecordsActivity.class.getName(), picked.getComponent().getClassName());
        // The product pick comes back as an intent aimed at the add screen; onNewIntent is
        // protected, so it is called by reflection to hand that intent to the add screen already
        // open.
        ReflectionHelpers.callInstanceMethod(add, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, picked));
        ((EditText) add.findViewById(R.id.et_medical_dosage)).setText("2");
        host.shoot();
        add.findViewById(R.id.btn_set_warn).performClick();
        Activity reminder = host.next();
        ((EditText) reminder.findViewById(R.id.et_breakfast_dose)).setText("1");
        host.shoot();
        reminder.findViewById(R.id.btn_save).performClick();
        // A second of settling after each save, before the next step depends on its result.
        host.settle(Duration.ofSeconds(1));
        add.findViewById(R.id.btn_save).performClick();
        host.settle(Duration.ofSeconds(1));

        Activity records = host.start(new Intent(host.app(), MedicalRecordsActivity.class));
        // The record shows the drug name without the pack size that the catalogue entry carried.
        assertEquals("盐酸二甲双胍片", text(records, R.id.tv_medical_name));
        assertEquals("2", text(records, R.id.tv_medical_drug_dose));
        host.shoot();
        Activity remind = host.start(new Intent(host.app(), RemindActivity.class));
        assertEquals("已开启", text(remind, R.id.tv_drug_remind_status));
    }

    @Test
    public void testingPlanAndCountdownReminder() throws Exception {
        signIn("13900000903");
        host.open("mjk://bloodSuger").findViewById(R.id.ll_wake_up).performClick();
        Activity remind = host.next();
        assertEquals("未开启", text(remind, R.id.tv_bloodflicose_remind_status));
        host.shoot();
        remind.findViewById(R.id.ll_bloodflicose_remind).performClick();
        // The plan is found by its title text, and its add button sits in the same parent view.
        View title = Host.findText(host.next().getWindow().getDecorView(), "新诊断或血糖不稳定");
        host.shoot();
        ((View) title.getParent()).findViewById(R.id.btn_add).performClick();
        Activity plan = host.next();
        host.shoot();
        // 午餐前 set to 11:45 on the picker over the table: all seven days stay laid out, each row on its own day
        RecyclerView days = plan.findViewById(R.id.recyclerview);
        plan.findViewById(R.id.beforeLunchTime).performClick();
        host.settle(Duration.ofMillis(300));
        host.shoot();
        assertEquals(7, days.getChildCount());
        ((LoopView) plan.findViewById(R.id.loop_data)).setCurrentPosition(11);
        ((LoopView) plan.findViewById(R.id.loop_data2)).setCurrentPosition(45);
        plan.findViewById(R.id.btnOk).performClick();
        host.settle(Duration.ofMillis(300));
        assertEquals("11:45", text(plan, R.id.beforeLunchTime));
        // The eight slot boxes of a row; each index matches the part_of_day code the test expects
        // for that box, e.g. index 3, before lunch, is sent as 3 and index 7, bedtime, as 7.
        int[] boxes = {R.id.beforedawn, R.id.beforeBreakfast, R.id.afterBreakfast, R.id.beforeLunch, R.id.afterLunch, R.id.beforeDinner, R.id.afterDinner, R.id.beforesleep};
        for (int i = 0; i < 7; i++) {
            View row = days.getChildAt(i);
            // Row i is the day at characters 2i to 2i+2, so row 3 is 周四, Thursday.
            assertEquals("周一周二周三周四周五周六周日".substring(2 * i, 2 * i + 2), ((TextView) row.findViewById(R.id.date)).getText().toString());
            for (int box = 0; box < boxes.length; box++) {
                // Pattern "01101011" means this plan ticks boxes 1, 2, 4, 6 and 7 on every day,
                // five per day, while dawn, before lunch and before dinner stay clear.
                assertEquals("01101011".charAt(box) == '1', ((CompoundButton) row.findViewById(boxes[box])).isChecked());
            }
        }
        days.getChildAt(3).findViewById(R.id.beforeLunch).performClick(); // Thursday 午餐前
        days.getChildAt(4).findViewById(R.id.beforeDinner).performClick(); // Friday 晚餐前
        plan.findViewById(R.id.btn_save).performClick();
        remind = host.next();
        // The plan sent holds each day of the week with its five slots (fasting, after each meal, bedtime), and the two ticked boxes, each at the time shown.
        String sent = Arrays.stream(Host.serverLog("/v1/drug/upload/plan").split("\n")).filter(line -> line.contains("module=bg")).collect(Collectors.joining());
        // 35 preset slots (seven days of five) plus the two ticked boxes make 37; split drops
        // trailing empty strings, so the count holds only while the text does not end with the
        // key.
        assertEquals(sent, 37, sent.split("part_of_day").length - 1);
        String[][] slots = {{"1", "07:00"}, {"2", "09:00"}, {"4", "13:30"}, {"6", "19:30"}, {"7", "22:00"}};
        // week runs 1 to 7 for Monday to Sunday, the row index plus one.
        for (int week = 1; week <= 7; week++) {
            for (String[] slot : slots) {
                assertTrue(sent, sent.contains("{\"part_of_day\":" + slot[0] + ",\"week\":" + week + ",\"start_time\":\"" + slot[1] + "\"}"));
            }
        }
        // Thursday's box 3, before lunch, carries the 11:45 set on the picker, and Friday's box 5,
        // before dinner, is sent at 17:30.
        assertTrue(sent, sent.contains("{\"part_of_day\":3,\"week\":4,\"start_time\":\"11:45\"}"));
        assertTrue(sent, sent.contains("{\"part_of_day\":5,\"week\":5,\"start_time\":\"17:30\"}"));
        assertTrue(String.valueOf(remind), remind.findViewById(R.id.tv_bloodflicose_remind_status) != null);
        assertEquals("已开启", text(remind, R.id.tv_bloodflicose_remind_status));

        ((CompoundButton) remind.findViewById(R.id.rb_remind)).setChecked(true);
        ShadowAlarmManager alarms = shadowOf(host.app().getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // Ticking the countdown box schedules an alarm about two hours ahead: 2 × 3,600,000 =
        // 7,200,000 ms, within five seconds.
        assertEquals(2 * 3600_000L, alarm.getTriggerAtMs() - System.currentTimeMillis(), 5000);
        // Firing the alarm's PendingIntent by hand must post the reminder notification.
        alarm.operation.send();
        host.settle(Duration.ofMillis(300));
        Notification shown = shadowOf(host.app().getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("小加提醒您，到测糖时间了", shadowOf(shown).getContentText().toString());
        // Tapping the notification must lead back to the glucose home screen.
        shown.contentIntent.send();
        assertTrue(host.next() instanceof BloodGlicoseHomeActivity);
    }

    @Test
    public void countdownReminderStaysDueWhenTheCountdownRunsOutOnScreen() throws Exception {
        signIn("13900000906");
        Activity remind = host.start(new Intent(host.app(), RemindActivity.class));
        CompoundButton box = remind.findViewById(R.id.rb_remind);
        box.setChecked(true);
        // Running the main looper two hours and five seconds ends the on-screen countdown, which
        // clears the box, yet the alarm must still be scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2).plusSeconds(5));
        assertFalse(box.isChecked());
        assertNotNull(shadowOf(host.app().getSystemService(AlarmManager.class)).getNextScheduledAlarm());
    }

    @Test
    public void hubManualEntryTakesThePeriodFromTheClockRefusesAnotherAndCapsTheDial() throws Exception {
        signIn("13900000904");
        MPJumpUtils.jumpMaualInput(host.current(), "bg");
        Activity input = host.next();
        assertTrue(String.valueOf(input), input instanceof BgNormalInputActivity);
        int hour = LocalTime.now().getHour();
        // Maps the hour to the period code that names uses: 0–3 → 8 (凌晨), 4–7 → 1, 8–10 → 2, 11–12
        // → 3, 13–15 → 4, 16–17 → 5, 18–21 → 6, 22–23 → 7; at 12:30 it gives 3, 午餐前.
        int period = hour < 4 ? 8 : hour < 8 ? 1 : hour < 11 ? 2 : hour < 13 ? 3 : hour < 16 ? 4 : hour < 18 ? 5 : hour < 22 ? 6 : 7;
        // Index 0 holds a placeholder so that flags[period] is the view for that period.
        int[] flags = {0, R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8};
        assertTrue(((BgFlagTextView) input.findViewById(flags[period])).isSelect());
        // Clicks a period other than the current one, box 6 when the period is 8 or 1 to 3 and box
        // 1 otherwise, and it must be refused with a toast.
        input.findViewById(flags[period == 8 || period < 4 ? 6 : 1]).performClick();
        assertEquals("当前时间段不可选", ShadowToast.getTextOfLatestToast());

        EditText value = input.findViewById(R.id.et_input);
        // 30 is above what the field accepts, so the field must end empty rather than hold it.
        value.setText("30");
        assertEquals("", value.getText().toString());
        value.setText("5.6");
        input.findViewById(R.id.btn_save).performClick();
        Activity report = host.next();
        String[] names = {"", "空腹", "早餐后", "午餐前", "午餐后", "晚餐前", "晚餐后", "睡前", "凌晨"};
        // The report's time line ends with a space and the period name taken from the clock.
        assertTrue(text(report, R.id.tv_measure_time).endsWith(" " + names[period]));
    }

    @Test
    public void spokenReadingIsUnderstoodAndKeptAsVoiceEntry() throws Exception {
        signIn("13900000905");
        host.open("mjk://bloodSuger").findViewById(R.id.btn_record).performClick();
        host.next().findViewById(R.id.ll_voice).performClick();
        Activity voice = host.next();
        assertTrue(String.valueOf(voice), voice instanceof BgVoiceInputActivity);
        host.shoot();
        // The phrase handed to AIUIAgent.say is what the microphone tap is expected to turn into
        // value 7.8 and stage 早餐后.
        AIUIAgent.say("早餐后血糖7.8");
        voice.findViewById(R.id.iv_voice).performClick();
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        assertEquals("7.8", text(voice, R.id.et_value));
        assertEquals("早餐后", text(voice, R.id.tv_stage));
        voice.findViewById(R.id.btn_confirm).performClick();

        Activity report = host.next();
        assertTrue(String.valueOf(report), report instanceof DataUnscrambleActivity);
        assertEquals("7.8", text(report, R.id.tv_glucose_value));
        // Voice entries are labelled 语音录入 in the report, unlike 手动录入 for typed ones.
        assertEquals("语音录入", text(report, R.id.tv_data_source));
        assertTrue(text(report, R.id.tv_measure_time).endsWith(" 早餐后"));
    }

    /** The data-source switch of a device row on the glucose devices screen ("更多"). */
    private static View source(Activity more, String device) {
        return ((View) Host.findText(more.getWindow().getDecorView(), device).getParent()).findViewById(R.id.rb_status);
    }

    @Test
    public void devicesScreenListsTheBoundMeterAndSwitchesItsDataSourceOff() throws Exception {
        signIn("13900000907");
        host.bindDevice("YUWELL_BLOODGLUCOSE", "BG907");
        Activity home = host.open("mjk://bloodSuger");
        ((ViewGroup) ReflectionHelpers.getField(home.findViewById(R.id.titleBarView_header), "rightLayout")).getChildAt(0).performClick();
        Activity more = host.next();
        assertTrue(String.valueOf(more), more instanceof MoreActivity);
        host.shoot();
        View source = source(more, "鱼跃血糖仪");
        // The switch starts on, judged by the drawable resource its background was created from.
        assertEquals(R.drawable.res_data_surce_on, shadowOf(source.getBackground()).getCreatedFromResId());

        source.performClick();
        host.settle(Duration.ofSeconds(1));
        // A fresh devices screen is opened, so the off state must come from what was stored, not
        // from the old view.
        more = host.start(new Intent(host.app(), MoreActivity.class));
        assertEquals(R.drawable.res_data_source_off, shadowOf(source(more, "鱼跃血糖仪").getBackground()).getCreatedFromResId());
    }

    @Test
    public void aMeterTakenOutOfTheDeviceListLeavesItsRow() throws Exception {
        signIn("13900000911");
        host.bindDevice("YUWELL_BLOODGLUCOSE", "BG911");
        Activity more = host.start(new Intent(host.app(), MoreActivity.class));
        host.settle(Duration.ofSeconds(1));
        cn.priravex.bloodglucose.vp.more.DeviceListAdapter devices = ReflectionHelpers.getField(more, "adapter");
        // The meter is taken out of the adapter's list directly and the adapter told of a removal
        // at position 0.
        devices.getList().remove(0);
        devices.notifyItemRemoved(0);
        host.settle(Duration.ofSeconds(1));
        // findText returning null means no view shows the meter's name any more.
        assertEquals(null, Host.findText(more.getWindow().getDecorView(), "鱼跃血糖仪"));
    }

    @Test
    public void manualEntryLeftAsALonePointIsRefusedWithoutClosingTheScreen() throws Exception {
        signIn("13900000908");
        MPJumpUtils.jumpMaualInput(host.current(), "bg");
        Activity input = host.next();
        EditText value = input.findViewById(R.id.et_input);
        value.setText("5.");
        // Deleting the 5 from "5." leaves a lone decimal point, which the save must refuse with a
        // toast while the screen stays open.
        value.getText().delete(0, 1);
        assertEquals(".", value.getText().toString());
        input.findViewById(R.id.btn_save).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("请录入正确测量的血糖值", ShadowToast.getTextOfLatestToast());
        assertFalse(input.isFinishing());
    }

    @Test
    public void reportBarPutsALowReadingJustPastTheLowMark() throws Exception {
        signIn("13900000909");
        MPJumpUtils.jumpMaualInput(host.current(), "bg");
        Activity input = host.next();
        ((EditText) input.findViewById(R.id.et_input)).setText("4.0");
        input.findViewById(R.id.btn_save).performClick();
        Activity report = host.next();
        // 3.9 marks 55 of the bar's 250 for either kind of period; 4.0 lies just past it.
        int progress = ((HorizontalProgressView) report.findViewById(R.id.data_unscramble_progress)).getProgress();
        // Allows 55 up to but not including 60, so the bar must sit just past the 3.9 mark.
        assertTrue(String.valueOf(progress), progress >= 55 && progress < 60);
    }

    @Test
    public void leavingTheMeterListLetsGoOfTheScreen() throws Exception {
        signIn("13900000910");
        Activity meters = host.start(new Intent(host.app(), BgMultiDeviceActivity.class));
        // The presenter is read before finish, because after destruction its mView field must hold
        // null.
        Object presenter = ReflectionHelpers.getField(meters, "mPresenter");
        meters.finish();
        host.settle(Duration.ofMillis(300));
        assertTrue(meters.isDestroyed());
        Object view = ReflectionHelpers.getField(presenter, "mView");
        assertEquals(null, view);
    }
}
