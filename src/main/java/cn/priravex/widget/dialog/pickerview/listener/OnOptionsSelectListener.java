/*
 * Callback that gives three selected option indexes plus the View involved.
 */
package cn.priravex.widget.dialog.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int option2, int options3, View v);
}
