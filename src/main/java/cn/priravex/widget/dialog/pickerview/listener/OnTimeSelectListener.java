/*
 * Callback that receives the chosen Date together with the triggering View.
 */
package cn.priravex.widget.dialog.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
