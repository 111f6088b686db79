// Stand-in for the Ezon sport-watch SDK (not served by any registry): a search finds the watches the host
// presents (standin.StandInDevices); a connected watch answers the requests with its readings (step files
// FileStepDataHolder and FileStepCountDataHolder, heart-rate files FileBPMDataHolder).
package com.ezon.sportwatch.ble.action.step.entity;

import java.util.HashMap;
import java.util.List;

public class FileStepDataHolder {
    private FileStepSummaryHolder fileStepSummaryHolder;
    private final HashMap<String, List<Integer>> reviceMap = new HashMap<>();

    public FileStepDataHolder(FileStepSummaryHolder fileStepSummaryHolder) {
        this.fileStepSummaryHolder = fileStepSummaryHolder;
    }

    public FileStepSummaryHolder getFileStepSummaryHolder() {
        return fileStepSummaryHolder;
    }

    public HashMap<String, List<Integer>> getReviceMap() {
        return reviceMap;
    }
}
