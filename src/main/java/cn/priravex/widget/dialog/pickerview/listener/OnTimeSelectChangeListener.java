/*
 * Callback that receives the newly selected Date on each change.
 */
package cn.priravex.widget.dialog.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
