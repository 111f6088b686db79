/*
 * Receives a succeeded future's value, which may be null, as it is for Future<Void>.
 */
package com.alvalin.future;

public interface SuccessCallback<T> {

    void onSuccess(T result);
}
