/*
 * Decodes packets from the indicate and notify characteristics by their first byte and drives a
 * fixed startup sequence through nextStep. A bind reply moves the step to 1, which starts the
 * heartbeat and RSSI loops and moves straight to 2, which asks for device info. The read reply
 * moves it to 3, which sets the time, and the 0xe0 time reply moves it to 4, which asks the app
 * for user info. An 0xe3 indicate then moves it to 5, which reports idle. An 0xeb indicate with
 * status 0 creates a MegaBleBigDataManager, which then receives 0xef and 0xf1 indicates and any
 * notify packet not handled here.
 */
package io.mega.megablelib;

import android.bluetooth.BluetoothGattCharacteristic;

import io.mega.megablelib.model.MegaBleLive;

import java.util.HashMap;

class MegaBleResponseManager {

    private static final String TAG = MegaBleResponseManager.class.getSimpleName();
    private MegaCmdApiManager mCmdApiManager;
    private MegaBleBigDataManager mBigDataManager;
    private LoopTaskManager mLoopTaskManager;
    private MegaBleCallback megaBleCallback;

    /**
     * Starts at zero and is only ever incremented; values above 5 match no case, so further calls
     * do nothing.
     */
    private int stepCounter = 0;
    private static final int STEP_BIND_OK = 1;
    private static final int STEP_READ_DEVICE_INFO = 2;
    private static final int STEP_SET_TIME = 3;
    private static final int STEP_SET_USERINFO = 4;
    private static final int STEP_IDLE = 5;

    MegaBleResponseManager(MegaCmdApiManager cmdApiManager, MegaBleCallback callback) {
        mCmdApiManager = cmdApiManager;
        megaBleCallback = callback;
    }

    void handleIndicateResponse(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (data == null || data.length == 0) {
            return;
        }
        MLog.d(TAG, "onIndicate <- " + UtilsData.bytesToHexString(data));
        // Converted to unsigned values so the first byte can be compared with constants like 0xb0.
        int[] items = UtilsData.bytesToUint8Array(data);
        if (items == null || items.length == 0) {
            return;
        }
        switch (items[0]) {
            case 0xb0:
                // items[2] is a status and must be 0; items[3] then selects a new bind with token,
                // a known bind, or a knock request.
                if (items.length < 4 || items[2] != 0) {
                    return;
                }
                switch (items[3]) {
                    case 0:
                        if (items.length < 10) {
                            return;
                        }
                        // Six token bytes are joined with commas; bytes 1 through 6 give
                        // "1,2,3,4,5,6".
                        String token = UtilsData.intsJoin(new int[]{items[4],items[5],items[6],items[7],items[8],items[9]},",");
                        megaBleCallback.onTokenReceived(token);
                        nextStep();
                        break;
                    // Case 1 advances the sequence without a token. Case 2 only reports
                    // onKnockDevice and does not advance.
                    case 1:
                        nextStep();
                        break;
                    case 2:
                        megaBleCallback.onKnockDevice();
                        break;
                }
                break;
            case 0xd0:
                if (items.length < 3) {
                    return;
                }
                // Status byte passed straight to the app.
                megaBleCallback.onOperationStatus(items[2]);
                break;
            case 0xe0:
                if (items.length < 3) {
                    return;
                }
                if (items[2] == 0 && items.length >= 7) {
                    // Big-endian assembly of items[3..6]; bytes 0, 0, 1, 0 give 256. The value is
                    // only logged.
                    long timeStamp = items[3] << 24 | items[4] << 16 | items[5] << 8 | items[6];
                    MLog.d(TAG, "respond time: " + UtilsData.stampToDate(timeStamp));
                }
                // Advances even when the status is nonzero or the time bytes are missing.
                nextStep();
                break;
            case 0xeb:
                if (items.length < 3) {
                    return;
                }
                megaBleCallback.onOperationStatus(items[2]);
                // Status 0 opens a new transfer with a fresh manager. Its callbacks send report
                // packets back through the command manager and pass monitor data and progress to
                // the app; completed daily data is not passed on.
                if (items[2] == 0) {
                    mBigDataManager = new MegaBleBigDataManager(new MegaBleBigDataManager.IBigDataCallback() {
                        @Override
                        public void writeReportPack(byte[] reportPack) {
                            mCmdApiManager.writeReportPack(reportPack);
                        }

                        @Override
                        public void onDailyDataComplete(byte[] bytes) {

                        }

                        @Override
                        public void onMonitorDataComplete(byte[] bytes) {
                            megaBleCallback.onSyncMonitorDataComplete(bytes);
                        }

                        @Override
                        public void onProgress(int pct) {
                            megaBleCallback.onSyncingDataProgress(pct);
                        }

                        @Override
                        public void syncMonitorData() {
                            mCmdApiManager.syncMonitorData();
                        }
                    });
                    mBigDataManager.handleTransmitPermited(items);
                } else {
                    // Any other status drops the current transfer, so later 0xef, 0xf1 and
                    // unmatched notify packets are ignored until a new permission arrives.
                    mBigDataManager = null;
                    if (items[2] == 2) {
                        MLog.d(TAG, "Trans permission [no], no data.");
                        if (items.length < 6) {
                            return;
                        }
                        if (items[5] == 0) {
                            return;
                        }
                        if (items[5] == 0xf1) {
                            return;
                        }
                        int index = items[5];
                    }
                }
                break;
            case 0xed:
                if (items.length < 3) {
                    return;
                }
                megaBleCallback.onOperationStatus(items[2]);
                break;
            case 0xe3:
                nextStep();
                break;
            case 0xef:
                if (mBigDataManager == null) {
                    return;
                }
                // Ignored when no transfer is active.
                mBigDataManager.handleCtrlIndicate(items);
                break;
            case 0xf1:
                if (mBigDataManager == null) {
                    return;
                }
                mBigDataManager.handleCtrlIndicate(items);
                break;
        }
    }

