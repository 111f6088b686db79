package io.mega.megablelib;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs two periodic callbacks on a single Timer thread, so they never overlap. The heartbeat first
 * fires after 7 s and then every 15 s; the RSSI read first fires after 3 s and then every 5 s.
 * Scheduling starts in the constructor.
 */
class LoopTaskManager {
    private static final int PERIOD_HEART_BEAT = 15 ;
    private static final int PERIOD_READ_RSSI = 5 ;
    private ILoopTask mLoopTask;
    private Timer rootTimer;

    LoopTaskManager(ILoopTask loopTask) {
        mLoopTask=loopTask;
        openHeartBeat();
    }

    private void openHeartBeat() {
        rootTimer = new Timer();
        rootTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mLoopTask.sendHeartBeat();
            }
        }, 7000, PERIOD_HEART_BEAT*1000);

        rootTimer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                mLoopTask.readRssi();
            }
        }, 3000, PERIOD_READ_RSSI*1000);
    }

    /**
     * A cancelled Timer cannot be reused, and openHeartBeat is only called from the constructor,
     * so the loops cannot restart on this instance after this call.
     */
    void cleatLoops() {
        if (rootTimer != null) {
            rootTimer.cancel();
            rootTimer = null;
        }
    }

    public interface ILoopTask{
        void sendHeartBeat();
        void readRssi();

    }
}
