/*
 * Counts elapsed ticks with an MUnlimitedCountDownTimer built with 1000L. Each tick adds one to
 * mCurrentTime and passes the new count to the listener, if one is set. start() resets the count
 * and replaces any running timer, and stop() resets it to 0 and drops the timer. pause and restart
 * only forward to the timer.
 */
package cn.garrotro.brisavan.sport.service;

import cn.priravex.sport.utils.TUtils;
import cn.priravex.utils.timer.MUnlimitedCountDownTimer;

/**
 * 运动计时器
 */
public class SportTimer {

    /**
     * Number of ticks since start(), not milliseconds.
     */
    private long mCurrentTime;
    private MUnlimitedCountDownTimer timer;

    private onTimeChangeListener onTimeChangeListener;


    /**
     * start() resets the count to 0, so a value set here survives only if it is set after start().
     */
    public void setmCurrentTime(long mCurrentTime) {
        this.mCurrentTime = mCurrentTime;
    }

    public SportTimer.onTimeChangeListener getOnTimeChangeListener() {
        return onTimeChangeListener;
    }

    public void setOnTimeChangeListener(SportTimer.onTimeChangeListener onTimeChangeListener) {
        this.onTimeChangeListener = onTimeChangeListener;
    }

    public long getmCurrentTime() {
        return mCurrentTime;
    }

    /**
     * 启动计时器
     */
    public void start() {
        mCurrentTime = 0;
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        //计时器
        timer = new MUnlimitedCountDownTimer(1000L) {
            @Override
            public void onTick(long millis) {
                // Ignores ticks after stop() has cleared or stopped the timer, so a late tick
                // cannot change a count that was reset.
                if (null == timer || timer.isStop()) {
                    return;
                }
                mCurrentTime++;
                if (null!=onTimeChangeListener){
                    onTimeChangeListener.onTimeChange(mCurrentTime);
                }
               TUtils.formatDate(mCurrentTime, TUtils.format);
            }
        };
        timer.start();
    }

    /**
     * All three controls do nothing when no timer exists, as before start() or after stop().
     */
    public void pause(){
        if (timer!=null){
            timer.pause();
        }
    }

    public void restart(){
        if (timer!=null){
            timer.restart();
        }
    }

    public void stop(){
        if (timer!=null){
            mCurrentTime = 0;
            timer.stop();
            timer = null;
        }
    }

    public interface onTimeChangeListener{
       void onTimeChange(Long time);
    }
}
