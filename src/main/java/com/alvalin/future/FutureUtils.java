/*
 * Builds futures that are already complete, and one future that combines a list of futures; each
 * of these is a Promise completed here or by callbacks on the inputs.
 */
package com.alvalin.future;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Ready-made futures.
 */
public class FutureUtils {

    /**
     * Already done, so any callback added later is delivered at once.
     */
    public static <T> Future<T> just(T value) {
        Promise<T> p = new Promise<>();
        p.resolve(value);
        return p;
    }

    public static <T> Future<T> error(Throwable error) {
        Promise<T> p = new Promise<>();
        p.reject(error);
        return p;
    }

    /** Succeeds with all results in order when every future succeeds; fails with the first error. */
    public static <T> Future<List<T>> merge(final List<Future<T>> futures) {
        final Promise<List<T>> all = new Promise<>();
        // Without this early return an empty list would never complete, because no callback would
        // ever count left down.
        if (futures.isEmpty()) {
            all.resolve(new ArrayList<T>());
            return all;
        }
        // Slots are indexed by input position, so the result order follows the list and not the
        // order in which futures complete.
        final Object[] results = new Object[futures.size()];
        final int[] left = {futures.size()};
        for (int i = 0; i < futures.size(); i++) {
            final int index = i;
            futures.get(i).success(new SuccessCallback<T>() {
                @Override
                @SuppressWarnings("unchecked")
                public void onSuccess(T result) {
                    boolean last;
                    synchronized (results) {
                        results[index] = result;
                        // Example: three futures finishing in the order 2, 0, 1 take left from 3
                        // to 2, 1 and 0; only the callback that reaches 0 builds the list.
                        last = --left[0] == 0;
                    }
                    if (last) {
                        List<T> list = new ArrayList<>();
                        for (Object o : Arrays.asList(results)) {
                            list.add((T) o);
                        }
                        all.resolve(list);
                    }
                }
            }).fail(new FailCallback() {
                @Override
                public void onFail(Throwable error) {
                    // The first failure wins; later failures, and a last success, are ignored
                    // because the promise is already done.
                    all.reject(error);
                }
            });
        }
        return all;
    }
}
