package cn.priravex.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.priravex.R;
import cn.priravex.baseview.pulltorefresh.PullToRefreshRecycleView;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.sleep.mvp.history.SleepHistoryActivity;
import cn.priravex.sleep.mvp.home.SleepHomeActivity;
import cn.priravex.sleep.mvp.input.SleepInputActivity;
import cn.priravex.sleep.mvp.lullaby.SleepMusicDetailActivity;
import cn.priravex.sleep.mvp.lullaby.SleeplullabyActivity;
import cn.priravex.sleep.mvp.more.SleepMoreActivity;
import cn.priravex.sleep.mvp.report.SleepReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Sleep home (phone or band), manual entry, report, history, bedtime reminder. */
@RunWith(RobolectricTestRunner.class)
public class SleepJobsTest {
    private final Host host = new Host();

    @Test
    public void manualNightShowsInReportAndHistory() throws Exception {
        signIn("13800000011");
        open("cwi://sleep-home", SleepHomeActivity.class);
        Activity more = click(R.id.ivMore, SleepMoreActivity.class);
        Activity input = click(R.id.llInput, SleepInputActivity.class);
        host.shoot(); // the clock picker reports its times as it draws: 22:30 to 07:00
        input.findViewById(R.id.btnSubmit).performClick();
        host.settle(Duration.ofSeconds(2));
        assertTrue(input.isFinishing());

        assertEquals(more, host.resumeTop()); // back on More
        Activity history = click(R.id.llHistory, SleepHistoryActivity.class);
        assertEquals("良好", text(history, R.id.tvSleepState)); // 8 h 30 min
        history.finish();
        more.finish();
        Activity home = host.resumeTop();
        assertEquals("良好", text(home, R.id.tvQuality));

        open("mjk://sleep_report", SleepReportActivity.class);
        assertEquals("良好", text(host.current(), R.id.tvSleepState));
        assertNotNull(Host.findText(host.current().getWindow().getDecorView(), "睡眠时长"));
        host.shoot();
    }

    @Test
    public void bedtimeReminderNotificationOpensSleepHome() throws Exception {
        signIn("13800000012");
        open("mjk://sleepMore", SleepMoreActivity.class);
        host.current().findViewById(R.id.alarmBtn).performClick();
        host.settle(Duration.ofSeconds(1));
        android.app.AlarmManager alarms = host.app().getSystemService(android.app.AlarmManager.class);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.operation.isImmutable()); // Android 12+ refuses a PendingIntent without mutability
        alarm.operation.send();
        host.settle(Duration.ofSeconds(1));
        android.app.NotificationManager notices = host.app().getSystemService(android.app.NotificationManager.class);
        android.app.Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("安眠助手", notice.extras.getString(android.app.Notification.EXTRA_TITLE));
        assertNotNull(notices.getNotificationChannel(notice.getChannelId())); // Android 8+ drops it otherwise
        notice.contentIntent.send();
        expect(SleepHomeActivity.class);

