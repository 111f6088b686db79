/*
 * Reports login completion as success, or as failure with a message.
 */
package cn.jalvovio.videodoctor.listener;

public interface MiaoLoginListener {
    void success();
    void fail(String msg);
}
