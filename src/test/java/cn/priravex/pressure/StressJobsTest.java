package cn.priravex.pressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import cn.priravex.R;
import cn.priravex.dataswap.route.ModuleJumpUtil_New;
import cn.priravex.host.Host;
import cn.priravex.pressure.bean.TestContent;
import cn.priravex.pressure.vp.pressure_test.PressStatusActivity;
import cn.priravex.pressure.vp.pressure_test.PressureTestActivity;
import cn.priravex.pressure.vp.pressure_test.TestChooseFragment;
import cn.priravex.pressure.vp.pressure_test.TestResultActivity;

/** Job F3: stress (questionnaire → result → status, breathing, nature sounds with the sleep timer). */
@RunWith(RobolectricTestRunner.class)
public class StressJobsTest {
    private final Host host = new Host();

    /** Signs in; the splash's own timer (guide after 3 s) has run out before the test goes on. */
    private void signIn(String phone) throws Exception {
        host.signIn(phone);
        host.settle(Duration.ofSeconds(4));
        shadowOf(host.app()).clearNextStartedActivities();
    }

    private Activity open(String route) {
        ModuleJumpUtil_New.toJump(host.current(), route);
        return next();
    }

    private Activity next() {
        return host.start(host.awaitStarted(Duration.ofSeconds(3)));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void f3_questionnaireGivesTheGradeAndItsStatusPage() throws Exception {
        signIn("13900000921");
        open("cwi://pressure-home").findViewById(R.id.test).performClick();
        Activity test = next();
        assertTrue(String.valueOf(test), test instanceof PressureTestActivity);
        List<TestChooseFragment> pages = ReflectionHelpers.getField(test, "fragments");
        assertEquals(6, pages.size());
        for (TestChooseFragment page : pages) {
            TestContent.QBean question = ReflectionHelpers.getField(page, "quest");
            // the tense picture of each pair (the option that scores)
            page.getView().findViewById(question.getOption().get(0).getScore() > 0 ? R.id.rd1 : R.id.rd2).performClick();
            host.settle(Duration.ofMillis(400));
        }
        pages.get(5).getView().findViewById(R.id.tvok).performClick();

        Activity result = next();
        assertTrue(String.valueOf(result), result instanceof TestResultActivity);
        assertEquals("您的压力等级为五级", text(result, R.id.tv_title));
        result.findViewById(R.id.tv_g_5_5).performClick();
        Activity status = next();
        assertTrue(status instanceof PressStatusActivity);
        assertEquals("压力很大", text(status, R.id.tvname));
    }
}
