package com.melsavia.blemidautumn.task;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Writes the band's commands one at a time on a background thread: after each write the thread
 * waits for wakeUp() (the band's write confirmation or answer) or at most WAIT_MS before the next.
 */
public class BackgroundThreadManager {
    private static final long WAIT_MS = 1000;
    private static BackgroundThreadManager sInstance;
    private final LinkedBlockingQueue<BleWriteDataTask> queue = new LinkedBlockingQueue<BleWriteDataTask>();
    private final Object lock = new Object();
    private boolean woken;

    private BackgroundThreadManager() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "melsavia-ble-writer");
        worker.setDaemon(true);
        worker.start();
    }

    public static synchronized BackgroundThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroundThreadManager();
        }
        return sInstance;
    }

    private void loop() {
        while (true) {
            try {
                BleWriteDataTask task = queue.poll(1, TimeUnit.HOURS);
                if (task == null) continue;
                synchronized (lock) {
                    woken = false;
                }
                task.run();
                synchronized (lock) {
                    if (!woken) lock.wait(WAIT_MS);
                }
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    public void addWriteData(Context context, byte[] data) {
        addTask(new BleWriteDataTask(context, data));
    }

    public void addTask(BleWriteDataTask task) {
        if (task != null) queue.offer(task);
    }

    public int getQueueSize() {
        return queue.size();
    }

    public void clearQueue() {
        queue.clear();
    }

    /** Lets the writer go on to the next command at once. */
    public void wakeUp() {
        synchronized (lock) {
            woken = true;
            lock.notifyAll();
        }
    }
}
