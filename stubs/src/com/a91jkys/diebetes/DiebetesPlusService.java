// Stand-in for the TangPlus (91jkys) audio-jack glucose meter SDK (not served by any registry): the meter on
// the jack is the one the host presents whose name holds "TangPlus" (standin.StandInDevices); its
// DiebetesPlusData readings are its stored records.
package com.a91jkys.diebetes;

import android.content.Context;

import standin.StandInDevices;

/** Looks for a meter on the audio jack. */
public class DiebetesPlusService {

    private Context context;

    public void init(Context context) throws DiebetesPlusException {
        this.context = context;
    }

    public DiebetesPlus scan() throws DiebetesPlusException {
        StandInDevices.Device meter = StandInDevices.named("TangPlus");
        if (meter == null) {
            throw new DiebetesPlusException("no meter connected");
        }
        return new DiebetesPlus(meter.address, meter.readings(DiebetesPlusData.class));
    }

    public void close() {
    }
}
