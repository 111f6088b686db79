package cn.brisavan.stepcounter.lib;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Today's steps from the boot-relative step-counter sensor, across a reboot. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TodayStepCounterTest {

    @Test
    public void todaysStepsStartAtTheFirstValueAndSurviveReboots() {
        Application app = RuntimeEnvironment.getApplication();
        TodayStepCounter counter = new TodayStepCounter(app, null, false, false);
        counter.onCounterValue(5000);
        assertEquals(0, counter.getCurrentStep());
        counter.onCounterValue(5120);
        assertEquals(120, counter.getCurrentStep());

        // the sensor restarts from 0 without the boot flag: the steps so far are kept and counting goes on
        counter.onCounterValue(30);
        counter.onCounterValue(80);
        assertEquals(170, counter.getCurrentStep());

        // a new counter after boot takes up the day's steps from the saved state
        TodayStepCounter afterBoot = new TodayStepCounter(app, null, false, true);
        afterBoot.onCounterValue(10);
        afterBoot.onCounterValue(15);
        assertEquals(175, afterBoot.getCurrentStep());
    }
}
