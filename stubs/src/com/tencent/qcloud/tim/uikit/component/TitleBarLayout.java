// Stand-in for Tencent TUIKit (not served by any registry), over the in-memory IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A title bar: a back text on the left, the title in the middle, an icon on the right. */
public class TitleBarLayout extends LinearLayout {
    private final TextView leftTitle;
    private final TextView middleTitle;
    private final ImageView rightIcon;

    public TitleBarLayout(Context context) {
        this(context, null);
    }

    public TitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        setPadding(pad, 0, pad, 0);
        setMinimumHeight(dp(48));
        leftTitle = new TextView(context);
        // The back control is a plain "<" text in the left title. TUIKit's title bar also has
        // separate left and right icon and text views.
        leftTitle.setText("<");
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        addView(leftTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        middleTitle = new TextView(context);
        middleTitle.setGravity(Gravity.CENTER);
        middleTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        middleTitle.setTextColor(Color.BLACK);
        addView(middleTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightIcon = new ImageView(context);
        addView(rightIcon, new LayoutParams(dp(24), dp(24)));
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public void setTitle(String title) {
        middleTitle.setText(title);
    }

    public TextView getLeftTitle() {
        return leftTitle;
    }

    public TextView getMiddleTitle() {
        return middleTitle;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        leftTitle.setOnClickListener(listener);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }
}