        click(R.id.ivMusic, SleeplullabyActivity.class); // lullabies from the home
        RecyclerView list = ((PullToRefreshRecycleView) host.current().findViewById(R.id.pullToRefresh)).getRefreshableView();
        host.shoot();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        expect(SleepMusicDetailActivity.class);
        assertEquals("海浪", text(host.current(), R.id.tv_title));
        host.settle(Duration.ofSeconds(2));
        if (host.showingDialog() != null) {
            host.tap(host.showingDialog().getWindow().getDecorView(), "继续下载");
        }
        host.settle(Duration.ofSeconds(1));
        assertEquals("暂停", text(host.current(), R.id.tv_playbtn)); // it plays
        host.shoot();
        host.current().findViewById(R.id.im_back).performClick(); // left while it plays: the player stops after the views are gone
        host.settle(Duration.ofSeconds(1));
        assertTrue(host.resumeTop() instanceof SleeplullabyActivity);
    }

    /** Manual entry: the rise handle dragged back from 07:00 past 06:00 (the dial's three o'clock) to 05:00; bedtime stays 22:30. */
    @Test
    public void wakeTimeDraggedBackPastSixFollowsTheFinger() throws Exception {
        signIn("13800000018");
        open("mjk://sleepMore", SleepMoreActivity.class);
        Activity input = click(R.id.llInput, SleepInputActivity.class);
        host.shoot(); // the picker places its handles as it draws
        View dial = input.findViewById(R.id.timeSelect);
        float cx = dial.getWidth() / 2f, cy = dial.getHeight() / 2f;
        float r = 93.5f * dial.getResources().getDisplayMetrics().density; // the handles' ring
        float[] angles = {15.1f, 10, 5, 0, -5, -10, -15}; // 15° an hour, 0° at 06:00
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < angles.length; i++) {
            double a = Math.toRadians(angles[i]);
            dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    cx + r * (float) Math.cos(a), cy + r * (float) Math.sin(a), 0));
        }
        dial.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, cx + r * (float) Math.cos(Math.toRadians(-15)),
                cy + r * (float) Math.sin(Math.toRadians(-15)), 0));
        host.settle(Duration.ofMillis(300));
        assertEquals("06小时29分钟", text(input, R.id.tvDuration)); // 22:30 to 05:00
    }

    /** The bedtime reminder's time, turned on More's picker: 确定 shows it and sets the alarm then; leaving More saves it, so More opens with it again. */
    @Test
    public void bedtimeReminderTimeIsSetOnThePickerAndKept() throws Exception {
        signIn("13800000016");
        Activity more = open("mjk://sleepMore", SleepMoreActivity.class);
        more.findViewById(R.id.alarmBtn).performClick();
        more.findViewById(R.id.llAlarm).performClick();
        host.settle(Duration.ofMillis(500));
        host.shoot();
        turn(more.findViewById(R.id.loop_data), -1); // 22 → 21
        turn(more.findViewById(R.id.loop_data2), 15); // 30 → 45
        more.findViewById(R.id.btnOk).performClick();
        host.settle(Duration.ofMillis(300));
        assertEquals("21:45", text(more, R.id.tvTime));
        android.app.AlarmManager alarms = host.app().getSystemService(android.app.AlarmManager.class);
        java.util.Calendar at = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        at.setTimeInMillis(shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
        assertEquals(21 * 60 + 45, at.get(java.util.Calendar.HOUR_OF_DAY) * 60 + at.get(java.util.Calendar.MINUTE));

        more.finish();
        host.resumeTop(); // leaving More sends the reminder
        host.settleUntil(() -> {
            try {
                return Host.serverLog("/v1/sleep/remind/set").contains("alarm_time=21:45");
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }, Duration.ofSeconds(5));
        Activity again = open("mjk://sleepMore", SleepMoreActivity.class);
        host.settleUntil(() -> "21:45".equals(text(again, R.id.tvTime)), Duration.ofSeconds(5));
        assertEquals("21:45", text(again, R.id.tvTime));
    }

    /** Turns a wheel by {@code rows} as a finger would: drags it up a row (36 dp) a row, then lets go. */
    private void turn(View wheel, int rows) {
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        float to = y - rows * 36 * wheel.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
        host.settle(Duration.ofMillis(500));
    }

    /** A bound band that records sleep: the home connects it, takes its night from the device stack's broadcast and uploads it. */
    @Test
    public void bandNightIsUploadedAndShownOnHome() throws Exception {
        signIn("13800000014");
        assertEquals("AA:BB:CC:DD:EE:21", host.bindDevice("LAKALA_BAND", "AA:BB:CC:DD:EE:21"));
        Activity home = open("cwi://sleep-home", SleepHomeActivity.class);
        host.settle(Duration.ofSeconds(2)); // the first pull lists the sleep devices and connects the band
        assertEquals("无", text(home, R.id.tvQuality));

        java.text.SimpleDateFormat at = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long end = System.currentTimeMillis() / 60000 * 60000;
        org.json.JSONObject night = new org.json.JSONObject().put("deviceType", 2).put("deepSleep", 7200).put("duration", 28800)
                .put("start_at", at.format(new java.util.Date(end - 28800000L))).put("end_at", at.format(new java.util.Date(end)));
        cn.priravex.dataswap.service.CommonServiceUtil.sendBroadcast(host.app(), cn.priravex.dataswap.service.business.BleManager.BROADCAST_ACTION_BLE_SLEEP,
                cn.priravex.dataswap.service.business.BleManager.WHAT_INT_BLUETOOTH_DATA, night.toString()); // as BleManager sends a band's night
        host.settle(Duration.ofSeconds(2));
        assertEquals("良好", text(home, R.id.tvQuality)); // 8 h, uploaded in a batch and read back
    }

    @Test
    public void phoneNightShorterThanHalfAnHourGetsNoReport() throws Exception {
        signIn("13800000013");
        Activity home = open("cwi://sleep-home", SleepHomeActivity.class);
        for (int night = 0; night < 2; night++) { // two nights in a row on the same home
            sleepFor(home, Duration.ofSeconds(1));
            android.app.Dialog warn = host.showingDialog();
            assertNotNull(warn);
            assertNotNull(Host.findText(warn.getWindow().getDecorView(), "睡眠时长未超过30分钟,无法生成报告！"));
            assertEquals(0, ((View) home.findViewById(R.id.sf_lock).getParent()).getScrollX()); // the home is back in place
            host.tap(warn.getWindow().getDecorView(), "确定");
        }
    }

    @Test
    public void phoneNightIsUploadedAndOpensItsReport() throws Exception {
        signIn("13800000015");
        quietRoom();
        Activity home = open("cwi://sleep-home", SleepHomeActivity.class);
        com.lanralix.qsleeplib.LanraLix.SleepTool().setBaseSecond(100); // the home's shortest night, lowered from 30 min
        try {
            sleepFor(home, Duration.ofSeconds(150));
        } finally {
            com.lanralix.qsleeplib.LanraLix.SleepTool().setBaseSecond(1800);
        }
        expect(SleepReportActivity.class); // checked for overlap, uploaded, then its report
        assertEquals("差", text(host.current(), R.id.tvSleepState)); // under 6 h
        host.current().finish();
        assertEquals(home, host.resumeTop());
        View pull = home.findViewById(R.id.refreshScroll); // a pull down on the home: the phone is now a sleep source
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 80, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
        host.settle(Duration.ofSeconds(2));
        assertEquals("差", text(home, R.id.tvQuality)); // the night just monitored
    }

    /** A night another phone sent with its sleep talk: the report plays it; back while it plays, the home is on top and the recording has stopped. */
    @Test
    public void reportRecordingLeftWhilePlayingStopsOnTheHome() throws Exception {
        signIn("13800000017");
        nightWithSleepTalk();
        Activity home = open("cwi://sleep-home", SleepHomeActivity.class);
        Activity report = open("mjk://sleep_report", SleepReportActivity.class);
        host.settleUntil(() -> "1m35s".equals(text(report, R.id.recordDuration)), Duration.ofSeconds(5));
        assertEquals("1m35s", text(report, R.id.recordDuration));
        report.findViewById(R.id.ivRecord).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals("暂停", text(report, R.id.tv_record)); // it plays
        host.shoot();
        ((View) Host.findText(report.getWindow().getDecorView(), "返回").getParent()).performClick(); // back while it plays
        assertEquals(home, host.resumeTop()); // the home resumes before the report is gone, and hears the recording's progress
        assertTrue(!cn.priravex.player.player.MusicPlayer.isPlaying());
    }

    /** A night another phone sent with its sleep talk (a 3 min recording); the phone is on wifi, so the home lets another screen's track through. */
    private void nightWithSleepTalk() throws Exception {
        long end = System.currentTimeMillis() / 60000 * 60000;
        java.util.Map<String, String> night = new java.util.HashMap<>(); // the fields the home's phone-night upload sends
        night.put("start_at", String.valueOf(end - 28800000L));
        night.put("end_at", String.valueOf(end));
        night.put("date_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(end)));
        night.put("duration", "28800");
        night.put("data_source", "-1");
        night.put("device_sn", "-1");
        night.put("device_no", "-1");
        night.put("somniloquy_monitor", "[{\"url_address\":\"" + cn.priravex.appconfig.AppConfig.UPLOAD_URL_PATH + "/sleep/night2.mp3\",\"duration\":95}]");
        cn.priravex.sleep.mvp._model.SleepNetModel.getInstance().uploadSleepData(night, new cn.priravex.net.subscribers.ProgressSuscriber<>());
        host.settle(Duration.ofSeconds(1));

        android.net.ConnectivityManager net = host.app().getSystemService(android.net.ConnectivityManager.class);
        shadowOf(net).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
    }

    /** Sleep talk played on History: the bar follows the recording, and dragged to the middle and let go, it plays on from there. */
    @Test
    public void historyRecordingBarFollowsPlayAndSeeksWhereLetGo() throws Exception {
        signIn("13800000019");
        nightWithSleepTalk();
        open("cwi://sleep-home", SleepHomeActivity.class);
        click(R.id.ivMore, SleepMoreActivity.class);
        Activity history = click(R.id.llHistory, SleepHistoryActivity.class);
        host.settleUntil(() -> "1m35s".equals(text(history, R.id.recordDuration)), Duration.ofSeconds(5));
        history.findViewById(R.id.ivRecord).performClick();
        host.settle(Duration.ofSeconds(9));
        host.shoot();
        SeekBar bar = history.findViewById(R.id.sbProgress);
        assertTrue("at " + bar.getProgress(), bar.getProgress() > 0 && bar.getProgress() < 10); // 9 s of 3 min
        drag(bar, 0.5f);
        host.settle(Duration.ofSeconds(1));
        assertTrue("at " + bar.getProgress(), bar.getProgress() >= 50 && bar.getProgress() < 55);
    }

    /** Sleep talk played on the report: dragged to the middle and let go, the bar, and the recording, go on from there. */
    @Test
    public void reportRecordingSeeksWhereTheBarIsLetGo() throws Exception {
        signIn("13800000020");
        nightWithSleepTalk();
        open("cwi://sleep-home", SleepHomeActivity.class);
        Activity report = open("mjk://sleep_report", SleepReportActivity.class);
        host.settleUntil(() -> "1m35s".equals(text(report, R.id.recordDuration)), Duration.ofSeconds(5));
        report.findViewById(R.id.ivRecord).performClick();
        host.settle(Duration.ofSeconds(9));
        host.shoot();
        SeekBar bar = report.findViewById(R.id.sbProgress);
        drag(bar, 0.5f);
        host.settle(Duration.ofSeconds(1));
        assertTrue("at " + bar.getProgress(), bar.getProgress() >= 50 && bar.getProgress() < 55);
    }

    /** A finger on a seek bar: down on its thumb, along to {@code to} of its track, and up there. */
    private void drag(SeekBar bar, float to) {
        float y = bar.getHeight() / 2f;
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float from = bar.getPaddingLeft() + track * bar.getProgress() / bar.getMax();
        float x = bar.getPaddingLeft() + track * to;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, (from + x) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void quietRoom() {
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                java.util.Arrays.fill(data, offset, offset + size, (short) 100); // a steady sound: the microphone hears the room
                return size;
            }
        });
    }

    /** Lights off on the home (monitoring starts, the lock page shows), then after a while slides the lock open. */
    private void sleepFor(Activity home, Duration night) {
        home.findViewById(R.id.ivGoSleep).performClick();
        host.settle(night);
        View lock = home.findViewById(R.id.sf_lock);
        assertEquals(View.VISIBLE, lock.getVisibility());
        assertEquals(0, ((View) lock.getParent()).getScrollX()); // the lock page is on screen
        long t = SystemClock.uptimeMillis(); // slide right to unlock: monitoring stops at once
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 400, 300, 0));
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 400, 300, 0));
        for (int i = 0; i < 5; i++) {
            host.settle(Duration.ofMillis(500));
            host.shoot(); // the slide animates as the screen draws
        }
    }

    /** AudioRecordManager scores a night: f = 90·(1 − |deep − x/4| / 0.9x), plus up to 10 while wake stays under 10 %. */
    @Test
    public void qualityScoreFollowsDeepSleepShareAndWakeTime() throws Exception {
        quietRoom();
        java.util.Map<String, Integer> got = new java.util.HashMap<>();
        com.lanralix.qsleeplib.LanraLix.SleepTool().setBaseSecond(100);
        com.lanralix.qsleeplib.model.AudioRecordManager night = new com.lanralix.qsleeplib.model.AudioRecordManager(host.app(),
                (com.lanralix.qsleeplib.imp.SleepDataCallBack) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{com.lanralix.qsleeplib.imp.SleepDataCallBack.class}, (proxy, method, args) -> {
                            got.put(method.getName(), args == null ? 1 : (Integer) args[0]);
                            return null;
                        }));
        night.startAudio();
        host.settle(Duration.ofSeconds(120)); // nine 10 s windows of sound make the first scored one
        night.Stop();
        double x = got.get("sleepDuration");
        double deep = got.get("deepData");
        double wake = got.get("wakeData");
        assertTrue(x >= 140 && (x - 90) % 50 == 0); // 50 s a scored window, plus 90 s
        double f = 90 * (1 - Math.abs(deep - 0.25 * x) / (0.9 * x));
        double r = wake < 0.1 * x ? 10 * (0.1 * x - wake) / (0.1 * x) : 0;
        assertEquals((int) (f + r), (int) got.get("gradeData"));
        assertTrue(got.containsKey("complete"));

        got.clear();
        com.lanralix.qsleeplib.LanraLix.SleepTool().setBaseSecond(1800); // the app's 30 minutes
        night.startAudio();
        night.Stop();
        assertTrue(got.containsKey("sleepTimeShort"));
        assertTrue(!got.containsKey("complete"));
    }

    /** The phone's sleep monitor started through the SDK's port measure, which sets no notification style: its notice still has an icon. */
    @Test
    public void portSleepMonitorNoticeHasAnIcon() {
        cn.jalvovio.lib.MiaoHealth health = cn.jalvovio.lib.MiaoApplication.getMiaoHealthManager();
        health.startPortMeasure(host.app(), "6567b516930fde12f99e55c89f892c47", "-1", "-1", null, new cn.jalvovio.lib.listeners.MiaoConnectPortListener() {
            @Override
            public <T extends cn.jalvovio.lib.model.DataBean> void onPortDataResponse(cn.jalvovio.lib.enums.DataTypeEnum type, T data) {
            }

            @Override
            public void onPortDataErr() {
            }
        });
        host.settle(Duration.ofSeconds(6)); // monitoring starts 5 s after the bind
        try {
            android.app.Service monitor = org.robolectric.util.ReflectionHelpers.getField(com.lanralix.qsleeplib.LanraLix.SleepTool(), "mService");
            android.app.Notification notice = shadowOf(monitor).getLastForegroundNotification();
            assertNotNull(notice);
            assertNotNull(notice.getSmallIcon()); // Android refuses a foreground notice without one
        } finally {
            health.stopPortMeasure(90);
        }
    }

    /** History on a night without sleep talk, then the night sent again with it: back on today, the recording row shows again. */
    @Test
    public void historyRecordingRowShowsAgainForANightWithARecording() throws Exception {
        signIn("13800000022");
        long end = System.currentTimeMillis() / 60000 * 60000;
        java.util.Map<String, String> night = new java.util.HashMap<>();
        night.put("start_at", String.valueOf(end - 28800000L));
        night.put("end_at", String.valueOf(end));
        night.put("date_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(end)));
        night.put("duration", "28800");
        night.put("data_source", "-1");
        cn.priravex.sleep.mvp._model.SleepNetModel.getInstance().uploadSleepData(night, new cn.priravex.net.subscribers.ProgressSuscriber<>());
        host.settle(Duration.ofSeconds(1));
        open("cwi://sleep-home", SleepHomeActivity.class);
        click(R.id.ivMore, SleepMoreActivity.class);
        Activity history = click(R.id.llHistory, SleepHistoryActivity.class);
        host.settle(Duration.ofSeconds(1));
        assertEquals(View.GONE, history.findViewById(R.id.recordContent).getVisibility());
        nightWithSleepTalk(); // the same night, now with its recording
        host.tap(history, "回今天");
        host.settleUntil(() -> "1m35s".equals(text(history, R.id.recordDuration)), Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, history.findViewById(R.id.recordContent).getVisibility());
    }

    private void signIn(String phone) throws Exception {
        assertNotNull(host.signIn(phone));
        host.settle(Duration.ofSeconds(4)); // the splash's own 3 s step
        shadowOf(host.app()).clearNextStartedActivities(); // routes open from the login screen
    }

    private Activity open(String route, Class<? extends Activity> screen) {
        ModuleJumpUtil_New.toJump(host.current(), route);
        return expect(screen);
    }

    private Activity click(int id, Class<? extends Activity> screen) {
        host.current().findViewById(id).performClick();
        return expect(screen);
    }

    private Activity expect(Class<? extends Activity> screen) {
        Intent next = host.awaitStarted(Duration.ofSeconds(3));
        assertNotNull("nothing started, expected " + screen.getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return host.start(next);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
