/*
 * Callback that receives the chosen Date together with the View involved.
 */
package com.brisavan.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * 自定义布局的选择事件回调
 */

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
