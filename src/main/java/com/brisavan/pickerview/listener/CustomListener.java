/*
 * Single-method callback that is handed the View of a custom layout.
 */
package com.brisavan.pickerview.listener;

import android.view.View;

/**
 * 自定义布局的点击事件回调
 */

public interface CustomListener {
    void customLayout(View v);
}
