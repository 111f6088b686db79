/*
 * Counts down a stop-playback timer on a Handler: start posts a runnable that subtracts one second
 * per tick, reports the remaining milliseconds to the callback and, once nothing remains, calls
 * quit on the service. One shared instance holds the service, handler, callback and remaining time
 * that init supplies. init must come before start, which posts to the handler without a null
 * check. pause only removes the pending tick and keeps the remaining time for resume.
 */
package cn.priravex.player.service;

import android.os.Handler;
import android.text.format.DateUtils;

/**
 * 定时停止播放：每秒回调剩余时间，到时停止播放服务
 */
public class QuitTimer {
    private PlayService mPlayService;
    private Handler mHandler;
    private EventCallback<Long> mTimerCallback;
    private long mTimerRemain;

    public static QuitTimer getInstance() {
        return SingletonHolder.sInstance;
    }

    private static class SingletonHolder {
        private static final QuitTimer sInstance = new QuitTimer();
    }

    private QuitTimer() {
    }

    public void init(PlayService playService, Handler handler, EventCallback<Long> timerCallback) {
        mPlayService = playService;
        mHandler = handler;
        mTimerCallback = timerCallback;
    }

    /**
     * @param milli 多少毫秒后停止，小于等于0表示取消定时
     */
    public void start(long milli) {
        stop();
        if (milli > 0) {
            // One extra second is added because the first tick runs at once and subtracts a
            // second. For example, start(1500) stores 2500, the ticks then report 1500, 500 and 0,
            // and quit follows two seconds after start.
            mTimerRemain = milli + DateUtils.SECOND_IN_MILLIS;
            mHandler.post(mQuitRunnable);
        } else {
            mTimerRemain = 0;
            notifyRemain();
        }
    }

    public void stop() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mQuitRunnable);
        }
        mTimerRemain = 0;
    }

    public void pause() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mQuitRunnable);
        }
    }

    public void resume() {
        if (mHandler != null && mTimerRemain > 0) {
            mHandler.removeCallbacks(mQuitRunnable);
            mHandler.postDelayed(mQuitRunnable, DateUtils.SECOND_IN_MILLIS);
        }
    }

    public long getRemain() {
        return mTimerRemain;
    }

    private void notifyRemain() {
        if (mTimerCallback != null) {
            mTimerCallback.onEvent(mTimerRemain);
        }
    }

    private final Runnable mQuitRunnable = new Runnable() {
        @Override
        public void run() {
            mTimerRemain -= DateUtils.SECOND_IN_MILLIS;
            if (mTimerRemain > 0) {
                notifyRemain();
                mHandler.postDelayed(this, DateUtils.SECOND_IN_MILLIS);
            } else {
                mTimerRemain = 0;
                notifyRemain();
                if (mPlayService != null) {
                    mPlayService.quit();
                }
            }
        }
    };
}
