package com.alvalin.blecore.util;

/**
 * Result of one GATT operation.
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onError(Throwable error);
}
