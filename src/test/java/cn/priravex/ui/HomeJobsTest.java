package cn.priravex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.priravex.R;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.ui.login.RegisterInfoActivity;
import cn.priravex.ui.login.RegisterInfoActivityNext;
import cn.priravex.ui.login.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private final Host host = new Host();

    /** Signs in through the app's login screen with the SMS code the stand-in logged. */
    private Activity signIn(String phone) throws Exception {
        shadowOf(host.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity login = host.start(new Intent(host.app(), UserLoginActivity.class));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.btn_get_verification).performClick();
        host.settle(Duration.ofSeconds(1));
        ((EditText) login.findViewById(R.id.et_verification)).setText(Host.smsCode(phone));
        ((android.widget.CompoundButton) login.findViewById(R.id.cb)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        host.settle(Duration.ofSeconds(1));
        return host.start(host.awaitStarted(Duration.ofSeconds(3)));
    }

    /** A finger's tap at (x, y) of a view. */
    private void tap(android.view.View view, float x, float y) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        host.settle(Duration.ofSeconds(1));
    }

    @Test
    public void b2NewUserRegistersAndLandsOnHome() throws Exception {
        Activity intro = signIn("13800000002");
        assertEquals(RegisterInfoActivity.class, intro.getClass());
        host.settle(Duration.ofSeconds(1));
        intro.findViewById(R.id.btn_next).performClick();
        RegisterInfoActivityNext next = (RegisterInfoActivityNext) host.start(host.awaitStarted(Duration.ofSeconds(2)));
        next.findViewById(R.id.rl_girl_unselect).performClick();
        next.findViewById(R.id.tv_birthday).performClick();
        android.view.View dialog = host.showingDialog().getWindow().getDecorView();
        android.view.View year = dialog.findViewById(R.id.loop_year);
        tap(year, year.getWidth() / 2f, year.getHeight() - 5);
        dialog.findViewById(R.id.tx_finish).performClick();
        next.findViewById(R.id.btn_next).performClick();
        host.settle(Duration.ofSeconds(1));
        next.findViewById(R.id.btn_next).performClick();
        host.settle(Duration.ofSeconds(1));
        ((EditText) next.findViewById(R.id.et_nickname)).setText("小林");
        next.findViewById(R.id.tv_city).performClick();
        host.settle(Duration.ofSeconds(1));
        assertTrue(host.clickText(host.showingDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市 北京市 朝阳区", ((TextView) next.findViewById(R.id.tv_city)).getText().toString());
        next.findViewById(R.id.btn_next).performClick();
        host.settle(Duration.ofSeconds(1));
        assertEquals(HomePage.class.getName(), host.awaitStarted(Duration.ofSeconds(2)).getComponent().getClassName());
        // the server kept the answers: the next sign-in is no longer a new user's
        assertEquals(HomePage.class, signIn("13800000002").getClass());
    }

    @Test
    public void b1HomePageTabsAndRoutes() throws Exception {
        Activity first = signIn("13800000001");
        ModuleJumpUtil_New.toJump(first, "cwi://homePage");
        HomePage home = (HomePage) host.start(host.awaitStarted(Duration.ofSeconds(2)));
        assertEquals(0, home.getCurrentTab());
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("cn.priravex.ui.FragmentMain"));
        for (int tab : new int[]{R.id.tab_store, R.id.tab_data, R.id.tab_message, R.id.tab_my}) {
            home.findViewById(tab).performClick();
            host.settle(Duration.ofSeconds(1));
        }
        assertEquals(4, home.getCurrentTab());
        ModuleJumpUtil_New.toJump(home, "cwi://assessDetail");
        Intent route = host.awaitStarted(Duration.ofSeconds(1));
        HomePage data = (HomePage) host.start(route);
        assertEquals(2, data.getCurrentTab());
        assertEquals(1, ((ViewPager) data.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
