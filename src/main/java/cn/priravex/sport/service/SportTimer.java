/*
 * Counts timer ticks for a sport session by adding one to a counter on each tick of an
 * MUnlimitedCountDownTimer built with 1000, and reports the count to an optional listener. Pause,
 * restart and stop act only once start has created a timer. Each call to start discards any
 * running timer and counts from zero again.
 */
package cn.priravex.sport.service;

import cn.priravex.sport.utils.TUtils;
import cn.priravex.utils.timer.MUnlimitedCountDownTimer;

public class SportTimer {

    private MUnlimitedCountDownTimer timer;
    /**
     * Ticks since the last start; setmCurrentTime can change it, but start resets it to 0.
     */
    private long mCurrentTime;
    private onTimeChangeListener onTimeChangeListener;

    public void setmCurrentTime(long mCurrentTime) {
        this.mCurrentTime = mCurrentTime;
    }

    public cn.priravex.sport.service.SportTimer.onTimeChangeListener getOnTimeChangeListener() {
        return onTimeChangeListener;
    }

    public void setOnTimeChangeListener(cn.priravex.sport.service.SportTimer.onTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    public long getmCurrentTime() {
        return mCurrentTime;
    }

    public void start() {
        mCurrentTime = 0;
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        timer = new MUnlimitedCountDownTimer(1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ignores ticks that arrive after the timer was stopped or replaced, so the count
                // does not advance after a stop.
                if (timer != null && !timer.isStop()) {
                    mCurrentTime++;
                    if (onTimeChangeListener != null)
                        onTimeChangeListener.onTimeChange(mCurrentTime);
                    TUtils.formatDate(mCurrentTime, TUtils.format);
                } else {
                    return;
                }
            }
        };
        timer.start();
    }

    public void pause() {
        if (timer != null) {
            timer.pause();
        }
    }

    public void restart() {
        if (timer != null) {
            timer.restart();
        }
    }

    public void stop() {
        if (timer != null) {
            // Does nothing when no timer exists, so the count is kept if start was never called.
            mCurrentTime = 0;
            timer.stop();
            timer = null;
        }
    }

    public interface onTimeChangeListener {
        public void onTimeChange(Long currentTime);
    }

}
