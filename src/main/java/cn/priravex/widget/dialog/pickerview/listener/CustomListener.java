/*
 * Callback that receives a View so callers can customize its layout.
 */
package cn.priravex.widget.dialog.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
