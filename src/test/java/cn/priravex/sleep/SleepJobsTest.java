package cn.priravex.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.sleep.mvp.history.SleepHistoryActivity;
import cn.priravex.sleep.mvp.home.SleepHomeActivity;
import cn.priravex.sleep.mvp.input.SleepInputActivity;
import cn.priravex.sleep.mvp.more.SleepMoreActivity;
import cn.priravex.sleep.mvp.report.SleepReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Jobs H1: sleep home, manual entry, report, history, bedtime reminder. */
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

        host.start(new Intent(more, SleepMoreActivity.class));
        Activity history = click(R.id.llHistory, SleepHistoryActivity.class);
        host.settle(Duration.ofSeconds(1));
        assertEquals("良好", text(history, R.id.tvSleepState));
        host.shoot();

        open("mjk://sleep_report", SleepReportActivity.class);
        assertEquals("良好", text(host.current(), R.id.tvSleepState));
        assertNotNull(Host.findText(host.current().getWindow().getDecorView(), "睡眠时长"));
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
