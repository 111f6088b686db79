/*
 * Listens for broadcasts and writes one debug log line under the tag BroadcastReceiver for each
 * broadcast it receives.
 */
package com.cysavia.band.broadcast;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BleBluetoothBroadcastReceiver  extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String stateExtra = BluetoothAdapter.EXTRA_STATE;
		String preStateExtra = BluetoothAdapter.EXTRA_PREVIOUS_STATE;
		
		// Both adapter states are read with -1 as the default, but the returned values are not
		// stored, so the logged message is always empty.
		intent.getIntExtra(stateExtra, -1);
		intent.getIntExtra(preStateExtra, -1);
		String msg = "";
		
		Log.d("BroadcastReceiver", msg);
	}
	
	
}
