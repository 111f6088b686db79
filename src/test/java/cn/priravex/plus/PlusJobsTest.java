package cn.priravex.plus;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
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

    /** Signs a new account in through the app's login and starts the screen it opens. */
    private Activity signIn(String phone) throws Exception {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return host.start(host.signIn(phone));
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

    /** Taps a view as a finger would (down and up at its centre), through its parent's touch handling. */
    private void tap(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        float x = view.getLeft() + view.getWidth() / 2f;
        float y = view.getTop() + view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.settle(Duration.ofMillis(500));
    }

    /** The row (a direct child of a list) holding the text. */
    private static View item(Activity screen, String text) {
        View view = Host.findText(screen.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView || view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static final String METER = "AA:BB:CC:DD:EE:03";

    /**
     * E3, E4: from the hub's blood-pressure "设备", the catalogue's meter is bound through the scan
     * dialog; My devices lists it, switches its data source off and unbinds it.
     */
    @Test
    public void e3e4_bindMeterThroughScanDialogThenSourceAndUnbind() throws Exception {
        signIn("13900008003");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(host.app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity hub = open("cwi://health-data");
        row(hub, "血压").findViewById(R.id.ll_home_add).performClick();
        row(hub, "血压").findViewById(R.id.ll_home_button_first).performClick();
        Activity catalogue = next();
        tap(item(catalogue, "鱼跃血压计"));
        Activity explain = next();
        explain.findViewById(R.id.btn_bind).performClick();
        host.settle(Duration.ofSeconds(1));
        android.bluetooth.BluetoothDevice device = adapter.getRemoteDevice(METER);
        shadowOf(device).setName("Yuwell BP-YE680A");
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -50, new byte[0]);
        host.settle(Duration.ofSeconds(11));
        ListView found = host.showingDialog().findViewById(R.id.lv_new_scan_bluetooth_dialog_center_select);
        found.performItemClick(found.getChildAt(0), 0, 0);
        host.settle(Duration.ofSeconds(1));
        Activity result = next();
        assertNotNull(Host.findText(result.getWindow().getDecorView(), "血压数据"));

        Activity mine = open("mjk://mydevice");
        View meter = item(mine, "鱼跃血压计");
        android.widget.CheckBox source = meter.findViewById(R.id.cb_my_device_item);
        assertEquals(true, source.isChecked());
        source.performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals(false, ((android.widget.CheckBox) item(mine, "鱼跃血压计").findViewById(R.id.cb_my_device_item)).isChecked());
        item(mine, "鱼跃血压计").findViewById(R.id.btn_my_device_item_unbundling).performClick();
        host.clickText(host.showingDialog().getWindow().getDecorView(), mine.getString(R.string.mp_confirm));
        host.settle(Duration.ofSeconds(1));
        assertEquals(null, Host.findText(mine.getWindow().getDecorView(), "鱼跃血压计"));
    }
}
