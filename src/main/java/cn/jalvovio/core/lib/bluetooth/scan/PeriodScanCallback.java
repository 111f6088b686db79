/*
 * Adds a deadline to an LE scan: notifyScanStarted posts a timer, and when it fires the scan is
 * stopped through the MMBluetooth given by setBluetooth and onScanTimeout runs; subclasses cancel
 * the timer with removeHandlerMsg.
 */
package cn.jalvovio.core.lib.bluetooth.scan;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import cn.jalvovio.core.lib.bluetooth.MMBluetooth;

/**
 * LE scan callback that stops the scan after timeoutMillis and then calls onScanTimeout.
 */
public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {

    /**
     * Bound to the main looper, so the timeout and onScanTimeout run on the main thread.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected long timeoutMillis;
    protected MMBluetooth bluetooth;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Without setBluetooth nothing stops the scan here, but onScanTimeout is still called.
            if (bluetooth != null) {
                bluetooth.stopScan(PeriodScanCallback.this);
            }
            onScanTimeout();
        }
    };

    public PeriodScanCallback(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public abstract void onScanTimeout();

    public PeriodScanCallback setBluetooth(MMBluetooth bluetooth) {
        this.bluetooth = bluetooth;
        return this;
    }

    public MMBluetooth getBluetooth() {
        return bluetooth;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void notifyScanStarted() {
        // Zero or a negative value means no deadline; an earlier pending timer is removed first so
        // a restart does not fire twice.
        if (timeoutMillis > 0) {
            removeHandlerMsg();
            handler.postDelayed(timeoutRunnable, timeoutMillis);
        }
    }

    public void removeHandlerMsg() {
        handler.removeCallbacks(timeoutRunnable);
    }
}
