/*
 * Runs a network-provisioning scan through a HiPee connection task and hands the found device id
 * to a listener. The singleton holds one static task: getInstance discards it, and scanDevice
 * lazily builds one wired to the caller's listener, then loads the Wi-Fi details and starts it. A
 * non-empty id ends that task, and a failure reports code 0.
 */
package cn.jalvovio.core.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jalvovio.core.lib.bluetooth.log.BleLog;
import cn.jalvovio.lib.listeners.ScanDeviceNoListener;

import com.hipee.oem.listener.HiPeeDeviceConnectingStatusListener;
import com.hipee.oem.manager.HiPeeDeviceConnectionTask;

public class HiPeeUtil {
    private final String TAG = getClass().getSimpleName();
    private static HiPeeUtil instance;
    /**
     * Static so getInstance can interrupt and clear it on every call; null means the next
     * scanDevice must build a new one.
     */
    private static HiPeeDeviceConnectionTask connectionTask;

    private HiPeeUtil() {
    }

    public static synchronized HiPeeUtil getInstance() {
        if (instance == null) {
            instance = new HiPeeUtil();
        }
        // Every getInstance call interrupts and drops the current task, so the next scanDevice builds
        // a new task bound to that call's listener.
        if (connectionTask != null) {
            connectionTask.interrupt();
        }
        connectionTask = null;
        return instance;
    }

    private void init(final ScanDeviceNoListener scanDeviceNoListener) {
        // Kept in a local as well, so the success callback interrupts the task it belongs to even
        // after the static field has been cleared or replaced.
        final HiPeeDeviceConnectionTask task = new HiPeeDeviceConnectionTask();
        connectionTask = task;

        connectionTask.init();

        connectionTask.setConnectingStatusListener(new HiPeeDeviceConnectingStatusListener() {
            @Override
            public void onReceiveSuccess(String hiPeeDeviceId) {
                BleLog.i(TAG, "hiPeeDeviceId====" + hiPeeDeviceId);
                // A null or empty id is only logged; the task keeps running and the listener hears
                // nothing.
                if (!TextUtils.isEmpty(hiPeeDeviceId)) {
                    scanDeviceNoListener.onScanResult(hiPeeDeviceId);
                    task.interrupt();
                }
            }

            @Override
            public void onFailure() {
                BleLog.i(TAG, "onFailure====");
                scanDeviceNoListener.onError(0, "扫描失败");
            }
        });
    }


    public void scanDevice(Context context, String apSSid, String apBSSid, String passWord, final ScanDeviceNoListener scanDeviceNoListener) {
        BleLog.i(TAG, "connectionTask====" + connectionTask);
        // When a task already exists, the listener passed here is not used; results go to the one
        // given when the task was built.
        if (connectionTask == null) {
            init(scanDeviceNoListener);
        }
        connectionTask.initWifiInfo(apSSid, apBSSid, passWord, context);

        connectionTask.executeConnection();
    }
}
