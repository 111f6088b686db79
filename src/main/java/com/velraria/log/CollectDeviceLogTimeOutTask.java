/*
 * Watches for a stalled process: onStart cancels any earlier timer, records the current time and
 * schedules a check every second. onStateChange refreshes that time. Once more than 10 seconds
 * pass without a refresh, the check stops the timer and calls the listener. onEnd stops the checks
 * without calling the listener. A timestamp of zero marks a finished watch, so a check that is
 * already queued after finished() does nothing.
 */
package com.velraria.log;

import com.solmeza.multi.util.log.LogTool;

import java.util.Timer;
import java.util.TimerTask;

class CollectDeviceLogTimeOutTask {
    private ITimeOutListener mTimeOutListener;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private long mLastChangeTimeMs = 0;

    public interface ITimeOutListener {
        void onTimeOut();
    }

    public void onStart(ITimeOutListener iTimeOutListener) {
        // A cancelled java.util.Timer cannot take new tasks, so the old one is cancelled here and
        // a fresh Timer is created for this run.
        clearTimeOutCheckTask();
        this.mTimer = new Timer();
        this.mTimeOutListener = iTimeOutListener;
        this.mLastChangeTimeMs = System.currentTimeMillis();
        startTimeOutCheckTask();
    }

    public void onStateChange() {
        this.mLastChangeTimeMs = System.currentTimeMillis();
    }

    public void onEnd() {
        LogTool.p("DEVICE_REBOOT_LOG", "[check no response state]------------end-----------");
        finished();
    }

    // Fires the time-out once no state change was seen for more than 10 seconds.
    private synchronized void checkTimeOut() {
        LogTool.e("DEVICE_REBOOT_LOG", "[check no response state]------------check-----------");
        // For example, a last change at 1000 ms and a check at 11500 ms gives 10500 > 10000, so
        // the listener fires. A check at 11000 ms gives exactly 10000 and does not.
        if (this.mLastChangeTimeMs != 0L && System.currentTimeMillis() - this.mLastChangeTimeMs > 10000) {
            LogTool.e("DEVICE_REBOOT_LOG", "[check no response state]--------------time--out-----------");
            finished();
            this.mTimeOutListener.onTimeOut();
        }
    }

    private void startTimeOutCheckTask() {
        this.mTimerTask = new TimerTask() {
            @Override
            public void run() {
                CollectDeviceLogTimeOutTask.this.checkTimeOut();
            }
        };
        this.mTimer.schedule(this.mTimerTask, 0L, 1000L);
    }

    private void clearTimeOutCheckTask() {
        endTimeOutCheckTask();
    }

    private void endTimeOutCheckTask() {
        TimerTask timerTask = this.mTimerTask;
        if (timerTask != null) {
            timerTask.cancel();
        }
        Timer timer = this.mTimer;
        if (timer != null) {
            timer.cancel();
        }
    }

    private synchronized void finished() {
        this.mLastChangeTimeMs = 0L;
        endTimeOutCheckTask();
    }
}
