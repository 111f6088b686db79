package cn.priravex.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog showing a given view at the bottom of the screen, full width.
 *
 * @param cancelable        back key closes it
 * @param cancelOnTouchOutside a touch outside closes it
 * @param animationStyle    window animation style, 0 for none
 */
public class BottomStyleBaseDialog extends Dialog {

    public BottomStyleBaseDialog(Context context, View contentView, boolean cancelable, boolean cancelOnTouchOutside, int animationStyle) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (animationStyle != 0) {
                window.setWindowAnimations(animationStyle);
            }
        }
    }
}
