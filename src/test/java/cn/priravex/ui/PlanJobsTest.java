/*
 * Drives the weight-plan screens end to end under Robolectric: it signs in a fresh phone number
 * per test, opens the plan list, follows taps into the day screen and checks what each check-in
 * tab, the record list, the report and the feedback screens show afterwards. Screens are reached
 * either through follow(), which starts whatever intent the last tap queued, or through
 * Robolectric controllers when a test must recreate the activity. The row() helper lays a list out
 * at phone size so rows exist before they are clicked. Every wait goes through host.settle so
 * queued work and replies can finish before an assertion reads the views.
 */
package cn.priravex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.priravex.R;
import cn.priravex.diet.mvp.analysis.MyPlanActivity;
import cn.priravex.host.Host;

/** Plans and check-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    /**
     * Shared helper each test goes through to start screens, sign in, advance time and take
     * screenshots; a new one comes with each test instance.
     */
    private final Host host = new Host();

    /**
     * Suffix counter for the sign-in phone number; it is static so it is not reset with each new
     * test instance, and each test signs in a number no earlier test used, e.g. 0 gives
     * 13900000610 and 1 gives 13900000611.
     */
    private static int phones;

    @Before
    public void signIn() throws Exception {
        // Grants the runtime permissions before sign-in so no screen stops on a permission prompt.
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Post-increment: this test uses the current value and the next test gets the next one; a
        // test that needs its own number again reads phones - 1.
        host.signIn("1390000061" + phones++);
        host.settle(Duration.ofSeconds(1));
    }

    /** The row at {@code position} of a list, laid out as on a screen. */
    static View row(RecyclerView list, int position) {
        // Width is exact at 1080 and height at most 1920, so the list measures like a phone-sized
        // screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        // Lays the list out at least 1920 tall so its layout manager creates child views for the
        // visible rows; without a layout pass findViewByPosition finds nothing.
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 1920));
        // Returns null for a position that falls outside the laid-out area, so callers only ask
        // for rows near the top.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private Activity follow() {
        // getNextStartedActivity removes the intent from the queue, so each call follows the next
        // screen that was started and a second call does not reopen the same one.
        return host.start(shadowOf(host.app()).getNextStartedActivity());
    }

    /**
     * Searches only the activity's top-level support fragments, not nested child managers, and
     * returns the first instance of the type.
     */
    private static androidx.fragment.app.Fragment fragment(Activity activity, Class<?> type) {
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        // Fails the test at once with the class name instead of letting a later call fail on null.
        throw new AssertionError("no " + type);
    }

    private static View fragmentView(Activity activity, Class<?> type) {
        return fragment(activity, type).getView();
    }

    /** Adds a picture from the gallery through a photo grid's add tile (the upload goes to the OSS stand-in). */
    private void pickPhoto(Activity screen, RecyclerView photos) throws Exception {
        // A 40x40 PNG written into app storage serves as the picture the gallery returns.
        File picture = new File(host.app().getFilesDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The add tile is taken to be the last item of the grid, after any photos already added.
        row(photos, photos.getAdapter().getItemCount() - 1).findViewById(R.id.iv_add).performClick();
        // Picks the entry at index 1 of the source chooser that the add tile opens.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        host.settle(Duration.ofMillis(300));
        // the system's gallery picks the picture; a crop screen (if asked for) writes where it is told
        for (org.robolectric.shadows.ShadowActivity.IntentForResult asked; (asked = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (Intent.ACTION_PICK.equals(asked.intent.getAction())) {
                // Answers the pick with a file URI to the prepared picture.
                shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
                // Lets the screen handle the pick and possibly start the crop request before the
                // loop reads the queue again.
                host.settle(Duration.ofMillis(500));
            } else if ("com.android.camera.action.CROP".equals(asked.intent.getAction())) {
                Uri output = asked.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
                // Copies the picture to the path in EXTRA_OUTPUT, replacing any file already
                // there, as a crop tool would write its result.
                java.nio.file.Files.copy(picture.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
            }
        }
        // Gives the upload time to finish before callers count photos or submit.
        host.settle(Duration.ofSeconds(3));
    }

    @Test
    public void myPlanDayCheckInsShowInTheCheckInList() throws Exception {
        Activity plans = host.start(new Intent(host.app(), MyPlanActivity.class));
        host.shoot();
        row(plans.findViewById(R.id.recyclerview), 0).performClick();
        Activity day = follow();
        host.settle(Duration.ofSeconds(1));
        // The first row of the plan list opens day 1 of this plan.
        assertEquals("90天体重管理方案", ((TextView) day.findViewById(R.id.tv_plan_name)).getText().toString());
        assertEquals("1", ((TextView) day.findViewById(R.id.tv_day_num)).getText().toString());
        host.shoot();

        // nutrition: breakfast with a note
        View nutrition = fragmentView(day, cn.priravex.ui.insurance.PunchCardNutritionFragment.class);
        row(nutrition.findViewById(R.id.rv), 0).findViewById(R.id.btn_punch_card).performClick();
        Activity photo = follow();
        RecyclerView photos = photo.findViewById(R.id.rv);
        pickPhoto(photo, photos);
        // Two items: the picked photo plus the add tile.
        assertEquals(2, photos.getAdapter().getItemCount());
        ((EditText) photo.findViewById(R.id.et)).setText("燕麦牛奶一碗");
        host.shoot();
        photo.findViewById(R.id.tv_commit).performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(photo.isFinishing());
        // Brings the day screen back to the front so its nutrition list reloads with the new
        // entry.
        host.resumeTop();
        View breakfast = row(nutrition.findViewById(R.id.rv), 0);
        assertEquals("燕麦牛奶一碗", ((TextView) breakfast.findViewById(R.id.tv_content)).getText().toString());
        // The saved breakfast shows one image, the photo picked above.
        assertEquals(1, ((RecyclerView) breakfast.findViewById(R.id.rv_img)).getAdapter().getItemCount());

        // sport: 30 minutes of cycling
        day.findViewById(R.id.tab2).performClick();
        host.settle(Duration.ofMillis(500));
        View sport = fragmentView(day, cn.priravex.ui.insurance.PunchCardSportFragment.class);
        sport.findViewById(R.id.iv_add).performClick();
        Dialog sportDialog = ShadowDialog.getLatestDialog();
        // Picks the item at position 2 of the sport type list, the one shown as cycling below.
        row(sportDialog.findViewById(R.id.rv), 2).performClick();
        // Lays the list out again after the click; the returned row is not used.
        row(sportDialog.findViewById(R.id.rv), 2);
        sportDialog.findViewById(R.id.tv_start_time).performClick();
        // The time picker opens as a newer dialog, so its confirm button is found on the latest
        // dialog while the sport dialog is still held in sportDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish).performClick();
        ((EditText) sportDialog.findViewById(R.id.et_duration)).setText("30");
        host.shoot();
        sportDialog.findViewById(R.id.tv_ok).performClick();
        host.settle(Duration.ofSeconds(1));
        View cycling = row(sport.findViewById(R.id.rv_sport), 0);
        assertEquals("骑行", ((TextView) cycling.findViewById(R.id.tv_type)).getText().toString());
        // Expected calorie text for 30 minutes of cycling: 180.0 works out to 6.0 kcal per minute.
        assertEquals("消耗:180.0Kcal", ((TextView) cycling.findViewById(R.id.tv_calorie)).getText().toString());
        host.shoot();

        // medicine: a reminder at 12:00, then the dose taken
        day.findViewById(R.id.tab3).performClick();
        host.settle(Duration.ofMillis(500));
        View medicine = fragmentView(day, cn.priravex.ui.insurance.PunchCardMedicineFragment.class);
        medicine.findViewById(R.id.iv_add).performClick();
        // The add button opens the reminder screen, which follow() picks up.
        Activity remind = follow();
        ((EditText) remind.findViewById(R.id.et_name)).setText("二甲双胍");
        host.shoot();
        remind.findViewById(R.id.tv_save).performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(remind.isFinishing());
        // Returns to the day screen so the medicine list reloads with the saved reminder.
        host.resumeTop();
        // The new reminder is expected at position 1 of the dose list, not position 0.
        View dose = row(medicine.findViewById(R.id.rv_use), 1);
        assertEquals("二甲双胍", ((TextView) dose.findViewById(R.id.tv_name)).getText().toString());
        dose.findViewById(R.id.tv_yes).performClick();
        host.settle(Duration.ofSeconds(1));
        // The row is fetched again after the tap, since the list rebinds it with the new state.
        assertEquals("用药情况:已服", ((TextView) row(medicine.findViewById(R.id.rv_use), 1).findViewById(R.id.tv_state)).getText().toString());
        host.shoot();

        // the check-in list: one tab each
        Activity records = host.start(new Intent(host.app(), PunchCardListActivity.class));
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        ViewPager pages = records.findViewById(R.id.vp);
        View meals = fragmentView(records, cn.priravex.ui.insurance.PunchCradNutritionListFragment.class);
        assertEquals("燕麦牛奶一碗", ((TextView) row(meals.findViewById(R.id.rv), 0).findViewById(R.id.tv_content)).getText().toString());
        // Each page change is followed by a settle so that page's fragment can load before it is
        // looked up.
        pages.setCurrentItem(1);
        host.settle(Duration.ofMillis(500));
        host.shoot();
        View sports = fragmentView(records, cn.priravex.ui.insurance.SportCardFragment.class);
        // Only the start of the text is checked, so anything that follows the type and the 30
        // minutes may vary.
        assertTrue(((TextView) row(sports.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_content)).getText().toString().startsWith("骑行30"));
        pages.setCurrentItem(2);
        host.settle(Duration.ofMillis(500));
        host.shoot();
        View doses = fragmentView(records, cn.priravex.ui.insurance.UseMedicineFragment.class);
        assertEquals("二甲双胍", ((TextView) row(doses.findViewById(R.id.recyclerview), 0).findViewById(R.id.tv_medicine_name)).getText().toString());
    }

    @Test
    public void aClockInBringsTheDayCommentAndTheStageReportKeepsItsFeedback() {
        Activity plans = host.start(new Intent(host.app(), MyPlanActivity.class));
        row(plans.findViewById(R.id.recyclerview), 0).performClick();
        Activity day = follow();
        host.settle(Duration.ofSeconds(1));
        // Before any check-in that day the comment list stays hidden.
        assertEquals(View.GONE, day.findViewById(R.id.rv_comment).getVisibility());
        day.findViewById(R.id.tab4).performClick();
        host.settle(Duration.ofMillis(500));
        View common = fragmentView(day, cn.priravex.ui.insurance.PunchCardCommonFragment.class);
        View weight = row(common.findViewById(R.id.rv), 0);
        assertEquals("体重", ((TextView) weight.findViewById(R.id.tv_name)).getText().toString());
        weight.findViewById(R.id.tv_punch).performClick();
        host.settle(Duration.ofMillis(500));
        // The check-in dialog lives in the common fragment's child manager under the tag
        // punch_card, not in the activity's manager.
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) fragment(day, cn.priravex.ui.insurance.PunchCardCommonFragment.class)
                .getChildFragmentManager().findFragmentByTag("punch_card");
        ((EditText) dialog.requireView().findViewById(R.id.et_input)).setText("62.5");
        dialog.requireView().findViewById(R.id.tv_punch_card).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("62.5", ((TextView) row(common.findViewById(R.id.rv), 0).findViewById(R.id.tv_result)).getText().toString());
        // After one completed check-in the day comment appears with a count of 1 in its text.
        assertEquals("今日完成1项打卡", ((TextView) day.findViewById(R.id.tv_comment_content)).getText().toString());
        host.shoot();

        day.findViewById(R.id.tv_my_prescription).performClick();
        Activity prescription = follow();
        host.settle(Duration.ofSeconds(1));
        // Sport items are added as child views of a layout, so the first one is read by index.
        android.view.ViewGroup sports = prescription.findViewById(R.id.ll_sport_root);
        assertEquals("快走", ((TextView) sports.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        host.shoot();
        day.findViewById(R.id.tv_report).performClick();
        Activity report = follow();
        host.settle(Duration.ofSeconds(1));
        assertEquals("90天体重管理方案", ((TextView) report.findViewById(R.id.tv_report_title)).getText().toString());
        ((cn.priravex.custom.CwiRatingBar) report.findViewById(R.id.ratingBar)).setStar(5);
        ((EditText) report.findViewById(R.id.et_report)).setText("很满意");
        host.shoot();
        // The submit button is found by its text inside the report form.
        Host.findText(report.findViewById(R.id.ll_report), "提交").performClick();
        host.settle(Duration.ofSeconds(1));
        // Once feedback is sent the form is hidden.
        assertEquals(View.GONE, report.findViewById(R.id.ll_report).getVisibility());
        // A new report screen opened with an order id extra must hide the form too, which shows
        // the sent state comes from loaded data rather than from the first screen instance.
        Intent again = new Intent(host.app(), cn.priravex.diet.mvp.analysis.StageReportDetailActivity.class)
                .putExtra(cn.priravex.diet.mvp.analysis.StageReportDetailActivity.INTENT_ORDER_ID, 9001L);
        Activity reopened = host.start(again);
        host.settle(Duration.ofSeconds(1));
        assertEquals(View.GONE, reopened.findViewById(R.id.ll_report).getVisibility());
    }

    @Test
    public void sportCheckInsTakeTodayOnlyAndAtMost300Minutes() {
        Activity plans = host.start(new Intent(host.app(), MyPlanActivity.class));
        row(plans.findViewById(R.id.recyclerview), 0).performClick();
        Activity day = follow();
        host.settle(Duration.ofSeconds(1));
        day.findViewById(R.id.tab2).performClick();
        host.settle(Duration.ofMillis(500));
        View sport = fragmentView(day, cn.priravex.ui.insurance.PunchCardSportFragment.class);
        sport.findViewById(R.id.iv_add).performClick();
        Dialog sportDialog = ShadowDialog.getLatestDialog();
        row(sportDialog.findViewById(R.id.rv), 0).performClick();
        row(sportDialog.findViewById(R.id.rv), 0);
        sportDialog.findViewById(R.id.tv_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish).performClick();
        ((EditText) sportDialog.findViewById(R.id.et_duration)).setText("301");
        sportDialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("时长不能超过300分钟", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The refused dialog stays open, so it is closed by hand before the next step.
        sportDialog.dismiss();

        // Selecting another entry in the date strip makes the sport add button refuse with a toast
        // instead of opening the dialog.
        row(day.findViewById(R.id.rv_date), 1).performClick();
        host.settle(Duration.ofSeconds(1));
        sport.findViewById(R.id.iv_add).performClick();
        assertEquals("无法打卡，请确认是否为当日任务", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opinionNeedsTextAndAPhoto() throws Exception {
        Activity opinion = host.start(new Intent(host.app(), cn.priravex.diet.mvp.analysis.QuestionReportActivity.class));
        ((EditText) opinion.findViewById(R.id.et_reply)).setText("打卡提醒希望可以自定义时间");
        host.shoot();
        View submit = Host.findText(opinion.getWindow().getDecorView(), "提交");
        submit.performClick();
        // Text alone is refused; the toast asks for text and a picture together.
        assertEquals("请同时提交文本和图片", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pickPhoto(opinion, opinion.findViewById(R.id.recyclerview));
        submit.performClick();
        // Waits up to 10 seconds for the screen to finish, since the upload and the post can take
        // longer than a fixed settle.
        host.settleUntil(opinion::isFinishing, Duration.ofSeconds(10));
        assertTrue(opinion.isFinishing());
        // The server log is read for this user's token, so only this user's requests are checked.
        String mine = Host.serverLog(cn.priravex.account.UserManager.getInstance(host.app()).getToken());
        // The request must hit the opinion path and carry an image path starting with https.
        assertTrue(mine.contains("/v1/application/opinion") && mine.contains("img_path=https://"));
    }

    @Test
    public void withAPlanTheHomeTabTakesTheMoodCheckInAndTheSportTabCountsSteps() throws Exception {
        host.start(new Intent(host.app(), MyPlanActivity.class));
        host.settle(Duration.ofSeconds(1));
        // phones - 1 is the number @Before signed in for this test, since the counter was already
        // incremented.
        host.logIn(host.start(new Intent(host.app(), cn.priravex.ui.login.UserLoginActivity.class)), "1390000061" + (phones - 1));
        host.settle(Duration.ofSeconds(1));
        Activity home = host.start(new Intent(host.app(), HomePage.class));
        host.settle(Duration.ofSeconds(2));
        host.shoot();
        // the plan home asks for the unread orders without error, and shows them until read
        assertFalse(ShadowToast.showedToast("网络错误(404)"));
        // The home screen opens a dialog listing unread orders; its text names the plan and its
        // length, ending in a line break.
        Dialog orders = host.showingDialog();
        assertEquals("一张为期90天的90天体重管理方案计划\n", ((TextView) orders.findViewById(R.id.tv_quanyi)).getText().toString());
        orders.findViewById(R.id.tv_know).performClick();
        host.settle(Duration.ofSeconds(1));
        assertFalse(orders.isShowing());
        // The plan page is the first child fragment of the fragment tagged with the FragmentMain
        // class name.
        androidx.fragment.app.Fragment plan = ((FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("cn.priravex.ui.FragmentMain")
                .getChildFragmentManager().getFragments().get(0);
        assertTrue(plan instanceof cn.priravex.ui.insurance.FragmentMainPlan);
        plan.requireView().findViewById(R.id.tab4).performClick();
        host.settle(Duration.ofSeconds(1));
        View mood = null;
        // Keeps the mood fragment among the plan's child fragments; if none is found, mood stays
        // null and the next line fails.
        for (androidx.fragment.app.Fragment f : plan.getChildFragmentManager().getFragments()) {
            if (f instanceof cn.priravex.ui.insurance.PunchCardMoodFragment) {
                mood = f.requireView();
            }
        }
        // Choosing the mood at iv2 and committing shows the result card with its mood text.
        mood.findViewById(R.id.iv2).performClick();
        mood.findViewById(R.id.tv_commit).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, mood.findViewById(R.id.ll_card).getVisibility());
        assertEquals("好", ((TextView) mood.findViewById(R.id.tv_mood)).getText().toString());
        host.shoot();

        // with the plan's order the sport tab counts today's steps with the step sensor
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) host.app().getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor counter = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_STEP_COUNTER);
        // The step sensor is added before the plan screen starts, so the sport tab can find and
        // register with it.
        shadowOf(sensors).addSensor(counter);
        Activity plans = host.start(new Intent(host.app(), MyPlanActivity.class));
        row(plans.findViewById(R.id.recyclerview), 0).performClick();
        Activity day = follow();
        day.findViewById(R.id.tab2).performClick();
        host.settle(Duration.ofSeconds(1));
        // The counter reports a running total, so readings of 5200 then 5800 give 5800 - 5200 =
        // 600 steps.
        for (int total : new int[]{5200, 5800}) {
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(counter, new float[]{total}).build());
        }
        // Switching away and back makes the sport tab show the new count.
        day.findViewById(R.id.tab1).performClick();
        day.findViewById(R.id.tab2).performClick();
        host.settle(Duration.ofMillis(500));
        assertEquals("600", ((TextView) fragmentView(day, cn.priravex.ui.insurance.PunchCardSportFragment.class).findViewById(R.id.tv_today_step)).getText().toString());
    }

    @Test
    public void todaysPlanIsShownOnceAfterTheScreenIsRecreated() {
        org.robolectric.android.controller.ActivityController<TodayHealthPlanActivity> plan =
                org.robolectric.Robolectric.buildActivity(TodayHealthPlanActivity.class).setup();
        host.settle(Duration.ofSeconds(1));
        // A recreated activity restores its fragments from saved state, so a second plan fragment
        // would appear if one were added again; the count must stay at 1.
        plan.recreate();
        host.settle(Duration.ofSeconds(1));
        int shown = 0;
        for (androidx.fragment.app.Fragment f : plan.get().getSupportFragmentManager().getFragments()) {
            shown += f instanceof FragmentTodayHealthPlan ? 1 : 0;
        }
        assertEquals(1, shown);
    }

    @Test
    public void deletingAMedicineReminderClosesTheScreen() {
        Activity add = host.start(new Intent(host.app(), cn.priravex.ui.insurance.AddMedicineRemindActivity.class));
        ((EditText) add.findViewById(R.id.et_name)).setText("二甲双胍");
        add.findViewById(R.id.tv_save).performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(add.isFinishing());
        // The medicineName extra opens the same screen for the saved reminder, with a delete
        // button.
        Activity edit = host.start(new Intent(host.app(), cn.priravex.ui.insurance.AddMedicineRemindActivity.class)
                .putExtra("medicineName", "二甲双胍"));
        edit.findViewById(R.id.tv_delete).performClick();
        // Delete asks for confirmation; the positive button of that dialog carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_msg_dialog_positiveButton).performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(edit.isFinishing());
    }

    /** Opens the weight check-in dialog of the plan's first day; the day screen is built here so that it can be recreated. */
    private org.robolectric.android.controller.ActivityController<? extends Activity> weightDialogOpen() throws Exception {
        Activity plans = host.start(new Intent(host.app(), MyPlanActivity.class));
        row(plans.findViewById(R.id.recyclerview), 0).performClick();
        // The intent is taken from the queue by hand so the day screen can be built with a
        // controller, which, unlike host.start, can recreate it later.
        Intent intent = shadowOf(host.app()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        org.robolectric.android.controller.ActivityController<? extends Activity> day = org.robolectric.Robolectric
                .buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        host.settle(Duration.ofSeconds(1));
        day.get().findViewById(R.id.tab4).performClick();
        host.settle(Duration.ofMillis(500));
        View common = fragmentView(day.get(), cn.priravex.ui.insurance.PunchCardCommonFragment.class);
        // Opens the check-in dialog of the first item on the common tab, the weight item.
        row(common.findViewById(R.id.rv), 0).findViewById(R.id.tv_punch).performClick();
        host.settle(Duration.ofMillis(500));
        return day;
    }

    /**
     * Looks the dialog up again on every call, since recreating the screen replaces the fragments
     * and their dialog with new instances.
     */
    private static androidx.fragment.app.DialogFragment punchCardDialog(Activity day) {
        for (androidx.fragment.app.Fragment f : ((FragmentActivity) day).getSupportFragmentManager().getFragments()) {
            if (f instanceof cn.priravex.ui.insurance.PunchCardCommonFragment
                    && f.getChildFragmentManager().findFragmentByTag("punch_card") != null) {
                // Only a common fragment whose child manager holds the punch_card tag is used;
                // other instances are skipped.
                return (androidx.fragment.app.DialogFragment) f.getChildFragmentManager().findFragmentByTag("punch_card");
            }
        }
        throw new AssertionError("no check-in dialog");
    }

    @Test
    public void aCheckInValueThatIsNotANumberAsksForAValueInRange() throws Exception {
        androidx.fragment.app.DialogFragment dialog = punchCardDialog(weightDialogOpen().get());
        ((EditText) dialog.requireView().findViewById(R.id.et_input)).setText(".");
        dialog.requireView().findViewById(R.id.tv_punch_card).performClick();
        host.settle(Duration.ofMillis(500));
        // Still added means the dialog was not dismissed after the invalid value.
        assertTrue(dialog.isAdded());
    }

    @Test
    public void theCheckInDialogKeepsItsItemWhenTheScreenIsRecreated() throws Exception {
        org.robolectric.android.controller.ActivityController<? extends Activity> day = weightDialogOpen();
        day.recreate();
        host.settle(Duration.ofSeconds(1));
        androidx.fragment.app.DialogFragment dialog = punchCardDialog(day.get());
        // After recreation the dialog must still name the weight item it was opened for.
        assertEquals("录入当前体重", ((TextView) dialog.requireView().findViewById(R.id.tv_title)).getText().toString());
        ((EditText) dialog.requireView().findViewById(R.id.et_input)).setText("62.5");
        dialog.requireView().findViewById(R.id.tv_punch_card).performClick();
        host.settle(Duration.ofSeconds(1));
        // A valid value sends the check-in and removes the dialog.
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theSportRecordsShowWhenTheListIsSwipedWhileItLoads() {
        Activity plans = host.start(new Intent(host.app(), MyPlanActivity.class));
        row(plans.findViewById(R.id.recyclerview), 0).performClick();
        Activity day = follow();
        host.settle(Duration.ofSeconds(1));
        day.findViewById(R.id.tab2).performClick();
        host.settle(Duration.ofMillis(500));
        View sport = fragmentView(day, cn.priravex.ui.insurance.PunchCardSportFragment.class);
        sport.findViewById(R.id.iv_add).performClick();
        Dialog sportDialog = ShadowDialog.getLatestDialog();
        row(sportDialog.findViewById(R.id.rv), 2).performClick();
        row(sportDialog.findViewById(R.id.rv), 2);
        sportDialog.findViewById(R.id.tv_start_time).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tx_finish).performClick();
        ((EditText) sportDialog.findViewById(R.id.et_duration)).setText("30");
        sportDialog.findViewById(R.id.tv_ok).performClick();
        host.settle(Duration.ofSeconds(1));

        // The controller is built but not set up yet, so the callback below is in place before any
        // fragment view exists.
        org.robolectric.android.controller.ActivityController<PunchCardListActivity> records = org.robolectric.Robolectric.buildActivity(PunchCardListActivity.class);
        records.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(androidx.fragment.app.FragmentManager fm, androidx.fragment.app.Fragment f, View v, android.os.Bundle saved) {
                // Runs when the sport page's view is created, before its first page of records has
                // arrived.
                if (f instanceof cn.priravex.ui.insurance.SportCardFragment) {
                    // the person swipes the sport list while its first page still loads
                    RecyclerView list = v.findViewById(R.id.recyclerview);
                    // An empty adapter here confirms the swipe happens while the list is still
                    // loading.
                    assertEquals(0, list.getAdapter().getItemCount());
                    // Starting and stopping a scroll at once makes the swipe on the still-empty
                    // list.
                    list.smoothScrollBy(0, 100);
                    list.stopScroll();
                }
            }
        }, false);
        records.setup();
        host.settle(Duration.ofSeconds(1));
        ((ViewPager) records.get().findViewById(R.id.vp)).setCurrentItem(1);
        host.settle(Duration.ofMillis(500));
        RecyclerView list = fragmentView(records.get(), cn.priravex.ui.insurance.SportCardFragment.class).findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, list.getVisibility());
        // After the swipe during loading the list must still show the single cycling record made
        // above.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(((TextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString().startsWith("骑行30"));
    }
}
