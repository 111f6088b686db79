// Stand-in for the HTSmart wristband SDK (com.htsmart / cn.imengya, not served by any registry): a scan finds
// the wristbands the host presents (standin.StandInDevices); a connected one answers a synchronisation
// with its TodayTotalData and its real-time data with its Integer readings (heart rates).
package com.htsmart.wristband.connector;

import android.bluetooth.BluetoothDevice;

import cn.imengya.bluetoothle.connector.TryTimeStrategy;
import com.bracelet.User;
import com.htsmart.wristband.bean.WristbandConfig;

import java.util.ArrayList;
import java.util.List;

import standin.StandInDevices;

/** Link to a wristband; one that is not present fails to connect. */
public class IDeviceConnector {
    private final List<ConnectorListener> listeners = new ArrayList<>();
    /** The wristband connected, or null. */
    public StandInDevices.Device wristband;

    public void setTryTimeStrategy(TryTimeStrategy strategy) { }

    public void addConnectorListener(ConnectorListener listener) { listeners.add(listener); }

    public void removeConnectorListener(ConnectorListener listener) { listeners.remove(listener); }

    public boolean isConnect() { return wristband != null; }

    public void close() { wristband = null; }

    public void connectWithLogin(BluetoothDevice device, User user) { connect(device); }

    public void connectWithBind(BluetoothDevice device, User user) { connect(device); }

    private void connect(BluetoothDevice device) {
        wristband = StandInDevices.at(device.getAddress());
        StandInDevices.later(() -> {
            for (ConnectorListener listener : new ArrayList<>(listeners)) {
                if (wristband != null) {
                    listener.onConnect(new WristbandConfig());
                } else {
                    listener.onConnectFailed(-1);
                }
            }
        });
    }
}
