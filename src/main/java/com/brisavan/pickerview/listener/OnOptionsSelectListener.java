/*
 * Callback carrying three chosen option indices together with the View involved.
 */
package com.brisavan.pickerview.listener;

import android.view.View;

/**
 * 自定义布局的选择事件回调
 */

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
