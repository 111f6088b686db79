// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble.action.step.entity;

import java.util.HashMap;
import java.util.List;

public class FileStepDataHolder {
    private FileStepSummaryHolder fileStepSummaryHolder;
    private final HashMap<String, List<Integer>> reviceMap = new HashMap<>();

    public FileStepSummaryHolder getFileStepSummaryHolder() {
        return fileStepSummaryHolder;
    }

    public HashMap<String, List<Integer>> getReviceMap() {
        return reviceMap;
    }
}