    /**
     * Notify packets are read as raw bytes masked with 0xff instead of converted to an array.
     */
    void handleNotifyResponse(BluetoothGattCharacteristic characteristic) {
        byte[] data = characteristic.getValue();
        if (data == null || data.length == 0) {
            return;
        }
        int cmdByte = data[0] & 0xff;
        switch (cmdByte) {
            case 0xd2:
                if (data.length < 5) {
                    return;
                }
                // Both values are passed as signed bytes, without masking.
                megaBleCallback.onBatteryChanged(data[3], data[4]);
                break;
            case 0xed:
                if (data.length < 6) {
                    return;
                }
                // Built from three unsigned bytes at offsets 3, 4 and 5.
                MegaBleLive live = new MegaBleLive(data[3] & 0xff, data[4] & 0xff, data[5] & 0xff);
                megaBleCallback.onLiveDataReceived(live);
                break;
            case 0xe9:
                if (data.length < 5) {
                    return;
                }
                // 16-bit big-endian step count; bytes 0x01, 0x2c give 300. It is only logged.
                MLog.d(TAG, "notify steps: " + ((data[3] & 0xff) << 8 | data[4] & 0xff));
                break;
            default:
                // Unrecognised first bytes go to the active transfer; with no transfer they are
                // dropped.
                if (mBigDataManager == null) {
                    return;
                }
                mBigDataManager.handleNotify(data);
        }
    }

    /**
     * The step advances before parsing; from step 2 this sends the time-set command.
     */
    HashMap<String, String> handleReadResponse(BluetoothGattCharacteristic characteristic) {
        nextStep();
        byte[] data = characteristic.getValue();
        return UtilsMega.parseReadData(UtilsData.bytesToUint8Array(data));
    }

    /**
     * Stops the periodic loops; the step counter is left as is.
     */
    void handleDisConnect() {
        if (mLoopTaskManager != null) {
            mLoopTaskManager.cleatLoops();
            mLoopTaskManager = null;
        }
    }

    private void nextStep() {
        stepCounter++;
        switch (stepCounter) {
            case STEP_BIND_OK:
                mLoopTaskManager = new LoopTaskManager(new LoopTaskManager.ILoopTask() {
                    @Override
                    public void sendHeartBeat() {
                        mCmdApiManager.sendHeartBeat();
                    }

                    @Override
                    public void readRssi() {
                        mCmdApiManager.readRssi();
                    }
                });
                // This direct recursion means a single bind reply moves the counter from 0 to 2
                // and sends the device info read.
                nextStep();
                break;
            case STEP_READ_DEVICE_INFO:
                mCmdApiManager.readDeviceInfo();
                break;
            case STEP_SET_TIME:
                mCmdApiManager.setTime();
                break;
            case STEP_SET_USERINFO:
                megaBleCallback.onSetUserInfo();
                break;
            case STEP_IDLE:
                megaBleCallback.onIdle();
                break;
        }
    }


}
