/*
 * A centered modal dialog that shows the given layout, dims the screen behind it by half and sizes
 * its window in pixels converted from dp through dip2px. Each constructor sets the content view
 * first, then edits and reapplies the window's layout params. The two-argument form is fixed at
 * 300 by 300 dp and cannot be cancelled. The four-argument form takes width and height in dp and
 * can be cancelled.
 */
package cn.priravex.plus.vp.common.voice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import cn.priravex.R;

public class MPGpsDialog extends Dialog {
    private WindowManager.LayoutParams lp;
    private Context mContext;
    private LayoutInflater inflater;
    int mLayoutId;

    /**
     * 自定义dialog
     *
     * @param context
     * @param layoutId   布局文件
     */
    public MPGpsDialog(Context context, Integer layoutId) {
        super(context, R.style.mp_sport_dialog_c);
        mContext = context;
        mLayoutId = layoutId;
        // 填充对话框的布局
        setContentView(layoutId);

        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER; // 居中
        lp.dimAmount = 0.5f; // 背景变暗程度
        lp.alpha = 1.0f; // 透明度
        lp.width = dip2px(300);
        lp.height = dip2px(300);

        this.getWindow().setAttributes(lp);
        // Back key and outside touches will not close this dialog, so it must be dismissed from
        // code.
        setCancelable(false);
    }

    public MPGpsDialog(Context context, Integer layoutId, float w, float h) {
        super(context, R.style.mp_sport_dialog_c);
        mContext = context;
        mLayoutId = layoutId;
        // 填充对话框的布局
        setContentView(layoutId);

        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER; // 居中
        lp.dimAmount = 0.5f; // 背景变暗程度
        lp.alpha = 1.0f; // 透明度
        lp.width = dip2px(w);
        lp.height = dip2px(h);

        this.getWindow().setAttributes(lp);
        // Unlike the fixed-size form, this dialog can be dismissed by the user.
        setCancelable(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 300 dp at
        // density 2.75 is 825.0, giving 825, and 1.5 dp at density 1.5 is 2.25 + 0.5 = 2.75,
        // giving 2.
        return (int) (dpValue * scale + 0.5f);
    }


}
