/*
 * Receives the web binding outcome as a bare int, without any device number.
 */
package cn.jalvovio.lib.listeners;

public interface WebBindResultListener {
    void setBindResult(int bindResult);
}
