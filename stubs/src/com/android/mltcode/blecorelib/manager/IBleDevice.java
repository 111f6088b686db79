// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.manager;

import com.android.mltcode.blecorelib.cmd.Command;
import com.android.mltcode.blecorelib.listener.BleDataListener;
import com.android.mltcode.blecorelib.listener.IAutoConnectListener;
import com.android.mltcode.blecorelib.listener.IConnectListener;
import com.android.mltcode.blecorelib.listener.OnReplyCallback;

/** The band link; no band answers here. */
public class IBleDevice {
    public enum DeviceStatus { NONE, CONNECTING, CONNECTED, DISCOVERSERVICESING, DISCOVERSERVICES_COMPLETED, DISCONNECT }

    private IConnectListener connectListener;
    private BleDataListener dataListener;

    public void registerConnectListener(IConnectListener listener) { connectListener = listener; }

    public void registerDataListenr(BleDataListener listener) { dataListener = listener; }

    public void setAutoConnect(boolean auto, int times, IAutoConnectListener listener) { }

    public void connect(String mac) {
        if (connectListener != null) {
            connectListener.onConnectFailure("no device");
        }
    }

    public void disconnect() { }

    public void writeData(Command command) { }

    public void writeData(OnReplyCallback callback, Command command) {
        callback.error(null, command, "not connected");
    }
}
