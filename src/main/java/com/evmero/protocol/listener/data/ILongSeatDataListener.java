/*
 * Carries no methods. It only gives an IListener a distinct type.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

public interface ILongSeatDataListener extends IListener {
}
