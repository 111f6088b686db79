/*
 * Forwards Bluetooth adapter state broadcasts to the shared BLE handler and ignores any other
 * intent action delivered to this receiver.
 */
package cn.galvilio.icdevicemanager.manager.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands each Bluetooth adapter state change to the BLE handler.
 */
public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            // An intent without the state extra passes BluetoothAdapter.ERROR on to the handler.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            ICBleHandler.shared().onUpdateBleState(state);
        }
    }
}
