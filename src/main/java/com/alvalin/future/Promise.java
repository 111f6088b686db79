package com.alvalin.future;

import android.os.Handler;
import android.os.Looper;

/**
 * A future completed by its owner.
 */
public class Promise<T> extends Future<T> {

    private static volatile Handler mainHandler;

    /** Callbacks of all futures run on this looper from now on. */
    public static void setMainLooper(Looper looper) {
        mainHandler = looper == null ? null : new Handler(looper);
    }

    static void deliver(Runnable r) {
        Handler h = mainHandler;
        if (h == null || h.getLooper() == Looper.myLooper()) {
            r.run();
        } else {
            h.post(r);
        }
    }

    /** The future this promise completes (the promise itself). */
    public Future<T> getFuture() {
        return this;
    }

    public void resolve(T value) {
        complete(value, null);
    }

    public void reject(Throwable error) {
        complete(null, error != null ? error : new RuntimeException("rejected"));
    }
}
