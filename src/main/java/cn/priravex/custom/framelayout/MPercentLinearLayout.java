/*
 * A LinearLayout whose height can be derived from its width by a "w:h" ratio string read from
 * index 0 of the FixedProportionView styleable. onMeasure computes the target height, then lets
 * LinearLayout lay out its children inside those exact dimensions. The ratio can be set only from
 * XML, because this class has no setter, so the one-argument constructor always measures normally.
 */
package cn.priravex.custom.framelayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import cn.priravex.R;

public class MPercentLinearLayout extends LinearLayout{
    private String  mProportion;
    public MPercentLinearLayout(Context context) {
        super(context);

    }

    public MPercentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FixedProportionView);
        mProportion = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childWidthSize,childHeightSize;
        // With no ratio or no ":" the layout measures exactly like a plain LinearLayout.
        if(TextUtils.isEmpty(mProportion) || !mProportion.contains(":")){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        childWidthSize = getMeasuredWidth();
        childHeightSize = getMeasuredHeight();
        String[] wh = mProportion.split(":");
        float width_pro = Float.parseFloat(wh[0]);
        float height_pro = Float.parseFloat(wh[1]);
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // Height is width × h / w, truncated to an int; for "4:3" at 800 px wide the height is 800
        // × 3 / 4 = 600 px.
        heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (childWidthSize * height_pro*1.0 / width_pro), View.MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
