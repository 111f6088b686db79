// Stand-in for the BodyPlus garment SDK (cc.bodyplus, not served by any registry): a search finds the garments
// the host presents (standin.StandInDevices); a connected one reports its readings, each an int[] {type,
// value} as bleDataCallBack takes it (3 heart rate, 4 breaths a minute).
package cc.bodyplus.sdk.ble.manger;

import android.app.Application;
import android.os.Message;

import cc.bodyplus.sdk.ble.utils.DeviceInfo;
import cc.bodyplus.sdk.ble.utils.MyBleDevice;

import java.util.ArrayList;
import java.util.List;

import standin.StandInDevices;

public class BleConnectionManger {
    private static BleConnectionManger instance;
    private final List<BleConnectionInterface> listeners = new ArrayList<>();

    public static synchronized BleConnectionManger getInstance() {
        return instance == null ? instance = new BleConnectionManger() : instance;
    }

    public void init(Application application) {
    }

    public void addConnectionListener(BleConnectionInterface listener, boolean autoConnect) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeConnectionListener(BleConnectionInterface listener) {
        listeners.remove(listener);
    }

    /** Reports the garments found (what 110). */
    public void searchDevice() {
        ArrayList<MyBleDevice> found = new ArrayList<>();
        for (StandInDevices.Device device : StandInDevices.all()) {
            found.add(new MyBleDevice(device.type, device.address));
        }
        StandInDevices.later(() -> {
            for (BleConnectionInterface listener : new ArrayList<>(listeners)) {
                listener.bleDispatchMessage(Message.obtain(null, 110, found));
            }
        });
    }

    /** Connects a garment (what 111), which then sends its readings; one not present is reported lost. */
    public void connectDevice(MyBleDevice device) {
        StandInDevices.Device garment = StandInDevices.at(device.getMacAddress());
        StandInDevices.later(() -> {
            for (BleConnectionInterface listener : new ArrayList<>(listeners)) {
                if (garment == null) {
                    listener.bleDeviceDisconnect();
                    continue;
                }
                DeviceInfo info = new DeviceInfo();
                info.deviceName = garment.type;
                info.macAddress = garment.address;
                listener.bleDispatchMessage(Message.obtain(null, 111, info));
                for (int[] reading : garment.readings(int[].class)) {
                    listener.bleDataCallBack(reading[0], reading[1]);
                }
            }
        });
    }

    public void switchEcgChannel(boolean on) {
    }

    public void disconnect() {
    }
}
