// Stand-in for the TangPlus (91jkys) audio-jack glucose meter SDK (not served by any registry): the meter on
// the jack is the one the host presents whose name holds "TangPlus" (standin.StandInDevices); its
// DiebetesPlusData readings are its stored records.
package com.a91jkys.diebetes;

/** Progress listener of a meter read; it only logs. */
public class ExampleListener {

    public void onProgress(int percent) {
        android.util.Log.i("DiebetesPlus", "progress " + percent);
    }
}
