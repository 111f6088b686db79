// Stand-in for the Ezon sport-watch SDK (not served by any registry): a search finds the watches the host
// presents (standin.StandInDevices); a connected watch answers the requests with its readings (step files
// FileStepDataHolder and FileStepCountDataHolder, heart-rate files FileBPMDataHolder).
package com.ezon.sportwatch.ble;

import com.ezon.sportwatch.ble.action.bpm.entity.FileBPMDataHolder;
import com.ezon.sportwatch.ble.action.bpm.entity.FileBPMNameHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepCountDataHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepDataHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepSummaryHolder;
import com.ezon.sportwatch.ble.callback.OnBleProgressListener;
import com.ezon.sportwatch.ble.callback.OnBleRequestCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInDevices;

/** Watch requests, answered by the connected watch from its files (code 0), or -1 with none. */
public class BluetoothLERequest {
    static final int NOT_CONNECTED = -1;

    private static <T> List<T> files(Class<T> kind) {
        StandInDevices.Device watch = BLEManager.getInstance().watch;
        return watch == null ? Collections.emptyList() : watch.readings(kind);
    }

    private static <T> void answer(OnBleRequestCallback<T> callback, T data) {
        callback.onCallback(data == null ? NOT_CONNECTED : 0, data);
    }

    public static void getStepSummaryList(boolean isS, OnBleRequestCallback<List<FileStepSummaryHolder>> callback) {
        List<FileStepSummaryHolder> summaries = new ArrayList<>();
        for (FileStepDataHolder file : files(FileStepDataHolder.class)) {
            summaries.add(file.getFileStepSummaryHolder());
        }
        answer(callback, BLEManager.getInstance().watch == null ? null : summaries);
    }

    public static void getStepData(FileStepSummaryHolder holder, boolean isS, OnBleRequestCallback<FileStepDataHolder> callback, OnBleProgressListener progress) {
        FileStepDataHolder found = null;
        for (FileStepDataHolder file : files(FileStepDataHolder.class)) {
            found = file.getFileStepSummaryHolder() == holder ? file : found;
        }
        answer(callback, found);
    }

    /** The day's totals: the watch's count file at the same place as the step file. */
    public static void getStepCountData(FileStepSummaryHolder holder, OnBleRequestCallback<FileStepCountDataHolder> callback) {
        List<FileStepDataHolder> steps = files(FileStepDataHolder.class);
        List<FileStepCountDataHolder> counts = files(FileStepCountDataHolder.class);
        FileStepCountDataHolder found = null;
        for (int i = 0; i < steps.size() && i < counts.size(); i++) {
            found = steps.get(i).getFileStepSummaryHolder() == holder ? counts.get(i) : found;
        }
        answer(callback, found);
    }

    public static void getBPMSummaryList(OnBleRequestCallback<List<FileBPMNameHolder>> callback) {
        List<FileBPMNameHolder> names = new ArrayList<>();
        for (FileBPMDataHolder file : files(FileBPMDataHolder.class)) {
            names.add(file.getFileBPMNameHolder());
        }
        answer(callback, BLEManager.getInstance().watch == null ? null : names);
    }

    public static void getBPMFileData(FileBPMNameHolder holder, OnBleRequestCallback<FileBPMDataHolder> callback, OnBleProgressListener progress) {
        FileBPMDataHolder found = null;
        for (FileBPMDataHolder file : files(FileBPMDataHolder.class)) {
            found = file.getFileBPMNameHolder() == holder ? file : found;
        }
        answer(callback, found);
    }
}
