/*
 * Keeps the BLE device link and the device clock in step with phone events, using two static
 * broadcast receivers that listen registers and unlisten removes. When the adapter turns off, the
 * code broadcasts a close action, counts the off event in preferences and tears down the
 * BleManager connection. When the adapter turns on, it broadcasts a connect action, resets the
 * scanner and, half a second later, reconnects the bound device if preferences allow it. Time,
 * time-zone and minute-tick broadcasts lead to ProtocolUtils.setClock, but only while a device is
 * bound.
 */
package com.solmeza.multi.nativeprotocol;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;

import com.ExportJarFileConfig;
import com.solmeza.multi.ble.BleManager;
import com.solmeza.multi.share.BleSharedPreferences;
import com.solmeza.multi.util.BleScanTool;
import com.solmeza.multi.util.DebugLog;
import com.solmeza.multi.util.SPUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class PhoneStatusListener {
    /**
     * Preference key for a running count of adapter-off events; it is incremented on each
     * STATE_OFF.
     */
    private static String BLUETOOTH_STATE_ = "BLUETOOTH_STATE_";
    /**
     * new Handler() binds to the Looper of the thread that loads this class, and that thread runs
     * the delayed reconnect task.
     */
    private static Handler mHandler = new Handler();

    private static BroadcastReceiver mBluetoothStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            DebugLog.d(action);
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // An intent with no EXTRA_STATE reads as STATE_OFF, so it takes the shutdown
                // branch.
                int state = (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.STATE_OFF));
                if (state == BluetoothAdapter.STATE_OFF) {
                    if (ExportJarFileConfig.isOutLocalLog()) {
                        ProtocolUtils.getInstance().showMessage("蓝牙关闭");
                    }
                    Intent intent2 = new Intent("blueetooth.close");
                    context.sendBroadcast(intent2);
                    // Reads the stored off-count, defaulting to 0, and stores it plus one; for
                    // example, a third shutdown turns 2 into 3.
                    int bleOff = (int) SPUtils.get(BLUETOOTH_STATE_, 0);
                    bleOff++;
                    SPUtils.put(BLUETOOTH_STATE_, bleOff);
                    // Listeners hear of the disconnect first, then the connection is closed and
                    // any connect timer is cancelled.
                    BleManager.getInstance().callOnBLEDisConnected();
                    BleManager.getInstance().close();
                    BleManager.getInstance().cancelConnTimer();
                } else if (state == BluetoothAdapter.STATE_ON) {
                    if (ExportJarFileConfig.isOutLocalLog()) {
                        ProtocolUtils.getInstance().showMessage("蓝牙打开");
                    }
                    Intent intent2 = new Intent("blueetooth.connect");
                    context.sendBroadcast(intent2);
                    // The bound address is captured now, but the connect and bind flags are read
                    // again when the delayed task runs, so a change made during the 500 ms wait
                    // still blocks the reconnect.
                    final String bindDeviceMac = BleSharedPreferences.getInstance().getBindDeviceAddr();
                    BleScanTool.getInstance().reset();
                    // reconnect the bound device shortly after Bluetooth is back on, if allowed
                    mHandler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Reconnects only when connecting is allowed, a bound address was
                            // stored and the bind flag is still set; otherwise the task does
                            // nothing.
                            if (BleSharedPreferences.getInstance().getIsCanConnect() && !TextUtils.isEmpty(bindDeviceMac) && BleSharedPreferences.getInstance().getIsBind()) {
                                BleManager.getInstance().reConnect();
                            }
                        }
                    }, 500);
                }
            }
        }
    };

    private static BroadcastReceiver mTimeZoneBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_TIMEZONE_CHANGED:
                case Intent.ACTION_TIME_CHANGED:
                    resetTimeZone();
                    break;
                case Intent.ACTION_TIME_TICK:
                    // resync the clock when daylight saving time starts or ends
                    TimeZone tz = TimeZone.getDefault();
                    Date date = Calendar.getInstance().getTime();
                    // Acts only when the zone's current daylight-saving state differs from the
                    // saved flag. For example, a saved false while the zone has just entered DST
                    // gives true versus false, so the flag is saved as true and the clock is set
                    // once; later ticks match and do nothing.
                    boolean mSummerTimeStart = tz.inDaylightTime(date);
                    boolean mSummerTimeSet = BleSharedPreferences.getInstance().getSummerTime();
                    if ((mSummerTimeStart && !mSummerTimeSet) || (!mSummerTimeStart && mSummerTimeSet)) {
                        BleSharedPreferences.getInstance().setSummerTime(mSummerTimeStart);
                        resetTimeZone();
                    }
                    break;
            }
        }
    };

    /**
     * All three time actions share this method; when no device is bound, the change is ignored.
     */
    private static void resetTimeZone() {
        if (BleSharedPreferences.getInstance().getIsBind()) {
            ProtocolUtils.getInstance().setClock();
        }
    }

    /**
     * ACTION_TIME_TICK reaches only receivers registered in code like this, about once a minute,
     * and it is what drives the daylight-saving check above.
     */
    public static void listen(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        context.registerReceiver(mBluetoothStatusReceiver, filter);

        IntentFilter filterTimeZone = new IntentFilter();
        filterTimeZone.addAction(Intent.ACTION_TIME_TICK);
        filterTimeZone.addAction(Intent.ACTION_TIME_CHANGED);
        filterTimeZone.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(mTimeZoneBroadcast, filterTimeZone);
    }

    /**
     * Expects an earlier listen on the same context, because Android throws
     * IllegalArgumentException when asked to unregister a receiver that is not registered; if the
     * first call throws, the second does not run.
     */
    public static void unlisten(Context context) {
        context.unregisterReceiver(mBluetoothStatusReceiver);
        context.unregisterReceiver(mTimeZoneBroadcast);
    }

}
