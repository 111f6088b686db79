/*
 * A centred dialog that shows the given layout over a half-dimmed background, with its window size
 * given in dp and converted to pixels by dip2px. The two-argument constructor fixes a 300 by 300
 * dp box and makes the dialog non-cancelable. The four-argument constructor takes the width and
 * height and leaves the dialog cancelable.
 */
package cn.priravex.sport.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import cn.priravex.R;

public class GpsDialog extends Dialog {

    int mLayoutId;
    private WindowManager.LayoutParams lp;
    private Context mContext;
    private LayoutInflater inflater;

    public GpsDialog(Context mContext, Integer mLayoutId) {
        super(mContext, R.style.sport_dialog_c);
        this.mContext = mContext;
        this.mLayoutId = mLayoutId;
        setContentView(mLayoutId);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;// 对齐方式
        lp.dimAmount = 0.5f;// 黑暗度
        lp.alpha = 1f; // Transparency
        lp.width = dip2px(300);
        lp.height = dip2px(300);
        getWindow().setAttributes(lp);
        setCancelable(false);
    }

    public GpsDialog(Context mContext, Integer mLayoutId,
                     float width, float height) {
        super(mContext, R.style.sport_dialog_c);
        this.mContext = mContext;
        this.mLayoutId = mLayoutId;
        setContentView(mLayoutId);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;// 对齐方式
        lp.dimAmount = 0.5f;// 黑暗度
        lp.alpha = 1f; // Transparency
        lp.width = dip2px(width);
        lp.height = dip2px(height);
        getWindow().setAttributes(lp);
        setCancelable(true);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public int dip2px(float dpValue) {
        // Reads the density from mContext, which each constructor assigns before sizing the
        // window. Adding 0.5 before the int cast rounds to the nearest pixel: 55 dp at density 1.5
        // is 82.5, plus 0.5 gives 83.
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
