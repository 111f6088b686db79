/*
 * Dismiss callback that passes an untyped Object to the listener.
 */
package cn.priravex.widget.dialog.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
