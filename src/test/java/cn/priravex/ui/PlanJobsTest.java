package cn.priravex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.priravex.R;
import cn.priravex.diet.mvp.analysis.MyPlanActivity;
import cn.priravex.host.Host;
import cn.priravex.ui.login.UserLoginActivity;

/** Job C7: plans and check-ins. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {
    private final Host host = new Host();

    static void signIn(Host host, String phone) throws Exception {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = host.start(new Intent(host.app(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_verification).performClick();
        host.settle(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.et_verification)).setText(Host.smsCode(phone));
        ((android.widget.CompoundButton) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        host.settle(Duration.ofSeconds(1));
    }

    @Test
    public void myPlanDayCheckIns() throws Exception {
        signIn(host, "13900000601");
        Activity plans = host.start(new Intent(host.app(), MyPlanActivity.class));
        host.settle(Duration.ofSeconds(1));
        RecyclerView list = plans.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Intent next = shadowOf(host.app()).getNextStartedActivity();
        assertNotNull(next);
        Activity day = host.start(next);
        host.settle(Duration.ofSeconds(1));
        host.shoot();
        assertEquals("90天体重管理方案", ((TextView) day.findViewById(R.id.tv_plan_name)).getText().toString());
    }
}
