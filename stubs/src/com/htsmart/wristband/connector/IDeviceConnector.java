// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): scans with the platform adapter; no wristband answers a connection here.
package com.htsmart.wristband.connector;

import android.bluetooth.BluetoothDevice;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;
import com.bracelet.User;

import java.util.ArrayList;
import java.util.List;

/** Link to a wristband; none answers here, so a connection fails. */
public class IDeviceConnector {
    private final List<ConnectorListener> listeners = new ArrayList<>();

    public void setTryTimeStrategy(TryTimeStrategy strategy) { }

    public void addConnectorListener(ConnectorListener listener) { listeners.add(listener); }

    public void removeConnectorListener(ConnectorListener listener) { listeners.remove(listener); }

    public boolean isConnect() { return false; }

    public void close() { }

    public void connectWithLogin(BluetoothDevice device, User user) { fail(); }

    public void connectWithBind(BluetoothDevice device, User user) { fail(); }

    private void fail() {
        for (ConnectorListener listener : new ArrayList<>(listeners)) {
            listener.onConnectFailed(-1);
        }
    }
}
