/*
 * Runs a pausable countdown that calls onTick every interval with the time left, then onFinish
 * once the end time passes. start records an end time on the elapsedRealtime clock and posts a
 * message. handleMessage computes the remaining time, ticks and reposts itself, so the loop lives
 * in the handler's message queue. pause saves the remaining time and drops pending messages, and
 * restart begins a new countdown from that saved remainder. Every state change is synchronized on
 * the timer, and handleMessage takes the same lock.
 */
package cn.priravex.utils.timer;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

public abstract class MCountDownTimer implements Handler.Callback {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private long mPauseTimeInFuture;
    private WeakHandler mWeakHandler;
    private boolean isStop = true;
    private boolean isPause = false;
    private static final int MSG = 1;

    public MCountDownTimer(long millisInFuture, long countDownInterval) {
        // Intervals at or below 1 ms are clamped to 1, so the tick loop never reposts with a zero
        // interval.
        countDownInterval = countDownInterval <= 1 ? 1 : countDownInterval;

        // 间隔超过1秒时总时长加误差时间
        if (countDownInterval > 1000) millisInFuture += 15;

        this.mMillisInFuture = millisInFuture;
        this.mCountdownInterval = countDownInterval;
        mWeakHandler = new WeakHandler(this);
    }

    private synchronized MCountDownTimer start(boolean needDelay, long millisInFuture) {
        // Starting a timer that is already running does nothing, so stop must come first.
        if (!isStop) return this;
        isStop = false;
        // A zero or negative duration finishes at once without posting, and isStop stays false
        // until stop is called.
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }

        this.mStopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;

        Message msg = new Message();
        msg.what = MSG;
        mWeakHandler.removeMessages(MSG);
        if (needDelay) {
            mWeakHandler.sendMessageDelayed(msg, mCountdownInterval);
        } else {
            mWeakHandler.sendMessage(msg);
        }
        return this;
    }

    public final synchronized MCountDownTimer start() {
        return start(true, mMillisInFuture);
    }

    /**
     * @param needDelay true延迟一个间隔后执行，false立即执行
     */
    public final synchronized void start(boolean needDelay) {
        start(needDelay, mMillisInFuture);
    }

    /**
     * Cancel the countdown.
     */
    public synchronized void stop() {
        isStop = true;
        isPause = false;
        mWeakHandler.removeMessages(MSG);
    }


    /**
     * 暂停计时
     */
    public final synchronized void pause() {
        if (isStop) return;
        isPause = true;
        // Saves the remaining millis, e.g. an end of 10000 minus a current time of 4000 saves 6000
        // for restart.
        mPauseTimeInFuture = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mWeakHandler.removeMessages(MSG);
    }

    /**
     * 暂停后重新开始
     */
    public final synchronized void restart() {
        if (isStop || !isPause) return;
        isPause = false;
        // isStop is set true only so that the private start passes its running guard and counts
        // down from the saved remainder.
        isStop = true;
        start(true, mPauseTimeInFuture);
    }

    public final boolean isPause() {
        return isPause;
    }

    public final boolean isStop() {
        return isStop;
    }

    public boolean handleMessage(Message msg) {
        synchronized (MCountDownTimer.this) {
            if (isStop || isPause) {
                return false;
            }

            final long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
                stop();
            } else {
                long lastTickStart = SystemClock.elapsedRealtime();
                onTick(millisLeft);

                // take into account user's onTick taking time to execute
                long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();

                // special case: user's onTick took more than interval to
                // complete, skip to next interval
                while (delay < 0) delay += mCountdownInterval;

                Message msg2 = new Message();
                msg2.what = MSG;
                mWeakHandler.removeMessages(MSG);
                mWeakHandler.sendMessageDelayed(msg2, delay);
            }
        }
        return false;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
