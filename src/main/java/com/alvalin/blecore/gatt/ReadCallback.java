package com.alvalin.blecore.gatt;

/**
 * Result of a characteristic read; onSuccess returns whether the value was taken.
 */
public interface ReadCallback {

    boolean onSuccess(byte[] value);

    void onError(Throwable error);
}
