/*
 * Callback that reports a page scroll as a single integer y value.
 */
package cn.priravex.widget.listener

interface OnPageScrollListener {

    fun onScroll(y:Int)
}
