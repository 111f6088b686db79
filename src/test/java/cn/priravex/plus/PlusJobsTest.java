package cn.priravex.plus;

import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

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

import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.recycler.CustomARecyclerViewAdapter;
import cn.priravex.custom.chart.LineChart;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.plus.bean.MPHomeBean;
import cn.priravex.plus.vp.home.MPHomeAdapter2;

/** The health-data hub, its measures, manual and voice entry, reports and devices. */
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

    /** From a hub row's "+" panel, "手动": the manual entry screen. */
    private Activity manual(Activity hub, String name) {
        row(hub, name).findViewById(R.id.ll_home_add).performClick();
        row(hub, name).findViewById(R.id.ll_home_button_last).performClick();
        return next();
    }

    private void submit(Activity input, String value) {
        ((EditText) input.findViewById(R.id.et_input)).setText(value);
        input.findViewById(R.id.ivSubmit).performClick();
        host.settle(Duration.ofSeconds(1));
    }

    /** Enters a value by hand and submits; returns the screen it opens. */
    private Activity enterByHand(Activity hub, String name, String value) {
        submit(manual(hub, name), value);
        return next();
    }

    /** Weight and temperature entered by hand show in their report and on the hub. */
    @Test
    public void manualEntriesShowInReportAndOnHub() throws Exception {
        signIn("13900008001");
        Activity hub = open("cwi://health-data");
        assertEquals("--", value(hub, "体重"));
        host.shoot();

        Activity report = enterByHand(hub, "体重", "65.5");
        assertEquals("65.5", ((TextView) report.findViewById(R.id.tv_glucose_value)).getText().toString());
        assertEquals("手动录入", ((TextView) report.findViewById(R.id.tv_data_source)).getText().toString());
        enterByHand(hub, "体温", "36.8");
        submit(manual(hub, "心率"), "72");
        Activity fat = manual(hub, "体脂");
        host.shoot();
        fat.findViewById(R.id.rl_optional).performClick();
        host.clickText(host.showingDialog().getWindow().getDecorView(), "确定");
        submit(fat, "25");
        report = next();
        assertEquals("体脂率25.0%，高", ((TextView) report.findViewById(R.id.tv_unscramble)).getText().toString());
        host.shoot();
        report.findViewById(R.id.msimage_enter_two).performClick();
        assertEquals("cn.priravex.diet.mvp.home.DietHomeActivity", host.awaitStarted(Duration.ofSeconds(1)).getComponent().getClassName());

        hub = open("cwi://health-data");
        assertEquals("65.5", value(hub, "体重"));
        assertEquals("36.8", value(hub, "体温"));
        assertEquals("72", value(hub, "心率"));
        assertEquals("--", value(hub, "血糖"));
    }

    /** A weight entered by hand is the day's point of the weight chart, and its detail lists it. */
    @Test
    public void measureHistoryChartAndDayDetail() throws Exception {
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

    private BluetoothAdapter adapter;

    /** A new user signed in with Bluetooth on (a BLE phone, location granted). */
    private void signInWithBluetooth(String phone) throws Exception {
        signIn(phone);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(host.app().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * From a hub row's "设备", binds the catalogue's device (a stand-in advertising under its
     * Bluetooth name on the platform Bluetooth) through the scan dialog; returns the bind result screen.
     */
    private Activity bind(String measure, String device, String bluetoothName, String mac) {
        Activity hub = open("cwi://health-data");
        row(hub, measure).findViewById(R.id.ll_home_add).performClick();
        row(hub, measure).findViewById(R.id.ll_home_button_first).performClick();
        return bind(next(), device, bluetoothName, mac);
    }

    private Activity bind(Activity catalogue, String device, String bluetoothName, String mac) {
        host.shoot();
        tap(item(catalogue, device));
        Activity explain = next();
        host.shoot();
        explain.findViewById(R.id.btn_bind).performClick();
        host.settle(Duration.ofSeconds(1));
        android.bluetooth.BluetoothDevice advertiser = adapter.getRemoteDevice(mac);
        shadowOf(advertiser).setName(bluetoothName);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(advertiser, -50, new byte[0]);
        host.settle(Duration.ofSeconds(11));
        host.shoot();
        ListView found = host.showingDialog().findViewById(R.id.lv_new_scan_bluetooth_dialog_center_select);
        found.performItemClick(found.getChildAt(0), 0, 0);
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        Activity result = next();
        host.shoot();
        return result;
    }

    /** A blood pressure meter bound by a new user (each test its own meter: a bound one stays bound to its user). */
    private Activity bindMeter(String phone, String mac) throws Exception {
        signInWithBluetooth(phone);
        return bind("血压", "鱼跃血压计", "Yuwell BP-YE680A", mac);
    }

    /** The bound meter is in My devices, which switches its data source off and unbinds it. */
    @Test
    public void bindMeterThroughScanDialogThenSourceAndUnbind() throws Exception {
        Activity result = bindMeter("13900008003", "AA:BB:CC:DD:EE:03");
        assertNotNull(Host.findText(result.getWindow().getDecorView(), "血压数据"));

        Activity mine = open("mjk://mydevice");
        host.shoot();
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

    /**
     * From the bind result's "... 数据" button: the input screen connects the device (it advertises,
     * is connected, offers its SIG service) and the device sends one measurement frame.
     */
    private Activity measure(Activity result, String button, String mac, int service, int characteristic, byte[] frame) {
        Host.findText(result.getWindow().getDecorView(), button).performClick();
        Activity input = next();
        host.settle(Duration.ofSeconds(2));
        host.shoot();
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(adapter.getRemoteDevice(mac), -50, new byte[0]);
        host.settle(Duration.ofSeconds(1));
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(mac)).getBluetoothGatts().get(0);
        BluetoothGattService gattService = new BluetoothGattService(sig(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic measurement = new BluetoothGattCharacteristic(sig(characteristic),
                BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        measurement.addDescriptor(new BluetoothGattDescriptor(sig(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
        gattService.addCharacteristic(measurement);
        shadowOf(gatt).addDiscoverableService(gattService);
        shadowOf(gatt).allowCharacteristicNotification(measurement);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        host.settle(Duration.ofSeconds(2));
        measurement.setValue(frame);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, measurement);
        host.settle(Duration.ofSeconds(1));
        return input;
    }

    private static UUID sig(int number) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", number));
    }

    /** "血压数据" connects the bound meter over BLE; its reading shows, is uploaded, reported and on the hub. */
    @Test
    public void measureWithTheBoundMeter() throws Exception {
        measure(bindMeter("13900008004", "AA:BB:CC:DD:EE:13"), "血压数据", "AA:BB:CC:DD:EE:13", 0x1810, 0x2A35, measurement(128, 82, 71));
        Activity report = next();
        assertEquals("128/82", ((TextView) report.findViewById(R.id.tv_glucose_value)).getText().toString());
        Activity hub = open("cwi://health-data");
        assertEquals("128/82", value(hub, "血压"));
        assertEquals("71", value(hub, "心率"));
        LineChart heart = open("cwi://heart-rate-data").findViewById(R.id.lc_fragment_common_chart);
        assertEquals(1, heart.getParams().getxLables().size());
    }

    /** With two meters of a kind bound, the hub's "设备" asks which one measures; the one chosen is connected. */
    @Test
    public void chooseOneOfTwoMeters() throws Exception {
        bindMeter("13900008010", "AA:BB:CC:DD:EE:20");
        ModuleJumpUtil_New.toJump(host.current(), "mjk://bindDevice", new Intent().putExtra("TypeName", "血压"), false);
        bind(next(), "MUMU血压计", "MUMU-BLE", "AA:BB:CC:DD:EE:21");
        Activity hub = open("cwi://health-data");
        row(hub, "血压").findViewById(R.id.ll_home_add).performClick();
        row(hub, "血压").findViewById(R.id.ll_home_button_first).performClick();
        Activity select = next();
        host.settle(Duration.ofSeconds(1));
        ViewGroup meters = select.findViewById(R.id.rvDevice);
        host.shoot();
        assertEquals(2, meters.getChildCount());
        meters.getChildAt(1).performClick();
        Activity input = next();
        assertEquals("MUMU血压计", ((TextView) input.findViewById(R.id.device_name)).getText().toString());
    }

    /** A glucose meter and a scale, bound and measured through the device SDK and their drivers, show on the hub. */
    @Test
    public void glucoseMeterAndScaleReadingsReachTheHub() throws Exception {
        signInWithBluetooth("13900008007");
        measure(bind("血糖", "鱼跃血糖仪", "Yuwell Glucose", "AA:BB:CC:DD:EE:04"), "血糖数据", "AA:BB:CC:DD:EE:04", 0x1808, 0x2A18,
                new byte[]{0x0B, 0x01, 0x00, (byte) 0xEA, 0x07, 0x0C, 0x0F, 0x08, 0x1E, 0x00, 0x38, (byte) 0xC0, 0x11});
        measure(bind("体重", "小米体重秤", "MI_SCALE", "AA:BB:CC:DD:EE:05"), "体重数据", "AA:BB:CC:DD:EE:05", 0x181D, 0x2A9D,
                new byte[]{0x22, 0x64, 0x32, (byte) 0xEA, 0x07, 0x0C, 0x0F, 0x08, 0x1E, 0x00});
        Activity hub = open("cwi://health-data");
        assertEquals("5.6", value(hub, "血糖"));
        assertEquals("64.5", value(hub, "体重"));
    }

    /** "语音" on the hub's weight row: the words said fill the value, which is uploaded and reported. */
    @Test
    public void voiceEntry() throws Exception {
        signIn("13900008005");
        Activity hub = open("cwi://health-data");
        row(hub, "体重").findViewById(R.id.ll_home_add).performClick();
        row(hub, "体重").findViewById(R.id.ll_home_button_center_right).performClick();
        Activity voice = next();
        host.shoot();
        com.iflytek.aiui.AIUIAgent.say("今天体重62.4公斤");
        voice.findViewById(R.id.iv_voice).performClick();
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        assertEquals("62.4", ((TextView) voice.findViewById(R.id.et_value)).getText().toString());
        voice.findViewById(R.id.btn_confirm).performClick();
        host.settle(Duration.ofSeconds(1));
        Activity report = next();
        assertEquals("62.4", ((TextView) report.findViewById(R.id.tv_glucose_value)).getText().toString());
        assertEquals("语音录入", ((TextView) report.findViewById(R.id.tv_data_source)).getText().toString());
    }

    /** Sport and sleep have their own measure pages; a hand-entered temperature is the day's point of its chart. */
    @Test
    public void sportSleepAndTemperaturePages() throws Exception {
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
        float x = chart.getWidth() / 2f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
        assertEquals("MPTemperatureDetailActivity", next().getClass().getSimpleName());
    }

    /** A day's one night, entered by hand, opens its report from the hub's sleep calendar before any player has started. */
    @Test
    public void sleepCalendarDayOpensItsReport() throws Exception {
        signIn("13900008013");
        open("mjk://sleepMore").findViewById(R.id.llInput).performClick();
        Activity input = next();
        host.shoot(); // the clock picker reports its times as it draws: 22:30 to 07:00
        input.findViewById(R.id.btnSubmit).performClick();
        host.settle(Duration.ofSeconds(2)); // the night is kept under the day it was entered: today
        Activity sleep = open("cwi://sleep-data");
        sleep.findViewById(R.id.iv_date).performClick();
        host.settle(Duration.ofSeconds(1));
        host.shoot(); // the calendar works out the month's days as it draws
        java.util.Calendar day = java.util.Calendar.getInstance();
        int cell = day.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        day.set(java.util.Calendar.DAY_OF_MONTH, 1);
        cell += (day.get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7 + 1; // Sunday first; a Sunday 1st leaves a whole row before it
        View month = sleep.findViewById(R.id.cale);
        float week = month.getHeight() / 7f * 1.3f * 0.7f;
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f), y = week + (month.getHeight() - week) / 6.1f * (cell / 7 + 0.5f);
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Activity report = next();
        assertEquals("良好", ((TextView) report.findViewById(R.id.tvSleepState)).getText().toString()); // 8 h 30 min
        // a tap on the week-name row above the days opens nothing
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, week / 2, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, week / 2, 0));
        assertNull(host.awaitStarted(Duration.ofSeconds(2)));
    }

    /** Hands a finished screen's result to the screen that started it for a result, as the system would. */
    private void returnResult(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.settle(Duration.ofSeconds(1));
    }

    /** From the sleep page's "+", the SuRen sleep device is bound by its code (the SN typed on the scan screen). */
    @Test
    public void bindByCode() throws Exception {
        signIn("13900008008");
        Activity sleep = open("cwi://sleep-data");
        Host.findText(sleep.getWindow().getDecorView(), "+").performClick();
        ((View) Host.findText(sleep.getWindow().getDecorView(), "苏仁智能睡眠").getParent()).performClick();
        Activity result = bindByCode(next(), "SR20261215");
        assertNotNull(Host.findText(result.getWindow().getDecorView(), "苏仁睡眠数据"));
    }

    /** From a device's page, binds it by its code (the SN typed on the scan screen); returns the bind result screen. */
    private Activity bindByCode(Activity explain, String code) {
        explain.findViewById(R.id.btn_bind).performClick();
        Activity scan = next();
        host.shoot();
        scan.findViewById(R.id.tv_scan_input_sn).performClick();
        Activity sn = next();
        host.shoot();
        ((EditText) sn.findViewById(R.id.edt_sn)).setText(code);
        sn.findViewById(R.id.btn_ok).performClick();
        returnResult(scan, sn);
        returnResult(explain, scan);
        return next();
    }

    /** A cloud meter's reading, sent to the server through the app's own upload route. */
    private void sendFromCloud(int high, int low) {
        java.util.HashMap<String, Object> reading = new java.util.HashMap<>();
        reading.put("device_sn", "CLOUD_BP");
        reading.put("device_no", "CB20261215");
        reading.put("module", "bp");
        reading.put("high_press", high);
        reading.put("low_press", low);
        reading.put("measure_time", System.currentTimeMillis());
        cn.priravex.plus.model.MPModel.getInstance().bpUpload(reading, new cn.priravex.net.subscribers.ProgressSuscriber<>());
        host.settle(Duration.ofSeconds(1));
    }

    /**
     * A cloud meter (bound by its code) sends its readings itself; the input screen polls the day's
     * readings and reports the one newer than the latest it first saw.
     */
    @Test
    public void cloudMeterReadingFoundByPolling() throws Exception {
        signIn("13900008011");
        ModuleJumpUtil_New.toJump(host.current(), "mjk://bindDevice", new Intent().putExtra("TypeName", "血压"), false);
        tap(item(next(), "云血压计"));
        Activity result = bindByCode(next(), "CB20261215");
        sendFromCloud(120, 80);
        Host.findText(result.getWindow().getDecorView(), "血压数据").performClick();
        next();
        host.settle(Duration.ofSeconds(2));
        sendFromCloud(135, 85);
        Intent report = host.awaitStarted(Duration.ofSeconds(40));
        assertEquals("135/85", ((TextView) host.start(report).findViewById(R.id.tv_glucose_value)).getText().toString());
    }

    /** A device bound on the maker's web page (link type 3): the page binds the number typed into its form; the app shows the result. */
    @Test
    public void bindOnTheWebPage() throws Exception {
        signIn("13900008012");
        ModuleJumpUtil_New.toJump(host.current(), "mjk://bindDevice", new Intent().putExtra("TypeName", "体重"), false);
        tap(item(next(), "云体重秤"));
        Activity explain = next();
        explain.findViewById(R.id.btn_bind).performClick();
        Activity web = next();
        android.webkit.WebView page = web.findViewById(host.id("webview"));
        URL loaded = new URL(shadowOf(page).getLastLoadedUrl());
        StringBuilder sent = new StringBuilder(new URL(loaded, "bind/success?device_no=WS2026").toString());
        Matcher hidden = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(fetch(loaded));
        while (hidden.find()) {
            sent.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        assertEquals("<html><body>绑定成功</body></html>", fetch(new URL(sent.toString())));
        shadowOf(page).getWebViewClient().onPageFinished(page, sent.toString());
        returnResult(explain, web);
        assertNotNull(Host.findText(next().getWindow().getDecorView(), "体重数据"));
    }

    /** What the browser gets for a page. */
    private static String fetch(URL url) throws java.io.IOException {
        try (java.io.InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /** The catalogue's search finds a device by name and opens its page. */
    @Test
    public void searchTheCatalogue() throws Exception {
        signIn("13900008009");
        Activity catalogue = open("mjk://bindDevice");
        catalogue.findViewById(R.id.ll_search_whole).performClick();
        Activity search = next();
        EditText input = search.findViewById(R.id.et_search_input);
        input.setText("血糖");
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        assertNull(Host.findText(search.getWindow().getDecorView(), "鱼跃血压计"));
        tap(item(search, "鱼跃血糖仪"));
        assertEquals("DeviceExplainActivity", next().getClass().getSimpleName());
    }

    /** Submitting the weight screen with its number deleted asks for a weight; the screen stays. */
    @Test
    public void emptyWeightAsksForAValue() throws Exception {
        signIn("13900008441");
        Activity input = manual(open("cwi://health-data"), "体重");
        submit(input, "");
        assertEquals("请输入体重值", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, input.isFinishing());
    }

    /** On the measuring screen, tapping the measure's name opens its report. */
    @Test
    public void measureNameOpensItsReport() throws Exception {
        Activity result = bindMeter("13900008442", "AA:BB:CC:DD:EE:42");
        Host.findText(result.getWindow().getDecorView(), "血压数据").performClick();
        Activity input = next();
        host.settle(Duration.ofSeconds(1));
        input.findViewById(R.id.tvDeviceType).performClick();
        assertEquals("MPReportActivity", next().getClass().getSimpleName());
    }

    /** Scrolling a list of hub rows with one opened: each row shown keeps its own "+" panel state. */
    @Test
    public void scrolledHubRowsShowTheirOwnPanelState() throws Exception {
        signIn("13900008443");
        Activity hub = open("cwi://health-data");
        java.util.ArrayList<cn.priravex.plus.bean.MPHomeBean> rows =
                new java.util.ArrayList<>(org.robolectric.util.ReflectionHelpers.<java.util.List<cn.priravex.plus.bean.MPHomeBean>>getField(hub, "dataList"));
        androidx.recyclerview.widget.RecyclerView list = new androidx.recyclerview.widget.RecyclerView(hub);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(hub));
        list.setItemViewCacheSize(0);
        cn.priravex.plus.vp.home.MPHomeAdapter2 adapter = new cn.priravex.plus.vp.home.MPHomeAdapter2(list, rows);
        adapter.setContext(hub);
        list.setAdapter(adapter);
        hub.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        host.settle(Duration.ofMillis(300));
        list.getChildAt(0).findViewById(R.id.ll_home_add).performClick();
        host.settle(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.rl_home_bottom).getVisibility());

        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
            host.settle(Duration.ofMillis(100));
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                cn.priravex.plus.bean.MPHomeBean bean = rows.get(list.getChildAdapterPosition(row));
                assertEquals(bean.getName(), bean.isBottomOpen() ? View.VISIBLE : View.GONE, row.findViewById(R.id.rl_home_bottom).getVisibility());
            }
        }
        assertEquals(rows.size() - 1, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
    }

    /** MPHomeAdapter2 over the rows of the hub the app opened, bound into a holder of its own. */
    private static MPHomeAdapter2 hubAdapter(Activity hub, RecyclerView list) {
        list.setLayoutManager(new LinearLayoutManager(hub));
        MPHomeAdapter2 adapter = new MPHomeAdapter2(list, new java.util.ArrayList<>(
                org.robolectric.util.ReflectionHelpers.<java.util.List<MPHomeBean>>getField(hub, "dataList")));
        adapter.setContext(hub);
        return adapter;
    }

    /** A hub row with one button shows that one alone: the other slots, label and tap area too, are hidden. */
    @Test
    public void hubRowWithOneButtonHidesTheUnusedSlots() throws Exception {
        signIn("13900008444");
        Activity hub = open("cwi://health-data");
        RecyclerView list = new RecyclerView(hub);
        MPHomeAdapter2 adapter = hubAdapter(hub, list);
        MPHomeBean pressure = adapter.getList().get(2);
        pressure.setArrayButton(new java.util.ArrayList<>(pressure.getArrayButton().subList(0, 1)));
        CustomARecyclerViewAdapter.VH holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 2);
        assertEquals(View.GONE, holder.getView(R.id.ll_home_button_center_right).getVisibility());
        assertEquals(View.GONE, holder.getView(R.id.ll_home_button_last).getVisibility());
    }

    /** A row view that showed one button, reused for a row with three, shows all three again. */
    @Test
    public void recycledHubRowShowsEachButtonOfItsNewRow() throws Exception {
        signIn("13900008445");
        Activity hub = open("cwi://health-data");
        RecyclerView list = new RecyclerView(hub);
        MPHomeAdapter2 adapter = hubAdapter(hub, list);
        MPHomeBean pressure = adapter.getList().get(2);
        pressure.setArrayButton(new java.util.ArrayList<>(pressure.getArrayButton().subList(0, 1)));
        CustomARecyclerViewAdapter.VH holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 3);
        assertEquals(3, adapter.getList().get(3).getArrayButton().size());
        for (int slot : new int[] {R.id.ll_home_button_center_right, R.id.iv_home_button_center_right, R.id.ll_home_button_last, R.id.iv_home_buttonlast}) {
            assertEquals(View.VISIBLE, holder.getView(slot).getVisibility());
        }
    }

    /** On the hub screen, a row rebound with one button hides the other slots, label and tap area too. */
    @Test
    public void hubScreenRowWithOneButtonHidesTheUnusedSlots() throws Exception {
        signIn("13900008446");
        Activity hub = open("cwi://health-data");
        MPHomeBean pressure = org.robolectric.util.ReflectionHelpers.<java.util.List<MPHomeBean>>getField(hub, "dataList").get(2);
        pressure.setArrayButton(new java.util.ArrayList<>(pressure.getArrayButton().subList(0, 1)));
        ((android.widget.BaseAdapter) ((ListView) hub.findViewById(R.id.lv_home_content)).getAdapter()).notifyDataSetChanged();
        host.settle(Duration.ofMillis(300));
        assertEquals(View.GONE, row(hub, pressure.getName()).findViewById(R.id.ll_home_button_center_right).getVisibility());
        assertEquals(View.GONE, row(hub, pressure.getName()).findViewById(R.id.ll_home_button_last).getVisibility());
    }
}
