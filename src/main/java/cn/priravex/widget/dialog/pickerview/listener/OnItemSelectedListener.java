/*
 * Callback that reports the index of a newly selected item.
 */
package cn.priravex.widget.dialog.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
