// Stand-in for the mltcode wrist-band SDK (com.android.mltcode.blecorelib, not served by any registry): scans with the platform adapter; no band answers a connection here.
package com.android.mltcode.blecorelib.scanner;

/** Accepts every device (the band's service UUID is not checked here). */
public class BluetoothDeviceUUIDFilter {
}
