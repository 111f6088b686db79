/*
 * Robolectric tests for the training-day, history, calendar and SuRen sleep screens, each run
 * after the Host signs in a fixed test account. A test opens a screen by intent or through the
 * route helper, moves time forward with settle or the main looper's idleFor, and takes the next
 * screen from the shadow application's started-activity queue, which host.start then creates. The
 * assertions compare labels, chart entry counts, list rows and dialogs with what the server data
 * gives. Rows are fetched by position through PlanJobsTest.row.
 */
package cn.priravex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.priravex.R;
import cn.priravex.custom.CwiRatingBar;
import cn.priravex.host.Host;

/** Training data and the SuRen sleep record of the plans. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {
    /**
     * A new instance per test method, so no Host state carries over between tests.
     */
    private final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        host.signIn("13900000602");
        // The one-second settle lets sign-in finish before any test opens a screen that needs the
        // account.
        host.settle(Duration.ofSeconds(1));
    }

    @Test
    public void trainingDayShowsHeartRateAndTheCoachIsRated() {
        // The route string is resolved to a screen intent; awaitStarted picks it up and start
        // creates the activity.
        cn.priravex.dataswap.route.ModuleJumpUtil_New.toJump(host.app(), "cwi://siteData");
        Activity day = host.start(host.awaitStarted(Duration.ofSeconds(2)));
        host.settle(Duration.ofSeconds(2));
        host.shoot();
        assertEquals("总时长：22min", ((TextView) day.findViewById(R.id.tv_duration)).getText().toString());
        LineChart chart = day.findViewById(R.id.chart);
        // The heart-rate chart's first data set must hold 22 entries, the same number as the 22
        // minutes in the duration label.
        assertEquals(22, chart.getData().getDataSetByIndex(0).getEntryCount());
        assertEquals("王强", ((TextView) day.findViewById(R.id.tv_coach_name)).getText().toString());

        // Rating flow: the click opens a dialog, taken as ShadowDialog's latest, where 4 stars and
        // option s1 are set and then committed; after a second the dialog is closed and the button
        // reads rated.
        Button rate = day.findViewById(R.id.btn_evaluate);
        rate.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CwiRatingBar) dialog.findViewById(R.id.ratingBar)).setStar(4);
        dialog.findViewById(R.id.s1).performClick();
        dialog.findViewById(R.id.btn_evaluate_commit).performClick();
        host.settle(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        assertEquals("已评价", rate.getText().toString());

        // A freshly started training day loads its state again, so the rated label here has to
        // come from the loaded data, not from the button changed above.
        Activity again = host.start(new Intent(host.app(), StoreDataActivity.class));
        host.settle(Duration.ofSeconds(2));
        assertEquals("已评价", ((Button) again.findViewById(R.id.btn_evaluate)).getText().toString());
        // Tapping the first row queues the single-machine screen, which getNextStartedActivity
        // removes from the queue before it is started.
        PlanJobsTest.row(again.findViewById(R.id.rv), 0).performClick();
        Activity single = host.start(shadowOf(host.app()).getNextStartedActivity());
        host.settle(Duration.ofSeconds(1));
        assertEquals("动感单车-BK-08", ((TextView) single.findViewById(R.id.tv_instrument)).getText().toString());
        assertEquals("8.8", ((TextView) single.findViewById(R.id.tv_all)).getText().toString());
        host.shoot();
    }

    @Test
    public void heartRateChartsLabelTheClassAtItsLocalTime() {
        // the class starts at 19:00 local time (data/venue_training.json); the machine's zone is not UTC+8
        Activity day = host.start(new Intent(host.app(), StoreDataActivity.class));
        host.settle(Duration.ofSeconds(2));
        LineChart chart = day.findViewById(R.id.chart);
        // The x value of the first entry is the class start; both the day chart and the heart
        // detail chart1 must format it as the local class time.
        float start = chart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX();
        assertEquals("19:00", chart.getXAxis().getValueFormatter().getFormattedValue(start));
        day.findViewById(R.id.tv_heart_detail).performClick();
        Activity heart = host.start(shadowOf(host.app()).getNextStartedActivity());
        host.settle(Duration.ofSeconds(1));
        LineChart chart1 = heart.findViewById(R.id.chart1);
        assertEquals("19:00", chart1.getXAxis().getValueFormatter().getFormattedValue(start));
    }

    @Test
    public void heartRateLineKeepsItsColourWhenTheDayIsLoadedAgain() {
        androidx.fragment.app.FragmentActivity day = (androidx.fragment.app.FragmentActivity) host.start(new Intent(host.app(), StoreDataActivity.class));
        host.settle(Duration.ofSeconds(2));
        // The data fragment sits in the container with id parent, and the loop below calls its
        // load method directly.
        StoreDataFragment data = (StoreDataFragment) day.getSupportFragmentManager().findFragmentById(R.id.parent);
        // as the data screen's venue tab does on each visit (DataFragment)
        for (int i = 0; i < 7; i++) {
            data.getOriginalHeartRateDataList();
            host.settle(Duration.ofSeconds(1));
        }
        LineChart chart = day.findViewById(R.id.chart);
        // After seven reloads the first data set must still have a colour set, that is, not 0.
        assertTrue(chart.getData().getDataSetByIndex(0).getColor() != 0);
    }

    @Test
    public void suRenSleepRecordEndsWithItsReport() {
        Activity sleep = host.start(new Intent(host.app(), SuRenSleepMainActivity.class));
        host.shoot();
        // Starts a record, then idleFor moves the main looper clock ahead by 7 h 30 min, so the
        // recorded sleep has that length.
        sleep.findViewById(R.id.ll_sleep_start).performClick();
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(7).plusMinutes(30));
        // The finish button is pressed with a raw ACTION_DOWN touch event instead of a click,
        // because a click would not go through a touch listener.
        sleep.findViewById(R.id.btn_finish).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Ten seconds give the finish, its upload and the opening of the data screen time to
        // complete.
        host.settle(Duration.ofSeconds(10));
        Activity data = host.start(shadowOf(host.app()).getNextStartedActivity());
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        assertEquals("得分:92", ((TextView) data.findViewById(R.id.tv_score)).getText().toString());
        data.findViewById(R.id.tv_report).performClick();
        Activity report = host.start(shadowOf(host.app()).getNextStartedActivity());
        host.shoot();
        // The first report row must state the 7 h 30 min from the clock step above, along with the
        // deep-sleep minutes from the server data.
        assertEquals("本次睡眠7小时30分钟，深睡65分钟，睡眠时间充足，请继续保持",
                ((TextView) PlanJobsTest.row(report.findViewById(R.id.rv), 0).findViewById(R.id.tv_description)).getText().toString());
    }

    @Test
    public void aSleepUnderHalfAnHourGivesNoReportAndStaysOpen() throws Exception {
        Activity sleep = host.start(new Intent(host.app(), SuRenSleepMainActivity.class));
        sleep.findViewById(R.id.ll_sleep_start).performClick();
        host.settle(Duration.ofSeconds(1));
        // Twenty minutes is under the half-hour minimum, so finishing shows a dialog and the sleep
        // screen does not finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        sleep.findViewById(R.id.btn_finish).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        host.settle(Duration.ofSeconds(10));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(sleep.isFinishing());
        // Host.serverLog gives the requests logged for this user's token: one with type=1 must be
        // there, and none with type=2.
        String mine = Host.serverLog(cn.priravex.account.UserManager.getInstance(host.app()).getToken());
        assertTrue(mine.contains("type=1"));
        assertFalse(mine.contains("type=2"));
    }

    @Test
    public void historyListsLeadToTheTrainingDayAndItsHeartRate() {
        Activity history = host.start(new Intent(host.app(), cn.priravex.ui.storereport.StoreReportListActivity.class));
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        // The first history row is the venue session; its address label is checked before the row
        // is tapped.
        android.view.View session = PlanJobsTest.row(history.findViewById(R.id.rv), 0);
        assertEquals("朝阳健身中心", ((TextView) session.findViewById(R.id.tv_address)).getText().toString());
        session.performClick();
        Activity day = host.start(shadowOf(host.app()).getNextStartedActivity());
        host.settle(Duration.ofSeconds(1));
        assertEquals("总时长：22min", ((TextView) day.findViewById(R.id.tv_duration)).getText().toString());
        day.findViewById(R.id.tv_heart_detail).performClick();
        Activity heart = host.start(shadowOf(host.app()).getNextStartedActivity());
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        // The heart detail reached from the history path must show the same 22 entries as the
        // training day.
        assertEquals(22, ((LineChart) heart.findViewById(R.id.chart1)).getData().getDataSetByIndex(0).getEntryCount());

        Activity rates = host.start(new Intent(host.app(), cn.priravex.ui.heartrate.HeartRateHistoryListActivity.class));
        host.settle(Duration.ofSeconds(1));
        assertEquals("燃脂单车训练", ((TextView) PlanJobsTest.row(rates.findViewById(R.id.rv), 0).findViewById(R.id.tv_course)).getText().toString());
        host.shoot();

        Activity steward = host.start(new Intent(host.app(), MyHealthStewardActivity.class));
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        android.view.View report = PlanJobsTest.row(steward.findViewById(R.id.rv_report), 0);
        assertEquals("王强", ((TextView) report.findViewById(R.id.tv_coach_name)).getText().toString());
        report.performClick();
        // The row's click is checked only by the class of the queued intent; the activity itself
        // is not started.
        assertEquals(StoreDataActivity.class.getName(), shadowOf(host.app()).getNextStartedActivity().getComponent().getClassName());

        Activity calendar = host.start(new Intent(host.app(), OfflineCalendarActivity.class));
        java.util.Calendar today = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1 when building the year-month header the
        // calendar should open on.
        assertEquals(today.get(java.util.Calendar.YEAR) + "年" + (today.get(java.util.Calendar.MONTH) + 1) + "月",
                ((TextView) calendar.findViewById(R.id.tv_year_month)).getText().toString());
        host.shoot();
    }

    @Test
    public void calendarDayOfTheVenueClassListsTheClass() {
        Activity calendar = host.start(new Intent(host.app(), OfflineCalendarActivity.class));
        host.settle(Duration.ofSeconds(1));
        androidx.viewpager.widget.ViewPager pager = calendar.findViewById(R.id.viewpager);
        // Instantiating the pager's current item returns its fragment, whose view is the day grid
        // whose adapter holds the month's data.
        android.widget.GridView grid = (android.widget.GridView) ((androidx.fragment.app.Fragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem())).getView();
        // LocalDate.toString gives the zero-padded ISO year-month-day form, and getDate must
        // return the same form for the comparison to match.
        String today = java.time.LocalDate.now().toString();
        java.util.List<cn.priravex.widget.OfflineStateBean> days = ((cn.priravex.widget.calendar.CalendarGridViewAdapter) grid.getAdapter()).getListData();
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getDate().equals(today)) {
                // Only the cell whose date equals today is clicked, so the dialog checked below
                // belongs to today's venue class.
                grid.performItemClick(grid, i, i);
            }
        }
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        // findText returns the view in the dialog that shows this text, or null when no such view
        // exists.
        assertTrue(Host.findText(host.showingDialog().getWindow().getDecorView(), "燃脂单车") != null);
    }
}
