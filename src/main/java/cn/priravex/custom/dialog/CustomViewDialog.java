/*
 * Shows a caller-supplied view as a centered, cancelable dialog with a half-dimmed background and
 * a fixed size.
 */
package cn.priravex.custom.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.priravex.custom.utils.DensityUtil;

public class CustomViewDialog extends BPCustomDialog {

	public CustomViewDialog(Context context,View view,float width,float height) {
		super(context);
		mContext = context;
		setContentView(view);
		lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
		lp.dimAmount = 0.5f;
		lp.alpha = 1f;
		
        // width and height are given in dp and converted to pixels with DensityUtil.dip2px before
        // reaching the window.
        lp.width = DensityUtil.dip2px(mContext, width);
        lp.height = DensityUtil.dip2px(mContext, height);

        getWindow().setAttributes(lp);
		setCancelable(true);
	}


}
