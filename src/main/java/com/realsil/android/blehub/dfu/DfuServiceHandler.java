/*
 * Runs service messages on the handler's thread: message 1 starts a new OtaThread, messages 2 to 5
 * are passed to handleDfuMessage with arg1, and any other value is only logged.
 */
package com.realsil.android.blehub.dfu;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class DfuServiceHandler extends Handler {
    final DfuService service;

    DfuServiceHandler(DfuService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d(DfuService.TAG, "MSG No " + msg.what);
        switch (msg.what) {
            case 1:
                // A new OtaThread is built for each message 1, because a Java Thread can be
                // started only once.
                this.service.mOtaThread = new OtaThread(this.service);
                this.service.mOtaThread.start();
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                DfuService.handleDfuMessage(this.service, msg.what, msg.arg1);
                break;
        }
        super.handleMessage(msg);
    }
}
