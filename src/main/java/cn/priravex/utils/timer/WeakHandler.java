package cn.priravex.utils.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that passes its messages to a callback it holds only weakly, so a pending
 * timer message does not keep the timer (and the screen that owns it) alive.
 */
class WeakHandler extends Handler {
    private final WeakReference<Handler.Callback> callback;

    WeakHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
