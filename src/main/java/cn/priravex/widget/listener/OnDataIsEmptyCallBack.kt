/*
 * Callback telling a listener whether its data is empty after a change.
 */
package cn.priravex.widget.listener

interface OnDataIsEmptyCallBack {
    fun onDataChange(isEmpty: Boolean)
}
