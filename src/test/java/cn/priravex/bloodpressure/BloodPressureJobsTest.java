/*
 * Covers the blood pressure module with the same pattern as the glucose tests: sign in, open a
 * screen by deep link or button, follow each started screen with host.next(), and check screen
 * text, colours, toasts and the plan requests in the server log. Readings go in by typing and by
 * voice and are followed to the report, the home value and the history chart. The manual entry
 * rules are tried on bad values. The last test sets a testing plan from a preset and checks the
 * exact slots uploaded.
 */
package cn.priravex.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.aiui.AIUIAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;

import cn.priravex.R;
import cn.priravex.bloodglucose.customview.chart.LineChart;
import cn.priravex.bloodpressure.vp.bpdataunscramble.BpDataUnscrambleActivity;
import cn.priravex.bloodpressure.vp.bphistory.BpHistory;
import cn.priravex.bloodpressure.vp.main.BpMainActivity;
import cn.priravex.bloodpressure.vp.main.BpShadeActivity;
import cn.priravex.bloodpressure.vp.normalinput.BpNormalInputActivity;
import cn.priravex.bloodpressure.vp.voiceinput.BpVoiceInputActivity;
import cn.priravex.diet.widget.dietloopview.LoopView;
import cn.priravex.host.Host;

/** Blood pressure (home, entry overlay, manual entry and its rules, report, history). */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureJobsTest {
    /**
     * A new test instance, and so a new Host, is made for each test method.
     */
    private final Host host = new Host();

    /** Signs in; the splash's own timer (guide after 3 s) has run out before the test goes on. */
    private void signIn(String phone) throws Exception {
        host.signIn(phone);
        host.settle(Duration.ofSeconds(4));
        // Clears the started-activity queue; the assertNull on getNextStartedActivity in the
        // entry-rules test relies on it holding nothing from sign-in.
        shadowOf(host.app()).clearNextStartedActivities();
    }

    /**
     * Throws if the id is absent or its view is not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void manualReadingShowsItsReportHomeColourAndHistory() throws Exception {
        signIn("13900000911");
        Activity home = host.open("mjk://bloodPressure");
        assertTrue(String.valueOf(home), home instanceof BpMainActivity);
        host.shoot();
        home.findViewById(R.id.btn_record).performClick();
        Activity shade = host.next();
        assertTrue(shade instanceof BpShadeActivity);
        host.shoot();
        shade.findViewById(R.id.ll_manually).performClick();
        Activity input = host.next();
        assertTrue(input instanceof BpNormalInputActivity);
        ((EditText) input.findViewById(R.id.et_h)).setText("150");
        ((EditText) input.findViewById(R.id.et_l)).setText("95");
        ((EditText) input.findViewById(R.id.et_hart)).setText("72");
        host.shoot();
        input.findViewById(R.id.btn_save).performClick();

        Activity report = host.next();
        assertTrue(String.valueOf(report), report instanceof BpDataUnscrambleActivity);
        host.shoot();
        assertEquals("150/95", text(report, R.id.tv_glucose_value));
        // The report must read 150/95 as mild hypertension (轻度高血压).
        assertTrue(text(report, R.id.tv_unscramble), text(report, R.id.tv_unscramble).contains("轻度高血压"));

        home = host.open("mjk://bloodPressure");
        TextView value = home.findViewById(R.id.tv_bp_value);
        assertEquals("150/95", value.getText().toString());
        assertEquals(home.getColor(R.color.bp_data_high1), value.getCurrentTextColor());
        host.shoot();

        home.findViewById(R.id.rl_circle).performClick();
        Activity history = host.next();
        assertTrue(history instanceof BpHistory);
        host.shoot();
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.history_recyclerView)).getAdapter().getItemCount());
        LineChart chart = history.findViewById(R.id.chart);
        // The first point of the first chart series must be the systolic 150 exactly.
        assertEquals(150f, chart.getmDatas().get(0).get(0), 0);
    }

    @Test
    public void systolicBelowDiastolicIsCorrectedAndHeartRateOutOfRangeIsNotSent() throws Exception {
        signIn("13900000912");
        Activity input = host.open("mjk://bloodPressureManual");
        EditText high = input.findViewById(R.id.et_h);
        EditText low = input.findViewById(R.id.et_l);
        // The diastolic is set first, so typing a lower systolic of 90 triggers the 不能小于低压 toast
        // and the field is rewritten to 110.
        low.setText("95");
        high.setText("90");
        assertEquals("不能小于低压", ShadowToast.getTextOfLatestToast());
        assertEquals("110", high.getText().toString());
        // 310 is over the cap and the field is rewritten to 300.
        high.setText("310");
        assertEquals("300", high.getText().toString());

        high.setText("130");
        ((EditText) input.findViewById(R.id.et_hart)).setText("45");
        input.findViewById(R.id.btn_save).performClick();
        host.settle(Duration.ofMillis(500));
        assertEquals("心率范围为50-200，请正确输入", ShadowToast.getTextOfLatestToast());
        // No report screen may be started after the refused save.
        assertNull(shadowOf(host.app()).getNextStartedActivity());
    }

    @Test
    public void systolicIsTypedDigitByDigitOverANormalDiastolic() throws Exception {
        signIn("13900000915");
        Activity input = host.open("mjk://bloodPressureManual");
        EditText high = input.findViewById(R.id.et_h);
        ((EditText) input.findViewById(R.id.et_l)).setText("80");
        high.setText("");
        // append sends the digits one at a time, so the field passes through 1 and 12, both below
        // the diastolic 80; the test requires those partial values be left alone and the field end
        // as 125.
        for (String digit : new String[]{"1", "2", "5"}) {
            high.append(digit);
        }
        assertEquals("125", high.getText().toString());
    }

    @Test
    public void spokenReadingIsUnderstoodAndReported() throws Exception {
        signIn("13900000913");
        host.open("mjk://bloodPressure").findViewById(R.id.btn_record).performClick();
        host.next().findViewById(R.id.ll_voice).performClick();
        Activity voice = host.next();
        assertTrue(String.valueOf(voice), voice instanceof BpVoiceInputActivity);
        // The phrase given to AIUIAgent.say must come back as systolic 135 and diastolic 85.
        AIUIAgent.say("血压135 85");
        voice.findViewById(R.id.iv_voice).performClick();
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        assertEquals("135", text(voice, R.id.et_value_h));
        assertEquals("85", text(voice, R.id.et_value_l));
        voice.findViewById(R.id.btn_confirm).performClick();

        Activity report = host.next();
        assertTrue(String.valueOf(report), report instanceof BpDataUnscrambleActivity);
        assertEquals("135/85", text(report, R.id.tv_glucose_value));
        // 135/85 must be reported as 正常高值.
        assertTrue(text(report, R.id.tv_unscramble), text(report, R.id.tv_unscramble).contains("正常高值"));
    }

    @Test
    public void ownTestingPlanIsKept() throws Exception {
        signIn("13900000914");
        host.open("mjk://bloodPressure").findViewById(R.id.ll_wake_up).performClick();
        Activity remind = host.next();
        assertEquals("未开启", text(remind, R.id.tv_bloodflicose_remind_status));
        host.shoot();
        remind.findViewById(R.id.ll_bloodflicose_remind).performClick();
        host.next().findViewById(R.id.ll_add).performClick();
        host.shoot();
        Activity plan = host.next();
        host.shoot();
        // 午饭后 set to 12:45 on the picker over the table: all seven days stay laid out, each row on its own day
        RecyclerView days = plan.findViewById(R.id.recyclerview);
        // The time field tapped is beforeBreakfastTime; the 12:45 set through it is what Friday's
        // ticked afterLaunch box sends below.
        plan.findViewById(R.id.beforeBreakfastTime).performClick();
        host.settle(Duration.ofMillis(300));
        host.shoot();
        assertEquals(7, days.getChildCount());
        ((LoopView) plan.findViewById(R.id.loop_data)).setCurrentPosition(12);
        ((LoopView) plan.findViewById(R.id.loop_data2)).setCurrentPosition(45);
        plan.findViewById(R.id.btnOk).performClick();
        host.settle(Duration.ofMillis(300));
        assertEquals("12:45", text(plan, R.id.beforeBreakfastTime));
        for (int i = 0; i < 7; i++) {
            View row = days.getChildAt(i);
            assertEquals("周一周二周三周四周五周六周日".substring(2 * i, 2 * i + 2), ((TextView) row.findViewById(R.id.date)).getText().toString());
            // The preset ticks rows 1 and 4, Tuesday and Friday, on getting up and before sleep;
            // the other two boxes start clear on every day.
            boolean planned = i == 1 || i == 4;
            assertEquals(planned, ((CheckBox) row.findViewById(R.id.getup)).isChecked());
            assertFalse(((CheckBox) row.findViewById(R.id.afterLaunch)).isChecked());
            assertFalse(((CheckBox) row.findViewById(R.id.afterDinner)).isChecked());
            assertEquals(planned, ((CheckBox) row.findViewById(R.id.beforeSleep)).isChecked());
        }
        days.getChildAt(3).findViewById(R.id.afterDinner).performClick(); // Thursday 晚饭后
        days.getChildAt(4).findViewById(R.id.afterLaunch).performClick(); // Friday 午饭后
        plan.findViewById(R.id.btn_save).performClick();
        remind = host.next();
        assertEquals("已开启", text(remind, R.id.tv_bloodflicose_remind_status));
        // The plan sent holds both chosen days (血压控制良好: Tuesday and Friday), on getting up and at bedtime, and the two ticked boxes, at the times shown.
        String sent = Arrays.stream(Host.serverLog("/v1/drug/upload/plan").split("\n")).filter(line -> line.contains("module=bp")).collect(Collectors.joining());
        // Two days of two preset slots give 4, and the two ticked boxes make 6; split drops
        // trailing empty strings, so the count holds only while the text does not end with the
        // key.
        assertEquals(sent, 6, sent.split("part_of_day").length - 1);
        // Weeks 2 and 5 are rows 1 and 4 plus one.
        for (int week : new int[]{2, 5}) {
            // part_of_day 4 is getting up at 07:00 and 3 is bedtime at 21:30 in the sent plan.
            assertTrue(sent, sent.contains("{\"part_of_day\":4,\"week\":" + week + ",\"start_time\":\"07:00\"}"));
            assertTrue(sent, sent.contains("{\"part_of_day\":3,\"week\":" + week + ",\"start_time\":\"21:30\"}"));
        }
        // Thursday's after-dinner box goes as part_of_day 2 at 19:00 and Friday's after-lunch box
        // as part_of_day 1 at 12:45.
        assertTrue(sent, sent.contains("{\"part_of_day\":2,\"week\":4,\"start_time\":\"19:00\"}"));
        assertTrue(sent, sent.contains("{\"part_of_day\":1,\"week\":5,\"start_time\":\"12:45\"}"));
    }
}
