/*
 * Shows a dialog with the given layout anchored to the bottom of the screen, dimming the screen
 * behind it to half strength. The window size is set in dp and converted to pixels. The
 * two-argument constructor uses a fixed 300 by 300 dp window and cannot be cancelled; the
 * four-argument one takes the size and can be cancelled.
 */
package cn.priravex.sleep.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import cn.priravex.R;

public class GpsDialog extends Dialog {
    int mLayoutId;
    private LayoutInflater inflater;
    private Context mContext;

    public GpsDialog(Context context, Integer layoutId) {
        super(context, R.style.sleepMyDialogStyle);
        mContext = context;
        setContentView(mLayoutId = layoutId);
        // The content view is set first, then the window's layout params are edited and written
        // back with setAttributes.
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f; //设置遮罩层透明度
        lp.alpha = 1f; //这是背景的透明度
        lp.width = dip2px(300);
        lp.height = dip2px(300);
        getWindow().setAttributes(lp);
        setCancelable(false);//设置不能点击外面,Back按钮也不能取消了
    }

    private WindowManager.LayoutParams lp;

    public GpsDialog(Context context, Integer layoutId, float width, float height) {
        super(context, R.style.sleepMyDialogStyle);
        mContext = context;
        setContentView(mLayoutId = layoutId);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0.5f; //设置遮罩层透明度
        lp.alpha = 1f; //这是背景的透明度
        lp.width = dip2px(width);
        lp.height = dip2px(height);
        getWindow().setAttributes(lp);
        setCancelable(true);//设置可以点击外面,back按钮可取消
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 101 dp at density 1.5
        // gives 151.5 + 0.5 = 152.
        return (int) (dpValue * scale + 0.5f);
    }
}
