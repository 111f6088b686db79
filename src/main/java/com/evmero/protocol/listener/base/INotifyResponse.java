package com.evmero.protocol.listener.base;

/**
 * Whether the band's answers are being received: 0 when notifications are on.
 */
public interface INotifyResponse {

    void notifyState(int state);
}
