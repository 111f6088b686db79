/*
 * Like WebBindResultListener, but the int binding result comes with a deviceNo string.
 */
package cn.jalvovio.lib.listeners;

public interface WebBindResultNewListener {
    void setBindResult(int bindResult, String deviceNo);
}
