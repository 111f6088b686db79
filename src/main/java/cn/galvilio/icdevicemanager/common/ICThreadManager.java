package cn.galvilio.icdevicemanager.common;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The SDK's two threads: one background thread for BLE work, in order, and the main thread.
 */
public class ICThreadManager {

    /** A piece of work run on one of the threads. */
    public interface ICThreadTask {
        void onRun();
    }

    private static ICThreadManager instance;

    private final Handler workHandler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ICThreadManager() {
        HandlerThread thread = new HandlerThread("ICDeviceManagerWork");
        thread.start();
        workHandler = new Handler(thread.getLooper());
    }

    public static synchronized ICThreadManager shared() {
        if (instance == null) {
            instance = new ICThreadManager();
        }
        return instance;
    }

    public void runOnWorkThread(final ICThreadTask task) {
        workHandler.post(new Runnable() {
            @Override
            public void run() {
                task.onRun();
            }
        });
    }

    public void runOnMainThread(final ICThreadTask task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                task.onRun();
            }
        });
    }
}
