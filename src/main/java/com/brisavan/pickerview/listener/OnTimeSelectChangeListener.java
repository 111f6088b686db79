/*
 * Callback that receives the currently selected time as a Date.
 */
package com.brisavan.pickerview.listener;

import java.util.Date;

/**
 * 时间的滑动监听
 */

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
