/*
 * Callback that reports three option indexes when the selection changes.
 */
package cn.priravex.widget.dialog.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
