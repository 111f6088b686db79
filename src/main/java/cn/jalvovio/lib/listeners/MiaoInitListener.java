/*
 * Initialization outcome: onSuccess without data, or an int code with a message.
 */
package cn.jalvovio.lib.listeners;

public interface MiaoInitListener {
    void onSuccess();

    void onError(int code, String msg);
}
