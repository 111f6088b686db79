/*
 * Binding outcome: a data string on success, otherwise an int code and message.
 */
package cn.jalvovio.lib.listeners;

public interface MiaoBindListener {
    void onBindDeviceSuccess(String data);

    void onError(int code, String msg);
}
