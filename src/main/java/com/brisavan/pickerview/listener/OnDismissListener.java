/*
 * Callback run on dismissal, passing a single untyped Object.
 */
package com.brisavan.pickerview.listener;

/**
 * Dialog 消失的监听
 */

public interface OnDismissListener {
    void onDismiss(Object object);
}
