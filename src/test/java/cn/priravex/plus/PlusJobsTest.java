package cn.priravex.plus;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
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
import java.util.UUID;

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
        assertEquals("手动录入", ((TextView) report.findViewById(R.id.tv_data_source)).getText().toString());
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
    private BluetoothAdapter adapter;

    /**
     * From the hub's blood-pressure "设备", a new user binds the catalogue's meter (an advertising
     * stand-in on the platform Bluetooth) through the scan dialog; returns the bind result screen.
     */
    private Activity bindMeter(String phone) throws Exception {
        signIn(phone);
        adapter = BluetoothAdapter.getDefaultAdapter();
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
        return next();
    }

    /** E3, E4: the bound meter is in My devices, which switches its data source off and unbinds it. */
    @Test
    public void e3e4_bindMeterThroughScanDialogThenSourceAndUnbind() throws Exception {
        Activity result = bindMeter("13900008003");
        assertNotNull(Host.findText(result.getWindow().getDecorView(), "血压数据"));

        Activity mine = open("mjk://mydevice");
        android.widget.CheckBox source = item(mine, "鱼跃血压计").findViewById(R.id.cb_my_device_item);
        assertEquals(true, source.isChecked());
        source.performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals(false, ((android.widget.CheckBox) item(mine, "鱼跃血压计").findViewById(R.id.cb_my_device_item)).isChecked());
        item(mine, "鱼跃血压计").findViewById(R.id.btn_my_device_item_unbundling).performClick();
        host.clickText(host.showingDialog().getWindow().getDecorView(), mine.getString(R.string.mp_confirm));
        host.settle(Duration.ofSeconds(1));
        assertEquals(null, Host.findText(mine.getWindow().getDecorView(), "鱼跃血压计"));
    }

    /** Stand-in meter: a SIG Blood Pressure Measurement (0x2A35) with time stamp and pulse. */
    private static byte[] measurement(int systolic, int diastolic, int pulse) {
        return new byte[]{0x06, (byte) systolic, 0, (byte) diastolic, 0, 90, 0,
                (byte) 0xEA, 0x07, 12, 15, 8, 30, 0, (byte) pulse, 0};
    }

    /** E5: "血压数据" connects the bound meter over BLE; its reading shows, is uploaded and reported. */
    @Test
    public void e5_measureWithTheBoundMeter() throws Exception {
        Activity result = bindMeter("13900008004");
        Host.findText(result.getWindow().getDecorView(), "血压数据").performClick();
        Activity input = next();
        host.settle(Duration.ofSeconds(2));
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(METER), -50, new byte[0]);
        host.settle(Duration.ofSeconds(1));

        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(METER)).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(UUID.fromString("00001810-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measure = new BluetoothGattCharacteristic(UUID.fromString("00002a35-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        measure.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(measure);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(measure);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        host.settle(Duration.ofSeconds(2));
        measure.setValue(measurement(128, 82, 71));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measure);
        host.settle(Duration.ofSeconds(1));

        assertNotNull(Host.findText(input.getWindow().getDecorView(), "128/82"));
        Activity report = next();
        assertEquals("128/82", ((TextView) report.findViewById(R.id.tv_glucose_value)).getText().toString());
    }

    /** E6: "语音" on the hub's weight row: the words said fill the value, which is uploaded and reported. */
    @Test
    public void e6_voiceEntry() throws Exception {
        signIn("13900008005");
        Activity hub = open("cwi://health-data");
        row(hub, "体重").findViewById(R.id.ll_home_add).performClick();
        row(hub, "体重").findViewById(R.id.ll_home_button_center_right).performClick();
        Activity voice = next();
        com.iflytek.aiui.AIUIAgent.say("今天体重62.4公斤");
        voice.findViewById(R.id.iv_voice).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("62.4", ((TextView) voice.findViewById(R.id.et_value)).getText().toString());
        voice.findViewById(R.id.btn_confirm).performClick();
        host.settle(Duration.ofSeconds(1));
        Activity report = next();
        assertEquals("62.4", ((TextView) report.findViewById(R.id.tv_glucose_value)).getText().toString());
        assertEquals("语音录入", ((TextView) report.findViewById(R.id.tv_data_source)).getText().toString());
    }

    /** E2: sport and sleep have their own measure pages; a hand-entered temperature is the day's point of its chart. */
    @Test
    public void e2_sportSleepAndTemperaturePages() throws Exception {
        signIn("13900008006");
        enterByHand(open("cwi://health-data"), "体温", "37.6");
        Activity sport = open("cwi://sport-data");
        host.shoot();
        Activity sleep = open("cwi://sleep-data");
        host.shoot();
        Activity temperature = open("cwi://body-temperature-data");
        host.shoot();
        LineChart chart = temperature.findViewById(R.id.lc_fragment_common_chart);
        assertEquals(1, chart.getParams().getxLables().size());
    }
}
