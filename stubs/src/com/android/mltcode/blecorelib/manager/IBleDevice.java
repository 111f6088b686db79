// Stand-in for the mltcode wristband SDK (com.android.mltcode, not served by any registry): a scan finds the
// bands the host presents (standin.StandInDevices); a connected band answers the bind and sync commands
// (frames of DataManager) with its readings: SportsBean, SleepBean, HeartrateBean.
package com.android.mltcode.blecorelib.manager;

import com.android.mltcode.blecorelib.bean.BindResult;
import com.android.mltcode.blecorelib.bean.HeartrateBean;
import com.android.mltcode.blecorelib.bean.SleepBean;
import com.android.mltcode.blecorelib.bean.SportsBean;
import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.listener.BleDataListener;
import com.android.mltcode.blecorelib.listener.IAutoConnectListener;
import com.android.mltcode.blecorelib.listener.IConnectListener;
import com.android.mltcode.blecorelib.listener.OnReplyCallback;
import com.android.mltcode.blecorelib.mode.CallbackMode;
import com.android.mltcode.blecorelib.mode.ResultMode;
import com.android.mltcode.blecorelib.mode.SyncDataMode;

import standin.StandInDevices;

/** The band link. */
public class IBleDevice {
    public enum DeviceStatus { NONE, CONNECTING, CONNECTED, DISCOVERSERVICESING, DISCOVERSERVICES_COMPLETED, DISCONNECT }

    private IConnectListener connectListener;
    private BleDataListener dataListener;
    private StandInDevices.Device band;

    public void registerConnectListener(IConnectListener listener) { connectListener = listener; }

    public void registerDataListenr(BleDataListener listener) { dataListener = listener; }

    public void setAutoConnect(boolean auto, int times, IAutoConnectListener listener) { }

    public void connect(String mac) {
        band = StandInDevices.at(mac);
        StandInDevices.later(() -> {
            if (connectListener == null) {
                return;
            }
            if (band == null) {
                connectListener.onConnectFailure("no device");
                return;
            }
            connectListener.onConectListener(DeviceStatus.CONNECTED);
            connectListener.onConectListener(DeviceStatus.DISCOVERSERVICES_COMPLETED);
        });
    }

    public void disconnect() {
        band = null;
    }

    /** A command frame: bind (0xAB 0x01) is accepted; a sync (0xAB 0x10 mode) answers with the band's record. */
    public void writeData(Command command) {
        StandInDevices.Device to = band;
        if (to == null || command.data == null || command.data.length < 3) {
            return;
        }
        Callback answer = new Callback();
        if (command.data[1] == 0x01) {
            BindResult bind = new BindResult();
            bind.result = ResultMode.SUCCESS;
            answer.mode = CallbackMode.BIND_RESULT;
            answer.data = bind;
        } else {
            SyncDataMode mode = SyncDataMode.values()[command.data[2]];
            answer.mode = mode == SyncDataMode.SPORT ? CallbackMode.SPORTS_DATA : mode == SyncDataMode.SLEEP ? CallbackMode.SLEEP_DATA : CallbackMode.HEART_RATE;
            Class<?> kind = mode == SyncDataMode.SPORT ? SportsBean.class : mode == SyncDataMode.SLEEP ? SleepBean.class : HeartrateBean.class;
            answer.data = to.reading(kind);
        }
        if (answer.data != null) {
            StandInDevices.later(() -> {
                if (dataListener != null) {
                    dataListener.onDataCallback(answer);
                }
            });
        }
    }

    public void writeData(OnReplyCallback callback, Command command) {
        if (band == null) {
            callback.error(null, command, "not connected");
            return;
        }
        writeData(command);
        callback.success(null, command, null);
    }
}
