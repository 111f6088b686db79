// Stand-in for the Bioland blood-pressure meter library (com.bioland, not served by any registry): its BLE wrapper runs on the SDK's own BLE layer (MMBluetooth), so a meter found over the platform Bluetooth is connected and its indications reach the driver.
package cn.inuker.bluetooth.library.model;

import android.bluetooth.BluetoothGattService;

import java.util.ArrayList;
import java.util.List;

/** Services of a connected device. */
public class BleGattProfile {
    private final List<BluetoothGattService> services;

    public BleGattProfile(List<BluetoothGattService> services) {
        this.services = services != null ? services : new ArrayList<BluetoothGattService>();
    }

    public List<BluetoothGattService> getServices() {
        return services;
    }
}
