// Stand-in for the TangPlus (91jkys) audio-jack glucose meter SDK (not served by any registry): no meter is plugged in here.
package com.a91jkys.diebetes;

import java.util.ArrayList;
import java.util.List;

/** A meter found by DiebetesPlusService.scan. */
public class DiebetesPlus {

    private final String mac;
    private ExampleListener listener;

    DiebetesPlus(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    public void onProgress(ExampleListener listener) {
        this.listener = listener;
    }

    public List<DiebetesPlusData> readData() throws DiebetesPlusException {
        return new ArrayList<>();
    }

    public void close() {
    }
}
