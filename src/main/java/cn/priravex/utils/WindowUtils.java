/*
 * Pins a dialog window to the bottom of the screen at full width, and returns the same window so
 * calls can be chained.
 */
package cn.priravex.utils;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {


    /**
     * 设置底部弹窗窗体的数据
     * */
    public static Window setBottomParams(Window window, int height){
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Zero selects WRAP_CONTENT, and any other value, e.g. 600, is used as given.
        lp.height = (height == 0) ? WindowManager.LayoutParams.WRAP_CONTENT : height;
        window.setAttributes(lp);
        return window;
    }
}
