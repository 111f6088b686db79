/*
 * Data-source change result as an int, or an error code with a message.
 */
package cn.jalvovio.lib.listeners;

public interface MiaoSetDataSourceListener {
    void onSetDataSourceResult(int result);

    void onError(int code, String msg);
}
