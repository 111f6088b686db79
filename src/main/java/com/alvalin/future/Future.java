/*
 * Implements a one-shot result shared between threads. complete records the outcome under the
 * object's lock and drains the list of waiting callbacks. whenDone either queues a callback or,
 * once the future is done, hands it straight to Promise.deliver. success, fail and always wrap
 * user callbacks in runnables that read the stored value or error. map and flatMap create a new
 * Promise and forward the outcome into it, so each step of a chain starts only after the one
 * before it has finished.
 */
package com.alvalin.future;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of an asynchronous step: it succeeds once with a value or fails once with an
 * error. Callbacks added before or after that run once, on the main looper when
 * {@link Promise#setMainLooper} was set, else on the thread that completes the future.
 */
public abstract class Future<T> {

    /**
     * Callbacks added before completion; complete drains this list once, and it is never used
     * afterwards.
     */
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean done;
    private T value;
    private Throwable error;

    protected final void complete(T value, Throwable error) {
        List<Runnable> run;
        synchronized (this) {
            // Only the first completion counts; later resolve or reject calls return here and
            // leave the stored outcome as it was.
            if (done) {
                return;
            }
            done = true;
            this.value = value;
            // A non-null error marks failure, and Promise.reject replaces a null error with an
            // exception, so through Promise a null error means success.
            this.error = error;
            // Copied before clearing so the callbacks run after the lock is released, and other
            // threads calling whenDone or isDone are not blocked while they run.
            run = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable r : run) {
            Promise.deliver(r);
        }
    }

    /**
     * done is checked under the lock, so a callback that races with complete is either queued and
     * drained by it or sees done and runs here; it is never lost and never run twice.
     */
    private void whenDone(Runnable r) {
        synchronized (this) {
            if (!done) {
                waiting.add(r);
                return;
            }
        }
        Promise.deliver(r);
    }

    public synchronized boolean isDone() {
        return done;
    }

    public Future<T> success(final SuccessCallback<T> callback) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                // A Future<Void> succeeds with null, so its callback receives null.
                if (error == null) {
                    callback.onSuccess(value);
                }
            }
        });
        return this;
    }

    public Future<T> fail(final FailCallback callback) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFail(error);
                }
            }
        });
        return this;
    }

    public Future<T> always(final AlwaysCallback callback) {
        whenDone(new Runnable() {
            @Override
            public void run() {
                callback.onFinished();
            }
        });
        return this;
    }

    /**
     * Example: just(2).map(x -> x * 10) resolves next with 20. If the source failed, next fails
     * with the same error and the callback is not called; if the callback throws, next fails with
     * that exception.
     */
    public <R> Future<R> map(final MapCallback<T, R> callback) {
        final Promise<R> next = new Promise<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    next.reject(error);
                    return;
                }
                try {
                    next.resolve(callback.onResult(value));
                } catch (Throwable e) {
                    next.reject(e);
                }
            }
        });
        return next;
    }

    public <R> Future<R> flatMap(final FlatMapCallback<T, R> callback) {
        final Promise<R> next = new Promise<>();
        whenDone(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    next.reject(error);
                    return;
                }
                try {
                    // next completes only when the returned future does; a null return makes
                    // f.success throw, and the catch below turns that into a rejection.
                    Future<R> f = callback.onResult(value);
                    f.success(new SuccessCallback<R>() {
                        @Override
                        public void onSuccess(R result) {
                            next.resolve(result);
                        }
                    }).fail(new FailCallback() {
                        @Override
                        public void onFail(Throwable e) {
                            next.reject(e);
                        }
                    });
                } catch (Throwable e) {
                    next.reject(e);
                }
            }
        });
        return next;
    }
}
