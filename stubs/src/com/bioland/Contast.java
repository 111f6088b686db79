// Stand-in for the Bioland blood-pressure meter library (com.bioland, not served by any registry): its BLE wrapper runs on the SDK's own BLE layer (MMBluetooth), so a meter found over the platform Bluetooth is connected and its indications reach the driver.
package com.bioland;

import java.util.UUID;

/** GATT service and characteristics of the meter. */
public class Contast {
    public static final UUID GATT_SERVICE_PRIMARY = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_READABLE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_WRITEABLE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
}
