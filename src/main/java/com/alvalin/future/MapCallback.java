package com.alvalin.future;

/**
 * Turns the result of a future into the result of the next one; a thrown exception fails it.
 */
public interface MapCallback<T, R> {

    R onResult(T result) throws Exception;
}
