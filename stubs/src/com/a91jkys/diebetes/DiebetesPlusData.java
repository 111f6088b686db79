// Stand-in for the TangPlus (91jkys) audio-jack glucose meter SDK (not served by any registry): the meter on
// the jack is the one the host presents whose name holds "TangPlus" (standin.StandInDevices); its
// DiebetesPlusData readings are its stored records.
package com.a91jkys.diebetes;

import java.util.Date;

/** One stored reading: value in 1/100 mmol/L and its time. */
public class DiebetesPlusData {

    private final Integer value;
    private final Date time;

    public DiebetesPlusData(Integer value, Date time) {
        this.value = value;
        this.time = time;
    }

    public Integer getValue() {
        return value;
    }

    public Date getTime() {
        return time;
    }
}
