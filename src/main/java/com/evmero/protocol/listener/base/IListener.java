/*
 * An empty marker type. The data listeners extend it, and it is the type VPOperateAbstarct.handler
 * accepts.
 */
package com.evmero.protocol.listener.base;

public interface IListener {
}
