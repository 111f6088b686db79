/*
 * Background thread that runs one firmware update for the service. It first finds the target, by
 * scanning in work mode 0 or by using the configured address otherwise. It then connects and runs
 * the OTA procedure, allowing at most two tries. A failure that is not retryable, or a second
 * failure, sends a reset op code, releases the connection and reports the error. mIsInOtaProcess
 * is cleared at the end.
 */
package com.realsil.android.blehub.dfu;

import android.util.Log;

class OtaThread extends Thread {
    final DfuService service;

    OtaThread(DfuService service) {
        this.service = service;
    }

    @Override
    public void run() {
        long temp_start = System.currentTimeMillis();
        Log.i(DfuService.TAG, "ota thread is run, time test of OTA start time " + temp_start);
        // Counts failed tries; the reset branch and the loop condition both stop at 2.
        int haveTryTimes = 0;
        try {
            if (this.service.mWorkMode == 0) {
                this.service.scanDevice();
            } else {
                DfuService dfuService = this.service;
                dfuService.mOtaDeviceAddress = dfuService.mDeviceAddress;
            }
            do {
                this.service.connectDevice();
                try {
                    this.service.executeOtaProcedure();
                    break;
                } catch (DfuException e) {
                    Log.e(DfuService.TAG, "Something error in OTA process, e: " + e);
                    int error = e.getErrorNumber();
                    haveTryTimes++;
                    // Bit 2048 (0x800) marks a retryable error. If that bit is clear, or this is
                    // the second failure, the thread resets the target and gives up. For example,
                    // error 0x801 on the first try is retried, but error 0x001 is not.
                    if ((error & 2048) <= 0 || haveTryTimes == 2) {
                        Log.e(DfuService.TAG, "RemoteDfuException -> Sending Reset command (Op Code = 0x05)");
                        // Op code 5 goes into the service's static shared buffer before being
                        // written to the control point.
                        DfuService.sOpCodeBuffer[0] = 5;
                        try {
                            DfuService.writeControlPoint(this.service, this.service.mBluetoothGatt, this.service.mControlPointCharacteristic, DfuService.sOpCodeBuffer);
                        } catch (DfuException resetE) {
                            // A failed reset is only logged, so the connection is still released
                            // and the original error is still reported.
                            Log.e(DfuService.TAG, "Send the reset command have some error, ignore it, error code is: " + resetE.getErrorNumber());
                        }
                        this.service.releaseConnection();
                        DfuService.reportError(this.service, error);
                        break;
                    } else {
                        // After the retryable error is handled, the loop runs again and reconnects
                        // from the beginning.
                        DfuService.handleRetryableError(this.service, this.service.mBluetoothGatt, error);
                    }
                }
            } while (haveTryTimes < 2);
        } catch (DfuException e2) {
            // Handles failures from scanDevice or connectDevice, which are outside the inner try;
            // these are reported without sending a reset.
            Log.e(DfuService.TAG, "Something error in OTA process, e: " + e2);
            DfuService.reportError(this.service, e2.getErrorNumber());
        }
        // Cleared after success and after any reported DfuException, so the service can start
        // another update.
        this.service.mIsInOtaProcess = false;
        Log.i(DfuService.TAG, "ota thread is stop, time test of OTA time " + (System.currentTimeMillis() - temp_start) + " ms");
    }
}
