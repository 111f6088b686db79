/*
 * Callback carrying three selected option indices.
 */
package com.brisavan.pickerview.listener;

/**
 * 选项的滑动监听
 */

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int option2, int options3);
}
