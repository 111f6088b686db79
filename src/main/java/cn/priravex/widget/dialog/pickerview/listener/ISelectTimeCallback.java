/*
 * Callback with no arguments, fired when the selected time changes.
 */
package cn.priravex.widget.dialog.pickerview.listener;

public interface ISelectTimeCallback {
    void onTimeSelectChanged();
}
