package cn.priravex.sleep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.priravex.R;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.sleep.mvp.history.SleepHistoryActivity;
import cn.priravex.sleep.mvp.home.SleepHomeActivity;
import cn.priravex.sleep.mvp.input.SleepInputActivity;
import cn.priravex.sleep.mvp.more.SleepMoreActivity;
import cn.priravex.sleep.mvp.report.SleepReportActivity;
import cn.priravex.ui.login.UserLoginActivity;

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

    /** Binding to an app service creates it and hands its binder over, as Android would. */
    private void bindable(Class<? extends android.app.Service> type) {
        android.app.Service service = org.robolectric.Robolectric.buildService(type).create().get();
        Intent intent = new Intent(host.app(), type);
        shadowOf(host.app()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
    }

    private void signIn(String phone) throws Exception {
        bindable(cn.priravex.player.service.PlayService.class);
        bindable(com.lanralix.qsleeplib.service.SleepService.class);
        shadowOf(host.app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity login = host.start(new Intent(host.app(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_verification).performClick();
        host.settle(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.et_verification)).setText(Host.smsCode(phone));
        ((android.widget.CompoundButton) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        host.settle(Duration.ofSeconds(2));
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
