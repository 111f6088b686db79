package com.alvalin.future;

/**
 * Starts the next asynchronous step from the result of a future.
 */
public interface FlatMapCallback<T, R> {

    Future<R> onResult(T result) throws Exception;
}
