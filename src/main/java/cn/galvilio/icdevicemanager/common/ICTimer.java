package cn.galvilio.icdevicemanager.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Repeating timer on the main looper: after start, the callback runs every interval
 * milliseconds until stop.
 */
public class ICTimer {

    /** Called at each tick. */
    public interface ICTimerCallBack {
        void onCallBack();
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final long interval;
    private final ICTimerCallBack callBack;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            HANDLER.postDelayed(this, interval);
            callBack.onCallBack();
        }
    };

    private ICTimer(long interval, ICTimerCallBack callBack) {
        this.interval = interval;
        this.callBack = callBack;
    }

    public static ICTimer create(long interval, ICTimerCallBack callBack) {
        return new ICTimer(interval, callBack);
    }

    /** (Re)starts the timer; the first tick comes one interval from now. */
    public void start() {
        HANDLER.removeCallbacks(tick);
        running = true;
        HANDLER.postDelayed(tick, interval);
    }

    public void stop() {
        running = false;
        HANDLER.removeCallbacks(tick);
    }

    public boolean isRunning() {
        return running;
    }
}
