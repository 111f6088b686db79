// Stand-in for the TangPlus (91jkys) audio-jack glucose meter SDK (not served by any registry): the meter on
// the jack is the one the host presents whose name holds "TangPlus" (standin.StandInDevices); its
// DiebetesPlusData readings are its stored records.
package com.a91jkys.diebetes;

import java.util.ArrayList;
import java.util.List;

/** A meter found by DiebetesPlusService.scan. */
public class DiebetesPlus {

    private final String mac;
    private final List<DiebetesPlusData> records;
    private ExampleListener listener;

    DiebetesPlus(String mac, List<DiebetesPlusData> records) {
        this.mac = mac;
        this.records = records;
    }

    public String getMac() {
        return mac;
    }

    public void onProgress(ExampleListener listener) {
        this.listener = listener;
    }

    public List<DiebetesPlusData> readData() throws DiebetesPlusException {
        if (listener != null) {
            listener.onProgress(100);
        }
        return new ArrayList<>(records);
    }

    public void close() {
    }
}
