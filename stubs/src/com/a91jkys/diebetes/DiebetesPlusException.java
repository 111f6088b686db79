// Stand-in for the TangPlus (91jkys) audio-jack glucose meter SDK (not served by any registry): the meter on
// the jack is the one the host presents whose name holds "TangPlus" (standin.StandInDevices); its
// DiebetesPlusData readings are its stored records.
package com.a91jkys.diebetes;

public class DiebetesPlusException extends Exception {

    public DiebetesPlusException(String message) {
        super(message);
    }
}
