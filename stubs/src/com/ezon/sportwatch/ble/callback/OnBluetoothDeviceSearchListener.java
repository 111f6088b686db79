// Stand-in for the Ezon sport-watch SDK (not served by any registry): a search finds the watches the host
// presents (standin.StandInDevices); a connected watch answers the requests with its readings (step files
// FileStepDataHolder and FileStepCountDataHolder, heart-rate files FileBPMDataHolder).
package com.ezon.sportwatch.ble.callback;

/** state 0: search started, 1: a device found, 2: search ended. */
public interface OnBluetoothDeviceSearchListener {
    void onSearch(int state, BluetoothDeviceSearchResult result);
}
