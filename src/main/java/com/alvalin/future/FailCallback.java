/*
 * Receives a failed future's error; Future.fail calls it only with a non-null error.
 */
package com.alvalin.future;

public interface FailCallback {

    void onFail(Throwable error);
}
