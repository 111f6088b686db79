/*
 * Shows a layout resource in a Dialog whose window is centred, dims what lies behind it by half
 * and stays fully opaque. Its width and height pass through DensityUtil.dip2px. The two-argument
 * constructor fixes the size at 300 by 300 and makes the dialog non-cancelable. The four-argument
 * one takes the size from the caller and leaves the dialog cancelable.
 */
package cn.priravex.custom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.WindowManager;

import cn.priravex.custom.utils.DensityUtil;

/**
 * 功能：包含 gravity alpha dimAmount 的 dialog
 */
public class BPCustomDialog extends Dialog {

    int mLayoutId;
    protected WindowManager.LayoutParams lp;
    protected Context mContext;
    protected LayoutInflater inflater;

    /**
     * Sets none of the fields, so lp, mContext and mLayoutId stay null or zero for a subclass that
     * uses this constructor.
     */
    protected BPCustomDialog(Context context) {
        super(context);
    }

    /**
     * layoutId is unboxed into the int field, so passing null throws a NullPointerException before
     * any window setup runs.
     */
    public BPCustomDialog(Context context, Integer layoutId) {
        super(context);
        mContext = context;
        mLayoutId = layoutId;
        setContentView(mLayoutId);
        // The edits below only reach the window once setAttributes is called after them.
        lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        lp.alpha = 1.0f;
        lp.width = DensityUtil.dip2px(mContext,(float)300);
        lp.height = DensityUtil.dip2px(mContext,(float)300);
        this.getWindow().setAttributes(lp);
        setCancelable(false);
    }

    public BPCustomDialog(Context context, Integer layoutId, float width, float height) {
        super(context);
        mContext = context;
        mLayoutId = layoutId;
        setContentView(mLayoutId);
        lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.dimAmount = 0.5f;
        lp.alpha = 1.0f;
        lp.width = DensityUtil.dip2px(mContext,width);
        lp.height = DensityUtil.dip2px(mContext,height);
        getWindow().setAttributes(lp);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }


}
