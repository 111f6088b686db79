package cn.priravex.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cn.priravex.R;
import cn.priravex.custom.chart.LineChart;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;

/** Jobs E1–E7: the health-data hub, its measures, manual and voice entry, reports and devices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1600dp")
public class PlusJobsTest {
    private final Host host = new Host();

    /** Signs in through the app's login screen (a new account for each phone). */
    private Activity signIn(String phone) throws Exception {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = host.start(new Intent(host.app(), cn.priravex.ui.login.UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_verification).performClick();
        host.settle(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.et_verification)).setText(Host.smsCode(phone));
        ((android.widget.CheckBox) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        host.settle(Duration.ofSeconds(1));
        return host.start(host.awaitStarted(Duration.ofSeconds(3)));
    }

    /** Opens a route through the app's own ModuleJumpUtil_New from the current screen. */
    private Activity open(String route) {
        ModuleJumpUtil_New.toJump(host.current(), route);
        return host.start(host.awaitStarted(Duration.ofSeconds(2)));
    }

    private Activity next() {
        Intent next = host.awaitStarted(Duration.ofSeconds(3));
        assertNotNull("no screen started", next);
        return host.start(next);
    }

    /** The row of the hub whose name is {@code name}. */
    private static View row(Activity hub, String name) {
        ListView list = hub.findViewById(R.id.lv_home_content);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_home_item_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name + " of " + list.getChildCount() + " " + list.getAdapter().getCount() + " " + list.getHeight());
    }

    private static String value(Activity hub, String name) {
        return ((TextView) row(hub, name).findViewById(R.id.tv_home_item_data1)).getText().toString();
    }

    /** From a hub row's "+" panel, "手动": enters a value and submits; returns the screen it opens. */
    private Activity enterByHand(Activity hub, String name, String value) {
        row(hub, name).findViewById(R.id.ll_home_add).performClick();
        row(hub, name).findViewById(R.id.ll_home_button_last).performClick();
        Activity input = next();
        ((EditText) input.findViewById(R.id.et_input)).setText(value);
        input.findViewById(R.id.ivSubmit).performClick();
        host.settle(Duration.ofSeconds(1));
        return next();
    }

    /** E1, E6, E7: weight and temperature entered by hand show in their report and on the hub. */
    @Test
    public void e1e6e7_manualEntriesShowInReportAndOnHub() throws Exception {
        signIn("13900008001");
        Activity hub = open("cwi://health-data");
        assertEquals("--", value(hub, "体重"));

        Activity report = enterByHand(hub, "体重", "65.5");
        assertEquals("65.5", ((TextView) report.findViewById(R.id.tv_glucose_value)).getText().toString());
        assertEquals("手动输入", ((TextView) report.findViewById(R.id.tv_data_source)).getText().toString());
        enterByHand(hub, "体温", "36.8");

        hub = open("cwi://health-data");
        assertEquals("65.5", value(hub, "体重"));
        assertEquals("36.8", value(hub, "体温"));
        assertEquals("--", value(hub, "血糖"));
    }

    /** E2: a weight entered by hand is the day's point of the weight chart, and its detail lists it. */
    @Test
    public void e2_measureHistoryChartAndDayDetail() throws Exception {
        signIn("13900008002");
        Activity hub = open("cwi://health-data");
        enterByHand(hub, "体重", "70.2");
        hub = open("cwi://health-data");
        ListView list = hub.findViewById(R.id.lv_home_content);
        View row = row(hub, "体重");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity module = next();
        host.shoot();
        LineChart chart = module.findViewById(R.id.lc_fragment_common_chart);
        assertEquals(java.util.List.of(new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date())), chart.getParams().getxLables());
        float x = chart.getWidth() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
        Activity detail = next();
        host.settle(Duration.ofSeconds(1));
        assertNotNull(Host.findText(detail.getWindow().getDecorView(), "70.2"));
    }
}
