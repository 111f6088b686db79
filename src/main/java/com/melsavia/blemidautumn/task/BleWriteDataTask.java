/*
 * Wraps one frame as a Runnable for BackgroundThreadManager's writer thread; each run looks up
 * BleService anew, so the frame goes to whichever service is running at that moment.
 */
package com.melsavia.blemidautumn.task;

import android.content.Context;

import com.melsavia.blemidautumn.bluetooth.impl.BleService;

/** One command frame to write to the band through the running BleService. */
public class BleWriteDataTask implements Runnable {
    private final Context context;
    private final byte[] data;

    public BleWriteDataTask(Context context, byte[] data) {
        this.context = context;
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void run() {
        BleService service = BleService.getInstance();
        // With no service or no frame nothing is sent, yet the writer still waits its pause.
        if (service != null && data != null) {
            service.sendCmd(data);
        }
    }
}
