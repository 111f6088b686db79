package com.sellarel.mcloud.background;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

/**
 * Measuring service that MeasureHelper binds to and sends its commands (what = command group,
 * arg1 = measure type, arg2 = action) through a Messenger. The measuring devices it drives are not
 * present here: commands are taken and logged, and no device is reported.
 */
public class MMeasureService extends Service {

    private static final String TAG = "MMeasureService";

    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Log.i(TAG, "command " + msg.what + " type " + (msg.arg1 & 0xFFFF) + " action " + msg.arg2);
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }
}
