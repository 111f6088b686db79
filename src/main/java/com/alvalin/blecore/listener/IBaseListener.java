package com.alvalin.blecore.listener;

/**
 * A listener registered with SmartBle.
 */
public interface IBaseListener {
}
