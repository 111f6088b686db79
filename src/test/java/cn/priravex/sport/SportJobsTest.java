package cn.priravex.sport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.priravex.R;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;

/** Jobs G1–G5: the sport pages against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SportJobsTest {
    private final Host host = new Host();

    @Before
    public void signIn() throws Exception {
        shadowOf(host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.signIn("13800000101");
    }

    private Activity open(String route) {
        ModuleJumpUtil_New.toJump(host.current(), route);
        Intent next = host.awaitStarted(Duration.ofSeconds(2));
        return host.start(next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void g1SportHomeShowsTheDay() {
        Activity main = open("mjk://motion");
        host.settle(Duration.ofSeconds(2));
        host.shoot();
        assertEquals("--", text(main, R.id.tv_step));
        assertEquals("目标:300千卡", text(main, R.id.tv_target));
    }
}
