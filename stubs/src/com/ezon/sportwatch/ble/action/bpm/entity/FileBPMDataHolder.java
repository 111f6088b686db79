// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.action.bpm.entity;

import java.util.HashMap;
import java.util.List;

public class FileBPMDataHolder {
    private FileBPMNameHolder fileBPMNameHolder;
    private final HashMap<String, List<Integer>> reviceMap = new HashMap<>();

    public FileBPMNameHolder getFileBPMNameHolder() {
        return fileBPMNameHolder;
    }

    public HashMap<String, List<Integer>> getReviceMap() {
        return reviceMap;
    }
}
