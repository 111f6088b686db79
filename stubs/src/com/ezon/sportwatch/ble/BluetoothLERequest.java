// Stand-in for the Ezon sport-watch SDK (not served by any registry): searches with the platform adapter; no Ezon watch answers a connection or a request here.
package com.ezon.sportwatch.ble;

import com.ezon.sportwatch.ble.action.bpm.entity.FileBPMDataHolder;
import com.ezon.sportwatch.ble.action.bpm.entity.FileBPMNameHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepCountDataHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepDataHolder;
import com.ezon.sportwatch.ble.action.step.entity.FileStepSummaryHolder;
import com.ezon.sportwatch.ble.callback.OnBleProgressListener;
import com.ezon.sportwatch.ble.callback.OnBleRequestCallback;

import java.util.List;

/** Watch requests; no watch is connected here, so each fails with code -1. */
public class BluetoothLERequest {
    static final int NOT_CONNECTED = -1;

    public static void getStepSummaryList(boolean isS, OnBleRequestCallback<List<FileStepSummaryHolder>> callback) {
        callback.onCallback(NOT_CONNECTED, null);
    }

    public static void getStepData(FileStepSummaryHolder holder, boolean isS, OnBleRequestCallback<FileStepDataHolder> callback, OnBleProgressListener progress) {
        callback.onCallback(NOT_CONNECTED, null);
    }

    public static void getStepCountData(FileStepSummaryHolder holder, OnBleRequestCallback<FileStepCountDataHolder> callback) {
        callback.onCallback(NOT_CONNECTED, null);
    }

    public static void getBPMSummaryList(OnBleRequestCallback<List<FileBPMNameHolder>> callback) {
        callback.onCallback(NOT_CONNECTED, null);
    }

    public static void getBPMFileData(FileBPMNameHolder holder, OnBleRequestCallback<FileBPMDataHolder> callback, OnBleProgressListener progress) {
        callback.onCallback(NOT_CONNECTED, null);
    }
}
