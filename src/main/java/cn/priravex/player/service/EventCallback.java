/*
 * One-method callback; PlayService passes one to QuitTimer.init and forwards each value it gets to
 * the listener's onTimer.
 */
package cn.priravex.player.service;

/**
 * 通用事件回调
 */
public interface EventCallback<T> {
    void onEvent(T t);
}
