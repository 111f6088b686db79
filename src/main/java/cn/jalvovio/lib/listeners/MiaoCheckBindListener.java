/*
 * Answer to a bind check as an int result, or an error code and message.
 */
package cn.jalvovio.lib.listeners;

public interface MiaoCheckBindListener {
    void onCheckBindRespone(int result);

    void onError(int code, String msg);
}
