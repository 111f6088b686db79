// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class PopWindowUtil {
    /** Shows the content in a dismissable popup at (x, y) relative to the top left of the parent. */
    public static PopupWindow popupWindow(View content, View parent, int x, int y) {
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        window.showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + x, location[1] + y);
        return window;
    }
}
