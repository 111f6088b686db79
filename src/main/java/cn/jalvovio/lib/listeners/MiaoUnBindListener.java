/*
 * Outcome of a single unbind as an int status, or an error code and message.
 */
package cn.jalvovio.lib.listeners;

public interface MiaoUnBindListener {
    void onUnBindResponse(int status);

    void onError(int code, String msg);
}
