// Stand-in for the Ezon sport-watch SDK (not served by any registry): a search finds the watches the host
// presents (standin.StandInDevices); a connected watch answers the requests with its readings (step files
// FileStepDataHolder and FileStepCountDataHolder, heart-rate files FileBPMDataHolder).
package com.ezon.sportwatch.ble.action.bpm.entity;

import java.util.HashMap;
import java.util.List;

public class FileBPMDataHolder {
    private FileBPMNameHolder fileBPMNameHolder;
    private final HashMap<String, List<Integer>> reviceMap = new HashMap<>();

    public FileBPMDataHolder(FileBPMNameHolder fileBPMNameHolder) {
        this.fileBPMNameHolder = fileBPMNameHolder;
    }

    public FileBPMNameHolder getFileBPMNameHolder() {
        return fileBPMNameHolder;
    }

    public HashMap<String, List<Integer>> getReviceMap() {
        return reviceMap;
    }
}
