/*
 * Called once when a future completes, whether it succeeded or failed.
 */
package com.alvalin.future;

public interface AlwaysCallback {

    void onFinished();
}
