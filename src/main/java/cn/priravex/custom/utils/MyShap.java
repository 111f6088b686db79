package cn.priravex.custom.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

/**
 * 圆角矩形背景：描边颜色、填充颜色、圆角(dp)、描边宽度(dp)
 */
public class MyShap {

    private final GradientDrawable drawable;

    public MyShap(Context context, int strokeColor, int fillColor, int radiusDp, int strokeWidthDp) {
        drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(DensityUtil.dip2px(context, radiusDp));
        if (strokeWidthDp > 0) {
            drawable.setStroke(DensityUtil.dip2px(context, strokeWidthDp), strokeColor);
        }
    }

    public GradientDrawable getDrawable() {
        return drawable;
    }
}
